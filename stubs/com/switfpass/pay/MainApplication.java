/*
 * Stand-in for SwiftPass's MainApplication (com.switfpass.pay), which no registry serves: only the
 * WeChat trade type constant, under the name the app uses.
 */
package com.switfpass.pay;

public class MainApplication {
    /** The WeChat app-pay trade type. */
    public static final String j = "pay.weixin.app";
}
