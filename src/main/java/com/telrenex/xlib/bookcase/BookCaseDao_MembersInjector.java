/*
 * Dagger members injector that sets BookCaseDao's package-visible database field from a provider.
 * injectMembers rejects a null instance, while the static injectDatabase assigns without that
 * check. Each call takes a fresh provider.get(), so whether DAOs share one database depends on the
 * provider's scope.
 */
package com.telrenex.xlib.bookcase;

import javax.inject.Provider;

public final class BookCaseDao_MembersInjector implements dagger.MembersInjector<BookCaseDao> {
    private final Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider;

    public BookCaseDao_MembersInjector(Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider) {
        assert databaseProvider != null;
        this.databaseProvider = databaseProvider;
    }

    public static dagger.MembersInjector<BookCaseDao> create(
            Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider) {
        return new BookCaseDao_MembersInjector(databaseProvider);
    }

    @Override
    public void injectMembers(BookCaseDao instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.database = databaseProvider.get();
    }

    public static void injectDatabase(BookCaseDao instance,
                                      Provider<com.squareup.sqlbrite.BriteDatabase> databaseProvider) {
        instance.database = databaseProvider.get();
    }
}
