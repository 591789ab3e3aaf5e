/*
 * Renders a user message row with a localized title and content, plus a post time converted from
 * epoch seconds. The delegate is chosen by instanceof UserMessage and uses the same
 * item_user_message layout as push messages. Unlike push message rows, these rows have no click
 * handling.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.utils.TimeUtils;
import com.syritra.reader.R;
import com.telrenex.xlib.api.model.UserMessage;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

public class UserMessageDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof UserMessage;
    }

    public UserMessageViewHolder createViewHolder(ViewGroup parent) {
        return new UserMessageViewHolder(R.layout.item_user_message, parent);
    }


    public class UserMessageViewHolder extends ItemViewHolder<UserMessage> {

        public UserMessageViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, UserMessage item) {
            getHelper().setText(R.id.tv_title, LanguageUtils.localize(item.getTitle()));
            getHelper().setText(R.id.tv_desc, LanguageUtils.localize(item.getContent()));

            String localTime = "";
            try {
                // The post date is a string of seconds, multiplied by 1000 to get milliseconds
                // before formatting, so "1500" becomes 1500000 ms. Long.parseLong throws on null
                // or non-numeric text, and the catch absorbs that.
                localTime = TimeUtils.millis2String(Long.parseLong(item.getPostdate()) * 1000);
            } catch (Exception e) {
                // leave the time blank if it cannot be parsed
            }
            getHelper().setText(R.id.tv_time, localTime);


        }
    }

}
