/*
 * Shows a list of Chapter rows in a RecyclerView, with every row built and bound by the one
 * ItemProvider given to setItemAdapter.
 */
package com.telrenex.xlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.widget.adapter.ItemHolder;
import com.telrenex.xlib.widget.adapter.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter rows made by one ItemProvider. setChapters keeps a copy, so callers may go on changing
 * their own list and diff it against getChapters().
 */
public class ChapterAdapter extends RecyclerView.Adapter<ItemHolder> {
    private List<Chapter> chapters;
    /**
     * Must be set before the list creates rows, because onCreateViewHolder calls it without a null
     * check.
     */
    private ItemProvider itemProvider;

    public ChapterAdapter(List<Chapter> chapters) {
        this.chapters = new ArrayList<>(chapters);
    }

    public void setItemAdapter(ItemProvider itemProvider) {
        this.itemProvider = itemProvider;
    }

    /**
     * Returns the adapter's own list, so changing it changes what the rows show.
     */
    public List<Chapter> getChapters() {
        return chapters;
    }

    /**
     * Replaces the data but does not notify; the caller must call a notify method afterwards.
     */
    public void setChapters(List<Chapter> chapters) {
        this.chapters = new ArrayList<>(chapters);
    }

    public int getDataCount() {
        return chapters.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemProvider.createHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // A raw call, so the provider's holders must take Chapter items or bindData fails with a
        // ClassCastException.
        holder.bind(position, chapters.get(position));
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
