/*
 * Shows a list of keyword strings, one TextView row each, and passes a tapped keyword to the
 * delegate; clear and addAll edit the list and then redraw every row.
 */
package com.telrenex.xlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrenex.xlib.R;

import java.util.List;

/**
 * A list of keywords. Its delegate gives the row layout (with a TextView tv_keyword) and handles
 * clicks on a keyword.
 */
public class KeywordAdapter extends RecyclerView.Adapter<KeywordAdapter.KeywordHolder> {

    public interface KeywordDelegate {
        int getLayoutId();

        void onKeywordClick(String keyword);
    }

    /**
     * This is the caller's list itself, so clear and addAll change it for the caller too.
     */
    private final List<String> keywords;
    /**
     * Must be set before rows are created or bound, because onCreateViewHolder and the click
     * handler use it without a null check.
     */
    private KeywordDelegate delegate;

    public KeywordAdapter(List<String> keywords) {
        this.keywords = keywords;
    }

    public void addItemDelegate(KeywordDelegate delegate) {
        this.delegate = delegate;
    }

    public void clear() {
        keywords.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<String> list) {
        keywords.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public KeywordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordHolder(LayoutInflater.from(parent.getContext())
                .inflate(delegate.getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordHolder holder, int position) {
        final String keyword = keywords.get(position);
        holder.text.setText(keyword);
        // A new listener is set on each bind, so a recycled row reports the keyword it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onKeywordClick(keyword);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    static class KeywordHolder extends RecyclerView.ViewHolder {
        final TextView text;

        KeywordHolder(View itemView) {
            super(itemView);
            // The delegate's layout must contain tv_keyword; otherwise text is null and binding
            // throws.
            text = (TextView) itemView.findViewById(R.id.tv_keyword);
        }
    }
}
