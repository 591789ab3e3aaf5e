/*
 * Lists a book's chapters from ChapterStore and fetches the list from ReaderApi only when the
 * store has none. The download button collects the ticked chapters into pending and asks
 * ChapterCacheManager to cache their ids. Progress comes back through CacheListener: each
 * onChapterCached maps its index onto pending, clears that chapter's tick and records whether
 * content was stored. The listener is added in onCreate and removed in onDestroy.
 */
package com.syritra.xreader.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.syritra.xreader.R;
import com.syritra.xreader.chapter.DownloadChapterAdapter;
import com.syritra.xreader.download.ChapterCacheManager;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.ui.adapter.ChapterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of one book (extra "bookid") where the chapters not yet stored can be ticked and
 * cached.
 */
public class DownloadActivity extends AppCompatActivity implements ChapterCacheManager.CacheListener {
    private String bookId;
    private ChapterAdapter adapter;
    /**
     * Holds the chapters ticked at the last download tap, in list order. This is the same order as
     * the ids given to cacheBook, and the index in onChapterCached is matched against it. The list
     * is cleared and rebuilt on every tap.
     */
    private final List<Chapter> pending = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        bookId = getIntent().getStringExtra("bookid");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChapterAdapter(ChapterStore.getChapters(bookId));
        adapter.setItemAdapter(new DownloadChapterAdapter());
        recyclerView.setAdapter(adapter);
        if (adapter.getDataCount() == 0) {
            // The response value is ignored; the chapters are read again from ChapterStore, which
            // relies on the load having stored them.
            ReaderApi.loadChapters(bookId).subscribe(chapters -> showChapters(ChapterStore.getChapters(bookId)),
                    e -> Toast.makeText(this, R.string.reader_cache_failed, Toast.LENGTH_SHORT).show());
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_download).setOnClickListener(v -> download());
        ChapterCacheManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        ChapterCacheManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void showChapters(List<Chapter> chapters) {
        adapter.setChapters(chapters);
        adapter.notifyDataSetChanged();
    }

    private void download() {
        pending.clear();
        List<String> ids = new ArrayList<>();
        for (Chapter chapter : adapter.getChapters()) {
            if (chapter.isChecked()) {
                pending.add(chapter);
                ids.add(chapter.getChapterid());
            }
        }
        // With nothing ticked, no request is sent and only a hint toast appears.
        if (ids.isEmpty()) {
            Toast.makeText(this, R.string.reader_choose_chapters, Toast.LENGTH_SHORT).show();
            return;
        }
        ChapterCacheManager.getInstance().cacheBook(bookId, ids);
    }

    @Override
    public void onChapterCached(String bookId, int index, int chapterSize, boolean success) {
        // Callbacks for another book are ignored, and so are indexes past pending. For example,
        // with 3 pending chapters, index 3 is dropped.
        if (bookId.equals(this.bookId) && index < pending.size()) {
            pending.get(index).setChecked(false);
            pending.get(index).setHasContent(success);
            // The whole list is refreshed because the adapter position of the changed row is not
            // tracked.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCacheComplete(String bookId) {
        Toast.makeText(this, R.string.reader_cache_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCacheError(String bookId) {
        Toast.makeText(this, R.string.reader_cache_failed, Toast.LENGTH_SHORT).show();
    }
}
