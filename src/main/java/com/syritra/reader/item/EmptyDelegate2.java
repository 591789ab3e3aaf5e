package com.syritra.reader.item;

import android.content.Context;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;

/**
 * A full-width empty-bookcase row.
 */
public class EmptyDelegate2 extends ItemDelegate {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof Empty;
    }

    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(R.layout.item_bookcase_empty, parent);
    }


    public class EmptyViewHolder extends ItemViewHolder<Empty> {
        public EmptyViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, Empty item) {

        }
    }

}
