package com.telrenex.xlib.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of mixed items; each item is drawn by the first registered delegate that takes it.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Object> items;
    private final List<Delegate> delegates = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public ItemAdapter(List items) {
        this.items = items;
    }

    public void register(Delegate delegate) {
        delegate.adapter = this;
        delegates.add(delegate);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List<Object> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }

    public void addItems(Object... newItems) {
        items.addAll(Arrays.asList(newItems));
    }

    public void addAll(List<?> newItems) {
        items.addAll(newItems);
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items.get(position))) return i;
        }
        throw new IllegalStateException("no delegate for " + items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public abstract static class Delegate<T> {
        private ItemAdapter adapter;

        public ItemAdapter getAdapter() {
            return adapter;
        }

        public abstract boolean isForViewType(Object item);

        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item);
    }
}
