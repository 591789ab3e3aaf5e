/* Stand-in for the Baidu TTS SDK's engine mode (com.baidu.tts.client), which no registry serves. */
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
