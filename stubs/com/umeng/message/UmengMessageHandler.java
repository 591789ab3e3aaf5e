/*
 * Stand-in for Umeng push's message handler (com.umeng.umsdk:push 6.0.1 is served, but its classes
 * fail the JVM's bytecode verifier, so they cannot load here): the default handling, which on a
 * device shows the notification, does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
