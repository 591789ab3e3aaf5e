/*
 * Dagger factory for the SQLiteOpenHelper. Each get resolves the Application from its provider and
 * passes it to AppModule.provideSqliteHelper, which builds a DatabaseHelper. Without a caching
 * wrapper, every get would create a new helper, so the component wraps this factory in
 * DoubleCheck. A null result throws a NullPointerException, while the static proxy calls the
 * module directly.
 */
package com.telrenex.xlib.inject;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SqliteHelperProvider implements Factory<SQLiteOpenHelper> {
    private final AppModule module;
    private final Provider<Application> applicationProvider;

    public SqliteHelperProvider(AppModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SQLiteOpenHelper get() {
        return Preconditions.checkNotNull(
                module.provideSqliteHelper(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SQLiteOpenHelper> create(
            AppModule module, Provider<Application> applicationProvider) {
        return new SqliteHelperProvider(module, applicationProvider);
    }

    public static SQLiteOpenHelper proxyProvideSqliteHelper(
            AppModule instance, Application application) {
        return instance.provideSqliteHelper(application);
    }
}
