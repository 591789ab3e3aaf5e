/*
 * Lets a caller reach an implementing class's support-library PagerAdapter through one getter.
 */
package com.telrenex.xlib.adapter;

import android.support.v4.view.PagerAdapter;

public interface PagerHost {
    PagerAdapter getAdapter();
}
