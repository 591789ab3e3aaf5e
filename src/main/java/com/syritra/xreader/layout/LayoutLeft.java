/*
 * Chapter list drawer: it shows a book's chapters in a RecyclerView, with a checkbox that flips
 * the order and a label with the count. setBookId subscribes to ChapterStore updates, samples them
 * at most once per second, computes a DiffUtil result on an io thread and applies it on the main
 * thread. Both steps are skipped while SettlingScrollListener reports that the list is settling.
 * The chapters field is shared by those threads and by updateChapters, refreshAdapter and
 * scrollToCurrentChapter. The subscription is disposed when the view detaches from the window.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.syritra.xreader.chapter.ChapterItemAdapter;
import com.telrenex.xlib.adapter.ChapterDiffCallback;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.ui.adapter.ChapterAdapter;
import com.telrenex.xlib.util.LanguageUtils;
import com.telrenex.xlib.util.SettlingScrollListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LayoutLeft extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {


    private String bookId;
    private RecyclerView recyclerView;
    private ChapterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView chapterCountText;

    /**
     * Queried before computing and before dispatching each diff, so the adapter is not changed
     * while the list is still settling after a scroll.
     */
    private SettlingScrollListener scrollListener;
    private Disposable loadDisposable;

    /**
     * Newest chapter list known to this view; the adapter holds its own list, which catches up
     * only when a diff or refreshAdapter hands this one over.
     */
    private List<Chapter> chapters = new ArrayList<>();

    public LayoutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_left, this);
        chapterCountText = (TextView) findViewById(R.id.tv_chapter_size);
        CheckBox orderBox = (CheckBox) findViewById(R.id.cb_order);
        orderBox.setOnCheckedChangeListener(this);

        scrollListener = new SettlingScrollListener();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(scrollListener);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ChapterAdapter(new ArrayList<Chapter>());
        adapter.setItemAdapter(new ChapterItemAdapter());
        recyclerView.setAdapter(adapter);

    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
        // Only the latest list emitted within each one-second window goes on, so several store
        // updates in the same second produce one diff.
        loadDisposable = ChapterStore.observeChapters(bookId)
                .sample(1, TimeUnit.SECONDS)
                .flatMap(new Function<List<Chapter>, ObservableSource<DiffUtil.DiffResult>>() {
                    @Override
                    public ObservableSource<DiffUtil.DiffResult> apply(@NonNull final List<Chapter> newChapters) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<DiffUtil.DiffResult> emitter) throws Exception {
                                // A new list, so the one the main thread may be reading stays as it is.
                                chapters = new ArrayList<>(newChapters);
                                // While settling, nothing is emitted and this sample is dropped.
                                // The field still holds the new list, so a later sample or
                                // refreshAdapter brings the adapter up to date.
                                if (!scrollListener.isSettling()) {
                                    emitter.onNext(DiffUtil.calculateDiff(new ChapterDiffCallback(adapter.getChapters(), chapters), false));
                                }
                                emitter.onComplete();
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffUtil.DiffResult>() {
                    @Override
                    public void accept(@NonNull DiffUtil.DiffResult diffResult) throws Exception {
                        // Checked again on the main thread because a scroll may have started after
                        // the diff was computed. The diff describes the adapter's old list against
                        // the new one, so the adapter's list is replaced right after dispatch.
                        if (!scrollListener.isSettling()) {
                            diffResult.dispatchUpdatesTo(adapter);
                            adapter.setChapters(chapters);
                            chapterCountText.setText("" + chapters.size() + "");
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void updateChapters(String bookId, List<Chapter> newChapters) {
        this.bookId = bookId;
        chapters.clear();
        chapters.addAll(newChapters);
        // Refills the existing list in place and updates the label, but leaves the adapter alone.
        // The new items reach the RecyclerView on the next refreshAdapter or store sample.
        chapterCountText.setText(LanguageUtils.localize("" + chapters.size() + ""));
    }

    private void refreshAdapter() {
        Observable.create(new ObservableOnSubscribe<DiffUtil.DiffResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<DiffUtil.DiffResult> emitter) throws Exception {
                // Diffs the adapter's current list against the chapters field on a fresh thread,
                // away from the main thread.
                emitter.onNext(DiffUtil.calculateDiff(new ChapterDiffCallback(adapter.getChapters(), chapters), false));
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DiffUtil.DiffResult>() {
            @Override
            public void accept(@NonNull DiffUtil.DiffResult diffResult) throws Exception {
                if (!scrollListener.isSettling()) {
                    diffResult.dispatchUpdatesTo(adapter);
                }
                // The adapter's list is replaced even while settling, when the diff itself was not
                // dispatched.
                adapter.setChapters(chapters);
            }
        });
    }

    public void scrollToCurrentChapter() {
        int lastIndex = ReadHistoryStore.getLastChapterIndex(bookId);
        // lastIndex must fall inside the list: with 50 chapters, index 49 scrolls and 50 does not;
        // an empty list never scrolls.
        if (chapters.size() > 0 && lastIndex < chapters.size()) {
            recyclerView.scrollToPosition(lastIndex);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        if (compoundButton.getId() == R.id.cb_order) {
            layoutManager.setReverseLayout(isCheck);
            if (isCheck) {
                // Checked jumps to the last data item, for example position 119 of 120 chapters;
                // unchecked goes back to position 0.
                recyclerView.scrollToPosition(adapter.getDataCount() - 1);
            } else {
                recyclerView.scrollToPosition(0);
            }
            // Re-syncs the adapter with the chapters field after the order change.
            refreshAdapter();
        }
    }
}
