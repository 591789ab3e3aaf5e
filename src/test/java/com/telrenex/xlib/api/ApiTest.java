/*
 * Runs the app's RxJava API calls end to end against a StubServer under Robolectric, with a new
 * server started before each test and stopped after it. Each test starts logged out and, where it
 * needs an account, first registers one by SMS code. It then checks both what each call emits and
 * what the call leaves behind: preferences, the UserSession, the local bookcase and chapter
 * stores, EventBus posts and toasts. Every call goes through run, which pumps the main looper so
 * that results delivered there arrive before the assertions. The last test records how a failed
 * response envelope reaches each kind of caller.
 */
package com.telrenex.xlib.api;

import com.syritra.reader.TestUtil;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.api.service.AccountApi;
import com.telrenex.xlib.api.service.BookcaseApi;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.api.service.SignInRepository;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.TextHolder;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.BaseApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The API as the app calls it, against the stand-in server on the base URL's port. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /**
     * A new server is made for each test and stopped in stopServer.
     */
    private StubServer server;
    /**
     * Written by onPosted on whatever thread posts the TextHolder and read on the test thread, so
     * volatile makes the write visible to the test.
     */
    private volatile String posted;

    @Before
    public void startServer() throws Exception {
        // UserSession is a single shared instance, so logging out first keeps one test's login
        // from carrying into the next.
        UserSession.getInstance().logout();
        server = TestUtil.startServer();
    }

    @After
    public void stopServer() {
        // Each test starts its server on the same port, so the previous server has to be stopped
        // first.
        server.stop();
    }

    /** Runs the main looper until the observable ends, then once more for the toasts. */
    private static <T> TestObserver<T> run(Observable<T> observable) throws InterruptedException {
        // test() subscribes at once, so the request starts here.
        TestObserver<T> observer = observable.test();
        // The loop gives up after 500 rounds of about 10 ms each, roughly 5 seconds, and
        // assertTerminated then fails the test.
        for (int i = 0; i < 500 && !observer.isTerminated(); i++) {
            TestUtil.idleMain();
            Thread.sleep(10);
        }
        TestUtil.idleMain();
        return observer.assertTerminated();
    }

    /**
     * The steps must run in this order, because verifyRegCode reads the code that the server
     * recorded for this mobile when requestRegCode ran; "secret1" is the password that the login
     * tests reuse.
     */
    private void register(String username, String mobile) throws InterruptedException {
        run(AccountActions.requestRegCode(mobile)).assertValue(true);
        run(AccountActions.verifyRegCode(mobile, server.lastSmsCode(mobile))).assertValue(true);
        run(AccountActions.completeRegistration(username, "secret1")).assertValue(true);
    }

    private UserInfo userInfo() throws InterruptedException {
        // values().get(0) throws if nothing was emitted, as happens while logged out.
        return run(UserRepository.getUserInfo()).values().get(0);
    }

    @Subscribe
    public void onPosted(TextHolder holder) {
        posted = holder.getText();
    }

    @Test
    public void registrationBySmsCode() throws Exception {
        register("alice", "13800000001");
        assertEquals("13800000001", userInfo().getMobile());
    }

    @Test
    public void passwordLoginSendsThePushTokenThenUserInfo() throws Exception {
        register("bob", "13800000002");
        // Logs out first, so the next call performs a real password login instead of reusing the
        // session left by register.
        run(AccountApi.logout()).assertValue(true);
        run(AccountApi.loginWithPassword("bob", "secret1")).assertValue(true);
        String token = BaseApp.prefs.getString("deviceToken");
        assertTrue(token.length() > 0);
        // The token reaches the server only after loginWithPassword has emitted, so the test polls
        // for up to about 5 seconds.
        for (int i = 0; i < 500 && server.deviceToken("bob") == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(token, server.deviceToken("bob"));
        assertEquals("bob", userInfo().getUsername());
        // Neither the password key nor the stored userInfo JSON may hold the password.
        assertNull(BaseApp.prefs.getString("password"));
        assertFalse(BaseApp.prefs.getString("userInfo").contains("secret1"));
        assertEquals("bob", UserSession.getInstance().getUserInfo().getUsername());
    }

    @Test
    public void addBookThenSyncBookcase() throws Exception {
        register("carol", "13800000003");
        // An empty id gives exactly one false value and then completes.
        run(BookcaseApi.addToBookcase("")).assertResult(false);
        // The subscriber is registered only around this call and removed in finally, so a failed
        // assertion does not leave the test object on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            run(BookcaseApi.addToBookcase("102")).assertValue(true);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The posted TextHolder carries the id of the added book.
        assertEquals("102", posted);
        List<BookCase> list = run(BookcaseApi.loadBookcase()).values().get(0);
        assertEquals("102", list.get(0).getArticleid());
        assertTrue(BookCaseRepository.isInBookCase("102"));
    }

    @Test
    public void chapterListAndContentInChapterStore() throws Exception {
        // Needs no login; the server lists three chapters for book 102, and the third is VIP.
        List<Chapter> chapters = run(ReaderApi.loadChapters("102")).values().get(0);
        assertEquals(3, chapters.size());
        assertTrue(chapters.get(2).isVip());
        String text = run(ReaderApi.loadChapterDetail("102", "2001", "1", "1")).values().get(0).getChaptercontent();
        assertTrue(text.startsWith("The clock shop"));
        // Loading a chapter's detail also stores it, so ChapterStore returns the same text.
        assertEquals(text, ChapterStore.getChapterDetail("102", "2001").getChaptercontent());
    }

    @Test
    public void vipChapterBoughtWithEnoughGoldRefusedWithTooLittle() throws Exception {
        register("dave", "13800000004");
        // 40 gold, minus the first purchase, leaves 10, so chapter 1003 cost 30 and chapter 1004
        // costs more than the 10 that remain.
        server.creditGold("dave", 40);
        run(ReaderApi.purchaseChapter("1003")).assertValue(true);
        assertEquals("10", userInfo().getGold());
        // A refused purchase emits nothing and raises no error; it only shows a toast.
        run(ReaderApi.purchaseChapter("1004")).assertNoValues().assertNoErrors();
        assertEquals("not enough gold", ShadowToast.getTextOfLatestToast());
        assertEquals("10", userInfo().getGold());
        // Only the successful purchase appears in the log.
        assertEquals(1, run(UserRepository.getPurchaseLog("", 1)).values().get(0).size());
    }

    @Test
    public void signInOnceADay() throws Exception {
        register("erin", "13800000005");
        run(SignInRepository.signIn()).assertValue(true);
        assertEquals("1", run(SignInRepository.getSignStatus()).values().get(0).getSign());
        // A second sign-in on the same day is refused in the same way, with a toast instead of an
        // error.
        run(SignInRepository.signIn()).assertNoValues().assertNoErrors();
        assertEquals("already signed in today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedEnvelopeByKindOfCaller() throws Exception {
        // (): toasted, nothing emitted, no error (callers with no error consumer)
        run(SignInRepository.signIn()).assertNoValues().assertNoErrors();
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());
        // (true) and (true, true): toasted and an error (callers with an error consumer)
        run(AccountActions.verifyRegCode("13800000006", "000000")).assertErrorMessage("wrong code");
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast());
        run(AccountApi.loginAndSave("nobody", "secret1")).assertErrorMessage("wrong username or password");
        // (false): false, toasted by ToastResponseFunction
        run(InitRepository.pushDeviceToken("")).assertValue(false);
        assertEquals("no device token", ShadowToast.getTextOfLatestToast());
        // (false, false): nothing at all
        int toasts = ShadowToast.shownToastCount();
        run(UserRepository.getUserInfo()).assertNoValues().assertNoErrors();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
