/*
 * Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (com.iflytek.cloud), which no registry serves;
 * a speech engine is a device. Only the members IflytekTtsEngine calls. It hands the text on to
 * Android's own TextToSpeech (com.syritra.stubtts.DeviceSpeech) and reports begin, progress (percent
 * of the text) and completion through the SynthesizerListener given to startSpeaking. "speed"
 * (0-100, 50 normal) sets the rate; "voice_name" aisxping, xiaofeng, vils sets a higher, normal or
 * lower pitch. It needs no app id.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.syritra.stubtts.DeviceSpeech;

public class SpeechSynthesizer implements DeviceSpeech.Events {
    private static SpeechSynthesizer instance;
    private final DeviceSpeech device;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context) {
        device = new DeviceSpeech(context);
    }

    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (instance == null) instance = new SpeechSynthesizer(context);
        return instance;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return instance;
    }

    public boolean setParameter(String key, String value) {
        if ("speed".equals(key)) device.setRate(Integer.parseInt(value) / 50f);
        if ("voice_name".equals(key)) device.setPitch("aisxping".equals(value) ? 1.2f : "xiaofeng".equals(value) ? 1f : 0.8f);
        return true;
    }

    public boolean isSpeaking() {
        return device.isSpeaking();
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        device.speak(text, this);
        return 0;
    }

    public void pauseSpeaking() {
        device.pause();
    }

    public void resumeSpeaking() {
        device.resume();
    }

    public void stopSpeaking() {
        device.stop();
    }

    @Override
    public void onStart() {
        listener.onSpeakBegin();
    }

    @Override
    public void onProgress(int percent) {
        listener.onSpeakProgress(percent, 0, 0);
    }

    @Override
    public void onFinish() {
        listener.onCompleted(null);
    }

    @Override
    public void onError() {
        listener.onCompleted(new SpeechError());
    }
}
