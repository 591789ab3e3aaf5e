/*
 * Renders Plus items as an add tile whose click posts ShowBookShopEvent on the default EventBus.
 * The tile shows no item data, so its listener is set once in initView instead of on every bind.
 * Whether a Plus is in the list is also what BookCaseDelegate.isEditing reads to tell normal mode
 * from edit mode.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.model.ShowBookShopEvent;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The add tile: it leads to the book shop tab.
 */
public class PlusDelegate extends ItemDelegate {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Plus;
    }

    public PlusViewHolder createViewHolder(ViewGroup parent) {
        return new PlusViewHolder(R.layout.item_bookcase_plus, parent);
    }


    public class PlusViewHolder extends ItemViewHolder<Plus> {
        public PlusViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShowBookShopEvent());
                }
            });
        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, Plus item) {

        }
    }

}
