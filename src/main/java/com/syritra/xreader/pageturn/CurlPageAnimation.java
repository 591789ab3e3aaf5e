package com.syritra.xreader.pageturn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.widget.Scroller;

/**
 * 仿真翻页：当前页的右边缘随手指卷起，卷起部分的背面盖在页面上，下一页从下面露出
 */
public class CurlPageAnimation extends PageAnimation {
    private final Paint backPaint = new Paint();
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, 0x00000000});

    public CurlPageAnimation(Bitmap current, Bitmap target, int w, int h) {
        super(current, target, w, h);
        backPaint.setColor(0xDDF5F0E6);
    }

    /**
     * x of the curled edge: screenWidth when flat, 0 (next) once the page has left; for a turn
     * back, the edge of the returning page.
     */
    private int edge() {
        float e = getDirection() == PageDirection.next ? screenWidth - (startX - touchPoint.x) : touchPoint.x - startX;
        return (int) Math.max(0, Math.min(screenWidth, e));
    }

    @Override
    public void drawMove(Canvas canvas) {
        int edge = edge();
        Bitmap under = getDirection() == PageDirection.next ? targetBitmap : currentBitmap;
        Bitmap over = getDirection() == PageDirection.next ? currentBitmap : targetBitmap;
        canvas.drawBitmap(under, 0, 0, null);
        // The page on top shows left of the fold; its back covers half the curled width.
        int back = (screenWidth - edge) / 2;
        canvas.save();
        canvas.clipRect(0, 0, edge - back, screenHeight);
        canvas.drawBitmap(over, 0, 0, null);
        canvas.restore();
        canvas.drawRect(edge - back, 0, edge, screenHeight, backPaint);
        shadow.setBounds(edge, 0, edge + 30, screenHeight);
        shadow.draw(canvas);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(isCancel() ? currentBitmap : targetBitmap, 0, 0, null);
    }

    @Override
    public void startAnim(Scroller scroller) {
        int dx;
        if (getDirection() == PageDirection.next) {
            // Back to a flat page when cancelled, else until the edge passes the left side.
            dx = isCancel() ? screenWidth - edge() : -(edge() + screenWidth / 2);
        } else {
            dx = isCancel() ? -edge() : screenWidth - edge();
        }
        scroller.startScroll((int) touchPoint.x, 0, dx, 0, 400 * Math.abs(dx) / Math.max(1, screenWidth));
    }
}
