/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.telrenex.xlib.model;

public class TopBarTransparentEvent {
}
