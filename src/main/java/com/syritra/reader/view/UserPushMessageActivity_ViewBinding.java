/*
 * Connects UserPushMessageActivity's recyclerView field to its layout view and clears it again on
 * unbind.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class UserPushMessageActivity_ViewBinding implements Unbinder {
    private UserPushMessageActivity target;

    @UiThread
    public UserPushMessageActivity_ViewBinding(UserPushMessageActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPushMessageActivity_ViewBinding(UserPushMessageActivity target, View source) {
        this.target = target;

        // Throws if the layout has no R.id.recyclerView or that view is not a RecyclerView; the
        // quoted text names the field in the error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPushMessageActivity target = this.target;
        // target doubles as the bound flag, so a second unbind finds null and throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
