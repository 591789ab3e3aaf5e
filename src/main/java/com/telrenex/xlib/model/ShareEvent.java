package com.telrenex.xlib.model;

/**
 * Asks for the invite link to be shared; platform 1 WeChat, 2 WeChat moments, 3 QQ, 4 QZone, 5 Weibo.
 */
public class ShareEvent {
    public int platform;
}
