/*
 * Stand-in for Umeng push's registration callback (see PushAgent): the stand-in never fails, so it
 * has only the success call.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
