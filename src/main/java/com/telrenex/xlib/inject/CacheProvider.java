/*
 * Dagger factory for the BriteDatabase. Each get first pulls the SqlBrite and the SQLiteOpenHelper
 * from their providers, then passes both to AppModule.provideCache, so the database uses whatever
 * instances those providers hand out. A null result is rejected with a NullPointerException.
 * create only wraps the constructor, and proxyProvideCache lets a caller pass the two dependencies
 * directly.
 */
package com.telrenex.xlib.inject;

import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheProvider implements Factory<BriteDatabase> {
    private final AppModule module;
    private final Provider<SqlBrite> builderProvider;
    private final Provider<SQLiteOpenHelper> helperProvider;

    public CacheProvider(
            AppModule module,
            Provider<SqlBrite> builderProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        assert module != null;
        this.module = module;
        assert builderProvider != null;
        this.builderProvider = builderProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    @Override
    public BriteDatabase get() {
        // Java evaluates the arguments left to right, so the builder is resolved before the helper
        // and the helper's Application.
        return Preconditions.checkNotNull(
                module.provideCache(builderProvider.get(), helperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BriteDatabase> create(
            AppModule module,
            Provider<SqlBrite> builderProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        return new CacheProvider(module, builderProvider, helperProvider);
    }

    public static BriteDatabase proxyProvideCache(
            AppModule instance, SqlBrite builder, SQLiteOpenHelper helper) {
        return instance.provideCache(builder, helper);
    }
}
