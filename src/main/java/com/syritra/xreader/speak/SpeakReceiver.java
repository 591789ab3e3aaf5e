/*
 * Turns taps on the notification's buttons into notifier events: clickType 1 toggles play and
 * pause, 2 stops, and any other value, including the missing-extra default 0, is ignored.
 */
package com.syritra.xreader.speak;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SpeakReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("noti_click".equals(action)) {
			int clickType = intent.getIntExtra("clickType", 0);
			if (clickType == 1) {
				SpeakNotifier.getInstance().notifyToggle();
			} else if (clickType == 2) {
				SpeakNotifier.getInstance().notifyStop();
			}
		}
	}
}
