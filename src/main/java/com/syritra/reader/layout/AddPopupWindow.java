/*
 * Shows a small focusable popup with two entries: one opens a file chooser activity, the other
 * starts the Wi-Fi screen. Any tap first dismisses the popup. The chosen file comes back to the
 * hosting activity's onActivityResult with request code 102, so that activity must handle the
 * result.
 */
package com.syritra.reader.layout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.R;
import com.syritra.reader.view.WifiActivity;
import com.ipaulpro.afilechooser.FileChooserActivity;
import com.ipaulpro.afilechooser.utils.FileUtils;

public class AddPopupWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * Kept so the chooser is started for a result on the hosting activity, which then receives the
     * picked file.
     */
    private Activity activity;

    public AddPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_add,
                null);
        this.setContentView(view);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // A non-null background is what lets a focusable PopupWindow close on an outside touch or
        // the back key on older Android versions.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view.findViewById(R.id.layoutLocal).setOnClickListener(this);
        view.findViewById(R.id.layoutWifi).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before either action, so the popup is gone when the next screen appears.
        this.dismiss();
        switch (v.getId()) {
            case R.id.layoutLocal:
                this.openLocalFile();
                break;
            case R.id.layoutWifi:
                Intent it = new Intent(getContentView().getContext(),
                        WifiActivity.class);
                getContentView().getContext().startActivity(it);
                break;
        }
    }

    /**
     * 选择本地文件
     */
    private void openLocalFile() {
        try {
            // 打开文件选择框
            FileUtils.createGetContentIntent().setType("text/plain");
            Intent target = new Intent(activity, FileChooserActivity.class);
            // 102 is the request code the host sees in onActivityResult. The catch covers the case
            // where the chooser activity cannot be resolved, and shows a long toast instead.
            activity.startActivityForResult(target, 102);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLongToastSafe("没有发现文件选择器");
        }
    }
}
