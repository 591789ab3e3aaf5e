/*
 * Price answer: book price, total price and the user's gold and silver, all strings, so any
 * arithmetic on them needs parsing first.
 */
package com.telrenex.xlib.api.model;

public class TotalPrice {
    private String book_price;
    private String total_price;
    private String user_gold;
    private String user_silver;

    public String getBook_price() {
        return book_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getUser_gold() {
        return user_gold;
    }

    public String getUser_silver() {
        return user_silver;
    }
}
