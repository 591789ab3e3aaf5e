/*
 * Tells DiffUtil how two chapter lists differ, position by position. DiffUtil first reads both
 * sizes and then calls the two predicates on index pairs. Items match when they share a chapter
 * id. Matched items count as unchanged only when their has-content flags agree, so a chapter that
 * gains content is redrawn in place rather than treated as a new item.
 */
package com.telrenex.xlib.adapter;

import android.support.v7.util.DiffUtil;

import com.telrenex.xlib.readermodel.Chapter;

import java.util.List;

public class ChapterDiffCallback extends DiffUtil.Callback {
    private List<Chapter> oldChapters;
    private List<Chapter> newChapters;

    public ChapterDiffCallback(List<Chapter> oldChapters, List<Chapter> newChapters) {
        this.oldChapters = oldChapters;
        this.newChapters = newChapters;
    }

    @Override
    public int getOldListSize() {
        return oldChapters.size();
    }

    @Override
    public int getNewListSize() {
        return newChapters.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // If either entry is null the result is false, so a null slot never matches any item.
        return oldChapters.get(oldItemPosition) != null && newChapters.get(newItemPosition) != null &&
                oldChapters.get(oldItemPosition).getChapterid().equals(newChapters.get(newItemPosition).getChapterid());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the has-content flag is compared, so other chapter fields can change without the
        // row being rebound.
        return oldChapters.get(oldItemPosition) != null && newChapters.get(newItemPosition) != null &&
                oldChapters.get(oldItemPosition).isHasContent() == newChapters.get(newItemPosition).isHasContent();
    }
}
