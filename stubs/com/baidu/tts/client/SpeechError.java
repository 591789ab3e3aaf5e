/* Stand-in for the Baidu TTS SDK's error object (com.baidu.tts.client), which no registry serves. */
package com.baidu.tts.client;

public class SpeechError {
}
