/*
 * Shows one payment record: pay type, purchase time, egold amount and pay status. The status
 * colour depends on whether the raw payflag equals "0". The adapter picks this delegate for
 * UserPayLog items. Each bind sets every field and both colour branches, so a recycled row never
 * keeps the previous text or colour.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.UserPayLog;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

public class UserPayLogDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof UserPayLog;
    }

    public UserPayLogViewHolder createViewHolder(ViewGroup parent) {
        return new UserPayLogViewHolder(R.layout.item_user_paylog, parent);
    }


    public class UserPayLogViewHolder extends ItemViewHolder<UserPayLog> {

        public UserPayLogViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, UserPayLog item) {
            getHelper().setText(R.id.tv_type, LanguageUtils.localize(item.getPaytype_text()));
            // The buy time text is displayed as received, without localization, unlike the other
            // three fields.
            getHelper().setText(R.id.tv_time, item.getBuytime_text());
            // String concatenation turns the egold value into text so it can be passed to
            // localize.
            getHelper().setText(R.id.tv_price, LanguageUtils.localize(item.getEgold() + ""));
            getHelper().setText(R.id.tv_state, LanguageUtils.localize(item.getPayflag_text()));

            TextView tvState = getHelper().findView(R.id.tv_state);
            // Compares the raw payflag, not its display text. A value of "0" takes one colour, and
            // any other value, including null, takes the other.
            if ("0".equals(item.getPayflag())) {
                tvState.setTextColor(Color.parseColor(""));
            } else {
                tvState.setTextColor(Color.parseColor(""));
            }

        }
    }

}
