/*
 * Assigns the four bound view fields of an H5PayActivity and routes back taps to its onClick. The
 * one-argument constructor searches the activity's decor view. unbind nulls the fields and the
 * back listener, and it throws if called twice.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.telrenex.xlib.layout.LayoutEmpty;

public class H5PayActivity_ViewBinding implements Unbinder {
    private H5PayActivity target;

    private View backView;

    @UiThread
    public H5PayActivity_ViewBinding(H5PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public H5PayActivity_ViewBinding(final H5PayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view is not of the given
        // class. The strings name the field for that failure message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", LayoutEmpty.class);
        target.layoutNoNet = Utils.findRequiredViewAsType(source, R.id.layoutNoNet, "field 'layoutNoNet'", LayoutEmpty.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so its view fields can still
        // be cleared below.
        H5PayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.webView = null;
        target.layoutEmpty = null;
        target.layoutNoNet = null;

        // Removing the listener drops the back view's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
