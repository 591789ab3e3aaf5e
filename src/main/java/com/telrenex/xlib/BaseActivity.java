/*
 * Base activity that reports each page's start and end, plus resume and pause, to the Umeng
 * analytics agent, using a page name that every subclass must supply. It also applies a default
 * configuration to the resources and closes the activity on a rightward swipe that starts near the
 * left edge. Every touch goes through dispatchTouchEvent, which feeds a velocity tracker that is
 * created on first use and released on ACTION_UP. Both paths through dispatchTouchEvent still hand
 * the event to the normal dispatch, so child views receive it either way.
 */
package com.telrenex.xlib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.umeng.analytics.MobclickAgent;

/**
 * 活动基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    public abstract String getPageName();

    @Override
    public Resources getResources() {
        // Each call applies a fresh Configuration reset by setToDefaults, so settings such as the
        // user's font scale are overridden every time resources are fetched.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private static final int MIN_SWIPE_DISTANCE = 100;
    private static final int MAX_VERTICAL_DRIFT = 100;
    private static final int MAX_VELOCITY = 1000;
    private VelocityTracker velocityTracker;

    public boolean isSwipeBackEnabled() {
        return true;
    }

    private float downX, downY;
    private float moveX, moveY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isSwipeBackEnabled()) {
            return super.dispatchTouchEvent(event);
        }
        trackVelocity(event);
        // getAction is compared without masking, so a multi-touch action whose value carries
        // pointer index bits matches none of these cases.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so the edge test below measures from the
                // screen's left side rather than from the view's.
                downX = event.getRawX();
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                int distance = (int) (moveX - downX);
                int vertical = (int) (moveY - downY);
                // This is the absolute vertical speed in pixels per second, because
                // computeCurrentVelocity is given 1000 ms.
                int velocity = getVerticalSpeed();
                // For example, a touch down at x=50 that moves to x=180 with 40 px of vertical
                // drift at 300 px/s passes every test (50<100, 130>100, |40|<100, 300<1000), and
                // the activity finishes.
                if (downX < MIN_SWIPE_DISTANCE &&
                        distance > MIN_SWIPE_DISTANCE &&
                        vertical < MAX_VERTICAL_DRIFT &&
                        vertical > -MAX_VERTICAL_DRIFT &&
                        velocity < MAX_VELOCITY) {
                    finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is set to null here, so the next ACTION_DOWN makes trackVelocity
                // obtain a new one.
                releaseVelocityTracker();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private int getVerticalSpeed() {
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }
}
