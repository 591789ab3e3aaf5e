/*
 * Declares the singleton-scoped Dagger component built from AppModule. Each of its four inject
 * methods fills the injected fields of one DAO type.
 */
package com.telrenex.xlib.inject;

import com.telrenex.xlib.bookcase.BookCaseDao;
import com.telrenex.xlib.bookcase.ChapterDao;
import com.telrenex.xlib.bookcase.PushMessageDao;
import com.telrenex.xlib.bookcase.ReadHistoryDao;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = AppModule.class)
@Singleton
public interface AppComponent {
    void inject(BookCaseDao bookCaseDao);

    void inject(ReadHistoryDao readHistoryDao);

    void inject(ChapterDao chapterDao);

    void inject(PushMessageDao pushMessageDao);
}
