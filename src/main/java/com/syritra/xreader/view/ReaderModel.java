/*
 * Keeps two PageInfo records. secondPage is the reading position (chapter index, page index, error
 * type and loaded detail), and firstPage is a copy of it taken before each turn. openBook gets the
 * chapter list from ChapterStore or ReaderApi. openChapter then finds the detail in the details
 * cache, the store or the server. show paginates it and saves progress, and redraw tells the
 * Callback which pages to refresh. Both network loads go through the single loading disposable,
 * which openChapter and cancelTurn dispose, and results for a chapter no longer current are
 * dropped.
 */
package com.syritra.xreader.view;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syritra.xreader.render.LayoutMetrics;
import com.syritra.xreader.render.PageRenderer;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.readermodel.Page;
import com.telrenex.xlib.readermodel.PageInfo;
import com.telrenex.xlib.readermodel.Stage;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Book, chapters and reading position behind ReaderView. The second page is the one shown; a
 * turn first copies it to the first page (the page the animation leaves), then moves the second
 * one on. Chapter text comes from the local store, else from the server, and is broken into pages
 * with LayoutMetrics.
 */
public class ReaderModel {
    public interface Callback {
        void refreshPages();

        void refreshNextPage();

        void invalidateView();

        void showChapter(String bookId, ChapterDetail detail);
    }

    public interface ReaderModelListener {
        void onPlayResume();
    }

    /**
     * Receives every redraw and the buy request.
     */
    private final Callback callback;
    /**
     * Optional; it is notified only when a jump finishes showing a chapter.
     */
    private ReaderModelListener listener;
    private final PageInfo firstPage = new PageInfo();
    private final PageInfo secondPage = new PageInfo();
    private String bookId;
    /**
     * Replaced as a whole by onChapters. It stays empty until a list arrives, and hasNextChapter
     * and retry depend on that.
     */
    private List<Chapter> chapters = new ArrayList<>();
    /** Chapters with text, by index, already broken into pages. */
    private final SparseArray<ChapterDetail> details = new SparseArray<>();
    /**
     * The latest chapter-list or chapter-text request. It is disposed before a new chapter loads,
     * so a stale response cannot call back.
     */
    private Disposable loading;

    public ReaderModel(Callback callback) {
        this.callback = callback;
        // Both pages start with no error type, so nothing is drawn as an error before the first
        // load.
        firstPage.setErrType(PageInfo.ErrType.no);
        secondPage.setErrType(PageInfo.ErrType.no);
    }

    public void openBook(String bookId) {
        this.bookId = bookId;
        firstPage.setBookId(bookId);
        secondPage.setBookId(bookId);
        // Cached pages belong to the previous book and are dropped.
        details.clear();
        List<Chapter> local = ChapterStore.getChapters(bookId);
        // Stored chapters are used first; the server is asked only when the store has none for
        // this book.
        if (!local.isEmpty()) {
            onChapters(local);
            return;
        }
        // A failed list request ends without a value or an error.
        loading = ReaderApi.loadChapters(bookId).subscribe(this::onChapters, e -> showNetError(0), () -> {
            // If the request completes while chapters is still empty, the error page is shown;
            // showNetError acts only while secondPage is at chapter index 0.
            if (chapters.isEmpty()) {
                showNetError(0);
            }
        });
    }

    private void onChapters(List<Chapter> list) {
        for (Chapter chapter : list) {
            chapter.setBookId(bookId);
        }
        chapters = list;
        int last = ReadHistoryStore.getLastChapterIndex(bookId);
        if (!chapters.isEmpty()) {
            // A saved index outside the list falls back to chapter 0; for example, 12 in a
            // 10-chapter book, or a negative value. The open is a jump, so both pages show it.
            openChapter(last >= 0 && last < chapters.size() ? last : 0, false, true);
        }
    }

    /**
     * Puts the second page at the start (or the last page) of a chapter. A jump shows it on both
     * pages; a turn leaves the first page to the animation.
     */
    private void openChapter(final int index, final boolean toLast, final boolean jump) {
        // Any pending load is abandoned, so only the newest chapter request can call back.
        if (loading != null) {
            loading.dispose();
        }
        // The position is set before loading, so show and showNetError can tell whether a late
        // result still belongs to it.
        secondPage.setChapterIndex(index);
        secondPage.setPageIndex(0);
        secondPage.setErrType(PageInfo.ErrType.no);
        ChapterDetail detail = details.get(index);
        if (detail == null) {
            // With no detail, hasPageAfter returns false while the new chapter loads.
            secondPage.setChapterDetail(null);
            Chapter chapter = chapters.get(index);
            // A detail already in details is reused as it is; otherwise the store is tried before
            // the network.
            detail = ChapterStore.getChapterDetail(bookId, chapter.getChapterid());
            // Empty text in the store means the chapter must come from the server.
            if (TextUtils.isEmpty(detail.getChaptercontent())) {
                loading = ReaderApi.loadChapter(bookId, chapter.getChapterid(), "0")
                        .subscribe(d -> show(index, d, toLast, jump), e -> showNetError(index));
                return;
            }
        }
        show(index, detail, toLast, jump);
    }

    private void show(int index, ChapterDetail detail, boolean toLast, boolean jump) {
        // Drops a response for a chapter the reader has since left; for example, a load of chapter
        // 5 that arrives after a jump to 7.
        if (index != secondPage.getChapterIndex()) {
            return;
        }
        secondPage.setChapterDetail(detail);
        // Without text, the detail does not go into details and the page index stays 0; a chapter
        // that is not VIP keeps error type no.
        if (TextUtils.isEmpty(detail.getChaptercontent())) {
            // A VIP chapter without text: logged-out readers are asked to log in, others to buy.
            if (chapters.get(index).isVip()) {
                secondPage.setErrType(UserSession.getInstance().getUserInfo() == null
                        ? PageInfo.ErrType.login : PageInfo.ErrType.buy);
            }
        } else {
            // Pages are computed once per detail and then reused; reloadPages recomputes them
            // after a style change.
            if (detail.getPages() == null) {
                detail.setPages(paginate(detail));
            }
            // Only chapters with text are cached.
            details.put(index, detail);
            // A backward turn into a chapter lands on its last page; for example, index 11 of 12
            // pages.
            secondPage.setPageIndex(toLast ? detail.getPages().size() - 1 : 0);
        }
        // Progress is saved for every chapter shown, including chapters without text.
        ReadHistoryStore.saveReadProgress(bookId, chapters.get(index), index);
        redraw(jump);
        // Only jumps notify the listener; a turn into a chapter does not.
        if (jump && listener != null) {
            listener.onPlayResume();
        }
    }

    private void showNetError(int index) {
        // An error for a chapter no longer shown is ignored. A current error redraws both pages,
        // so firstPage matches the error page.
        if (index == secondPage.getChapterIndex()) {
            secondPage.setErrType(PageInfo.ErrType.net);
            redraw(true);
        }
    }

    private void redraw(boolean both) {
        // With both, secondPage is copied onto firstPage and both pages are refreshed. Otherwise
        // only the next page is refreshed, and firstPage keeps the page being left.
        if (both) {
            syncFirst();
            callback.refreshPages();
        } else {
            callback.refreshNextPage();
        }
        callback.invalidateView();
    }

    /**
     * firstPage becomes the page now shown, which is the page the next animation leaves.
     */
    private void syncFirst() {
        firstPage.copy(secondPage);
        firstPage.setErrType(secondPage.getErrType());
    }

    /**
     * Turns chapter text into lines, then lines into pages. The lines are a title line, then for
     * each non-empty paragraph its wrapped lines followed by a blank line. A page fills with lines
     * until the content height would be exceeded. The detail also gets one stage per kept
     * paragraph, indexed in order.
     */
    private List<Page> paginate(ChapterDetail detail) {
        LayoutMetrics metrics = LayoutMetrics.getInstance();
        List<Stage> stages = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        lines.add(new Line().title(detail.getChaptername() != null ? detail.getChaptername() : ""));
        for (String text : detail.getChaptercontent().split("\n")) {
            // Strips leading whitespace, including the ideographic space U+3000, and trailing
            // whitespace. A paragraph left empty is skipped and gets no stage.
            text = text.replaceAll("^[\\s\u3000]+|\\s+$", "");
            if (text.isEmpty()) {
                continue;
            }
            Stage stage = new Stage();
            stage.setStageIndex(stages.size());
            stage.setContent(text);
            stages.add(stage);
            float[] widths = metrics.getCharWidths(text);
            // The first line of a paragraph is indented by two characters.
            float width = metrics.getCharWidth() * 2;
            int start = 0, n = 0;
            for (int i = 0; i < text.length(); i++) {
                // Breaks before character i when it would overflow the content width, and i >
                // start keeps at least one character per line. Example: content width 300,
                // character width 30 and a 60 indent give 8 characters on the first line and 10 on
                // each later line.
                if (width + widths[i] > metrics.getContentWidth() && i > start) {
                    // n numbers the lines within the paragraph, starting at 0.
                    lines.add(new Line(Line.Type.NORMAL, text.substring(start, i), stage.getStageIndex(), n++));
                    start = i;
                    width = 0;
                }
                width += widths[i];
            }
            lines.add(new Line(Line.Type.NORMAL, text.substring(start), stage.getStageIndex(), n));
            // A blank line follows every paragraph, including the last one.
            lines.add(new Line(Line.Type.BLANK, ""));
        }
        detail.setStages(stages);
        List<Page> pages = new ArrayList<>();
        List<Line> pageLines = new ArrayList<>();
        int height = 0;
        for (Line line : lines) {
            int lineHeight = metrics.getLineHeight(line.getType());
            // A line that does not fit starts a new page; the non-empty check lets a single line
            // taller than the page still be placed.
            if (height + lineHeight > metrics.getContentHeight() && !pageLines.isEmpty()) {
                pages.add(newPage(pageLines));
                pageLines = new ArrayList<>();
                height = 0;
                // A blank separator that would open a page is dropped, so no page begins with it.
                if (line.getType() == Line.Type.BLANK) {
                    continue;
                }
            }
            // Each line records the index of the page it is placed on.
            line.setPageIndex(pages.size());
            pageLines.add(line);
            height += lineHeight;
        }
        pages.add(newPage(pageLines));
        return pages;
    }

    private static Page newPage(List<Line> lines) {
        Page page = new Page();
        page.setLines(lines);
        return page;
    }

    /**
     * True only when the shown page is a normal page and not the last of its chapter. An error
     * page, or a chapter still loading, has no next page within the chapter.
     */
    private boolean hasPageAfter() {
        ChapterDetail detail = secondPage.getChapterDetail();
        return secondPage.getErrType() == PageInfo.ErrType.no && detail != null && detail.getPages() != null
                && secondPage.getPageIndex() + 1 < detail.getPages().size();
    }

    /**
     * Turns forward when it can: the first page keeps the page shown so far.
     */
    public boolean hasNextPage() {
        boolean inChapter = hasPageAfter();
        if (!inChapter && !hasNextChapter()) {
            return false;
        }
        // Before moving on, firstPage takes the page now shown and both pages refresh, so the
        // animation leaves from what the reader saw.
        syncFirst();
        callback.refreshPages();
        if (inChapter) {
            secondPage.setPageIndex(secondPage.getPageIndex() + 1);
            redraw(false);
        } else {
            // Crossing into the next chapter is a turn, not a jump: it opens at the first page and
            // leaves firstPage to the animation.
            openChapter(secondPage.getChapterIndex() + 1, false, false);
        }
        return true;
    }

    public boolean hasPrePage() {
        // An error page counts as page 0, so turning back from it goes to the last page of the
        // previous chapter.
        boolean inChapter = secondPage.getErrType() == PageInfo.ErrType.no && secondPage.getPageIndex() > 0;
        // At chapter 0 with no earlier page, false is returned and no state changes.
        if (!inChapter && secondPage.getChapterIndex() <= 0) {
            return false;
        }
        syncFirst();
        callback.refreshPages();
        if (inChapter) {
            secondPage.setPageIndex(secondPage.getPageIndex() - 1);
            redraw(false);
        } else {
            openChapter(secondPage.getChapterIndex() - 1, true, false);
        }
        return true;
    }

    /**
     * Undoes the last turn: the second page goes back to what the first page shows.
     */
    public void cancelTurn() {
        // Restores secondPage from the copy taken by hasNextPage or hasPrePage, after abandoning
        // any chapter load the turn started.
        if (loading != null) {
            loading.dispose();
        }
        secondPage.copy(firstPage);
        secondPage.setErrType(firstPage.getErrType());
        redraw(false);
    }

    /**
     * Turns one page on within the chapter without an animation (read aloud; the chapter change
     * is SpeakPlayer.speakNextStage's).
     */
    public void nextPage() {
        // The hasPageAfter check limits this to turns within the chapter, so hasNextPage never
        // opens the next chapter here. redraw(true) then brings firstPage level with the new page,
        // since there is no animation.
        if (hasPageAfter() && hasNextPage()) {
            redraw(true);
        }
    }

    public boolean hasNextChapter() {
        return secondPage.getChapterIndex() + 1 < chapters.size();
    }

    /**
     * A jump, so both pages show the first page of the next chapter.
     */
    public void nextChapter() {
        if (hasNextChapter()) {
            openChapter(secondPage.getChapterIndex() + 1, false, true);
        }
    }

    public void preChapter(boolean toLast) {
        if (secondPage.getChapterIndex() > 0 && !chapters.isEmpty()) {
            openChapter(secondPage.getChapterIndex() - 1, toLast, true);
        }
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void seekTo(int index) {
        if (index >= 0 && index < chapters.size()) {
            openChapter(index, false, true);
        }
    }

    /**
     * Without a chapter list the whole book is loaded again; otherwise the current chapter is
     * opened again at its first page.
     */
    public void retry() {
        if (chapters.isEmpty()) {
            openBook(bookId);
        } else {
            openChapter(secondPage.getChapterIndex(), false, true);
        }
    }

    public void buy() {
        callback.showChapter(bookId, secondPage.getChapterDetail());
    }

    /**
     * Removing the cached detail makes openChapter read the chapter again from the store or the
     * server.
     */
    public void refreshAfterPurchase() {
        details.remove(secondPage.getChapterIndex());
        retry();
    }

    /**
     * Text size, spacing or skin changed: sizes and paints are measured again and the loaded
     * chapters broken into pages again.
     */
    public void reloadPages() {
        // Metrics and paints are refreshed first because paginate measures with LayoutMetrics.
        LayoutMetrics.getInstance().refresh();
        PageRenderer.resetPaints();
        for (int i = 0; i < details.size(); i++) {
            details.valueAt(i).setPages(paginate(details.valueAt(i)));
        }
        ChapterDetail detail = secondPage.getChapterDetail();
        if (detail != null && detail.getPages() != null) {
            // The page index is clamped to the new page count; for example, page 14 in a chapter
            // now 10 pages long becomes 9. The position is kept by index, not by text.
            secondPage.setPageIndex(Math.min(secondPage.getPageIndex(), detail.getPages().size() - 1));
        }
        redraw(true);
    }

    public PageInfo.ErrType getErrType() {
        return secondPage.getErrType();
    }

    public PageInfo getFirstPage() {
        return firstPage;
    }

    public PageInfo getSecondPage() {
        return secondPage;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public int getCurrentIndex() {
        return secondPage.getChapterIndex();
    }

    /**
     * getBook and getReadingState both return secondPage itself, the live reading position.
     */
    public PageInfo getBook() {
        return secondPage;
    }

    public PageInfo getReadingState() {
        return secondPage;
    }

    public void setListener(ReaderModelListener listener) {
        this.listener = listener;
    }
}
