/*
 * Shows a crop screen for an image whose source and destination URIs arrive in the starting
 * intent, and hands the outcome back to the caller. onCreate inflates the layout, takes the crop
 * and overlay views out of the UCropView container, configures them, reads the intent (which
 * starts the image load) and registers the load listener. When loading completes the container
 * fades in. Tapping OK crops the framed region, writes it as JPEG to the output URI and finishes
 * with RESULT_OK plus the URI and aspect ratio. Failures set result code 96 with the throwable
 * under an error extra.
 */
package com.syritra.reader.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.kevin.crop.util.BitmapLoadUtils;
import com.kevin.crop.view.GestureCropImageView;
import com.kevin.crop.view.OverlayView;
import com.kevin.crop.view.TransformImageView;
import com.kevin.crop.view.UCropView;

import java.io.OutputStream;

public class CropActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CropActivity";
    UCropView cropView;
    GestureCropImageView cropImageView;
    OverlayView overlayView;
    private Uri outputUri;
    /**
     * Only load events matter here, since the rotate and scale callbacks are empty. onLoadComplete
     * fades the crop container in, and onLoadFailure reports the exception and closes the screen.
     */
    private TransformImageView.TransformImageListener transformListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float v) {
        }

        @Override
        public void onScale(float v) {
        }

        @Override
        public void onLoadComplete() {
            Animation animation = AnimationUtils.loadAnimation(CropActivity.this.getApplicationContext(), R.anim.crop_fade_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is switched on when the fade starts rather than when it ends, so
                    // the fade itself is seen. The image is then made to wrap the crop bounds.
                    cropView.setVisibility(View.VISIBLE);
                    cropImageView.setImageToWrapCropBounds();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            cropView.startAnimation(animation);
        }

        @Override
        public void onLoadFailure(Exception e) {
            // The error result is set before finish so the caller receives code 96 with the
            // exception instead of a plain cancel.
            setErrorResult(e);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must assign cropView before setupViews reads its child
        // views. setupViews also reads the intent and starts the image load.
        initView();
        setupViews();
        setupImageListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_crop);

        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        cropView = (UCropView) findViewById(R.id.weixin_act_ucrop);
    }

    protected void setupViews() {
        // Both views are children owned by the UCropView container and are reached through it
        // rather than by their own layout ids.
        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        configureCropView();
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void configureCropView() {
        // Zooming is allowed but rotation is not. The overlay dims the area outside a rectangular
        // frame with translucent black and draws the frame border without a grid.
        cropImageView.setScaleEnabled(true);
        cropImageView.setRotateEnabled(false);
        overlayView.setDimmedColor(Color.parseColor("#AA000000"));
        overlayView.setOvalDimmedLayer(false);
        overlayView.setShowCropFrame(true);
        overlayView.setShowCropGrid(false);

        handleIntent(getIntent());
    }

    /**
     * This method extracts all data from the incoming intent and setups views properly.
     */
    private void handleIntent(Intent intent) {
        // Both URIs are required. The output one is kept in a field because cropAndSave writes to
        // it later, after the user taps OK.
        final Uri inputUri = intent.getParcelableExtra("com.kevin.crop.InputUri");
        outputUri = intent.getParcelableExtra("com.kevin.crop.OutputUri");

        // If either URI is missing, or setImageUri throws, the error result is set and finish is
        // requested.
        if (inputUri != null && outputUri != null) {
            try {
                cropImageView.setImageUri(inputUri);
            } catch (Exception e) {
                setErrorResult(e);
                finish();
            }
        } else {
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }

        // When the caller sets this flag the ratio is locked to 1 / 1 = 1.0, a square crop frame.
        if (intent.getBooleanExtra("com.kevin.crop.AspectRatioSet", false)) {
            float aspectRatioX = 1;
            float aspectRatioY = 1;
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                cropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                cropImageView.setTargetAspectRatio(0.0F);
            }
        }
        // When the caller sets this flag, the cropped result is capped at 256 by 256 pixels.
        if (intent.getBooleanExtra("com.kevin.crop.MaxSizeSet", false)) {
            int bestWidth = 256;
            int bestHeight = 256;

            cropImageView.setMaxResultImageSizeX(bestWidth);
            cropImageView.setMaxResultImageSizeY(bestHeight);
        }
    }

    protected void setupImageListener() {
        cropImageView.setTransformImageListener(transformListener);
    }

    private void cropAndSave() {
        OutputStream outputStream = null;
        try {
            // A null bitmap is reported as an error result without finishing, so the user stays on
            // the crop screen.
            Bitmap bitmap = cropImageView.cropImage();
            if (bitmap != null) {
                outputStream = getContentResolver().openOutputStream(outputUri);
                // The bitmap is written as JPEG at quality 85 and recycled once written. Only
                // after that is the OK result set and the screen closed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
                bitmap.recycle();
                setResultOk(outputUri, cropImageView.getTargetAspectRatio());
                finish();
            } else {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        } finally {
            // outputStream is still null when cropImage throws or returns null, and it is passed
            // to close in that state too.
            BitmapLoadUtils.close(outputStream);
        }
    }

    /**
     * The result uses the same output URI key the incoming intent used, plus the target aspect
     * ratio as a float.
     */
    private void setResultOk(Uri imageUri, float cropRatio) {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("com.kevin.crop.OutputUri", imageUri)
                .putExtra("com.kevin.crop.CropAspectRatio", cropRatio));
    }

    private void setErrorResult(Throwable throwable) {
        // 96 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell an error
        // from the back button. The back button finishes without setting any result.
        setResult(96,
                new Intent().putExtra("com.kevin.crop.Error", throwable));
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen with no result, while OK runs cropAndSave.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                cropAndSave();
                break;
        }
    }
}
