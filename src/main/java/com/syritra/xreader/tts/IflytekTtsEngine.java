/*
 * Reads text aloud through the iFlytek SpeechSynthesizer. getSynthesizer reuses the shared
 * instance when one exists, and only when it must create one does it turn on audio focus and apply
 * the current voice and speed. The listener is passed with every speak call. It sends progress and
 * error-free completion to the SpeakPlayer from that call. isSpeaking asks the synthesizer itself,
 * so it needs no local flag.
 */
package com.syritra.xreader.tts;

import android.os.Bundle;

import com.syritra.xreader.speak.SpeakPlayer;
import com.syritra.xreader.speak.SpeakSettings;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.telrenex.xlib.util.BaseApp;

/**
 * <Pre>
 * 讯飞tts语音合成
 * </Pre>
 */
public class IflytekTtsEngine implements TtsEngine {

    private SpeechSynthesizer synthesizer;
    private SpeakPlayer callback;

    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // Only the percentage is passed on; the text positions are ignored.
            IflytekTtsEngine.this.onProgress(percent);
        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // An error does not advance the player, as with the Baidu engine.
            if (speechError == null) {
                IflytekTtsEngine.this.onFinish();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    /**
     * getSynthesizer
     *
     * @return
     */
    public SpeechSynthesizer getSynthesizer() {
        if (synthesizer == null) {
            // A shared instance found here is used as it is; voice and speed are not reapplied to
            // it.
            synthesizer = SpeechSynthesizer.getSynthesizer();
            if (synthesizer == null) {
                // The field is set before applySpeaker and applySpeed run, so their own
                // getSynthesizer calls return this instance and do not recurse.
                synthesizer = SpeechSynthesizer.createSynthesizer(BaseApp.context, null);
                synthesizer.setParameter("request_audio_focus", String.valueOf(true));
                applySpeaker();
                applySpeed();
            }
        }
        return synthesizer;
    }

    /**
     * 判断是否在播放
     *
     * @return
     */
    @Override
    public boolean isSpeaking() {
        // This can create the synthesizer if none exists yet.
        return getSynthesizer().isSpeaking();
    }

    /**
     * 播放
     *
     * @param text
     */
    @Override
    public void speak(String text, SpeakPlayer callback) {
        getSynthesizer().startSpeaking(text, synthListener);
        this.callback = callback;
    }

    /**
     * 重新开始
     */
    @Override
    public void resume() {
        getSynthesizer().resumeSpeaking();
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        getSynthesizer().pauseSpeaking();
    }

    /**
     * applySpeed
     */
    @Override
    public void applySpeed() {
        // SPEED_LEVEL_1, 2 and 3 map to "30", "50" and "80"; any other level keeps the current
        // speed.
        switch (SpeakSettings.getInstance().getSpeedType()) {
            case SpeakSettings.SPEED_LEVEL_1:
                getSynthesizer().setParameter("speed", "30");
                break;
            case SpeakSettings.SPEED_LEVEL_2:
                getSynthesizer().setParameter("speed", "50");
                break;
            case SpeakSettings.SPEED_LEVEL_3:
                getSynthesizer().setParameter("speed", "80");
                break;
        }
    }

    /**
     * applySpeaker
     */
    @Override
    public void applySpeaker() {
        String voice;
        // Unlike applySpeed, this always sets a voice: VOICE_TYPE_1 and any unknown type fall
        // through to the default branch.
        switch (SpeakSettings.getInstance().getVoiceType()) {
            case SpeakSettings.VOICE_TYPE_2:
                voice = "xiaofeng";
                break;
            case SpeakSettings.VOICE_TYPE_3:
                voice = "vils";
                break;
            default:
                voice = "aisxping";
        }
        getSynthesizer().setParameter("voice_name", voice);
    }

    @Override
    public void onProgress(int percent) {
        if (callback != null) {
            callback.updateProgress(percent);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.speakNextStage();
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        getSynthesizer().stopSpeaking();
    }
}
