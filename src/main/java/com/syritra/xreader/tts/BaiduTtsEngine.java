/*
 * Reads text aloud through the Baidu SpeechSynthesizer, which is built on the first getSynthesizer
 * call. That setup copies the offline model files out of the assets, attaches the listener, sets
 * the keys and model paths, and runs initTts in mixed mode only if authorization succeeds. The
 * listener keeps the speaking flag and passes progress and the end of each utterance to the
 * SpeakPlayer from the latest speak call. applySpeed and applySpeaker turn the current
 * SpeakSettings levels into synthesizer parameter strings.
 */
package com.syritra.xreader.tts;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.syritra.xreader.speak.SpeakPlayer;
import com.syritra.xreader.speak.SpeakSettings;
import com.telrenex.xlib.util.BaseApp;

/**
 * <Pre>
 * 百度tts语音合成
 * </Pre>
 */
public class BaiduTtsEngine implements TtsEngine {

    private SpeechSynthesizer synthesizer;
    private SpeakPlayer callback;
    /**
     * Only the listener writes this flag: true at speech start, false at finish or error. pause
     * and stop leave it as it is.
     */
    boolean speaking = false;

    private SpeechSynthesizerListener speechListener = new SpeechSynthesizerListener() {
        /**
         * 合成开始
         * @param s
         */
        @Override
        public void onSynthesizeStart(String s) {

        }

        /**
         * 合成数据
         *
         * @param s
         * @param bytes
         * @param i
         */
        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

        }

        /**
         * 合成结束
         *
         * @param s
         */
        @Override
        public void onSynthesizeFinish(String s) {

        }

        /**
         * 播放开始
         *
         * @param s
         */
        @Override
        public void onSpeechStart(String s) {
            speaking = true;
        }

        /**
         * 播放进度回调
         *
         * @param s
         * @param progress 播放进度
         */
        @Override
        public void onSpeechProgressChanged(String s, int progress) {
            // Progress goes through onProgress so that the null check on callback applies here
            // too.
            BaiduTtsEngine.this.onProgress(progress);
        }

        /**
         * 播放结束
         *
         * @param s
         */
        @Override
        public void onSpeechFinish(String s) {
            // onFinish runs before the flag is cleared, so while speakNextStage runs, isSpeaking
            // still returns true.
            BaiduTtsEngine.this.onFinish();
            speaking = false;
        }

        /**
         * 播放错误
         *
         * @param s
         * @param speechError
         */
        @Override
        public void onError(String s, SpeechError speechError) {
            // An error only clears the flag; the callback is not told, so the player does not move
            // on to the next stage.
            speaking = false;
        }
    };

    /**
     * initSynthesizer
     */
    private void initSynthesizer() {
        // 复制资源文件到sd卡
        TtsResourceManager ttsManager = new TtsResourceManager();
        // prepare must run before the path getters are read below, because those paths stay null
        // until it runs.
        ttsManager.prepare();

        // 获取SpeechSynthesizer实例
        synthesizer = SpeechSynthesizer.getInstance();

        synthesizer.setContext(BaseApp.context);
        synthesizer.setSpeechSynthesizerListener(speechListener);

        // 请替换为语音开发者平台上注册应用得到的apikey和secretkey
        synthesizer.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");

        synthesizer.setAppId("YOUR_APP_ID");

        // 文本模型文件路径，离线引擎使用。
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, ttsManager.getTextPath());

        // 声学模型文件路径，离线引擎使用。
        if (SpeakSettings.getInstance().getVoiceType() == 1) { // 女
            // The model file is picked once, when the synthesizer is built; later voice changes
            // reach it only through applySpeaker. Voice type 1 selects the female file, and any
            // other value selects the male one.
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsManager.getFemaleSpeechPath());
        } else { // 默认男
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, ttsManager.getMaleSpeechPath());
        }

        /**
         *  授权成功后初始化
         */
        if (synthesizer.auth(TtsMode.MIX).isSuccess()) {
            // If authorization fails, initTts is skipped, but the synthesizer stays stored and is
            // still returned.
            synthesizer.initTts(TtsMode.MIX);
        }
    }

    /**
     * getSynthesizer
     *
     * @return
     */
    public SpeechSynthesizer getSynthesizer() {
        // After the first call, the field is set and this setup never runs again, even if initTts
        // was skipped.
        if (synthesizer == null) {
            initSynthesizer();
        }
        return synthesizer;
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * 播放
     *
     * @param text
     */
    @Override
    public void speak(String text, SpeakPlayer callback) {
        getSynthesizer().speak(text);
        // The new callback replaces any earlier one, so events from an utterance still playing go
        // to the latest player.
        this.callback = callback;
    }

    /**
     * 重新开始播放
     */
    @Override
    public void resume() {
        getSynthesizer().resume();
    }

    /**
     * pause
     */
    @Override
    public void pause() {
        getSynthesizer().pause();
    }

    /**
     * applySpeed
     */
    @Override
    public void applySpeed() {
        // SPEED_LEVEL_1, 2 and 3 map to "3", "5" and "8"; any other level leaves the current speed
        // as it is.
        switch (SpeakSettings.getInstance().getSpeedType()) {
            case SpeakSettings.SPEED_LEVEL_1:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "3");
                break;
            case SpeakSettings.SPEED_LEVEL_2:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "5");
                break;
            case SpeakSettings.SPEED_LEVEL_3:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEED, "8");
                break;
        }
    }

    /**
     * applySpeaker
     */
    @Override
    public void applySpeaker() {
        // VOICE_TYPE_1, 2 and 3 map to speaker "0", "1" and "3"; any other type leaves the speaker
        // unchanged.
        switch (SpeakSettings.getInstance().getVoiceType()) {
            case SpeakSettings.VOICE_TYPE_1:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
                break;
            case SpeakSettings.VOICE_TYPE_2:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
                break;
            case SpeakSettings.VOICE_TYPE_3:
                getSynthesizer().setParam(SpeechSynthesizer.PARAM_SPEAKER, "3");
                break;
        }
    }

    @Override
    public void onProgress(int percent) {
        // Before the first speak call there is no callback, so progress events are dropped.
        if (callback != null) {
            callback.updateProgress(percent);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.speakNextStage();
        }
    }

    /**
     * 停止朗读
     */
    @Override
    public void stop() {
        getSynthesizer().stop();
    }
}
