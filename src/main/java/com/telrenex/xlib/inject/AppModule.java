/*
 * Supplies the Application it was constructed with, a DatabaseHelper built from it, an SqlBrite
 * instance and a BriteDatabase that wraps that helper. Every provider is singleton-scoped, so the
 * component creates each object once and shares it.
 */
package com.telrenex.xlib.inject;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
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
        return new DatabaseHelper(application);
    }

    @Provides
    @Singleton
    SqlBrite provideCacheBuilder() {
        return new SqlBrite.Builder().build();
    }

    @Provides
    @Singleton
    BriteDatabase provideCache(SqlBrite builder, SQLiteOpenHelper helper) {
        // Query results are delivered on RxJava's io scheduler, and logging is switched on for
        // this shared database instance.
        BriteDatabase cache = builder.wrapDatabaseHelper(helper, rx.schedulers.Schedulers.io());
        cache.setLoggingEnabled(true);
        return cache;
    }
}
