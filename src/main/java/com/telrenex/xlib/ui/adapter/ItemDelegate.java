package com.telrenex.xlib.ui.adapter;

import android.view.ViewGroup;

/**
 * Makes the rows of one kind of item for a {@link MultiTypeAdapter}.
 */
public abstract class ItemDelegate {
    private MultiTypeAdapter adapter;

    public abstract ItemViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract boolean isForViewType(Object item);

    public MultiTypeAdapter getAdapter() {
        return adapter;
    }

    void setAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
