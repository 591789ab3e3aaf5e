/*
 * Dagger factory that returns AppModule's application on each get and throws a
 * NullPointerException if the module hands back null. create builds one factory, while the static
 * proxy calls the module directly without the null check.
 */
package com.telrenex.xlib.inject;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Factory<Application> {
    private final AppModule module;

    public ApplicationProvider(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new ApplicationProvider(module);
    }

    public static Application proxyProvideApplication(AppModule instance) {
        return instance.provideApplication();
    }
}
