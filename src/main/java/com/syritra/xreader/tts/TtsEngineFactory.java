/*
 * Keeps one lazily built instance of each engine in static fields. getEngine chooses between them
 * from the "voice" preference: null or "1" selects the Baidu engine, and any other value selects
 * the iFlytek one.
 */
package com.syritra.xreader.tts;

import com.telrenex.xlib.util.BaseApp;

/**
 * <Pre>
 * 提供百度/讯飞的实例
 * </Pre>
 */
public class TtsEngineFactory {

    private static BaiduTtsEngine baiduEngine;
    private static IflytekTtsEngine iflytekEngine;

    public static TtsEngine getBaiduEngine() {
        if (baiduEngine == null) {
            baiduEngine = new BaiduTtsEngine();
        }
        return baiduEngine;
    }

    public static TtsEngine getIflytekEngine() {
        if (iflytekEngine == null) {
            iflytekEngine = new IflytekTtsEngine();
        }
        return iflytekEngine;
    }

    public static TtsEngine getEngine() {
        // The preference is read again on each call, so a changed value switches engines on the
        // next call, and both engine instances stay alive.
        String val = BaseApp.prefs.getString("voice");
        if (val == null || "1".equals(val)) {
            return getBaiduEngine();
        }
        return getIflytekEngine();
    }
}
