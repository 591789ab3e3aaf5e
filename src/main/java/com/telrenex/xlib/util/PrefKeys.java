/*
 * Groups the string keys used to store values in preferences.
 */
package com.telrenex.xlib.util;

public final class PrefKeys {
    public static final class Keys {
        /**
         * Saved data is looked up by these values, so changing one loses what was stored under the
         * old key.
         */
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String SHOW_WELCOME_VERSION = "show_welcom_version";
        public static final String SHOW_GUIDE_VERSION = "show_guide_version";
        public static final String SHOW_NEW_MESSAGE = "show_new_message";  //是否显示新消息
        public static final String SHOW_SELECT_INTEREST = "showSelectInterest";  //是否显示选择感兴趣的内容
    }
}
