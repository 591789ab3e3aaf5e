/*
 * Lists chapter purchase records: book name, chapter name, a price built from the sale price and
 * silver amount, and a purchase time converted from epoch seconds. Tapping a row opens WebActivity
 * with the book id and a detail address derived from it. The click listener is set once in
 * initView and reads getItem() when tapped. bindData refills every field on each bind.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.utils.TimeUtils;
import com.syritra.reader.R;
import com.syritra.reader.view.WebActivity;
import com.telrenex.xlib.api.model.UserPurchaseLog;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

public class UserPurchaseLogDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof UserPurchaseLog;
    }

    public UserPurchaseLogViewHolder createViewHolder(ViewGroup parent) {
        return new UserPurchaseLogViewHolder(R.layout.item_user_purchaselog, parent);
    }


    public class UserPurchaseLogViewHolder extends ItemViewHolder<UserPurchaseLog> {

        public UserPurchaseLogViewHolder(int layoutId, ViewGroup parent) {

            super(layoutId, parent);
        }

        @Override
        protected void initView() {

            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UserPurchaseLog userPurchaseLog = getItem();

                    // The article id serves as the book id. It is appended to the detail path and
                    // also passed on its own as the "bookid" extra.
                    String bookid = userPurchaseLog.getArticleid();
                    String url = "https://books.example/app/bookstore/book/detail/" + bookid;

                    Intent intent = new Intent();
                    // The row view's context starts the activity, so the holder does not need its
                    // own reference to an Activity.
                    intent.setClass(getItemView().getContext(), WebActivity.class);

                    intent.putExtra("bookid", bookid);
                    intent.putExtra("url", url);

                    getItemView().getContext().startActivity(intent);

                }
            });

        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, UserPurchaseLog item) {
            getHelper().setText(R.id.tv_book, LanguageUtils.localize(item.getArticlename()));
            getHelper().setText(R.id.tv_chapter, LanguageUtils.localize("" + item.getChaptername()));

            // Builds the price from up to two parts and skips any part equal to "0". With sale
            // price 5 and silver 3, the text is 5, then +, then 3. A sale price of 0 leaves only
            // the silver part, and both at 0 leave the price empty.
            StringBuilder stringBuilder = new StringBuilder();
            if (!"0".equals(item.getSaleprice())) {
                stringBuilder.append(item.getSaleprice()).append("");
            }

            if (!"0".equals(item.getEsilver())) {
                // The plus sign is added only when a sale price part already comes before it.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("+");
                }
                stringBuilder.append(item.getEsilver()).append("");
            }

            getHelper().setText(R.id.tv_price, LanguageUtils.localize(stringBuilder.toString()));

            String localTime = "";
            try {
                // The buy time is in seconds since the epoch, and multiplying by 1000 gives
                // milliseconds, so 1700 becomes 1700000. A null or non-numeric value makes
                // parseLong throw, and the empty default then stays.
                localTime = TimeUtils.millis2String(Long.parseLong(item.getBuytime()) * 1000);
            } catch (Exception e) {
                // leave the time blank if it cannot be parsed
            }
            getHelper().setText(R.id.tv_time, localTime);


        }
    }

}
