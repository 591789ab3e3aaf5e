/*
 * Supplies list rows for Chapter items to an ItemProvider-based adapter. isForType claims every
 * Chapter, and createHolder builds a ChapterHolder on the item_chapter layout. bindData fills in
 * the localized title, its color and the VIP icon. A tap on a row posts a CountHolder carrying
 * that row's layout position to the default EventBus, so the choice reaches whatever listens there
 * rather than a callback held by the adapter.
 */
package com.syritra.xreader.chapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.telrenex.xlib.model.CountHolder;
import com.telrenex.xlib.widget.adapter.ItemHolder;
import com.telrenex.xlib.widget.adapter.ItemProvider;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.LanguageUtils;

import org.greenrobot.eventbus.EventBus;

public class ChapterItemAdapter extends ItemProvider {
    @Override
    public ItemHolder createHolder(ViewGroup v) {
        return createChapterHolder(v);
    }

    @Override
    public boolean isForType(Object o) {
        return o instanceof Chapter;
    }

    public ChapterHolder createChapterHolder(ViewGroup vp) {
        return new ChapterHolder(R.layout.item_chapter, vp);
    }

    public class ChapterHolder extends ItemHolder<Chapter> {
        public ChapterHolder(int layoutRes, ViewGroup vp) {
            super(layoutRes, vp);
        }

        @Override
        protected void bindData(int i, Chapter item) {
            String chapterName = LanguageUtils.localize(item.getChaptername());
            if (item.isVolume()) {
                getViewHelper().setText(R.id.chapter_title, chapterName);
            } else {
                // Chapters that are not volumes get two leading tabs, so they appear indented
                // under their volume heading.
                getViewHelper().setText(R.id.chapter_title, "\t\t" + chapterName);
            }
            TextView chapterTitle = (TextView) getViewHelper().findView(R.id.chapter_title);
            // Volumes always use the darker color, even without content; only plain chapters that
            // lack content are greyed out.
            if (item.isHasContent() || item.isVolume()) {
                chapterTitle.setTextColor(Color.parseColor("#5D5D5D"));
            } else {
                chapterTitle.setTextColor(Color.parseColor("#B6B6B6"));
            }
            // INVISIBLE rather than GONE keeps the icon's space reserved, so non-VIP rows and
            // volumes keep the same layout as VIP rows.
            getViewHelper().findView(R.id.iv_vip).setVisibility(item.isVip() && !item.isVolume() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void initListener() {
            getItemView().setOnClickListener(v -> {
                // The position is read when the click happens, not when the row is bound, so it is
                // still correct after rows shift.
                int pos = getLayoutPosition();
                EventBus.getDefault().post(new CountHolder(pos));
            });
        }

        @Override
        protected void initView(Context context) {

        }
    }
}
