/*
 * One payment row: display texts for pay type, buy time and pay flag, an egold amount, and the raw
 * payflag beside its text form.
 */
package com.telrenex.xlib.api.model;

public class UserPayLog {
    private String paytype_text;
    private String buytime_text;
    private String egold;
    private String payflag_text;
    private String payflag;

    public String getPaytype_text() {
        return paytype_text;
    }

    public String getBuytime_text() {
        return buytime_text;
    }

    public String getEgold() {
        return egold;
    }

    public String getPayflag_text() {
        return payflag_text;
    }

    public String getPayflag() {
        return payflag;
    }
}
