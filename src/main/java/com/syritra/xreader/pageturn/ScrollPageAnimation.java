package com.syritra.xreader.pageturn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

/**
 * 平移翻页：两页一起随手指左右移动
 */
public class ScrollPageAnimation extends PageAnimation {

    public ScrollPageAnimation(Bitmap current, Bitmap target, int w, int h) {
        super(current, target, w, h);
    }

    /**
     * Offset of the current page: 0 before the turn, -screenWidth (next) or +screenWidth (pre)
     * once the target page fills the screen.
     */
    private float offset() {
        float dx = touchPoint.x - startX;
        if (getDirection() == PageDirection.next) {
            return Math.max(-screenWidth, Math.min(0, dx));
        }
        return Math.min(screenWidth, Math.max(0, dx));
    }

    @Override
    public void drawMove(Canvas canvas) {
        float offset = offset();
        float targetLeft = getDirection() == PageDirection.next ? offset + screenWidth : offset - screenWidth;
        canvas.drawBitmap(currentBitmap, offset, 0, null);
        canvas.drawBitmap(targetBitmap, targetLeft, 0, null);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(isCancel() ? currentBitmap : targetBitmap, 0, 0, null);
    }

    @Override
    public void startAnim(Scroller scroller) {
        float offset = offset();
        // A cancelled turn slides back to offset 0; a finished one to a full page width.
        float end = isCancel() ? 0 : (getDirection() == PageDirection.next ? -screenWidth : screenWidth);
        int dx = (int) (end - offset);
        scroller.startScroll((int) touchPoint.x, 0, dx, 0, 400 * Math.abs(dx) / Math.max(1, screenWidth));
    }
}
