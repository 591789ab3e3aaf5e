/*
 * Shows one invite log entry per row and reuses the item_user_purchaselog layout. The message
 * fills the book field, the gift fills the price field and the creation time fills the chapter
 * field. The delegate is chosen by instanceof InviteLog, and the holder keeps no state of its own
 * between binds.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.InviteLog;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

public class InviteLogDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof InviteLog;
    }

    public InviteLogViewHolder createViewHolder(ViewGroup parent) {
        return new InviteLogViewHolder(R.layout.item_user_purchaselog, parent);
    }


    public class InviteLogViewHolder extends ItemViewHolder<InviteLog> {

        public InviteLogViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, InviteLog item) {
            // Message and gift text pass through LanguageUtils.localize before display. The
            // creation time set below is shown as received, without localization.
            getHelper().setText(R.id.tv_book, LanguageUtils.localize(item.getMessage()));
            getHelper().setText(R.id.tv_price, LanguageUtils.localize(item.getGift()));
            getHelper().setTextColor(R.id.tv_price, Color.parseColor(""));

            getHelper().setText(R.id.tv_chapter, item.getCreated_at());
        }
    }

}
