/*
 * Collects device identifiers and returns them as a JSON string with "mac" and "device_id" keys,
 * or null if any step throws. device_id is the telephony device ID when READ_PHONE_STATE is
 * granted, otherwise the MAC address read from sysfs, otherwise ANDROID_ID. hasPermission supplies
 * the permission check on both older and newer API levels.
 */
package com.syritra.xreader.render;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class DeviceInfo {

    public static boolean hasPermission(Context context, String permission) {

        boolean result = false;

        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 on, any exception in the lookup or the call leaves result false, which
            // callers treat as not granted.
            try {
                // checkSelfPermission is looked up reflectively
                Class<?> myCls = Class.forName("android.content.Context");
                Method myfun = myCls.getMethod("checkSelfPermission", String.class);
                result = ((int) myfun.invoke(context, permission) == PackageManager.PERMISSION_GRANTED);
            } catch (Exception e) {
            }
        } else {

            // Below API 23, the package manager checks the permission against this app's own
            // package name.
            PackageManager pm = context.getPackageManager();

            if (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(permission, context.getPackageName())) {
                result = true;
            }
        }

        return result;
    }

    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            
            FileReader fstream = null;
            try {
                // wlan0 is tried first; eth0 is tried only when the wlan0 file does not exist.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    // neither address file: mac stays null
                }
            }
            
            String mac = null;
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the file is read and used as the address.
                    mac = in.readLine();
                } catch (IOException e) {
                    // mac stays null
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // org.json removes a key that is put with a null value, so when no address was read
            // the output has no "mac" key.
            json.put("mac", mac);
            // isEmpty treats null and "" alike, so an empty ID falls through to the next source.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown while building the JSON.
        return null;
    }
}
