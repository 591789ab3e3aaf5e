/*
 * Shows the user's reading history as a vertical list, capped at the first ten entries, with a
 * custom click listener on each row. The list starts empty and is filled when ReadHistoryStore's
 * observable emits. The back icon closes the screen.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syritra.reader.R;
import com.syritra.reader.item.HistoryItemClickListener;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.ui.adapter.ReadHistoryAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ReadHistoryActivity extends BaseActivity {

    ReadHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ReadHistoryAdapter(new ArrayList<ReadHistory>());
        historyAdapter.setOnItemClickListener(new HistoryItemClickListener());
        recyclerView.setAdapter(historyAdapter);
        // The adapter starts empty and is filled when the store emits; an empty list adds nothing.
        ReadHistoryStore.observeReadHistoryList().subscribe(new Consumer<List<ReadHistory>>() {
            @Override
            public void accept(@NonNull List<ReadHistory> histories) throws Exception {
                if (histories.size() > 10) {
                    //大于10条数据时，只截取前10条
                    historyAdapter.addData(histories.subList(0, 10));
                } else if (histories.size() > 0) {
                    historyAdapter.addData(histories);
                }
            }
        });
findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        finish();
    }
});
    }

    @Override
    public String getPageName() {
        return "";
    }
}
