/*
 * Wires AppModule into the four DAO types. The builder requires a module, the constructor builds
 * the provider graph once, and each inject call hands a DAO to the members injector made for its
 * type. All four injectors share one cached BriteDatabase provider, which depends on cached
 * SqlBrite and SQLiteOpenHelper providers, so every injected DAO receives the same database
 * instance.
 */
package com.telrenex.xlib.inject;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.telrenex.xlib.bookcase.BookCaseDao;
import com.telrenex.xlib.bookcase.BookCaseDao_MembersInjector;
import com.telrenex.xlib.bookcase.ChapterDao;
import com.telrenex.xlib.bookcase.ChapterDaoMembersInjector;
import com.telrenex.xlib.bookcase.PushMessageDao;
import com.telrenex.xlib.bookcase.PushMessageDaoMembersInjector;
import com.telrenex.xlib.bookcase.ReadHistoryDao;
import com.telrenex.xlib.bookcase.ReadHistoryDaoMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    private Provider<SqlBrite> cacheBuilderProvider;
    private Provider<Application> applicationProvider;
    private Provider<SQLiteOpenHelper> helperProvider;
    private Provider<BriteDatabase> cacheProvider;
    private MembersInjector<BookCaseDao> bookInjector;
    /**
     * The mapping is: chapterInjector serves ReadHistoryDao, pageInjector serves ChapterDao and
     * entryInjector serves PushMessageDao.
     */
    private MembersInjector<ReadHistoryDao> chapterInjector;
    private MembersInjector<ChapterDao> pageInjector;
    private MembersInjector<PushMessageDao> entryInjector;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. The helper provider needs the application provider, and the cache
     * provider needs both the builder and helper providers, so each must exist before the next one
     * is created.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // DoubleCheck keeps the first value it gets, so each module provide method runs at most
        // once per component.
        this.cacheBuilderProvider = DoubleCheck.provider(CacheBuilderProvider.create(builder.appModule));
        this.applicationProvider = DoubleCheck.provider(ApplicationProvider.create(builder.appModule));
        this.helperProvider = DoubleCheck.provider(SqliteHelperProvider.create(builder.appModule, applicationProvider));
        this.cacheProvider =
                DoubleCheck.provider(
                        CacheProvider.create(builder.appModule, cacheBuilderProvider, helperProvider));
        this.bookInjector = BookCaseDao_MembersInjector.create(cacheProvider);
        this.chapterInjector = ReadHistoryDaoMembersInjector.create(cacheProvider);
        this.pageInjector = ChapterDaoMembersInjector.create(cacheProvider);
        this.entryInjector = PushMessageDaoMembersInjector.create(cacheProvider);
    }

    @Override
    public void inject(BookCaseDao bkCaseDao) {
        bookInjector.injectMembers(bkCaseDao);
    }

    @Override
    public void inject(ReadHistoryDao daryDao) {
        chapterInjector.injectMembers(daryDao);
    }

    @Override
    public void inject(ChapterDao pageDao) {
        pageInjector.injectMembers(pageDao);
    }

    @Override
    public void inject(PushMessageDao entryDao) {
        entryInjector.injectMembers(entryDao);
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Calling build before appModule throws an IllegalStateException naming the module
            // class, so no component can exist without a module.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // A null module is rejected here with a NullPointerException before build can see it;
            // calling this twice keeps the last module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
