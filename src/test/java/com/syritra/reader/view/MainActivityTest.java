/*
 * Launches the main screen under Robolectric and checks its four tabs and the back-twice exit, the
 * book shop's catalog pages, importing a local text file into the bookcase and opening it in the
 * reader, and the update dialog whose download writes the package file. Tests that need the
 * network start a StubServer. The after-method destroys the activity and stops the server. Because
 * the screen works asynchronously, the helpers settle the main thread and poll with short sleeps,
 * up to a bound, before asserting.
 */
package com.syritra.reader.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.syritra.reader.layout.BookView;
import com.syritra.stubserver.StubServer;
import com.syritra.xreader.view.ReaderActivity;
import com.telrenex.xlib.api.model.BookCase;
import com.telrenex.xlib.api.model.Plus;
import com.telrenex.xlib.api.model.ReadHistory;
import com.telrenex.xlib.api.service.AccountActions;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.readermodel.Chapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen; the book shop and the update against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void loggedOut() {
        UserSession.getInstance().logout();
        // Clears the static BookView instance so no view left by an earlier test is reachable
        // through it.
        BookView.instance = null;
        TestUtil.forgetFileProviderRoots();
    }

    /** The screen leaves EventBus, so no later test's events reach it. */
    @After
    public void stop() {
        // Tears down only a launched activity that is not already destroyed; tests that never call
        // launch leave controller null.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /**
     * Waits through TestUtil.awaitValue with a predicate that accepts any value, and returns the
     * value it yields.
     */
    private static <T> T await(Observable<T> observable) throws Exception {
        return TestUtil.awaitValue(observable, v -> true);
    }




    /**
     * Runs the activity through setup with the given Intent and keeps the controller for teardown.
     * It then selects the first pager page and settles pending work, so each test starts on the
     * same tab.
     */
    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        activity.viewpager.setCurrentItem(0);
        idle();
        return activity;
    }

    private void idle() {
        TestUtil.settle(activity);
    }

    /**
     * Returns the bookcase RecyclerView; this fails if the bookcase fragment has no view yet.
     */
    private RecyclerView list() {
        return (RecyclerView) activity.bookCaseFragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so this throws
     * NullPointerException in that case.
     */
    private View item(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the bookcase list holds the wanted number of items. */
    private List items(int size) throws Exception {
        // Polls up to 300 times, 10 ms apart (about 3 s plus settling), then settles once more.
        // The assert reports the actual count when the wanted size was never reached.
        for (int i = 0; i < 300 && activity.bookCaseFragment.bookList.size() != size; i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertEquals(size, activity.bookCaseFragment.bookList.size());
        return activity.bookCaseFragment.bookList;
    }

    @Test
    public void fourTabsWithIconsAndBackTwiceLeaves() {
        launch(new Intent());
        assertEquals(4, activity.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            View tab = activity.tabLayout.getTabAt(i).getCustomView();
            assertNotNull(((ImageView) tab.findViewById(R.id.imageview)).getDrawable());
        }
        // a screen that answers OK with no data
        activity.onActivityResult(1, android.app.Activity.RESULT_OK, null);
        // The first back press keeps the screen open; only the second one finishes it.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookShopMakesOnePagePerCatalog() throws Exception {
        // The init fetch is awaited before launch, so it has completed when the shop fragment is
        // built.
        server = TestUtil.startServer();
        await(InitRepository.fetchInit("official"));
        launch(new Intent());
        BookShopFragment shop = (BookShopFragment) activity.fragments.get(1);
        assertEquals(3, shop.viewpager.getAdapter().getCount());
        assertEquals(3, shop.tabLayout.getTabCount());
        assertEquals("Picks", ((TextView) shop.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void importedTxtOpensInTheReader() throws Exception {
        // Writes a UTF-8 text file with two chapter headings to external storage; the import below
        // must split it into two chapters.
        File txt = new File(Environment.getExternalStorageDirectory(), "Local Tale.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("第一章 雨夜\n雨下了一整夜。\n第二章 天晴\n第二天放晴了。\n".getBytes(StandardCharsets.UTF_8));
        }
        launch(new Intent());
        activity.bookCaseFragment.iv_add.performClick();
        idle();
        activity.bookCaseFragment.addPopup.getContentView().findViewById(R.id.layoutLocal).performClick();
        // The local-import entry starts the file chooser for a result. receiveResult then delivers
        // this file's Uri as the picked result.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.ipaulpro.afilechooser.FileChooserActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        // The bookcase must hold three items after the import, with the imported book at index 1.
        List items = items(3);
        BookCase book = (BookCase) items.get(1);
        assertEquals("Local Tale", book.getArticlename());
        assertEquals(2, ChapterStore.getChapters(book.getArticleid()).size());

        item(1).performClick();
        Intent reader = null;
        // Polls up to 100 settles for the started Intent, because opening the book completes
        // asynchronously.
        for (int i = 0; i < 100 && reader == null; i++) {
            idle();
            reader = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader's BookManager must point at the imported book's id.
        assertEquals(book.getArticleid(), com.syritra.reader.book.BookManager.instance.getBookId());
    }

    @Test
    public void olderVersionOffersTheUpdateWhoseDownloadWritesTheFile() throws Exception {
        server = TestUtil.startServer();
        // External storage is marked mounted first, because the download writes its file there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        launch(new Intent());
        AlertDialog dialog = null;
        // Polls up to 300 times, 10 ms apart, for the update dialog that appears after launch.
        for (int i = 0; i < 300 && dialog == null; i++) {
            idle();
            Thread.sleep(10);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Version 2: a steadier reader.", shadowOf(dialog).getMessage().toString());
        // The positive button starts the download. The file is polled until it is non-empty, and
        // then its whole content is compared.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "download/shucong.apk");
        for (int i = 0; i < 300 && apk.length() == 0; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals("stand-in package of version 2", new String(java.nio.file.Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
