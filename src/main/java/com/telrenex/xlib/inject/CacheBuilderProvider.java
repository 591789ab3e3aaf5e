package com.telrenex.xlib.inject;

import com.b.a.i_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() builds a fresh builder. Sharing one depends on the DoubleCheck wrapper in the
 * component.
 */
public final class CacheBuilderProvider implements Factory<i_2> {
    private final AppModule module;

    public CacheBuilderProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public i_2 get() {
        return Preconditions.checkNotNull(
                module.provideCacheBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<i_2> create(AppModule module) {
        return new CacheBuilderProvider(module);
    }

    /**
     * Skips the null check done in get().
     */
    public static i_2 proxyProvideCacheBuilder(AppModule instance) {
        return instance.provideCacheBuilder();
    }
}
