/*
 * Shows the placeholder for an empty purchase history. Its shop button posts a ShowBookShopEvent
 * on the default EventBus, which any subscriber for that event receives. Selection is by
 * instanceof UserPurchaseLogEmpty. The button listener is attached once in initView because the
 * row has no per-item data, and bindData stays empty.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.UserPurchaseLogEmpty;
import com.telrenex.xlib.model.ShowBookShopEvent;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;

import org.greenrobot.eventbus.EventBus;

public class UserPurchaseLogEmptyDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof UserPurchaseLogEmpty;
    }

    public UserPurchaseLogEmptyViewHolder createViewHolder(ViewGroup parent) {
        return new UserPurchaseLogEmptyViewHolder(R.layout.item_user_purchaselog_empty, parent);
    }


    public class UserPurchaseLogEmptyViewHolder extends ItemViewHolder<UserPurchaseLogEmpty> {


        public UserPurchaseLogEmptyViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

            // findViewById looks up tv_shop inside this row only. The event carries no fields, so
            // every tap posts the same signal.
            getItemView().findViewById(R.id.tv_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShowBookShopEvent model = new ShowBookShopEvent();
                    EventBus.getDefault().post(model);
                }
            });

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, UserPurchaseLogEmpty item) {

        }
    }

}
