package com.telrenex.xlib.inject;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.b.a.b_2;
import com.b.a.i_2;
import com.telrenex.xlib.bookcase.DatabaseHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    SQLiteOpenHelper provideSqliteHelper(Application application) {
        // This is a singleton binding, so every dao in one component shares this one
        // DatabaseHelper.
        return new DatabaseHelper(application);
    }

    @Provides
    @Singleton
    i_2 provideCacheBuilder() {
        return new i_2.a_2().a();
    }

    @Provides
    @Singleton
    b_2 provideCache(i_2 builder, SQLiteOpenHelper helper) {
        b_2 cache = builder.a(helper, j.h.c_2.e());
        cache.a(true);
        return cache;
    }
}
