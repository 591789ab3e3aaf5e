package com.syritra.reader.item;

import com.syritra.reader.R;
import com.telrenex.xlib.model.TitleHolder;
import com.telrenex.xlib.ui.adapter.KeywordAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * A hot search word as a chip; a click searches for it.
 */
public class HotKeywordItem implements KeywordAdapter.KeywordDelegate {

    @Override
    public int getLayoutId() {
        return R.layout.item_hot_keyword;
    }

    @Override
    public void onKeywordClick(String keyword) {
        EventBus.getDefault().post(new TitleHolder(keyword));
    }
}
