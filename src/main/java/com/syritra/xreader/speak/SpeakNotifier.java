/*
 * Process-wide event bus for speech playback: callers raise an event, which reaches every
 * observer, SpeakService among them, as an Integer argument. It also holds the ReaderModel that
 * SpeakPlayer reads its text from and that a stop event clears.
 */
package com.syritra.xreader.speak;

import com.syritra.xreader.view.ReaderModel;

import java.util.Observable;

public class SpeakNotifier extends Observable {
	public static final int EVENT_TOGGLE = 1;
	public static final int EVENT_STOP = 2;
	public static final int EVENT_RELOAD = 3;
	public static final int EVENT_TIMER = 4;
	public static final int EVENT_RESTART = 5;
	/**
	 * Created lazily by the first getInstance call and shared from then on.
	 */
	private static SpeakNotifier instance;
	private ReaderModel readerModel;

	public ReaderModel getReaderModel() {
		return readerModel;
	}

	public void setReaderModel(ReaderModel readerModel) {
		this.readerModel = readerModel;
	}

	/**
	 * setChanged is required first, since Observable delivers nothing unless the changed flag is
	 * set.
	 */
	public void notifyToggle() {
		setChanged();
		notifyObservers(EVENT_TOGGLE);
	}

	public void notifyStop() {
		setChanged();
		notifyObservers(EVENT_STOP);
	}

	public void notifyReload() {
		setChanged();
		notifyObservers(EVENT_RELOAD);
	}

	public void notifyTimer() {
		setChanged();
		notifyObservers(EVENT_TIMER);
	}

	public void notifyRestart() {
		setChanged();
		notifyObservers(EVENT_RESTART);
	}

	private SpeakNotifier() {
	}

	public static SpeakNotifier getInstance() {
		if (instance == null) {
			instance = new SpeakNotifier();
		}
		return instance;
	}
}
