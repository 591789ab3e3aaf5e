/*
 * Stand-in helper for the iFlytek speech SDK stand-in (com.iflytek.cloud), which no registry serves;
 * a speech engine is a device. It hands the text on to Android's own TextToSpeech and
 * reports start, progress (percent of the text) and finish on the main thread. TextToSpeech cannot
 * pause, so pause stops it and resume speaks the rest from the last position it reported.
 */
package com.syritra.stubtts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class DeviceSpeech extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    public interface Events {
        void onStart();

        void onProgress(int percent);

        void onFinish();

        void onError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private boolean ready;
    private Events events;
    private String text;
    private String utterance;
    private int serial;
    private int offset;
    private int reached;
    private boolean speaking;
    private boolean paused;

    public DeviceSpeech(Context context) {
        tts = new TextToSpeech(context, this);
        tts.setOnUtteranceProgressListener(this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && speaking && !paused) say();
    }

    public void speak(String text, Events events) {
        this.text = text;
        this.events = events;
        reached = 0;
        speaking = true;
        paused = false;
        if (ready) say();
    }

    private void say() {
        offset = reached;
        utterance = "u" + (++serial);
        tts.speak(text.substring(offset), TextToSpeech.QUEUE_FLUSH, null, utterance);
    }

    public void pause() {
        if (speaking && !paused) {
            paused = true;
            utterance = null;
            tts.stop();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (ready) say();
        }
    }

    public void stop() {
        speaking = false;
        paused = false;
        utterance = null;
        tts.stop();
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void setRate(float rate) {
        tts.setSpeechRate(rate);
    }

    public void setPitch(float pitch) {
        tts.setPitch(pitch);
    }

    private void progress(int position) {
        reached = Math.max(reached, Math.min(position, text.length()));
        events.onProgress(text.isEmpty() ? 100 : reached * 100 / text.length());
    }

    @Override
    public void onStart(final String id) {
        main.post(() -> {
            if (id.equals(utterance) && offset == 0) events.onStart();
        });
    }

    @Override
    public void onRangeStart(final String id, final int start, final int end, int frame) {
        main.post(() -> {
            if (id.equals(utterance)) progress(offset + end);
        });
    }

    @Override
    public void onDone(final String id) {
        main.post(() -> {
            if (!id.equals(utterance)) return;
            progress(text.length());
            utterance = null;
            speaking = false;
            events.onFinish();
        });
    }

    @Override
    public void onError(final String id) {
        main.post(() -> {
            if (!id.equals(utterance)) return;
            utterance = null;
            speaking = false;
            events.onError();
        });
    }
}
