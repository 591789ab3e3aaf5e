/*
 * Builds the foreground notification for speech playback from a custom RemoteViews layout and
 * keeps the manager, views and notification in static fields so later updates can edit the same
 * views and post them again. build must run first: until it does, remoteViews is null and every
 * setter does nothing. The close and play buttons send a "noti_click" broadcast to SpeakReceiver
 * carrying clickType 2 or 1, and tapping the notification body opens ReaderActivity.
 */
package com.syritra.xreader.speak;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syritra.xreader.R;
import com.syritra.xreader.view.ReaderActivity;

public class SpeakNotification {
	private static NotificationManager notificationManager;
	private static RemoteViews remoteViews;
	private static Notification notification;

	public static void setChapterTitle(String title) {
		if (remoteViews != null) {
			remoteViews.setTextViewText(R.id.tvChapter, title);
			// Posting again under id 213, the id SpeakService passes to startForeground, replaces
			// the shown notification instead of adding a second one.
			notificationManager.notify(213, notification);
		}
	}

	public static void setBookTitle(String title) {
		if (remoteViews != null) {
			remoteViews.setTextViewText(R.id.tvBook, title);
			notificationManager.notify(213, notification);
		}
	}

	/**
	 * The button shows the action a tap will take: pause while playing, play otherwise.
	 */
	public static void setPlaying(boolean playing) {
		if (remoteViews != null) {
			if (playing) {
				remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.noti_pause);
			} else {
				remoteViews.setImageViewResource(R.id.ivPlay, R.drawable.noti_play);
			}
			notificationManager.notify(213, notification);
		}
	}

	public static Notification build(Context context, String channelId) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26; IMPORTANCE_LOW keeps the notification
		// silent.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.speak_channel), NotificationManager.IMPORTANCE_LOW));
		}
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.speak_notification);

		// PendingIntents whose intents differ only in extras count as equal, so each button needs
		// its own request code or FLAG_UPDATE_CURRENT would overwrite the first button's
		// clickType.
		int intReqCode = (int) SystemClock.uptimeMillis();
		Intent intent = new Intent("noti_click").setClass(context, SpeakReceiver.class);
		intent.putExtra("clickType", 2);
		PendingIntent pendingClose = PendingIntent.getBroadcast(context, intReqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.ivClose, pendingClose);

		// Adding 1 keeps this code distinct from the close button's even if uptime has not
		// advanced between the two reads.
		intReqCode = (int) SystemClock.uptimeMillis() + 1;
		intent = new Intent("noti_click").setClass(context, SpeakReceiver.class);
		intent.putExtra("clickType", 1);
		PendingIntent pendingPlay = PendingIntent.getBroadcast(context, intReqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.ivPlay, pendingPlay);

		Intent intentOpenReader = new Intent(context, ReaderActivity.class);
		// REORDER_TO_FRONT brings an existing ReaderActivity forward instead of stacking a new
		// one.
		intentOpenReader.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intentOpenReader, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, channelId);
		notificationCompat.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.noti_small)
				.setContent(remoteViews)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setWhen(System.currentTimeMillis());

		// Kept in the static field so the setters above can post this same object again after
		// changing its views.
		notification = notificationCompat.build();

		return notification;
	}
}
