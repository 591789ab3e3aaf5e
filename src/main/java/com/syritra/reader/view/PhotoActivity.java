/*
 * Base activity for screens that let the user choose a picture, take it through a square crop and
 * get the result back. The selector popup's choice starts either the camera, writing to a
 * timestamped file on external storage, or the gallery picker. Either result goes to cropImage,
 * and the crop result is decoded into a bitmap and passed to the registered PhotoCallback. The
 * temporary camera file is deleted after the crop succeeds or fails. Subclasses must call
 * setPhotoCallback to receive images.
 */
package com.syritra.reader.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syritra.reader.App;
import com.kevin.crop.UCrop;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.layout.PictureSelectorPopup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class PhotoActivity extends BaseActivity implements PictureSelectorPopup.OnPictureSelectListener {
    protected static final int REQUEST_GALLERY_PERMISSION = 101; // 选择照片需要的权限
    protected static final int REQUEST_CAMERA_PERMISSION = 102;  //照相机启动需要的权限

    private static final int REQUEST_PICK_IMAGE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private PhotoCallback photoCallback;
    private PictureSelectorPopup photoPopup;
    /**
     * Chosen once in onCreate, so every capture in this activity's lifetime writes to, and is
     * deleted from, the same file.
     */
    private String photoPath;
    private Uri cropUri;

    public void showPicturePopup() {
        photoPopup.show(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photoPath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() + "photo.jpeg";
        photoPopup = new PictureSelectorPopup(this);
        photoPopup.setOnPictureSelectListener(this);
    }

    @Override
    public void onSelect(View target, int which) {
        switch (which) {
            case 0:
                takePhoto();
                break;
            case 1:
                pickFromGallery();
                break;
            case 2:
                photoPopup.hide();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once permission arrives for one of the two request codes, the blocked action is run
        // again; other codes go to the base class.
        switch (requestCode) {
            case REQUEST_GALLERY_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickFromGallery();
                }

                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Without the storage permission it returns quietly and leaves the popup open, because
            // the camera writes its output into photoPath on external storage.
            int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (cameraPerm != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        photoPopup.hide();
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // Up to API 23 a plain file Uri is passed; newer versions need a FileProvider content Uri,
        // and its authority is built from the app channel.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(new File(photoPath));
        } else {
            uri = FileProvider.getUriForFile(this, "com.syritra.reader.provider." + App
                    .getChannel(), new File(photoPath));
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_IMAGE);
    }

    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int readPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (readPerm != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        photoPopup.hide();
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A result other than OK is dropped, except the crop error result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE_IMAGE:
                    // The camera returns no data Uri because EXTRA_OUTPUT was set, so the Uri is
                    // built again from photoPath in the same way as in takePhoto.
                    File captureFile = new File(photoPath);
                    Uri captureUri;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        captureUri = Uri.fromFile(captureFile);
                    } else {
                        captureUri = FileProvider.getUriForFile(this, "com.syritra.reader.provider." + App
                                .getChannel(), captureFile);
                    }
                    cropImage(captureUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                default:
                    break;
            }
        } else if (resultCode == 96 && requestCode == UCrop.REQUEST_CROP) {
            // The crop screen's error result
            handleCropError(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropImage(Uri sourceUri) {
        // The crop output goes to the app cache under a timestamped name; deleteTempFile does not
        // remove it.
        cropUri = Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + "cropImage.jpeg"));
        // Produces a 1:1 image of at most 512 by 512 pixels, using CropActivity as the crop
        // screen.
        UCrop.of(sourceUri, cropUri)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    private void handleCropResult(Intent data) {
        deleteTempFile();
        final Uri resultUri = UCrop.getOutput(data);
        // 获取到裁剪后的图片Uri
        if (resultUri != null && photoCallback != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The callback is still called if decoding failed; in that case bitmap is null and
            // only the Uri is usable.
            photoCallback.onImageReady(resultUri, bitmap);
        } else {
            Toast.makeText(PhotoActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        deleteTempFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("xxx", "handleCropError: ", cropError);
            Toast.makeText(PhotoActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PhotoActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempFile() {
        // Removes only the camera capture file; a gallery pick leaves nothing here to delete.
        File file = new File(photoPath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public void setPhotoCallback(PhotoCallback photoCallback) {
        this.photoCallback = photoCallback;
    }

    public interface PhotoCallback {
        void onImageReady(Uri imageUri, Bitmap bitmap);
    }

}
