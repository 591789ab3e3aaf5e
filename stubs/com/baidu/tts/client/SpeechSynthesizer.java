/*
 * Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client), which no registry serves;
 * a speech engine is a device. Only the members BaiduTtsEngine calls. It hands the text on to Android's
 * own TextToSpeech (com.syritra.stubtts.DeviceSpeech) and reports start, progress (percent of the text)
 * and finish through the registered listener. Its licence check (auth) always refuses, as a stand-in
 * for a licence server must, so initTts is never reached from the app and speak does nothing before it. Speed "spd" (0-15, 5 normal) sets the rate; speaker "per" 0, 1, 3
 * sets a higher, normal or lower pitch. The model files are taken as given.
 */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;
import com.syritra.stubtts.DeviceSpeech;

public class SpeechSynthesizer implements DeviceSpeech.Events {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    private static SpeechSynthesizer instance;
    private Context context;
    private SpeechSynthesizerListener listener;
    private String speed = "5";
    private String speaker = "0";
    private DeviceSpeech device;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setParam(String key, String value) {
        if (PARAM_SPEED.equals(key)) speed = value;
        if (PARAM_SPEAKER.equals(key)) speaker = value;
        apply();
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(false);
    }

    public int initTts(TtsMode mode) {
        device = new DeviceSpeech(context);
        apply();
        return 0;
    }

    private void apply() {
        if (device == null) return;
        device.setRate(Integer.parseInt(speed) / 5f);
        device.setPitch("0".equals(speaker) ? 1.2f : "1".equals(speaker) ? 1f : 0.8f);
    }

    public int speak(String text) {
        if (device == null) return -1;
        device.speak(text, this);
        return 0;
    }

    public int pause() {
        if (device != null) device.pause();
        return 0;
    }

    public int resume() {
        if (device != null) device.resume();
        return 0;
    }

    public int stop() {
        if (device != null) device.stop();
        return 0;
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onSpeechStart("0");
    }

    @Override
    public void onProgress(int percent) {
        if (listener != null) listener.onSpeechProgressChanged("0", percent);
    }

    @Override
    public void onFinish() {
        if (listener != null) listener.onSpeechFinish("0");
    }

    @Override
    public void onError() {
        if (listener != null) listener.onError("0", new SpeechError());
    }
}
