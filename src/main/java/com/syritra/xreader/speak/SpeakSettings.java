/*
 * Singleton holding the speech speed, voice and sleep-timer choices, kept in BaseApp.prefs under
 * the three keys. Loading reads each stored value, falling back to the value already in the field,
 * which starts at the in-code default. Each setter updates the field, writes it to prefs and tells
 * every registered listener: speed and voice changes call onSettingsChanged, a timing change calls
 * onTimingChanged.
 */
package com.syritra.xreader.speak;

import com.telrenex.xlib.util.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class SpeakSettings {
	public static final int SPEED_LEVEL_1 = 1;
	public static final int SPEED_LEVEL_2 = 2;
	public static final int SPEED_LEVEL_3 = 3;
	public static final int VOICE_TYPE_1 = 1;
	public static final int VOICE_TYPE_2 = 2;
	public static final int VOICE_TYPE_3 = 3;
	public static final int TIMING_TYPE_1 = 1;
	public static final int TIMING_TYPE_2 = 2;
	public static final int TIMING_TYPE_3 = 3;
	public static final int TIMING_TYPE_4 = 4;
	public static final String SPEED_TYPE_KEY = "keySpeedType";
	public static final String VOICE_TYPE_KEY = "keyVoiceType";
	public static final String TIMING_TYPE_KEY = "keyTimingType";
	private static SpeakSettings instance;
	private int speedType = SPEED_LEVEL_2;
	private int voiceType = VOICE_TYPE_2;
	/**
	 * TIMING_TYPE_4 matches none of the cases in SpeakService.scheduleTimer, so by default no
	 * sleep timer is set.
	 */
	private int timingType = TIMING_TYPE_4;
	/**
	 * Listeners are called in the order they were added; adding one twice gets it called twice,
	 * and removeListener drops only one entry.
	 */
	private List<SettingsListener> listeners = new ArrayList<SettingsListener>();

	private SpeakSettings() {
		loadSettings();
	}

	public static SpeakSettings getInstance() {
		if (instance == null) {
			instance = new SpeakSettings();
			instance.loadSettings();
		}
		return instance;
	}

	public void loadSettings() {
		// The current field value is the fallback, so a key never written keeps its default.
		speedType = BaseApp.prefs.getInt(SPEED_TYPE_KEY, speedType);
		voiceType = BaseApp.prefs.getInt(VOICE_TYPE_KEY, voiceType);
		timingType = BaseApp.prefs.getInt(TIMING_TYPE_KEY, timingType);
	}

	public int getSpeedType() {
		return speedType;
	}

	public void setSpeedType(int speedType) {
		this.speedType = speedType;
		BaseApp.prefs.putInt(SPEED_TYPE_KEY, speedType);
		notifySettingsChanged();
	}

	public int getVoiceType() {
		return voiceType;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
		BaseApp.prefs.putInt(VOICE_TYPE_KEY, voiceType);
		notifySettingsChanged();
	}

	public int getTimingType() {
		return timingType;
	}

	public void setTimingType(int timingType) {
		this.timingType = timingType;
		BaseApp.prefs.putInt(TIMING_TYPE_KEY, timingType);
		notifyTimingChanged();
	}

	private void notifyTimingChanged() {
		for (SettingsListener listener : listeners) {
			listener.onTimingChanged();
		}
	}

	private void notifySettingsChanged() {
		for (SettingsListener listener : listeners) {
			listener.onSettingsChanged();
		}
	}

	public void addListener(SettingsListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SettingsListener listener) {
		listeners.remove(listener);
	}

	public interface SettingsListener {
		void onSettingsChanged();

		void onTimingChanged();
	}
}
