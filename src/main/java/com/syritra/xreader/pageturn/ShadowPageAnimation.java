/*
 * A cover-style page turn. While dragging, drawMove paints the page underneath at full size and
 * slides the top page as a cropped strip, with a 30 px gradient shadow along its moving edge. For
 * a next-page turn the current bitmap slides left over the target; for a previous-page turn the
 * target slides in from the left over the current bitmap. startAnim gives the scroller the
 * remaining distance to either restore or finish the turn, with a duration scaled so that a full
 * screen width takes 400 ms. drawStatic then shows whichever page remains.
 */
package com.syritra.xreader.pageturn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.Scroller;

/**
 * 覆盖翻页动画，翻动页面的边缘带阴影
 */

public class ShadowPageAnimation extends PageAnimation {
    //画布辅助区域
    private Rect srcRect, dstRect;

    /**
     * Fades from translucent black to transparent, left to right, so it darkens the strip just
     * right of the moving edge.
     */
    private GradientDrawable shadowDrawable;

    public ShadowPageAnimation(Bitmap current, Bitmap target, int w, int h) {
        super(current, target, w, h);
        // Only left and right are changed later; top and bottom stay at full screen height for
        // every frame.
        srcRect = new Rect(0, 0, screenWidth, screenHeight);
        dstRect = new Rect(0, 0, screenWidth, screenHeight);
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x66000000, 0x00000000});
        shadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void drawMove(Canvas canvas) {

        if (getDirection().equals(PageDirection.next)) {
            // bLeft is the width of the current page still on screen. Example: width 1080, start
            // 900, touch 600 gives 1080 - 900 + 600 = 780. A drag to the right of the start would
            // exceed the width, hence the clamp.
            int bLeft = (int) (screenWidth - startX + touchPoint.x);
            //上一页滑动后剩余的部分
            if (bLeft > screenWidth) {
                bLeft = screenWidth;
            }
            // The source keeps the right part of the bitmap (from x 300 in the example), and the
            // destination draws it at 0..780, so the page appears shifted left by 300.
            srcRect.left = screenWidth - bLeft;
            dstRect.right = bLeft;
            //绘制的是当前页的下一页内容
            canvas.drawBitmap(targetBitmap, 0, 0, null);
            //绘制当前页的内容
            canvas.drawBitmap(currentBitmap, srcRect, dstRect, null);

            //绘制阴影
            drawShadow(bLeft, canvas);
        } else {
            //向右滑动
            srcRect.left = (int) (screenWidth - touchPoint.x);
            // The target page's rightmost touch.x pixels are drawn at the left edge, so the
            // previous page appears to slide in with its right edge under the finger.
            dstRect.right = (int) touchPoint.x;
            //画出下一页
            canvas.drawBitmap(currentBitmap, 0, 0, null);

            canvas.drawBitmap(targetBitmap, srcRect, dstRect, null);
            //绘制阴影
            drawShadow((int) touchPoint.x, canvas);
        }
    }

    @Override
    public void drawStatic(Canvas canvas) {
        // Once motion ends, a cancelled turn leaves the current page and a completed turn shows
        // the target.
        if (isCancel()) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(targetBitmap, 0, 0, null);
        }
    }

    /**
     * 绘制阴影
     */
    public void drawShadow(int left, Canvas canvas) {
        // A 30 px band starting at the moving page's edge and extending into the page below.
        shadowDrawable.setBounds(left, 0, left + 30, screenHeight);
        shadowDrawable.draw(canvas);
    }

    @Override
    public void startAnim(Scroller scroller) {
        if (getDirection().equals(PageDirection.next)) {
            //下一页滑动
            //若继续翻页,则继续上次滑动效果,否则还原至开始点击的地方
            if (isCancel()) { //取消翻页，当前页回到原位
                // Cancelling moves the page back right by what it has lost. With bLeft 780, dx =
                // 300, and duration = 400 * 300 / 1080 = 111 ms after integer division.
                int bLeft = (int) (screenWidth - startX + touchPoint.x);
                //上一页滑动后剩余的部分
                if (bLeft > screenWidth) {
                    bLeft = screenWidth;
                }
                int dx = screenWidth - bLeft;
                int duration = 400 * Math.abs(dx) / screenWidth;
                scroller.startScroll((int) touchPoint.x, 0, dx, 0, duration);
            } else { //完成翻页，当前页滑出屏幕
                // This drives bLeft to 0. Example: touch 600, start 900 gives dx = -(600 + 180) =
                // -780 and a duration of 288 ms.
                int dx = (int) -(touchPoint.x + (screenWidth - startX));
                int duration = 400 * Math.abs(dx) / screenWidth;
                scroller.startScroll((int) touchPoint.x, 0, dx, 0, duration);
            }
        } else {//上一页滑动
            if (isCancel()) { //取消翻页，上一页退回左侧
                // Scrolls the touch x back to 0, where the previous page is no longer visible.
                int dx = (int) -touchPoint.x;
                int duration = 400 * Math.abs(dx) / screenWidth;
                scroller.startScroll((int) touchPoint.x, 0, dx, 0, duration);
            } else {
                // Scrolls the touch x to the full width, where the previous page covers the
                // screen.
                int dx = (int) (screenWidth - touchPoint.x);
                int duration = 400 * Math.abs(dx) / screenWidth;
                scroller.startScroll((int) touchPoint.x, 0, dx, 0, duration);
            }

        }
    }

}
