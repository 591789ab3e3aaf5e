/*
 * Tracks whether a RecyclerView is in its settling scroll state, for callers to poll through
 * isSettling().
 */
package com.telrenex.xlib.util;

import android.support.v7.widget.RecyclerView;

public class SettlingScrollListener extends RecyclerView.OnScrollListener {

    private boolean settling;

    public boolean isSettling() {
        return settling;
    }

    // settling是释放后如果还能滑动的话，则进入滑动状态
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reset on every state change so the flag is true only while the current state is
        // SETTLING.
        settling = false;
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            settling = true;
        }
    }
}
