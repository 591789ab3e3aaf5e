package com.telrenex.xlib.api.model;

/**
 * Marker item: the row a list shows when it has nothing else to show.
 */
public class UserPayLogEmpty {
}
