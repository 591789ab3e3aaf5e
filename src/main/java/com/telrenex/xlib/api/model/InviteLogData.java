/*
 * Invite summary: total and silver values plus the InviteLog list, all null where the JSON omits
 * them.
 */
package com.telrenex.xlib.api.model;

import java.util.List;

public class InviteLogData {
    private String total;
    private String silver;
    private List<InviteLog> logs;

    public String getTotal() {
        return total;
    }

    public String getSilver() {
        return silver;
    }

    public List<InviteLog> getLogs() {
        return logs;
    }
}
