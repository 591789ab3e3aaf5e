/*
 * Foreground service that drives the TTS engine. On creation it registers as SpeakPlayer's text
 * callback and as an observer of SpeakNotifier, applies the speaker and speed settings and arms
 * the sleep timer; onStartCommand posts the notification and raises a toggle, which from the idle
 * state starts playback. Each notifier event then maps to an engine action, and every text the
 * player publishes goes to the engine through onTextReady.
 */
package com.syritra.xreader.speak;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.syritra.xreader.tts.TtsEngine;
import com.syritra.xreader.tts.TtsEngineFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class SpeakService extends Service implements SpeakPlayer.TextCallback, Observer {
	TtsEngine reader;
	private SpeakPlayer player;
	private Notification notification;
	private Disposable timingSubscription;

	@Override
	public void onCreate() {
		super.onCreate();

		player = SpeakPlayer.getInstance();
		player.setCallback(this);
		SpeakNotifier.getInstance().addObserver(this);
		reader = TtsEngineFactory.getEngine();
		applySpeed();
		applySpeaker();
		scheduleTimer();
	}

	public void togglePlay() {
		player.setState(SpeakPlayer.STATE_PLAYING);
		// When the engine is still speaking it resumes; otherwise the current stage starts over,
		// and although stop resets the state to idle, speakCurrentStage sets it back to playing.
		if (reader.isSpeaking()) {
			reader.resume();
		} else {
			stop();
			player.speakCurrentStage();
		}
	}

	public void pause() {
		reader.pause();
		player.setState(SpeakPlayer.STATE_PAUSED);
	}

	public void stop() {
		reader.stop();
		player.setState(SpeakPlayer.STATE_IDLE);
	}

	private void applySpeed() {
		reader.applySpeed();
	}

	private void applySpeaker() {
		reader.applySpeaker();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The notification is rebuilt on each start command, which resets the shared views
		// SpeakNotification edits later.
		notification = SpeakNotification.build(getBaseContext(), "15");
		SpeakNotification.setChapterTitle(player.getChapterName());
		startForeground(213, notification);
		// Raised after startForeground, so a toggle from the idle state starts playback once the
		// service is in the foreground.
		SpeakNotifier.getInstance().notifyToggle();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		// Detaching from the shared notifier and player keeps later events and text from reaching
		// a destroyed service.
		SpeakNotifier.getInstance().deleteObserver(this);
		player.setCallback(null);
		if (timingSubscription != null) {
			timingSubscription.dispose();
		}
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTextReady(String text) {
		reader.speak(text, player);
	}

	public void scheduleTimer() {
		// Only one timer runs at a time; setting a new choice cancels the old one.
		if (timingSubscription != null) timingSubscription.dispose();
		int seconds = 0;
		// The count is passed as TimeUnit.MINUTES, so types 1 to 3 stop playback after 30, 60 or
		// 90 minutes; any other type, including the default 4, leaves it 0 and no timer is set.
		switch (SpeakSettings.getInstance().getTimingType()) {
			case SpeakSettings.TIMING_TYPE_1:
				seconds = 30;
				break;
			case SpeakSettings.TIMING_TYPE_2:
				seconds = 60;
				break;
			case SpeakSettings.TIMING_TYPE_3:
				seconds = 90;
				break;
		}
		if (seconds != 0) {
			timingSubscription = io.reactivex.Observable.timer(seconds, TimeUnit.MINUTES)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Long>() {
						@Override
						public void accept(@NonNull Long aLong) throws Exception {
							SpeakNotifier.getInstance().notifyStop();
						}
					});
		}
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof Integer) {
			switch ((int) arg) {
				case SpeakNotifier.EVENT_TOGGLE:
					// Toggle cycles the state: playing pauses, idle starts from the current page,
					// paused resumes.
					int state = player.getState();
					if (state == SpeakPlayer.STATE_PLAYING) {
						pause();
						SpeakNotification.setPlaying(false);
					} else if (state == SpeakPlayer.STATE_IDLE) {
						player.startPlayback();
						SpeakNotification.setPlaying(true);
					} else if (state == SpeakPlayer.STATE_PAUSED) {
						togglePlay();
						SpeakNotification.setPlaying(true);
					}
					break;
				case SpeakNotifier.EVENT_STOP:
					// Stopping also clears the shared reader model and the player's state, and
					// stopSelf leads to onDestroy, which unregisters this service.
					stop();
					SpeakNotifier.getInstance().setReaderModel(null);
					player.reset();
					stopSelf();
					break;
				case SpeakNotifier.EVENT_RELOAD:
					applySpeaker();
					applySpeed();
					// New speaker and speed settings take effect at once only by restarting the
					// current stage.
					if (player.getState() == SpeakPlayer.STATE_PLAYING) {
						stop();
						player.speakCurrentStage();
					}
					break;
				case SpeakNotifier.EVENT_TIMER:
					scheduleTimer();
					break;
				case SpeakNotifier.EVENT_RESTART:
					// Unlike reload, restart begins again from the current page's first line.
					stop();
					player.startPlayback();
					break;
			}
		}
	}
}
