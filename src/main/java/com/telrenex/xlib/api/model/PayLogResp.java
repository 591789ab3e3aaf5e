/*
 * Payment history answer: a gold value plus the list of UserPayLog rows.
 */
package com.telrenex.xlib.api.model;

import java.util.List;

public class PayLogResp {
    private String gold;
    private List<UserPayLog> pay_log;

    public String getGold() {
        return gold;
    }

    public List<UserPayLog> getPay_log() {
        return pay_log;
    }
}
