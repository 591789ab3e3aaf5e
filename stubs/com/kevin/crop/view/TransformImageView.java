/*
 * Stand-in for the crop library's TransformImageView (com.kevin.crop): decodes the image of a Uri
 * on the next pass of the main looper (the listener is set after setImageUri) and reports the
 * load to its listener. No gestures.
 */
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TransformImageView extends ImageView {
    protected Bitmap bitmap;
    private TransformImageListener listener;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUri(final Uri uri) throws Exception {
        post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IOException("cannot decode " + uri);
                    }
                    setImageBitmap(bitmap);
                    if (listener != null) {
                        listener.onLoadComplete();
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onLoadFailure(e);
                    }
                }
            }
        });
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public interface TransformImageListener {
        void onRotate(float angle);

        void onScale(float scale);

        void onLoadComplete();

        void onLoadFailure(Exception e);
    }
}
