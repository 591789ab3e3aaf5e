/*
 * Shows read-history entries as rows of book name and last chapter read, and reports a tapped row,
 * with its entry, to an optional listener. addData appends to the list and redraws every row.
 */
package com.telrenex.xlib.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.item.HistoryItemClickListener;
import com.telrenex.xlib.R;
import com.telrenex.xlib.api.model.ReadHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the books read: the book name and the last chapter read. A click goes to the listener.
 */
public class ReadHistoryAdapter extends RecyclerView.Adapter<ReadHistoryAdapter.HistoryHolder> {
    /**
     * This is the caller's list itself, so addData changes it for the caller too.
     */
    private final ArrayList<ReadHistory> histories;
    private HistoryItemClickListener listener;

    public ReadHistoryAdapter(ArrayList<ReadHistory> histories) {
        this.histories = histories;
    }

    public void setOnItemClickListener(HistoryItemClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<ReadHistory> list) {
        histories.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain tv_title and tv_chapter; the holder looks them up once, when
        // it is created.
        return new HistoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_read_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        final ReadHistory history = histories.get(position);
        holder.title.setText(history.getArticlename());
        holder.chapter.setText(history.getLastreadchaptername());
        // Set again on each bind, so a recycled row reports the entry it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time. A click made before a listener is set is
                // dropped, and a listener set later also serves rows that are already bound.
                if (listener != null) listener.onItemClick(v, history);
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView chapter;

        HistoryHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            chapter = (TextView) itemView.findViewById(R.id.tv_chapter);
        }
    }
}
