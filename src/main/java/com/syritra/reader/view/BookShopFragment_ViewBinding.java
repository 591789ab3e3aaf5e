/*
 * Binds the bookstore fragment's tab layout and pager fields and wires the search button to its
 * onClick, then undoes all of it on unbind.
 */
package com.syritra.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syritra.reader.R;
import com.syritra.reader.layout.HorizontalViewPage;

public class BookShopFragment_ViewBinding implements Unbinder {
    private BookShopFragment target;

    private View searchButton;

    @UiThread
    public BookShopFragment_ViewBinding(final BookShopFragment target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", HorizontalViewPage.class);
        searchButton = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap runs the
        // search once.
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws; removing the click listener stops the button from calling into
        // the fragment.
        BookShopFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewpager = null;

        searchButton.setOnClickListener(null);
        searchButton = null;

    }
}
