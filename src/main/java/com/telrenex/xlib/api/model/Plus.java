package com.telrenex.xlib.api.model;

/**
 * The add tile at the end of the bookcase grid.
 */
public class Plus {
}
