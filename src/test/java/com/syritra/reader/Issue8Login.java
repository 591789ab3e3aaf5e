package com.syritra.reader;

import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.service.AccountActions;

/** Registers (and so logs in) a user on the stand-in server, as the app's SMS registration does. */
public final class Issue8Login {
    public static void register(StubServer server, String username, String mobile) throws Exception {
        TestUtil.awaitValue(AccountActions.requestRegCode(mobile), ok -> ok);
        TestUtil.awaitValue(AccountActions.verifyRegCode(mobile, server.lastSmsCode(mobile)), ok -> ok);
        TestUtil.awaitValue(AccountActions.completeRegistration(username, "secret1"), ok -> ok);
    }
}
