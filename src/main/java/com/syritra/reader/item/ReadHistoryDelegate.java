/*
 * Renders ReadHistory items through BookCaseDelegate's shared BookHolder and adds the name of the
 * last chapter read. A history whose article id is empty stands for no reading yet. It keeps the
 * row but shows the no-history text and has no cover, check box, new mark or click.
 */
package com.syritra.reader.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.util.LanguageUtils;

/**
 * The full-width row of the latest reading; a blank history shows the no-history text.
 */
public class ReadHistoryDelegate extends ItemDelegate {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof ReadHistory;
    }

    public ReadHistoryViewHolder createViewHolder(ViewGroup parent) {
        return new ReadHistoryViewHolder(R.layout.item_bookcase_history, parent);
    }


    public class ReadHistoryViewHolder extends BookCaseDelegate.BookHolder<ReadHistory> {
        public ReadHistoryViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void bindData(int position, ReadHistory item) {
            boolean empty = TextUtils.isEmpty(item.getArticleid());
            // INVISIBLE, unlike GONE, keeps the book view's space, so the placeholder row keeps
            // the same height.
            getHelper().setVisibility(R.id.book_view, empty ? View.INVISIBLE : View.VISIBLE);
            if (empty) {
                ((TextView) getHelper().findView(R.id.tv_name)).setText(R.string.bookcase_no_history);
                getHelper().setText(R.id.tv_chapter, "");
                getHelper().setVisibility(R.id.cb_check, View.GONE);
                getHelper().setVisibility(R.id.iv_new, View.GONE);
                // Holders are recycled, so the listener an earlier bind set must be removed here.
                getItemView().setOnClickListener(null);
                return;
            }
            bind(getAdapter(), item.getArticleid(), item.getArticlename(), item.getCover(), item.isHasNew(), item.ischecked());
            // bind does not touch tv_chapter; this line and the empty branch both set it so no
            // stale chapter name stays on a recycled row.
            getHelper().setText(R.id.tv_chapter, LanguageUtils.localize(item.getLastreadchaptername()));
        }

        @Override
        protected void setChecked(boolean checked) {
            getItem().setChecked(checked);
        }
    }

}
