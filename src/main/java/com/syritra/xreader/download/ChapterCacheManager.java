package com.syritra.xreader.download;

import android.text.TextUtils;

import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * <Pre>
 * 将一本书，逐章缓存
 * </Pre>
 */
public class ChapterCacheManager {

    // define a simple listener to listen on caching state.
    public interface CacheListener {

        public void onCacheComplete(String bookId);

        public void onChapterCached(String bookId, int index, int chapterSize, boolean success);

        public void onCacheError(String bookId);
    }

    public static ChapterCacheManager instance;

    public static List<CacheListener> listeners = new ArrayList();

    private ChapterCacheManager() {
    }

    public static ChapterCacheManager getInstance() {
        if (instance == null) {
            instance = new ChapterCacheManager();
        }
        return instance;
    }

    public void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * add the book to book shelf if not in the shelf and start to cache.
     *
     * @param chapters
     */
    public void cacheBook(String id, List<String> chapters) {
        // Caching starts first, but the shelf update does not wait for it. A book is added to the
        // shelf whether its chapters cache or not.
        cacheChapter(id, chapters, 0);
        addToShelf(id);
    }

    /**
     * add the book to book shelf if not in the shelf.
     *
     * @param id
     */
    private void addToShelf(String id) {
        if (!BookCaseRepository.isInBookCase(id)) {
            // Subscribing only triggers the request. The result is not observed here.
            BookcaseApi.addToBookcase(id).subscribe();
        }
    }

    /**
     * cache the chapter with the value of index
     *
     * @param bookId
     * @param chapters
     * @param index
     */
    private void cacheChapter(final String bookId, final List<String> chapters, int index) {
        // The chain ends once index passes the last chapter. An empty list reports onCacheComplete
        // at once, with no onChapterCached calls.
        if (index >= chapters.size()) {
            for (CacheListener listener : listeners) {
                // notify the listeners the all the chapters are cached.
                listener.onCacheComplete(bookId);
            }
            return;
        }

        // read the content of the specified chapter.
        ReaderApi.loadChapterDetail(bookId, chapters.get(index), "1", "1")
                .subscribe(new Consumer<ChapterDetail>() {
                    @Override
                    public void accept(@NonNull ChapterDetail chapterDetail) throws Exception {
                        // notify the listeners and cache the next one
                        for (CacheListener listener : listeners) {
                            // The success flag is false when the content is null or empty, but the
                            // chain still moves on. For 3 chapters, indices 0, 1 and 2 are
                            // reported, then completion.
                            listener.onChapterCached(bookId, index, chapters.size(),
                                    !TextUtils.isEmpty(chapterDetail.getChaptercontent()));
                        }
                        // The next chapter is requested only after this one returns, so chapters
                        // load one at a time and in list order.
                        cacheChapter(bookId, chapters, index + 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // notify the listeners there are some error when reading
                        for (CacheListener listener : listeners) {
                            // An error ends the chain. Later chapters are not requested and
                            // onCacheComplete is never sent.
                            listener.onCacheError(bookId);
                        }
                    }
                });
    }
}
