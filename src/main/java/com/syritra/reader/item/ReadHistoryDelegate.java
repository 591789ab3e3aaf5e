package com.syritra.reader.item;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.R;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.util.LanguageUtils;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

/**
 * The full-width row of the latest reading; a blank history shows the no-history text.
 */
public class ReadHistoryDelegate extends ItemAdapter.Delegate<ReadHistory> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof ReadHistory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BookCaseDelegate.BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcase_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final ReadHistory item) {
        BookCaseDelegate.BookHolder bookHolder = (BookCaseDelegate.BookHolder) holder;
        TextView chapter = (TextView) holder.itemView.findViewById(R.id.tv_chapter);
        boolean empty = TextUtils.isEmpty(item.getArticleid());
        bookHolder.bookView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        if (empty) {
            bookHolder.name.setText(R.string.bookcase_no_history);
            chapter.setText("");
            bookHolder.check.setVisibility(View.GONE);
            bookHolder.newMark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        bookHolder.bind(getAdapter(), item.getArticleid(), item.getArticlename(), item.getCover(), item.isHasNew(), item.ischecked(), new BookCaseDelegate.Checkable() {
            @Override
            public void setChecked(boolean checked) {
                item.setChecked(checked);
            }
        });
        chapter.setText(LanguageUtils.localize(item.getLastreadchaptername()));
    }
}
