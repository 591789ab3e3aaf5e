/* Stand-in for the iFlytek MSC SDK's synthesis listener (com.iflytek.cloud), which no registry serves. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
