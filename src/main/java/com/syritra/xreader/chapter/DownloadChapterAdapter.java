/*
 * Item provider for a chapter download picker. Each Chapter row shows its title, indented unless
 * it is a volume and greyed when it has no content. The row is in one of three states: volumes
 * hide both the checkbox and the tv_des text, chapters that already have content hide the checkbox
 * and show tv_des, and all other chapters show a checkbox that mirrors the Chapter's checked flag.
 * Tapping a row toggles that flag on the Chapter object itself, so the selection lives in the
 * model and is restored on every rebind.
 */
package com.syritra.xreader.chapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.telrenex.xlib.widget.adapter.ItemHolder;
import com.telrenex.xlib.widget.adapter.ItemProvider;
import com.telrenex.xlib.readermodel.Chapter;

public class DownloadChapterAdapter extends ItemProvider {
    @Override
    public ItemHolder createHolder(ViewGroup v) {
        return createDownloadHolder(v);
    }

    @Override
    public boolean isForType(Object o) {
        return o instanceof Chapter;
    }

    /**
     * Set in createDownloadHolder, not in a constructor, so they are filled in by the time any
     * holder created there binds a row.
     */
    int noContentColor;
    int contentColor;

    public DownloadChapterHolder createDownloadHolder(ViewGroup vp) {
        contentColor = Color.parseColor("#5D5D5D");
        noContentColor = Color.parseColor("#B6B6B6");
        return new DownloadChapterHolder(R.layout.item_chapter_download, vp);
    }
    public class DownloadChapterHolder extends ItemHolder<Chapter> {
        public DownloadChapterHolder(int layoutRes, ViewGroup vp) {
            super(layoutRes, vp);
        }

        @Override
        protected void bindData(int i, Chapter item) {
            String chapterName;
            if (item.isVolume()) {
                chapterName = item.getChaptername();
                getViewHelper().setText(R.id.chapter_title, chapterName);
            } else {
                chapterName = item.getChaptername();
                getViewHelper().setText(R.id.chapter_title, "\t\t" + chapterName);
            }
            TextView chapterTitle = (TextView) getViewHelper().findView(R.id.chapter_title);
            if (item.isHasContent() || item.isVolume()) {
                chapterTitle.setTextColor(contentColor);
            } else {
                chapterTitle.setTextColor(noContentColor);
            }

            CheckBox cb = (CheckBox) getViewHelper().findView(R.id.cb_down);
            TextView tv = (TextView) getViewHelper().findView(R.id.tv_des);
            // The checkbox is also reset whenever it is hidden, so a recycled view cannot keep a
            // tick from an earlier row.
            if (item.isVolume()) {
                cb.setVisibility(View.GONE);
                tv.setVisibility(View.INVISIBLE);
                cb.setChecked(false);
            } else if (item.isHasContent()) {
                cb.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                cb.setChecked(false);
            } else {
                cb.setVisibility(View.VISIBLE);
                tv.setVisibility(View.INVISIBLE);
                // Only downloadable chapters show the checkbox, and its state comes from the model
                // flag, not from the view.
                cb.setChecked(item.isChecked());
            }

            getViewHelper().findView(R.id.iv_vip).setVisibility(item.isVip() && !item.isVolume() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        protected void initListener() {

            getItemView().setOnClickListener(v -> {
                Chapter bean = getItem();
                // Volumes and chapters that already have content cannot be selected; tapping them
                // clears their flag.
                if (bean.isVolume() || bean.isHasContent()) {
                    bean.setChecked(false);
                } else {
                    // The flag flips first, and the row's views are then updated in place rather
                    // than waiting for a rebind.
                    bean.setChecked(!bean.isChecked());
                    CheckBox cb = (CheckBox) getViewHelper().findView(R.id.cb_down);
                    TextView tv = (TextView) getViewHelper().findView(R.id.tv_des);
                    if (bean.isVolume()) {
                        cb.setVisibility(View.GONE);
                        tv.setVisibility(View.INVISIBLE);
                        cb.setChecked(false);
                    } else if (bean.isHasContent()) {
                        cb.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        cb.setChecked(false);
                    } else {
                        cb.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.INVISIBLE);
                        cb.setChecked(bean.isChecked());
                    }
                }
            });
        }

        @Override
        protected void initView(Context context) {

        }
    }



}
