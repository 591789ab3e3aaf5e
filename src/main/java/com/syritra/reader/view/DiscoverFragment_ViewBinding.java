/*
 * Wires the five discover entry views of a DiscoverFragment to its onClick method, and removes
 * that wiring again on unbind. The constructor finds each view in the given root and installs a
 * debouncing listener that forwards the clicked view, so the fragment's switch on the view id
 * decides what happens. unbind clears the target and all five listeners, and it may be called only
 * once.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
    private DiscoverFragment target;

    private View signView;
    private View hotView;
    private View topicView;
    private View freeView;
    private View taskView;

    @UiThread
    public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent from source. The text names the bound
        // method for that failure message.
        signView = Utils.findRequiredView(source, R.id.layout_sign, "method 'onClick'");
        // The debouncing listener suppresses a second click that arrives right after the first, so
        // a quick double tap does not start two screens.
        signView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        hotView = Utils.findRequiredView(source, R.id.layout_hot, "method 'onClick'");
        hotView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        topicView = Utils.findRequiredView(source, R.id.layout_topic, "method 'onClick'");
        topicView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        freeView = Utils.findRequiredView(source, R.id.layout_free, "method 'onClick'");
        freeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        taskView = Utils.findRequiredView(source, R.id.layout_task, "method 'onClick'");
        taskView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The first unbind nulls target, so a second call throws instead of clearing views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed and the references dropped, so the views no longer keep the
        // fragment reachable after its view is destroyed.
        signView.setOnClickListener(null);
        signView = null;
        hotView.setOnClickListener(null);
        hotView = null;
        topicView.setOnClickListener(null);
        topicView = null;
        freeView.setOnClickListener(null);
        freeView = null;
        taskView.setOnClickListener(null);
        taskView = null;
    }
}
