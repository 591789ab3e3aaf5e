/*
 * Stand-in for Umeng push's message (the served AAR cannot load here, see UmengMessageHandler):
 * the fields the app reads.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra;
}
