/*
 * Lets a caller reach an implementing class's BaseAdapter through one getter.
 */
package com.telrenex.xlib.adapter;

import android.widget.BaseAdapter;

public interface ListHost {
    BaseAdapter getAdapter();
}
