/*
 * Binds eight WebActivity view fields to its layout and sends taps on five views to the activity.
 * The add, download, read and share views go to onClick(View), which switches on the id, while the
 * back icon goes to the no-argument onClick. A view that is both a field and a click target is
 * looked up once and then cast. unbind nulls the activity's fields, detaches every listener and
 * rejects a second call.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    /**
     * The listener-carrying views are kept so that unbind can detach them; tv_read and iv_back are
     * not activity fields, so these are their only references here.
     */
    private View viewAddCase;

    private View viewDownload;

    private View viewShare;

    private View viewBack;

    private View viewRead;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Searches under the window's decor view, so setContentView must have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // One lookup serves both the field and the click binding; castView then checks the type
        // and throws, naming the field, if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_addCase, "field 'tvAddCase' and method 'onClick'");
        target.tvAddCase = Utils.castView(view, R.id.tv_addCase, "field 'tvAddCase'", TextView.class);
        viewAddCase = view;
        // The listener is debounced, so a rapid repeat tap is filtered out before it reaches
        // onClick(View).
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        target.congView = Utils.findRequiredViewAsType(source, R.id.congView, "field 'congView'", CongView.class);
        // vBottom only needs to be a View, so no cast is done.
        target.vBottom = Utils.findRequiredView(source, R.id.v_bottom, "field 'vBottom'");
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
        target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick(v);
            }
        });
        // The back icon uses the overload without a view argument, unlike the other four targets.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_read, "method 'onClick'");
        viewRead = view;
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
        WebActivity target = this.target;
        // A nulled target means this binding was already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvAddCase = null;
        target.congView = null;
        target.vBottom = null;
        target.layoutBottom = null;
        target.layoutTop = null;
        target.tvDownload = null;
        target.ivShare = null;

        // Detaching the listeners releases their captured reference to the activity.
        viewAddCase.setOnClickListener(null);
        viewAddCase = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRead.setOnClickListener(null);
        viewRead = null;
    }
}
