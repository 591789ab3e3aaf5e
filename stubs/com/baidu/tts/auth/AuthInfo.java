/* Stand-in for the Baidu TTS SDK's licence result (com.baidu.tts.auth), which no registry serves. */
package com.baidu.tts.auth;

public class AuthInfo {
    private final boolean success;

    public AuthInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
