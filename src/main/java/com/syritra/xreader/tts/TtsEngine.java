/*
 * Contract for a speech engine: speak text and report to a SpeakPlayer, pause, resume, stop, and
 * apply speed or speaker settings.
 */
package com.syritra.xreader.tts;

import com.syritra.xreader.speak.SpeakPlayer;

/**
 * <Pre>
 * 语音合成引擎
 * </Pre>
 */
public interface TtsEngine {

    boolean isSpeaking();

    void speak(String text, SpeakPlayer callback);

    void resume();

    void pause();

    void applySpeed();

    void applySpeaker();

    void onProgress(int percent);

    void onFinish();

    void stop();
}
