package com.syritra.reader.item;

import com.syritra.reader.R;
import com.telrenex.xlib.model.TitleHolder;
import com.telrenex.xlib.ui.adapter.KeywordAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A past search as a row; a click searches for it again.
 */
public class HistoryKeywordItem implements KeywordAdapter.KeywordDelegate {

    @Override
    public int getLayoutId() {
        return R.layout.item_history_keyword;
    }

    @Override
    public void onKeywordClick(String keyword) {
        EventBus.getDefault().post(new TitleHolder(keyword));
    }
}
