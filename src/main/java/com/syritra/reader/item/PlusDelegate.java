package com.syritra.reader.item;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.model.PlainModelJ;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * The add tile: it leads to the book shop tab.
 */
public class PlusDelegate extends ItemAdapter.Delegate<Plus> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Plus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcase_plus, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlainModelJ());
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Plus item) {
    }
}
