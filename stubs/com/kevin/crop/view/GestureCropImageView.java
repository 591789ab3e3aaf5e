/*
 * Stand-in for the crop library's GestureCropImageView (com.kevin.crop): cropImage() cuts the
 * centred part of the loaded image that has the target aspect ratio and scales it down to the
 * maximum result size. Scale and rotate switches are kept but there are no gestures.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

public class GestureCropImageView extends TransformImageView {
    private float targetAspectRatio;
    private int maxX, maxY;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setRotateEnabled(boolean enabled) {
    }

    public void setImageToWrapCropBounds() {
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int x) {
        maxX = x;
    }

    public void setMaxResultImageSizeY(int y) {
        maxY = y;
    }

    public Bitmap cropImage() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) w / h;
        int cw = Math.min(w, Math.round(h * ratio));
        int ch = Math.min(h, Math.round(cw / ratio));
        Bitmap crop = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        float scale = 1f;
        if (maxX > 0 && cw > maxX) scale = (float) maxX / cw;
        if (maxY > 0 && ch * scale > maxY) scale = (float) maxY / ch;
        return scale < 1f ? Bitmap.createScaledBitmap(crop, Math.round(cw * scale), Math.round(ch * scale), true) : crop;
    }
}
