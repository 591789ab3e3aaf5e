/*
 * Row holder that ItemProvider creates for ChapterAdapter: it inflates the layout without
 * attaching it, wraps the row in a ViewHolder helper and keeps the last bound item.
 */
package com.telrenex.xlib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrenex.xlib.adapter.ViewHolder;

/**
 * A row inflated from layoutRes; bind stores the item and hands it to bindData.
 */
public abstract class ItemHolder<T> extends RecyclerView.ViewHolder {
    private final ViewHolder viewHelper;
    private T item;

    public ItemHolder(int layoutRes, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        viewHelper = new ViewHolder(itemView);
        // Both hooks run from the constructor, initView first, before the subclass's own fields
        // are initialized; each does nothing unless overridden.
        initView(parent.getContext());
        initListener();
    }

    /**
     * Public, unlike ItemViewHolder.bind, because ChapterAdapter calls it from another package.
     */
    public void bind(int position, T item) {
        this.item = item;
        bindData(position, item);
    }

    protected abstract void bindData(int position, T item);

    protected void initListener() {
    }

    protected void initView(Context context) {
    }

    public ViewHolder getViewHelper() {
        return viewHelper;
    }

    public View getItemView() {
        return itemView;
    }

    public T getItem() {
        return item;
    }

}
