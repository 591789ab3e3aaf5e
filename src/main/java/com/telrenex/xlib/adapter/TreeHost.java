/*
 * Lets a caller reach an implementing class's BaseExpandableListAdapter through one getter.
 */
package com.telrenex.xlib.adapter;

import android.widget.BaseExpandableListAdapter;

public interface TreeHost {
    BaseExpandableListAdapter getAdapter();
}
