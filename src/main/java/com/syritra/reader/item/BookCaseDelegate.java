/*
 * Renders BookCase items and shares its row binding with the history row through BookHolder. Edit
 * mode is not a stored flag: isEditing scans the adapter and counts the list as editing when it
 * holds no Plus add tile. bind reads that mode once and fixes the row's click behaviour from it.
 * In edit mode a click toggles the box, copies the new state into the item through setChecked and
 * posts CheckChangedEvent; otherwise it opens the row's BookView.
 */
package com.syritra.reader.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syritra.reader.R;
import com.syritra.reader.layout.BookView;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.model.CheckChangedEvent;
import com.telrenex.xlib.ui.adapter.ItemDelegate;
import com.telrenex.xlib.ui.adapter.ItemViewHolder;
import com.telrenex.xlib.ui.adapter.MultiTypeAdapter;
import com.telrenex.xlib.util.LanguageUtils;
import com.telrenex.xlib.widget.adapter.ItemAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A book of the bookcase: its cover is a BookView that opens the reader; in edit mode a tap
 * checks or unchecks it instead.
 */
public class BookCaseDelegate extends ItemDelegate {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public boolean isForViewType(Object item) {
        return item instanceof BookCase;
    }

    public BookCaseViewHolder createViewHolder(ViewGroup parent) {
        return new BookCaseViewHolder(R.layout.item_bookcase, parent);
    }

    /** The bookcase is in edit mode while its list has no add tile. */
    static boolean isEditing(MultiTypeAdapter adapter) {
        // The cast assumes the adapter is an ItemAdapter. An empty list has no Plus, so it counts
        // as editing.
        for (Object item : ((ItemAdapter) adapter).getItems()) {
            if (item instanceof Plus) return false;
        }
        return true;
    }


    public class BookCaseViewHolder extends BookHolder<BookCase> {
        public BookCaseViewHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void bindData(int position, BookCase item) {
            bind(getAdapter(), item.getArticleid(), item.getArticlename(), item.getCover(), item.isHasNew(), item.ischecked());
        }

        @Override
        protected void setChecked(boolean checked) {
            getItem().setChecked(checked);
        }
    }

    /** A row with a book's cover, name, new mark and check box; the history row is one too. */
    abstract static class BookHolder<T> extends ItemViewHolder<T> {
        BookHolder(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void initContext(Context context) {

        }

        /** Marks the bound item checked or not. */
        protected abstract void setChecked(boolean checked);

        void bind(MultiTypeAdapter adapter, String bookId, String bookName, String coverUrl, boolean hasNew, boolean checked) {
            // Read once per bind, so rows must be bound again after the add tile comes or goes, or
            // their clicks and marks follow the old mode.
            final boolean editing = isEditing(adapter);
            final CheckBox check = getHelper().findView(R.id.cb_check);
            SimpleDraweeView cover = getHelper().findView(R.id.drawee_cover);
            getHelper().setText(R.id.tv_name, LanguageUtils.localize(bookName));
            cover.setTag(bookId);
            // With an empty URL no image is set, so a recycled view keeps the cover it showed
            // before.
            if (!TextUtils.isEmpty(coverUrl)) {
                cover.setImageURI(coverUrl);
            }
            // While editing the new mark stays hidden, even for a book that has new chapters.
            getHelper().setVisibility(R.id.iv_new, hasNew && !editing ? View.VISIBLE : View.GONE);
            check.setVisibility(editing ? View.VISIBLE : View.GONE);
            check.setChecked(checked);
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editing) {
                        // The toggled box is the source of the item's checked state; the event
                        // then tells listeners that the selection changed.
                        check.setChecked(!check.isChecked());
                        setChecked(check.isChecked());
                        EventBus.getDefault().post(new CheckChangedEvent());
                    } else {
                        ((BookView) getHelper().findView(R.id.book_view)).open();
                    }
                }
            });
        }
    }
}
