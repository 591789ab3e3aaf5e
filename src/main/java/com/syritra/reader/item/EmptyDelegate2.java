package com.syritra.reader.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

/**
 * A full-width empty-bookcase row.
 */
public class EmptyDelegate2 extends ItemAdapter.Delegate<Empty> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Empty;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcase_empty, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Empty item) {
    }
}
