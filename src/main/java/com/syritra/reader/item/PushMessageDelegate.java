/*
 * Lists push messages with a localized title, message and time, and turns a tap on a row into a
 * LabelHolder event on the default EventBus. The click listener is attached once in initView,
 * while bindData runs for each bound item. The listener reads getItem() when tapped instead of
 * capturing an item when it is created.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.PushMessage;
import com.telrenex.xlib.model.LabelHolder;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

import org.greenrobot.eventbus.EventBus;

public class PushMessageDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof PushMessage;
    }

    public PushMessageViewHolder createViewHolder(ViewGroup parent) {
        return new PushMessageViewHolder(R.layout.item_user_message, parent);
    }


    public class PushMessageViewHolder extends ItemViewHolder<PushMessage> {
        public PushMessageViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The event is built from the message's params and posted with no target. Any
                    // EventBus subscriber for LabelHolder receives it.
                    LabelHolder labelHolder = new LabelHolder(getItem().getParams());
                    EventBus.getDefault().post(labelHolder);

                }
            });

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, PushMessage item) {

            // All three fields go through LanguageUtils.localize, including the time string.
            getHelper().setText(R.id.tv_title, LanguageUtils.localize(item.getTitle()));
            getHelper().setText(R.id.tv_desc, LanguageUtils.localize(item.getMessage()));
            getHelper().setText(R.id.tv_time, LanguageUtils.localize(item.getTime()));

        }
    }

}
