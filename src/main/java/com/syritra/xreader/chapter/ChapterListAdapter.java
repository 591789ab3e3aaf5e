/*
 * A ListView BaseAdapter that shows Chapters with the same row rules as the item-provider holders:
 * indented titles for non-volume chapters, grey for chapters without content, and a VIP icon only
 * on VIP chapters that are not volumes. updateChapters diffs the held list against a new one with
 * DiffUtil and ChapterDiffCallback, and copies the new list in if any difference is found. Every
 * position lookup goes through getChapter, which reverses the index when ascending is false. The
 * stored list therefore keeps a single order and only the displayed order flips. setAscending does
 * not notify the list, so callers must refresh the view for a new order to show.
 */
package com.syritra.xreader.chapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.telrenex.xlib.adapter.ChapterDiffCallback;
import com.telrenex.xlib.readermodel.Chapter;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter {

    /**
     * The adapter owns this list. replaceChapters copies elements into it instead of keeping the
     * caller's list, so later changes to the passed list do not reach the adapter.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private boolean ascending = true;
    private Context context;

    /**
     * Parsed once in the constructor and reused by every getView call.
     */
    int noContentColor;
    int contentColor;

    public ChapterListAdapter(Context context) {
        this.context = context;
        noContentColor = Color.parseColor("#B6B6B6");
        contentColor = Color.parseColor("#5D5D5D");
    }

    /**
     * Diffs the held list against newChapters, then copies newChapters in when the diff reports
     * any update.
     */
    public void updateChapters(final List<Chapter> newChapters) {

        // No scheduler is set on this Observable, so the diff and the dispatch both run on the
        // calling thread before updateChapters returns.
        Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DiffUtil.DiffResult> emitter) throws Exception {
                // The diff compares the chapters field, which is the current held list, against
                // the incoming list.
                emitter.onNext(DiffUtil.calculateDiff(new ChapterDiffCallback(chapters, newChapters)));
                emitter.onComplete();
            }
        }).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                dispatchUpdates((DiffUtil.DiffResult) o);
            }

            // Each update callback replaces the whole list and refreshes, so one diff can refresh
            // several times.
            public void dispatchUpdates(@NonNull DiffUtil.DiffResult result) throws Exception{
                // When the diff finds no difference, none of these callbacks fire and the held
                // list stays as it is.
                result.dispatchUpdatesTo(new ListUpdateCallback() {
                    @Override
                    public void onInserted(int position, int count) {
                        replaceChapters(newChapters);
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        replaceChapters(newChapters);
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        replaceChapters(newChapters);
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        replaceChapters(newChapters);
                    }
                });
            }
        });
    }

    private void replaceChapters(List<Chapter> chapters) {
        // A null or empty list is ignored, so this path never empties the adapter.
        if (chapters != null && chapters.size() > 0) {
            this.chapters.clear();
            this.chapters.addAll(chapters);
            notifyDataSetChanged();
        }
    }

    public boolean isAscending() {
        return ascending;
    }

    /**
     * 排列顺序
     * true升序，false降序
     */
    public void setAscending(boolean ascending) {
        // Only the flag changes here; rows keep their old order until notifyDataSetChanged or the
        // next redraw.
        this.ascending = ascending;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    public Chapter getChapter(int position) {
        // Example: with 5 chapters in descending order, position 0 maps to index 4, and position 4
        // maps to index 0.
        return ascending ? chapters.get(position) : chapters.get(getCount() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not anything tied to the chapter, so it points to a
        // different chapter once the order flips.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterListViewHolder holder;
        // Recycled rows carry their holder in the view tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            holder = new ChapterListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.chapter_title);
            holder.vipView = (ImageView) convertView.findViewById(R.id.iv_vip);
            convertView.setTag(holder);
        } else {
            holder = (ChapterListViewHolder) convertView.getTag();
        }
        Chapter chapter = getChapter(position);
        if (chapter.isVolume()) {
            holder.titleView.setText(chapter.getChaptername());
        } else {
            holder.titleView.setText("\t\t" + chapter.getChaptername());
        }

        if (chapter.isHasContent() || chapter.isVolume()) {
            holder.titleView.setTextColor(contentColor);
        } else {
            holder.titleView.setTextColor(noContentColor);
        }
        // INVISIBLE keeps the icon's space, so the layout of the row does not change with VIP
        // status.
        if (chapter.isVip() && !chapter.isVolume()) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the two child views of one row; it is stored as that row's tag.
     */
    private static class ChapterListViewHolder {
        TextView titleView;
        ImageView vipView;
    }
}
