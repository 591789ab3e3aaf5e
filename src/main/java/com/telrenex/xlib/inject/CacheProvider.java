package com.telrenex.xlib.inject;

import android.database.sqlite.SQLiteOpenHelper;

import com.b.a.b_2;
import com.b.a.i_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() asks both providers and builds a new cache. A single shared instance comes only from
 * the DoubleCheck wrapper in DaggerAppComponent.
 */
public final class CacheProvider implements Factory<b_2> {
    private final AppModule module;
    private final Provider<i_2> builderProvider;
    private final Provider<SQLiteOpenHelper> helperProvider;

    public CacheProvider(
            AppModule module,
            Provider<i_2> builderProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        assert module != null;
        this.module = module;
        assert builderProvider != null;
        this.builderProvider = builderProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    @Override
    public b_2 get() {
        // If provideCache returns null, this throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideCache(builderProvider.get(), helperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<b_2> create(
            AppModule module,
            Provider<i_2> builderProvider,
            Provider<SQLiteOpenHelper> helperProvider) {
        return new CacheProvider(module, builderProvider, helperProvider);
    }

    /**
     * Returns whatever provideCache returns, without the null check applied in get().
     */
    public static b_2 proxyProvideCache(
            AppModule instance, i_2 builder, SQLiteOpenHelper helper) {
        return instance.provideCache(builder, helper);
    }
}
