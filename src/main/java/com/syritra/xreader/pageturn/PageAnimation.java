/*
 * Holds the state every page-turn animation reads: screen size, the down point (startX/startY),
 * the latest touch point, both bitmaps, the direction and the cancel flag. Setters take these
 * values as the gesture goes on. In the shown subclasses, drawMove draws during the drag and
 * startAnim starts the Scroller for the settle. drawStatic then draws the resting page:
 * currentBitmap if the turn was cancelled, otherwise targetBitmap.
 */
package com.syritra.xreader.pageturn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.widget.Scroller;

/**
 * Base of the page-turn animations: the page shown before the turn (currentBitmap), the page it
 * turns to (targetBitmap), the touch point and the direction of the turn.
 */
public abstract class PageAnimation {
    protected int screenWidth, screenHeight;
    protected float startX, startY;
    protected PointF touchPoint = new PointF();
    protected Bitmap currentBitmap, targetBitmap;
    /**
     * Defaults to next, so an animation whose direction was never set is treated as a forward
     * turn.
     */
    private PageDirection direction = PageDirection.next;
    private boolean cancel;

    public PageAnimation(Bitmap current, Bitmap target, int w, int h) {
        currentBitmap = current;
        targetBitmap = target;
        screenWidth = w;
        screenHeight = h;
    }

    public void setTouchPoint(float x, float y) {
        touchPoint.set(x, y);
    }

    public void setStartPoint(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setDirection(PageDirection direction) {
        this.direction = direction;
    }

    public PageDirection getDirection() {
        return direction;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public abstract void drawMove(Canvas canvas);

    public abstract void drawStatic(Canvas canvas);

    public abstract void startAnim(Scroller scroller);

    public enum PageDirection {
        next, pre
    }
}
