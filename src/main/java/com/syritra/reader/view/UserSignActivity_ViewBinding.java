/*
 * Binds UserSignActivity's congView field and routes taps on the back icon to its no-argument
 * onClick. unbind clears both and can run only once.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;

public class UserSignActivity_ViewBinding implements Unbinder {
    private UserSignActivity target;

    /**
     * This is kept so that unbind can remove the back icon's listener.
     */
    private View viewBack;

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target) {
        // Views are searched under the window's decor view, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSignActivity_ViewBinding(final UserSignActivity target, View source) {
        this.target = target;

        View view;
        target.congView = Utils.findRequiredViewAsType(source, R.id.congView, "field 'congView'", CongView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                // The activity's onClick takes no view, so the clicked view is not passed on.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSignActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.congView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
