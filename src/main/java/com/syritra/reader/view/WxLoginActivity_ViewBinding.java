/*
 * Wires up WxLoginActivity's views. It stores iv_logo on the activity and routes clicks on the
 * back and WeChat icons to its onClick. Both icon views are kept so that unbind can detach the
 * listeners and drop every reference.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class WxLoginActivity_ViewBinding implements Unbinder {

    private WxLoginActivity target;
    private View backButton;
    private View wechatButton;
    @UiThread
    public WxLoginActivity_ViewBinding(WxLoginActivity target) {
        // The window's decor view is the lookup root, so the activity's content must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WxLoginActivity_ViewBinding(final WxLoginActivity target, View source) {
        this.target = target;
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
        View view =Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backButton = view;
        // The debouncing listener ignores a second click that arrives before the first is handled,
        // so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
        wechatButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WxLoginActivity target = this.target;
        // Calling unbind twice throws instead of touching views that were already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_logo = null;

        backButton.setOnClickListener(null);
        backButton = null;
        wechatButton.setOnClickListener(null);
        wechatButton = null;

    }
}
