/*
 * Wrap-content popup window showing the dialog_loading layout, set up entirely in the constructor;
 * callers show and dismiss it through the inherited PopupWindow methods.
 */
package com.telrenex.xlib.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telrenex.xlib.R;

/**
 * 加载中弹出框
 */
public class LoadingPopup extends PopupWindow {

    public LoadingPopup(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so it takes key events such as Back while shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x0e000000));
    }
}
