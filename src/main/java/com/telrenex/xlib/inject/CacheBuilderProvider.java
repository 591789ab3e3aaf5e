/*
 * Dagger factory for the SqlBrite instance. Each get calls provideCacheBuilder again, so a new
 * builder is made every time unless the factory is cached, as the component does with DoubleCheck.
 * A null result throws, but the static proxy skips that check.
 */
package com.telrenex.xlib.inject;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheBuilderProvider implements Factory<SqlBrite> {
    private final AppModule module;

    public CacheBuilderProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public SqlBrite get() {
        return Preconditions.checkNotNull(
                module.provideCacheBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SqlBrite> create(AppModule module) {
        return new CacheBuilderProvider(module);
    }

    public static SqlBrite proxyProvideCacheBuilder(AppModule instance) {
        return instance.provideCacheBuilder();
    }
}
