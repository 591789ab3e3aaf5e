/*
 * Stand-in for the crop library's UCrop builder (com.kevin.crop, a uCrop fork that no registry
 * serves): packs the source and output Uris, the aspect ratio and the size limit into the intent
 * of the crop screen and reads its result back. Only the members the app calls.
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    private static final String EXTRA = "com.kevin.crop.";

    private final Intent intent = new Intent();
    private Class<?> target;

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(EXTRA + "InputUri", source);
        intent.putExtra(EXTRA + "OutputUri", destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(EXTRA + "AspectRatioSet", true);
        intent.putExtra(EXTRA + "AspectRatioX", x);
        intent.putExtra(EXTRA + "AspectRatioY", y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(EXTRA + "MaxSizeSet", true);
        intent.putExtra(EXTRA + "MaxSizeX", width);
        intent.putExtra(EXTRA + "MaxSizeY", height);
        return this;
    }

    public UCrop withTargetActivity(Class<?> activity) {
        target = activity;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(intent).setClass(activity, target), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA + "OutputUri");
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA + "Error");
    }
}
