/*
 * Stand-in for the crop library's OverlayView (com.kevin.crop): dims the view outside a centred
 * square frame. The oval and grid switches are kept but not drawn.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final Paint dim = new Paint();
    private final Paint frame = new Paint();
    private boolean showFrame;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(Color.WHITE);
        frame.setStrokeWidth(2);
    }

    public void setDimmedColor(int color) {
        dim.setColor(color);
    }

    public void setOvalDimmedLayer(boolean oval) {
    }

    public void setShowCropFrame(boolean show) {
        showFrame = show;
    }

    public void setShowCropGrid(boolean show) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike uCrop's overlay, which fits its frame to the target aspect ratio, this frame is
        // always a centred square of the shorter side.
        int size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(left, top, left + size, top + size, Path.Direction.CW);
        canvas.drawPath(outside, dim);
        if (showFrame) {
            canvas.drawRect(left, top, left + size, top + size, frame);
        }
    }
}
