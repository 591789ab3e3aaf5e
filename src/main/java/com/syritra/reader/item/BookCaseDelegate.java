package com.syritra.reader.item;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syritra.reader.R;
import com.syritra.reader.layout.BookView;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.model.CheckChangedEvent;
import com.telrenex.xlib.util.LanguageUtils;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A book of the bookcase: its cover is a BookView that opens the reader; in edit mode a tap
 * checks or unchecks it instead.
 */
public class BookCaseDelegate extends ItemAdapter.Delegate<BookCase> {

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof BookCase;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcase, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final BookCase item) {
        ((BookHolder) holder).bind(getAdapter(), item.getArticleid(), item.getArticlename(), item.getCover(), item.isHasNew(), item.ischecked(), new Checkable() {
            @Override
            public void setChecked(boolean checked) {
                item.setChecked(checked);
            }
        });
    }

    /** The bookcase is in edit mode while its list has no add tile. */
    static boolean isEditing(ItemAdapter adapter) {
        for (Object item : adapter.getItems()) {
            if (item instanceof Plus) return false;
        }
        return true;
    }

    interface Checkable {
        void setChecked(boolean checked);
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        final BookView bookView;
        final SimpleDraweeView cover;
        final TextView name;
        final View newMark;
        final CheckBox check;

        BookHolder(View itemView) {
            super(itemView);
            bookView = (BookView) itemView.findViewById(R.id.book_view);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.drawee_cover);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            newMark = itemView.findViewById(R.id.iv_new);
            check = (CheckBox) itemView.findViewById(R.id.cb_check);
        }

        void bind(final ItemAdapter adapter, String bookId, String bookName, String coverUrl, boolean hasNew, boolean checked, final Checkable target) {
            final boolean editing = isEditing(adapter);
            name.setText(LanguageUtils.localize(bookName));
            cover.setTag(bookId);
            if (!TextUtils.isEmpty(coverUrl)) {
                cover.setImageURI(coverUrl);
            }
            newMark.setVisibility(hasNew && !editing ? View.VISIBLE : View.GONE);
            check.setVisibility(editing ? View.VISIBLE : View.GONE);
            check.setChecked(checked);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editing) {
                        check.setChecked(!check.isChecked());
                        target.setChecked(check.isChecked());
                        EventBus.getDefault().post(new CheckChangedEvent());
                    } else {
                        bookView.open();
                    }
                }
            });
        }
    }
}
