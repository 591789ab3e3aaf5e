package com.syritra.reader;

import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.service.AccountActions;

import butterknife.internal.DebouncingOnClickListener;

/** Helpers of issue 8's tests. */
public final class Issue8Tests {
    /** Registers (and so logs in) a user on the stand-in server, as the app's SMS registration does. */
    public static void register(StubServer server, String username, String mobile) throws Exception {
        TestUtil.awaitValue(AccountActions.requestRegCode(mobile), ok -> ok);
        TestUtil.awaitValue(AccountActions.verifyRegCode(mobile, server.lastSmsCode(mobile)), ok -> ok);
        TestUtil.awaitValue(AccountActions.completeRegistration(username, "secret1"), ok -> ok);
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts re-enables them; a test that ends before
     * the main looper runs it leaves clicks off for the next tests in the JVM. Turns them back on.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
