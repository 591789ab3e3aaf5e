/*
 * Drives the runtime permission flow for StartActivity and calls back into it to continue,
 * explain, retry or report denial. requestPermissions goes straight to the version check when all
 * three permissions are held. It shows a rationale when the system advises one, and otherwise asks
 * the system. onRequestPermissionsResult then sends the answer for the same request code to one of
 * those callbacks.
 */
package com.syritra.reader.view;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {

    /**
     * Requests and results are matched on this code, and a result with any other code is ignored.
     */
    private static final int REQUEST_CODE = 0;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private PermissionHelper() {
    }

    static void requestPermissions(StartActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.checkAppVersion();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showPermissionRationale(new PermissionCallback(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When the app targets below M, the permissions are checked again directly, and a
                // retry follows if any is still missing.
                if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
                    target.retryPermissions();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkAppVersion();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    target.showPermissionDenied();
                } else {
                    target.retryPermissions();
                }
                break;
        }
    }

    private static final class PermissionCallback implements PermissionRequest {

        /**
         * Held weakly so a pending callback does not keep the activity alive; both methods do
         * nothing once it is collected.
         */
        private final WeakReference<StartActivity> activityRef;

        private PermissionCallback(StartActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StartActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            StartActivity target = activityRef.get();
            if (target == null) return;
            target.retryPermissions();
        }
    }
}
