/*
 * Declares an empty public class with no members of its own.
 */
package com.telrenex.xlib.util;

public class Placeholder {
}
