/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client), which no registry serves;
 * a speech engine is a device. Only the members BaiduTtsEngine calls. Its licence check (auth) always
 * refuses, as a stand-in for a licence server must, so the engine is never initialised and never
 * speaks: every other call does nothing.
 */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    private static SpeechSynthesizer instance;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false);
    }

    public int initTts(TtsMode mode) {
        return -1;
    }

    public int speak(String text) {
        return -1;
    }

    public int pause() {
        return -1;
    }

    public int resume() {
        return -1;
    }

    public int stop() {
        return -1;
    }
}
