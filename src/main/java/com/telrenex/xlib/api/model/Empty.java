package com.telrenex.xlib.api.model;

/**
 * The placeholder item of an empty list.
 */
public class Empty {
}
