/*
 * Binds and clears WifiActivity's tvSite field. The constructor looks the view up under the given
 * root and stores it on the activity, and unbind sets it to null.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class WifiActivity_ViewBinding implements Unbinder {

    private WifiActivity target;

    @UiThread
    public WifiActivity_ViewBinding(WifiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiActivity_ViewBinding(WifiActivity target, View source) {
        this.target = target;

        target.tvSite = Utils.findRequiredViewAsType(source, R.id.tvSite,"field 'tvSite'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WifiActivity target = this.target;
        // A second unbind fails fast rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSite = null;

    }
}
