/*
 * ViewPager that clears stopFlip on each finger lift and posts a TouchUpEvent over EventBus, which
 * CongView uses to allow pull-to-refresh again. While stopFlip is true, it asks its parents not to
 * intercept the touch.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.telrenex.xlib.model.TouchUpEvent;

import org.greenrobot.eventbus.EventBus;

public class HorizontalViewPage extends ViewPager {

    public void setStopFlip(boolean stopFlip) {
        this.stopFlip = stopFlip;
    }

    private boolean stopFlip;

    public HorizontalViewPage(Context context) {
        super(context);
    }

    public HorizontalViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The lift is handled before the disallow request, so the UP event itself is sent with
        // interception allowed again.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            this.stopFlip = false;
            EventBus.getDefault().post(new TouchUpEvent());
        }
        requestDisallowInterceptTouchEvent(stopFlip);
        return super.dispatchTouchEvent(ev);
    }
}
