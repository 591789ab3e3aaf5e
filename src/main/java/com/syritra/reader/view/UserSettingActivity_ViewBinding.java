/*
 * Wires UserSettingActivity's phone label and language group to its layout. Taps on six views go
 * to the activity's single onClick(View), which switches on the view id. Each clickable view is
 * kept in its own field so that unbind can detach its listener, and unbind also nulls the
 * activity's view fields. A binding serves one bind and unbind cycle only.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    /**
     * This is set in the constructor and cleared by unbind, so null means the bindings are gone.
     */
    private UserSettingActivity target;

    /**
     * The click-target views are held only so that unbind can remove their listeners.
     */
    private View viewBack;

    private View viewProfile;

    private View viewMobile;

    private View viewPass;

    private View viewLogout;

    private View viewThird;

    @UiThread
    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // Lookups start at the window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing or wrongly typed view throws here, with the field named in the message.
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.rgLan = Utils.findRequiredViewAsType(source, R.id.rg_lan, "", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        // ButterKnife's debouncing listener filters out a repeat click that arrives before the
        // previous one has been handled, then delegates to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                // Passing the view lets onClick tell the six targets apart by their id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_profile, "method 'onClick'");
        viewProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_mobile, "method 'onClick'");
        viewMobile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_pass, "method 'onClick'");
        viewPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_third, "method 'onClick'");
        viewThird = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingActivity target = this.target;
        if (target == null) {
            // A second unbind is rejected because the first one already nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPhone = null;
        target.rgLan = null;

        // Each anonymous listener captures the activity as target, so removing the listeners drops
        // those references.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewMobile.setOnClickListener(null);
        viewMobile = null;
        viewPass.setOnClickListener(null);
        viewPass = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewThird.setOnClickListener(null);
        viewThird = null;
    }
}
