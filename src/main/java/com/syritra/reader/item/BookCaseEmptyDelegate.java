/*
 * Only gives EmptyDelegate's view holder the empty-bookcase layout; everything else is inherited.
 */
package com.syritra.reader.item;

import android.view.ViewGroup;

import com.syritra.reader.R;

/**
 * A full-width empty-bookcase row.
 */
public class BookCaseEmptyDelegate extends EmptyDelegate {

    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(R.layout.item_bookcase_empty, parent);
    }
}
