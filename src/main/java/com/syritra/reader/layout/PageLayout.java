/*
 * RelativeLayout that inflates layout_pageview into itself and exposes its RecyclerView and its
 * pull-to-refresh frame through getters, so callers attach their own adapter and refresh handler.
 * All three constructors call initViews.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.syritra.reader.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PageLayout extends RelativeLayout {
    private RecyclerView recyclerView;

    private PtrClassicFrameLayout ptrLayout;

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.layout_pageview, this);
        // The getters return null if layout_pageview lacks these ids, because findViewById finds
        // nothing and the fields stay unset.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PtrClassicFrameLayout getPtrLayout() {
        return ptrLayout;
    }

    public PageLayout(Context context) {
        super(context);
        initViews();
    }

    public PageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
