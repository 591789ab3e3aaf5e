/*
 * Stand-in for SwiftPass's pay request object (com.switfpass.pay.a.c_2, the name the app uses),
 * which no registry serves: token id, trade type and app id.
 */
package com.switfpass.pay.a;

public class c_2 {
    private String tokenId;
    private String tradeType;
    private String appId;

    /** Sets the token id. */
    public void i(String tokenId) {
        this.tokenId = tokenId;
    }

    /** Sets the trade type. */
    public void d(String tradeType) {
        this.tradeType = tradeType;
    }

    /** Sets the app id. */
    public void n(String appId) {
        this.appId = appId;
    }

}
