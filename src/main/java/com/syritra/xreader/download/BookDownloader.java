package com.syritra.xreader.download;

import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.bookcase.BookCaseRepository;

/**
 * <Pre>
 * Chapter内容下载
 * </Pre>
 */
public class BookDownloader implements ChapterLoader {

    private DataSource dataSource;

    public BookDownloader(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void load(String bookId) {
        // if there have no valid book, start to download.
        if (!BookCaseRepository.isValidBookId(bookId)) {
            // A fetch happens only for an id the repository reports as not valid. The loaded
            // chapters are not handled here.
            ReaderApi.loadChapters(bookId).subscribe();
        }
    }
}
