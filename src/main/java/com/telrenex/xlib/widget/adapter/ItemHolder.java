package com.telrenex.xlib.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row inflated from layoutRes; bind stores the item and hands it to bindData.
 */
public abstract class ItemHolder<T> extends RecyclerView.ViewHolder {
    private final ViewHelper viewHelper;
    private T item;

    public ItemHolder(int layoutRes, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        viewHelper = new ViewHelper(itemView);
        initView(parent.getContext());
        initListener();
    }

    public void bind(int position, T item) {
        this.item = item;
        bindData(position, item);
    }

    protected abstract void bindData(int position, T item);

    protected void initListener() {
    }

    protected void initView(Context context) {
    }

    public ViewHelper getViewHelper() {
        return viewHelper;
    }

    public View getItemView() {
        return itemView;
    }

    public T getItem() {
        return item;
    }

    public static class ViewHelper {
        private final View root;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHelper(View root) {
            this.root = root;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
