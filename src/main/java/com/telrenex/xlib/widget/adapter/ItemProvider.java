package com.telrenex.xlib.widget.adapter;

import android.view.ViewGroup;

/**
 * Makes the holders for the rows whose items it claims.
 */
public abstract class ItemProvider {
    public abstract ItemHolder createHolder(ViewGroup parent);

    public abstract boolean isForType(Object item);
}
