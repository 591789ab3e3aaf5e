/*
 * Stand-in for the simplified/traditional Chinese converter that LanguageUtils calls (no registry
 * serves it): it hands the work on to opencc4j. getInstance keeps the converter's IOException,
 * which LanguageUtils catches.
 */
package com.syritra.stubconverter;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class ChineseConverter {
    private static ChineseConverter instance;

    /** The converter instance. */
    public static synchronized ChineseConverter getInstance() throws IOException {
        if (instance == null) {
            instance = new ChineseConverter();
        }
        return instance;
    }

    /** Traditional to simplified. */
    public String toSimplified(String s) {
        return ZhConverterUtil.toSimple(s);
    }

    /** Simplified to traditional. */
    public String toTraditional(String s) {
        return ZhConverterUtil.toTraditional(s);
    }
}
