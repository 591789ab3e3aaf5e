package com.syritra.reader.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.Empty;
import com.telrenex.xlib.bookcase.AutoBuy;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

/**
 * Lists subscribed books, where each item is a book id string that bindData resolves to a book
 * name through BookCaseRepository. The unsubscribe button turns off auto-buy for that id, removes
 * the row from the adapter and notifies the removal. Once no data remains, it adds an Empty item
 * so a placeholder delegate can show.
 */
public class SubscribeDelegate extends ItemDelegate {


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        // Any String in the adapter matches, so items in this list are treated as book ids.
        return item instanceof String;
    }

    public SubscribeViewHolder createViewHolder(ViewGroup parent) {
        return new SubscribeViewHolder(R.layout.item_user_subscribe, parent);
    }


    public class SubscribeViewHolder extends ItemViewHolder<String> {
        public SubscribeViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {
            getHelper().findView(R.id.tv_unsubscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns off auto-buy for this book id before the row leaves the adapter, while
                    // getItem() still names it.
                    AutoBuy.setAutoBuy(getItem(), false);
                    SubscribeDelegate.this.getAdapter().remove(getItem());
                    SubscribeDelegate.this.getAdapter().notifyItemRemoved(getAdapterPosition());

                    // show the empty placeholder once the last subscription is gone
                    if (SubscribeDelegate.this.getAdapter().getDataSize() == 0) {
                        // For example, unsubscribing the only remaining book leaves a data size of
                        // 0, so one Empty item is appended.
                        SubscribeDelegate.this.getAdapter().add(new Empty());
                    }
                }
            });
        }

        @Override
        protected void initContext(Context context) {

        }

        @Override
        protected void bindData(int position, String item) {
            // The row shows the localized book name looked up from the id, not the id itself.
            getHelper().setText(R.id.tv_title, LanguageUtils.localize(BookCaseRepository.getBookName(item)));
        }
    }

}
