/*
 * Carries one sign string, readable through its only getter.
 */
package com.telrenex.xlib.api.model;

public class Sign {
    private String sign;

    public String getSign() {
        return sign;
    }
}
