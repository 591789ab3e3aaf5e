/*
 * Fills an empty payment history with a placeholder row inflated from item_user_paylog_empty. It
 * is selected for UserPayLogEmpty items rather than the generic Empty type. The holder binds
 * nothing, so the layout alone decides what appears.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.UserPayLogEmpty;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;

public class UserPayLogEmptyDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof UserPayLogEmpty;
    }

    public UserPayLogEmptyViewHolder createViewHolder(ViewGroup parent) {
        return new UserPayLogEmptyViewHolder(R.layout.item_user_paylog_empty, parent);
    }


    public class UserPayLogEmptyViewHolder extends ItemViewHolder<UserPayLogEmpty> {


        public UserPayLogEmptyViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        /**
         * Nothing is bound here, because the placeholder has no per-item data.
         */
        @Override
        protected void bindData(int position, UserPayLogEmpty item) {

        }
    }

}
