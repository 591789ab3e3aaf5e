/* Stand-in for the iFlytek MSC SDK's error object (com.iflytek.cloud), which no registry serves. */
package com.iflytek.cloud;

public class SpeechError {
}
