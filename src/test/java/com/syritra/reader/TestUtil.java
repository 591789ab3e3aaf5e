package com.syritra.reader;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.UserSession;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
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

    /** Runs the main looper a step at a time, so views that re-post themselves while scrolling end. */
    public static void settle(Activity activity) {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 300 && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(2));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Runs what is queued on the main looper. */
    public static void idleMain() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers (and so logs in) a user on the stand-in server, as the app's SMS registration does. */
    public static UserInfo register(StubServer server, String username, String mobile) throws Exception {
        awaitValue(AccountActions.requestRegCode(mobile), ok -> ok);
        awaitValue(AccountActions.verifyRegCode(mobile, server.lastSmsCode(mobile)), ok -> ok);
        awaitValue(AccountActions.completeRegistration(username, "secret1"), ok -> ok);
        return awaitValue(UserRepository.getUserInfo(), user -> true);
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts re-enables them; a test that ends before
     * the main looper runs it leaves clicks off for the next tests in the JVM. Turns them back on.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Leaves no login and no switched-off clicks behind for the next tests in the JVM. */
    public static void cleanUp() throws Exception {
        enableClicks();
        UserSession.getInstance().logout();
    }
}
