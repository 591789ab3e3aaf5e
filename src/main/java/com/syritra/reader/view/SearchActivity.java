/*
 * Search screen with two modes in one layout. The keyword page (layoutKey) shows hot keywords in a
 * flow layout and local history in a vertical list. The result page (congView) shows a web search
 * for the chosen keyword. A search from the text field or the search icon posts a TitleHolder on
 * EventBus. This activity receives it while started, fills the field, switches to results, loads
 * the search address and hides the keyboard. Clearing the field switches back to keywords. History
 * lives in SearchHistoryCache and is re-read into historyAdapter after each change.
 */
package com.syritra.reader.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.item.HistoryKeywordItem;
import com.syritra.reader.item.HotKeywordItem;
import com.syritra.reader.layout.CongView;
import com.githang.statusbar.StatusBarCompat;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.service.HotWordsRepository;
import com.telrenex.xlib.bookcase.SearchHistoryCache;
import com.telrenex.xlib.model.TitleHolder;
import com.telrenex.xlib.ui.adapter.KeywordAdapter;
import com.telrenex.xlib.util.FlowLayoutManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.recyclerView_history)
    RecyclerView recyclerViewHistory;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.layout_key)
    LinearLayout layoutKey;
    @BindView(R.id.congView)
    CongView congView;

    /**
     * Both adapters are KeywordAdapter; the delegate added to each decides how its rows look
     * (HotKeywordItem for hot words, HistoryKeywordItem for history).
     */
    private KeywordAdapter historyAdapter, hotKeywordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        setContentView(R.layout.activity_search);
        // bind follows setContentView so that the views from activity_search exist.
        ButterKnife.bind(this);

        //热搜词
        hotKeywordAdapter = new KeywordAdapter(new ArrayList());
        hotKeywordAdapter.addItemDelegate(new HotKeywordItem());
        recyclerView.setAdapter(hotKeywordAdapter);
        //热搜词流式布局
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Auto-measure lets the RecyclerView take its height from the wrapped keyword rows.
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        // Hot words arrive asynchronously; the list stays empty until the reply comes.
        loadHotKeywords();

        //历史搜索列表
        historyAdapter = new KeywordAdapter(new ArrayList());
        historyAdapter.addItemDelegate(new HistoryKeywordItem());
        recyclerViewHistory.setAdapter(historyAdapter);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(this));
        loadHotKeywords();
        // History is read from the local cache, so it shows straight away.
        loadSearchHistory();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the IME action unconsumed, so the editor's default
                // handling still runs after search().
                return false;
            }
        });

        // 输入框清空时回到关键词页
        RxTextView.textChanges(etSearch).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(@NonNull CharSequence charSequence) throws Exception {
                // Only empty text switches views; typing non-empty text leaves the results shown
                // until a new search. textChanges emits on subscribe, so an empty field starts on
                // the keyword page.
                if (charSequence.length() == 0) {
                    layoutKey.setVisibility(View.VISIBLE);
                    congView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Blank or whitespace-only input is ignored, and "  novel " is searched as "novel".
     */
    private void search() {// 搜索
        String key = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            // Results are not shown here; they come back through onMessageEvent once EventBus
            // delivers this event.
            EventBus.getDefault().post(new TitleHolder(key));
            SearchHistoryCache.add(key);
            loadSearchHistory();
        }
    }


    @OnClick({R.id.iv_back, R.id.iv_search, R.id.tv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                search();
                break;
            case R.id.tv_clear:
                // The stored history and the on-screen list are cleared together so they stay in
                // step.
                SearchHistoryCache.clear();
                historyAdapter.clear();
                break;
        }
    }

    // 最近的搜索记录排在最前
    private void loadSearchHistory() {
        // A null set leaves the list unchanged.
        LinkedHashSet<String> keywords = SearchHistoryCache.read();
        if (keywords != null) {
            historyAdapter.clear();
            ArrayList<String> keys = new ArrayList<>(keywords);
            // LinkedHashSet keeps insertion order, so reversing puts the last inserted key first:
            // a set [a, b, c] shows c, b, a.
            Collections.reverse(keys);
            historyAdapter.addAll(keys);
        }
    }

    private void loadHotKeywords() {
        HotWordsRepository.fetchHotWords().subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(@NonNull List<String> hotkeys) throws Exception {
                // Clearing before adding replaces the list, so a second reply does not duplicate
                // words.
                hotKeywordAdapter.clear();
                hotKeywordAdapter.addAll(hotkeys);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so TitleHolder events posted while stopped do not
        // reach this activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleHolder event) {
        etSearch.setText(event.getTitle());
        layoutKey.setVisibility(View.GONE);
        congView.setVisibility(View.VISIBLE);
        SearchHistoryCache.add(event.getTitle());
        // The keyword is percent-encoded with Uri.encode so spaces and non-ASCII text survive in
        // the query: "a b" becomes "a%20b".
        congView.setUrl("https://reader.example/".concat("app/bookstore/search?keyword=") + Uri.encode(event.getTitle()));
        // 隐藏软键盘
        View view = getCurrentFocus();
        // getCurrentFocus returns null when nothing has focus; there is then no window token, and
        // the keyboard is left alone.
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "搜索";
    }
}
