package com.syritra.reader;

import android.os.Looper;

import com.syritra.stubserver.StubServer;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public final class TestUtil {
    /** Runs the main looper until the observable, delivered there, emits a value that passes. */
    public static <T> T awaitValue(Observable<T> observable, Predicate<T> until) throws Exception {
        AtomicReference<T> last = new AtomicReference<>();
        Disposable d = observable.subscribe(last::set);
        try {
            for (int i = 0; i < 500; i++) {
                idleMain();
                T value = last.get();
                if (value != null && until.test(value)) return value;
                Thread.sleep(10);
            }
            throw new AssertionError("no matching value, last: " + last.get());
        } finally {
            d.dispose();
        }
    }

    /** Starts the stand-in server on the base URL's port, waiting while another run holds it. */
    public static StubServer startServer() throws Exception {
        for (int i = 0; ; i++) {
            StubServer server = new StubServer(8090);
            try {
                server.start();
                return server;
            } catch (BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** FileProvider keeps the roots it read in a static map; each test has other directories. */
    public static void forgetFileProviderRoots() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    /** Runs what is queued on the main looper. */
    public static void idleMain() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
