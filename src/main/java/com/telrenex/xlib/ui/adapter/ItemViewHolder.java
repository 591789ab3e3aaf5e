/*
 * Row holder for MultiTypeAdapter: it inflates the layout into the parent without attaching it,
 * wraps the row in a ViewHolder helper and keeps the last bound item.
 */
package com.telrenex.xlib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.xlib.adapter.ViewHolder;

/**
 * One row: inflates its layout, then lets the subclass set up its views once and bind each item.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    private final ViewHolder helper;
    private T item;

    public ItemViewHolder(int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        helper = new ViewHolder(itemView);
        // Runs from the constructor, before the subclass's own field initializers and before
        // initView, so initView may use what initContext stored.
        initContext(parent.getContext());
        initView();
    }

    protected abstract void initView();

    protected abstract void initContext(Context context);

    protected abstract void bindData(int position, T item);

    /**
     * Package-private, so only code in this package, such as MultiTypeAdapter, can bind rows.
     */
    void bind(int position, T item) {
        this.item = item;
        bindData(position, item);
    }

    public T getItem() {
        return item;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolder getHelper() {
        return helper;
    }
}
