package com.telrenex.xlib.model;

/**
 * Posted when a book in the bookcase's edit mode is checked or unchecked.
 */
public class CheckChangedEvent {
}
