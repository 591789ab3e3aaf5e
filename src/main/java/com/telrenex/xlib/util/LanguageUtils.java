/*
 * Chooses between Simplified (1) and Traditional (2) Chinese for the app and converts text to
 * match. getLanguage() takes the stored preference, falling back on the system country, and each
 * call writes that choice back and reapplies the locale through setLanguage(); localize() relies
 * on it to decide whether to convert.
 */
package com.telrenex.xlib.util;

import android.content.res.Configuration;

import com.syritra.stubconverter.ChineseConverter;

import java.io.IOException;
import java.util.Locale;

/**
 * Local language function
 */
public class LanguageUtils {

    public static String localize(String content) {  //支持大陆和港台
        if (getLanguage() == 2) {
            return toTraditional(content);
        } else {
            return content;
        }
    }

    public static void setLanguage(int lanType) {
        BaseApp.prefs.putInt("lanType", lanType);  //1、简体 2、繁体

        Configuration configuration = new Configuration();
        // Any value other than 1 is treated as Traditional and maps to Locale.TAIWAN.
        Locale locale = lanType == 1 ? Locale.CHINA : Locale.TAIWAN;
        configuration.locale = locale;
        BaseApp.context.getResources().updateConfiguration(configuration, null);
    }

    /**
     * 返回设置的语言类型
     * 1 简体
     * 2 繁体
     */
    public static int getLanguage() {
        Locale sysLocale = BaseApp.context.getResources().getConfiguration().locale;
        String country = sysLocale.getCountry();
        int lanType;
        if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
            lanType = 2;
        } else {
            lanType = 1;
        }
        // A stored value always wins and the country check only supplies the default, e.g. an HK
        // device with 1 saved still returns 1.
        lanType = BaseApp.prefs.getInt("lanType", lanType);
        setLanguage(lanType);
        return lanType;
    }

    /**
     * 把一段简体中文翻译为繁体中文
     *
     * @param srcStr 待翻译字符
     */
    private static String toTraditional(String srcStr) {
        String tradStr = srcStr;
        // On an IOException from the converter the input is returned unchanged.
        try {
            tradStr = ChineseConverter.getInstance().toTraditional(srcStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tradStr;
    }

    /**
     * 把一段繁体中文翻译为简体中文
     *
     * @param srcStr 待翻译字符
     */
    public static String toSimplified(String srcStr) {
        String simpleStr = srcStr;
        try {
            simpleStr = ChineseConverter.getInstance().toSimplified(srcStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return simpleStr;
    }
    
}
