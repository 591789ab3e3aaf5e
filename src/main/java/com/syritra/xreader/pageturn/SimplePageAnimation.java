/*
 * A page turn with no motion. drawMove and drawStatic both draw the whole current bitmap when the
 * turn is cancelled and the whole target otherwise, so the page switches at once. startAnim leaves
 * the scroller untouched.
 */
package com.syritra.xreader.pageturn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * 没有动画
 */

public class SimplePageAnimation extends PageAnimation {

    public SimplePageAnimation(Bitmap current, Bitmap target, int w, int h) {
        super(current, target, w, h);
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel()) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(targetBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        if (isCancel()) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(targetBitmap, 0, 0, null);
        }
    }

    @Override
    public void startAnim(Scroller scroller) {

    }
}
