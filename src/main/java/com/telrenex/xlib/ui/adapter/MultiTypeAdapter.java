/*
 * Shows a list of mixed items. It asks each registered delegate in turn whether it takes an item,
 * and the first one that does makes the holder. The view type is that delegate's index, so the
 * order of addDelegate calls decides which delegate wins.
 */
package com.telrenex.xlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list of mixed items; each row comes from the first delegate that takes the item.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private final List<ItemDelegate> delegates = new ArrayList<>();
    /**
     * This is the caller's list itself, not a copy, so every change made here is also seen by the
     * caller.
     */
    private final List items;

    public MultiTypeAdapter(List items) {
        this.items = items;
    }

    public MultiTypeAdapter addDelegate(ItemDelegate delegate) {
        // Gives the delegate its adapter before the delegate can make any rows.
        delegate.setAdapter(this);
        delegates.add(delegate);
        return this;
    }

    public void setItems(Object item) {
        items.clear();
        items.add(item);
        notifyDataSetChanged();
    }

    public void setItems(Collection collection) {
        items.clear();
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void addAll(Collection collection) {
        int start = items.size();
        items.addAll(collection);
        // Notifies from the old end: with 3 items and 2 added, positions 3 and 4 are reported as
        // inserted.
        notifyItemRangeInserted(start, collection.size());
    }

    public void add(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void remove(Object item) {
        // Does not notify; the caller must refresh the rows.
        items.remove(item);
    }

    public int getDataSize() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item)) {
                return i;
            }
        }
        // An item that no delegate takes stops the list with an IllegalStateException.
        throw new IllegalStateException("no delegate for " + item);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
