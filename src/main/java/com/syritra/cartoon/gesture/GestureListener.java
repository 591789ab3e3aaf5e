/*
 * Classifies touch sequences on a RecyclerView into taps and vertical swipes, which subclasses
 * handle through three callbacks. The ACTION_DOWN branch stores the start time and point in fields
 * that the UP and MOVE branches then measure against, so each gesture has to begin with a down
 * event to be judged from the right origin.
 */
package com.syritra.cartoon.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class GestureListener extends RecyclerView. SimpleOnItemTouchListener {

    private long downTime;
    private float downX, downY;


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // A tap needs the release within 1000 ms and under 10 px from the down point on each
            // axis, e.g. down at (50,50) and up at (57,44) after 300 ms fires onTap.
            if ((Math.abs(System.currentTimeMillis() - downTime) < 1000) && (Math.abs(e.getX() - downX) < 10) && (Math.abs(e.getY() - downY) < 10)) {
                onTap();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // This fires on every move event while the finger stays more than 40 px from the down
            // point, so one drag can call a swipe callback many times.
            if (e.getY() - downY > 40) {
                onSwipeDown();
            } else if (e.getY() - downY < -40) {
                onSwipeUp();
            }

        }
        // The base SimpleOnItemTouchListener returns false, so events are only observed and still
        // reach the list and its items.
        return super.onInterceptTouchEvent(rv, e);
    }

    public abstract void onTap();

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

}
