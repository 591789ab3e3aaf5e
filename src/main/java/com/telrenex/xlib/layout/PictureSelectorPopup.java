/*
 * Bottom-of-screen chooser with three buttons that reports the tapped one to a listener as an
 * index. The constructor inflates the content view and wires the buttons once; show wraps that
 * same view in a new inner PopupWindow kept in popup, and hide dismisses it and drops the
 * reference. The instance's own PopupWindow superclass gets no content here, so display goes only
 * through popup.
 */
package com.telrenex.xlib.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrenex.xlib.R;

/**
 * 获取图片选择器
 *
 */
public class PictureSelectorPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Non-null from show until hide, though it can still hold a window that was dismissed some
     * other way; show treats that as not showing and builds a new one.
     */
    private PopupWindow popup;

    private View contentView;
    private TextView takePhotoButton;
    private TextView pickPictureButton;
    private TextView cancelButton;

    private OnPictureSelectListener listener;

    public PictureSelectorPopup(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_picture_selector, null);

        takePhotoButton = (TextView) contentView.findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureButton = (TextView) contentView.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelButton = (TextView) contentView.findViewById(R.id.picture_selector_cancel_btn);

        takePhotoButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 在屏幕底部显示弹出框
     *
     * @param activity 用于定位弹出框的 Activity
     */
    public void show(Activity activity) {
        // A call while the window is showing does nothing; otherwise a new window is created.
        if (popup != null && popup.isShowing()) {
            return;
        }
        popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored to the activity's decor view, so that activity's window must already be
        // attached when show is called.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Animation style and focus are changed after showAtLocation; the update call that follows
        // applies them to the window already on screen.
        popup.setAnimationStyle(android.R.style.Animation_InputMethod);
        popup.setFocusable(false);
        popup.update();
    }

    /**
     * 隐藏弹出框
     */
    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    public void onClick(View v) {
        // No button hides the popup; a listener that wants it closed must call hide itself.
        int id = v.getId();
        if (id == R.id.picture_selector_take_photo_btn) {
            if (listener != null) {
                listener.onSelect(v, 0);
            }
        } else if (id == R.id.picture_selector_pick_picture_btn) {
            if (listener != null) {
                listener.onSelect(v, 1);
            }
        } else if (id == R.id.picture_selector_cancel_btn) {
            if (listener != null) {
                listener.onSelect(v, 2);
            }
        }
    }

    public void setOnPictureSelectListener(OnPictureSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择图片回调
     */
    public interface OnPictureSelectListener {

        /**
         * 点击选项回调
         *
         * @param view     视图
         * @param position 选择的位置，0：拍照，1：选择图片，2：取消
         */
        public void onSelect(View view, int position);
    }
}
