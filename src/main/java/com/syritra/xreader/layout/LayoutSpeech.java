/*
 * Read-aloud control panel: play and stop, previous and next chapter, and three groups of choices
 * for speed, voice and timer. Clicks are forwarded to the SpeakSettings and SpeakNotifier
 * singletons or to the bound ReaderModel. The panel listens back to both singletons while it is
 * attached to a window. Settings callbacks re-mark the selected buttons and ask the notifier to
 * reload or retime. Notifier events keep the play checkbox in step and report a stop to the
 * SpeechListener. bind must run before the play, next or previous controls are used, since they
 * need the model.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.syritra.xreader.speak.SpeakNotifier;
import com.syritra.xreader.speak.SpeakPlayer;
import com.syritra.xreader.speak.SpeakService;
import com.syritra.xreader.speak.SpeakSettings;
import com.syritra.xreader.view.ReaderModel;

import java.util.Observable;
import java.util.Observer;

public class LayoutSpeech extends GridLayout implements View.OnClickListener, SpeakSettings.SettingsListener,
		ReaderModel.ReaderModelListener, Observer {
	/**
	 * Mirrors playback. It starts checked only if the player is already playing, flips on each
	 * toggle event and clears on stop.
	 */
	private CheckBox playCheckBox;

	private TextView speedSlowView;
	private TextView speedNormalView;
	private TextView speedFastView;

	private TextView girlView;
	private TextView boyView;
	private TextView manView;

	private TextView time3View;
	private TextView time6View;
	private TextView time9View;
	private TextView timeNoView;

	private ReaderModel readerModel;
	ReaderView readerView;

	/**
	 * Shared by both constructors. The layout is inflated into this GridLayout itself, and each
	 * view it holds is looked up and given this as its click listener.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_speech, this);

		this.setOnClickListener(this);

		playCheckBox = (CheckBox) findViewById(R.id.cb_play);
		playCheckBox.setChecked(SpeakPlayer.getInstance().getState() == SpeakPlayer.STATE_PLAYING);
		findViewById(R.id.layout_play).setOnClickListener(this);
		findViewById(R.id.tv_stop).setOnClickListener(this);
		findViewById(R.id.iv_next).setOnClickListener(this);
		findViewById(R.id.iv_pre).setOnClickListener(this);

		speedSlowView =  (TextView) findViewById(R.id.tv_speed_slow);
		speedSlowView.setOnClickListener(this);
		speedNormalView =  (TextView) findViewById(R.id.tv_speed_normal);
		speedNormalView.setOnClickListener(this);
		speedFastView =  (TextView) findViewById(R.id.tv_speed_fast);
		speedFastView.setOnClickListener(this);

		girlView = (TextView) findViewById(R.id.tv_girl);
		girlView.setOnClickListener(this);
		boyView = (TextView) findViewById(R.id.tv_boy);
		boyView.setOnClickListener(this);
		manView = (TextView) findViewById(R.id.tv_man);
		manView.setOnClickListener(this);

		time3View = (TextView) findViewById(R.id.tv_time3);
		time3View.setOnClickListener(this);
		time6View = (TextView) findViewById(R.id.tv_time6);
		time6View.setOnClickListener(this);
		time9View = (TextView) findViewById(R.id.tv_time9);
		time9View.setOnClickListener(this);		
		timeNoView = (TextView) findViewById(R.id.tv_time_no);
		timeNoView.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is tied to the window lifetime and undone in onDetachedFromWindow, so the
		// singletons do not keep a detached panel as a listener.
		SpeakSettings.getInstance().addListener(this);
		SpeakNotifier.getInstance().addObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SpeakSettings.getInstance().removeListener(this);
		SpeakNotifier.getInstance().deleteObserver(this);
	}

	public LayoutSpeech(Context context) {
		super(context);
		initViews();
	}

	public LayoutSpeech(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_play) {
			togglePlay();
		} else if (v.getId() == R.id.tv_stop) {
			SpeakNotifier.getInstance().notifyStop();
		} else if (v.getId() == R.id.iv_next) {
			// readerModel is null until bind runs, so the chapter buttons rely on bind having been
			// called.
			readerModel.nextChapter();
		} else if (v.getId() == R.id.iv_pre) {
			readerModel.preChapter(false);
		} else if (v.getId() == R.id.tv_speed_slow) {
			SpeakSettings.getInstance().setSpeedType(SpeakSettings.SPEED_LEVEL_1);
		} else if (v.getId() == R.id.tv_speed_normal) {
			SpeakSettings.getInstance().setSpeedType(SpeakSettings.SPEED_LEVEL_2);
		} else if (v.getId() == R.id.tv_speed_fast) {
			SpeakSettings.getInstance().setSpeedType(SpeakSettings.SPEED_LEVEL_3);
		} else if (v.getId() == R.id.tv_girl) {
			SpeakSettings.getInstance().setVoiceType(SpeakSettings.VOICE_TYPE_1);
		} else if (v.getId() == R.id.tv_boy) {
			SpeakSettings.getInstance().setVoiceType(SpeakSettings.VOICE_TYPE_2);
		} else if (v.getId() == R.id.tv_man) {
			SpeakSettings.getInstance().setVoiceType(SpeakSettings.VOICE_TYPE_3);
		} else if (v.getId() == R.id.tv_time3) {
			SpeakSettings.getInstance().setTimingType(SpeakSettings.TIMING_TYPE_1);
		} else if (v.getId() == R.id.tv_time6) {
			SpeakSettings.getInstance().setTimingType(SpeakSettings.TIMING_TYPE_2);
		} else if (v.getId() == R.id.tv_time9) {
			SpeakSettings.getInstance().setTimingType(SpeakSettings.TIMING_TYPE_3);
		} else if (v.getId() == R.id.tv_time_no) {
			SpeakSettings.getInstance().setTimingType(SpeakSettings.TIMING_TYPE_4);
		}
	}

	/**
	 * Makes this panel the model's listener and shows the current settings. If the player is busy
	 * with this same book, the speak service is started again so playback stays connected to the
	 * reopened reader.
	 */
	public void bind(String bookId, ReaderModel readerModel, ReaderView readerView) {
		this.readerModel = readerModel;
		this.readerView = readerView;
		this.readerModel.setListener(this);
		refreshStates();

		// Reattach to the speak service when this book is the one being read aloud
		if (SpeakPlayer.getInstance().getState() != SpeakPlayer.STATE_IDLE) {
			if (bookId.equals(SpeakPlayer.getInstance().getBookId())) {
				startSpeakService();
			}
		}
	}

	public void togglePlay() {
		// getBookId() must not return null here. When another book owns the player, the model is
		// handed over and the service is started instead of toggled.
		if (!SpeakPlayer.getInstance().getBookId().equals(readerModel.getBook().getBookId())) {
			SpeakNotifier.getInstance().setReaderModel(readerModel);
			startSpeakService();
		} else {
			SpeakNotifier.getInstance().notifyToggle();
		}
	}

	/**
	 * Reached as a SpeakSettings listener. The buttons are redrawn first, then the notifier is
	 * asked to reload playback with the new speed or voice.
	 */
	@Override
	public void onSettingsChanged() {
		refreshStates();
		SpeakNotifier.getInstance().notifyReload();
	}

	/**
	 * Timer changes only re-arm the timer through the notifier and do not reload playback.
	 */
	@Override
	public void onTimingChanged() {
		refreshStates();
		SpeakNotifier.getInstance().notifyTimer();
	}

	/**
	 * Each group marks its current choice by disabling that button and enabling the rest.
	 */
	public void refreshStates() {
		updateSpeedButtons();
		updateVoiceButtons();
		updateTimerButtons();
	}

	/**
	 * All four buttons are re-enabled before one is disabled, so a timing type outside the four
	 * known ones leaves every timer button enabled.
	 */
	private void updateTimerButtons() {
		time3View.setEnabled(true);
		time6View.setEnabled(true);
		time9View.setEnabled(true);
		timeNoView.setEnabled(true);

		int type = SpeakSettings.getInstance().getTimingType();
		switch (type) {
		case SpeakSettings.TIMING_TYPE_1:
			time3View.setEnabled(false);
			break;
		case SpeakSettings.TIMING_TYPE_2:
			time6View.setEnabled(false);
			break;
		case SpeakSettings.TIMING_TYPE_3:
			time9View.setEnabled(false);
			break;
		case SpeakSettings.TIMING_TYPE_4:
			timeNoView.setEnabled(false);
			break;
		}
	}

	private void updateVoiceButtons() {
		girlView.setEnabled(true);
		boyView.setEnabled(true);
		manView.setEnabled(true);

		int type = SpeakSettings.getInstance().getVoiceType();
		switch (type) {
		case SpeakSettings.VOICE_TYPE_1:
			girlView.setEnabled(false);
			break;
		case SpeakSettings.VOICE_TYPE_2:
			boyView.setEnabled(false);
			break;
		case SpeakSettings.VOICE_TYPE_3:
			manView.setEnabled(false);
			break;
		}

	}

	private void updateSpeedButtons() {
		speedSlowView.setEnabled(true);
		speedNormalView.setEnabled(true);
		speedFastView.setEnabled(true);

		int type = SpeakSettings.getInstance().getSpeedType();
		switch (type) {
		case SpeakSettings.SPEED_LEVEL_1:
			speedSlowView.setEnabled(false);
			break;
		case SpeakSettings.SPEED_LEVEL_2:
			speedNormalView.setEnabled(false);
			break;
		case SpeakSettings.SPEED_LEVEL_3:
			speedFastView.setEnabled(false);
			break;
		}
	}

	public interface SpeechListener {
		void onSpeechStopped();
	}
	
	/**
	 * Called on every stop event received through update, so it must be set before playback can
	 * stop while the panel is attached.
	 */
	SpeechListener speechListener;

	public void setOnSpeechListener(SpeechListener listener) {
		this.speechListener = listener;
	}

	/**
	 * Reached as a ReaderModelListener. Playback restarts only when the checkbox shows it was
	 * playing.
	 */
	@Override
	public void onPlayResume() {
		if (playCheckBox.isChecked()) {
			SpeakNotifier.getInstance().notifyRestart();
		}
	}

	/**
	 * Receives SpeakNotifier events as Integer codes. A toggle flips the checkbox instead of
	 * reading the player state, and any other code or payload is ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof Integer) {
			int type = ((Integer) data).intValue();
			switch (type) {
			case SpeakNotifier.EVENT_TOGGLE:
				playCheckBox.setChecked(!playCheckBox.isChecked());
				break;
			case SpeakNotifier.EVENT_STOP:
				playCheckBox.setChecked(false);
				speechListener.onSpeechStopped();
				break;
			}
		}
	}
	
	/**
	 * Calling startService on a service that is already running hands it a new start request
	 * rather than creating a second instance.
	 */
	public void startSpeakService(){
		Intent intent = new Intent(getContext(), SpeakService.class);
		getContext().startService(intent);
	}
}
