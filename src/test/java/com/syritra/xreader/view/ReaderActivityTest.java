/*
 * Runs ReaderActivity against a StubServer that setUp starts for each test. setUp also logs out,
 * sets font size 18 and background 1, and rebuilds layout metrics and paints so page breaks do not
 * depend on an earlier test. open() asks BookManager to open a book and builds the activity from
 * the intent that call started. Tests drive the reader with screen taps, button clicks, keys and
 * seek bar calls, polling pageText() and the model's error type through await. The test also
 * subscribes to EventBus and records login and recharge events. tearDown unregisters, destroys the
 * last opened activity and stops the server.
 */
package com.syritra.xreader.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syritra.reader.TestUtil;
import com.syritra.reader.book.BookManager;
import com.syritra.stubserver.StubServer;
import com.syritra.xreader.R;
import com.syritra.xreader.layout.LayoutBottom;
import com.syritra.xreader.layout.ReaderView;
import com.syritra.xreader.render.DeviceInfo;
import com.syritra.xreader.render.LayoutMetrics;
import com.syritra.xreader.render.PageRenderer;
import com.syritra.xreader.render.ReadSettings;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.bookcase.ReadHistoryStore;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.LoginEvent;
import com.telrenex.xlib.model.RechargeEvent;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.readermodel.PageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader as a launcher opens it, against the stand-in server. Native graphics measure text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest {
    private StubServer server;
    private ActivityController<ReaderActivity> controller;
    private ReaderActivity reader;
    private ReaderView readerView;
    private ReaderModel model;
    /**
     * Events received, in order; tests check the first one.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        UserSession.getInstance().logout();
        ReadSettings.getInstance().setNormalSize(18);
        ReadSettings.getInstance().setBgType(1);
        // Metrics and paints are rebuilt after the settings change so layout uses size 18 and
        // background 1.
        LayoutMetrics.getInstance().refresh();
        PageRenderer.resetPaints();
        server = TestUtil.startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onRecharge(RechargeEvent event) {
        events.add(event);
    }

    /**
     * Polls up to 500 rounds of idle plus 10 ms sleep, about five seconds, then asserts, so a
     * timeout fails with an AssertionError. Idling each round delivers results posted to the main
     * thread while waiting.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            TestUtil.idleMain();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open(String bookId) {
        BookManager.instance.openBook(RuntimeEnvironment.getApplication(), bookId);
        // openBook starts the reader through an intent, and the test builds the activity from that
        // recorded intent so it gets the same extras a launch would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        reader = controller.get();
        readerView = (ReaderView) reader.findViewById(R.id.reader_view);
        model = readerView.getReaderModel();
    }

    private String pageText() {
        PageInfo page = model.getReadingState();
        // Returns an empty string on an error page or before the chapter is paged, so await
        // predicates stay false instead of throwing.
        if (page.getErrType() != PageInfo.ErrType.no || page.getChapterDetail() == null
                || page.getChapterDetail().getPages() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Line line : page.getChapterDetail().getPages().get(page.getPageIndex()).getLines()) {
            text.append(line.getContent());
        }
        return text.toString();
    }

    /** Dark (text) pixels in the first body line of the shown page. */
    private int inkInFirstLine() {
        Bitmap bitmap = model.getSecondPage().getBitmap();
        // The first body line's band starts below margin plus footer height plus one title line,
        // and runs one normal line high; pixels with red below 128 count as ink.
        int top = ReadSettings.getInstance().getMarginPx() + LayoutMetrics.getInstance().getFooterHeight()
                + LayoutMetrics.getInstance().getLineHeight(Line.Type.TITLE);
        int ink = 0;
        for (int y = top; y < top + LayoutMetrics.getInstance().getLineHeight(Line.Type.NORMAL); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                ink += Color.red(bitmap.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        return ink;
    }

    private void tap(float x, float y) {
        // Down at time 0 and up at 10 ms at the same point form a tap, not a drag.
        readerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        readerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tap(Rect rect) {
        tap(rect.centerX(), rect.centerY());
    }

    private void click(int id) {
        reader.findViewById(id).performClick();
        TestUtil.idleMain();
    }

    @Test
    public void opensBookDrawsTextAndPagesForwardAndBack() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening Mara"));
        assertTrue(inkInFirstLine() > 0);
        int width = LayoutMetrics.getInstance().getScreenWidth();
        // A tap at 90% of the width pages forward and one at 10% pages back.
        tap(width * 0.9f, 20);
        await(() -> pageText().contains("The storm came"));
        tap(width * 0.1f, 20);
        await(() -> pageText().contains("Every evening Mara"));
    }

    @Test
    @Config(qualifiers = "w200dp-h240dp")
    public void previousChapterOpensItsFirstPage() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        assertTrue(model.getReadingState().getChapterDetail().getPages().size() > 1);
        click(R.id.tv_next_chapter);
        await(() -> pageText().contains("The storm came"));
        click(R.id.tv_pre_chapter);
        await(() -> model.getCurrentIndex() == 0 && pageText().contains("Every evening"));
        assertEquals(0, model.getReadingState().getPageIndex());
    }

    @Test
    public void volumeKeyTurnIsAnimatedAfterATouchTurn() throws Exception {
        ReadSettings.getInstance().setFlipType(ReadSettings.FLIP_TYPE_1);
        ReadSettings.getInstance().setKeyVolumeFlip(true);
        open("101");
        await(() -> pageText().contains("Every evening"));
        int width = LayoutMetrics.getInstance().getScreenWidth();
        tap(width * 0.9f, 20);
        // The volume key turn follows a touch turn. Key flipping is switched off again right after
        // because ReadSettings is a shared instance.
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        ReadSettings.getInstance().setKeyVolumeFlip(false);
        assertTrue(ReflectionHelpers.<Boolean>getField(readerView, "isScrolling"));
        Scroller scroller = ReflectionHelpers.getField(readerView, "scroller");
        // The scroller must travel more than a full screen width leftward, i.e. an animated
        // forward turn.
        assertTrue(scroller.getFinalX() - scroller.getStartX() < -width);
    }

    @Test
    public void deviceInfoGivesADeviceIdWithoutNetworkAddressFiles() throws Exception {
        // ANDROID_ID is given a value first; the result must parse as JSON and contain
        // "device_id".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertTrue(new JSONObject(DeviceInfo.getDeviceInfo(RuntimeEnvironment.getApplication())).has("device_id"));
    }

    @Test
    public void bottomBarSeeksToAChapter() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        // A tap at the screen centre shows the bottom bar.
        tap(LayoutMetrics.getInstance().getScreenWidth() / 2, LayoutMetrics.getInstance().getScreenHeight() / 2);
        LayoutBottom bottom = (LayoutBottom) reader.findViewById(R.id.layout_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        SeekBar seekBar = (SeekBar) bottom.findViewById(R.id.seek_bar);
        // Four chapters give max 3, so progress is a zero-based chapter index; progress 1 is the
        // second chapter.
        assertEquals(3, seekBar.getMax());
        // Tracking start and stop are called by hand around setProgress, as a drag would: the
        // title toast is checked while tracking, and the jump follows the stop.
        bottom.onStartTrackingTouch(seekBar);
        seekBar.setProgress(1);
        assertEquals("Chapter 2 The Storm", ShadowToast.getTextOfLatestToast());
        bottom.onStopTrackingTouch(seekBar);
        await(() -> pageText().contains("The storm came"));
    }

    @Test
    public void directoryListsChaptersAndJumps() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        click(R.id.v_chapters);
        View left = reader.findViewById(R.id.layout_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        RecyclerView list = (RecyclerView) left.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("4", ((TextView) left.findViewById(R.id.tv_chapter_size)).getText().toString());
        // An exact 600x800 measure and layout creates view holders, so
        // findViewHolderForAdapterPosition returns a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertTrue(((TextView) row.itemView.findViewById(R.id.chapter_title)).getText().toString().contains("The Storm"));
        row.itemView.performClick();
        await(() -> pageText().contains("The storm came"));
        assertEquals(View.GONE, left.getVisibility());
    }

    @Test
    public void vipChapterAsksToLogInThenToBuy() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        // Index 2 is the third chapter. Logged out, it yields a login error; after registering and
        // retrying, it yields a buy error.
        model.seekTo(2);
        await(() -> model.getErrType() == PageInfo.ErrType.login);
        // The login button is drawn on the page, so it is hit by tapping its rect from
        // LayoutMetrics.
        tap(LayoutMetrics.getInstance().getLoginButtonRect());
        TestUtil.idleMain();
        assertTrue(events.get(0) instanceof LoginEvent);
        TestUtil.register(server, "reader1", "13900000001");
        model.retry();
        await(() -> model.getErrType() == PageInfo.ErrType.buy);
    }

    @Test
    public void tooLittleGoldOffersRechargeEnoughGoldBuys() throws Exception {
        TestUtil.register(server, "reader2", "13900000002");
        // With 10 gold, the buy part of the popup is hidden and recharge posts a RechargeEvent;
        // after 90 more, 100 gold, buying is offered.
        server.creditGold("reader2", 10);
        open("101");
        await(() -> pageText().contains("Every evening"));
        model.seekTo(2);
        await(() -> model.getErrType() == PageInfo.ErrType.buy);
        tap(LayoutMetrics.getInstance().getBuyButtonRect());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals(View.GONE, content.findViewById(R.id.layout_buy).getVisibility());
        content.findViewById(R.id.tv_recharge).performClick();
        assertTrue(events.get(0) instanceof RechargeEvent);
        content.findViewById(R.id.tv_close).performClick();

        server.creditGold("reader2", 90);
        model.retry();
        // Also waits for user_gold "100" so the retry has fetched the new balance before the popup
        // opens again.
        await(() -> model.getErrType() == PageInfo.ErrType.buy && "100".equals(model.getReadingState().getChapterDetail().getUser_gold()));
        tap(LayoutMetrics.getInstance().getBuyButtonRect());
        // The content view taken from the first popup is checked again after the second tap.
        assertEquals(View.VISIBLE, content.findViewById(R.id.layout_buy).getVisibility());
        content.findViewById(R.id.tv_buy).performClick();
        await(() -> pageText().contains("At dawn a small ship"));
    }

    @Test
    public void fontSizeAndSkinChangesRelayOutThePage() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        int lines = model.getReadingState().getChapterDetail().getPages().get(0).getLines().size();
        // Each click adds one to the size, so twelve clicks take 18 to 30.
        for (int i = 0; i < 12; i++) {
            click(R.id.iv_font_bigger);
        }
        assertEquals(30, ReadSettings.getInstance().getNormalSize());
        assertTrue(model.getReadingState().getChapterDetail().getPages().size() > 1
                || model.getReadingState().getChapterDetail().getPages().get(0).getLines().size() > lines);
        // The normal line height matches a fresh measurement at the new pixel size, showing the
        // metrics were recomputed.
        assertEquals(LayoutMetrics.getInstance().measureLineHeight(ReadSettings.getInstance().getNormalTextSizePx()),
                LayoutMetrics.getInstance().getLineHeight(Line.Type.NORMAL));
        click(R.id.iv_skin3);
        assertEquals(Color.parseColor("#84b9e5"), PageRenderer.getFooterPaint().getColor());
    }

    @Test
    public void readingProgressReachesHistoryList() throws Exception {
        open("101");
        await(() -> pageText().contains("Every evening"));
        click(R.id.tv_next_chapter);
        await(() -> pageText().contains("The storm came"));
        // Waits until the newest history entry records chapter id 1002 at index 1, the chapter
        // just opened.
        TestUtil.awaitValue(ReadHistoryStore.observeReadHistoryList(),
                list -> !list.isEmpty() && "1002".equals(list.get(0).getLastreadchapterid())
                        && list.get(0).getLastChapterIndex() == 1);
    }

    @Test
    public void downloadCachesTheChosenChapters() throws Exception {
        open("102");
        await(() -> pageText().contains("The clock shop"));
        click(R.id.iv_download);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals("102", intent.getStringExtra("bookid"));
        ActivityController<DownloadActivity> download = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) download.get().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        // Selects row 1 before downloading, so only chapter index 1 is cached and index 2 stays
        // without content.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        download.get().findViewById(R.id.tv_download).performClick();
        await(() -> ChapterStore.getChapters("102").get(1).isHasContent());
        assertFalse(ChapterStore.getChapters("102").get(2).isHasContent());
        download.pause().stop().destroy();
    }

    @Test
    public void networkErrorPageRetries() throws Exception {
        // The server is stopped before opening so the load fails with a net error. A new server is
        // then assigned to the field, so tearDown stops that one.
        server.stop();
        open("101");
        await(() -> model.getErrType() == PageInfo.ErrType.net);
        server = TestUtil.startServer();
        tap(LayoutMetrics.getInstance().getRetryImageRect());
        await(() -> pageText().contains("Every evening"));
    }

    @Test
    public void topBarAddsBookAndBackOffersToAdd() throws Exception {
        TestUtil.register(server, "reader3", "13900000003");
        open("101");
        click(R.id.iv_addbook);
        await(() -> BookCaseRepository.isInBookCase("101"));
        // With 101 already in the bookcase, back finishes without asking.
        reader.onBackPressed();
        assertTrue(reader.isFinishing());
        // Destroyed by hand because open() replaces controller and tearDown only destroys the last
        // one.
        controller.pause().stop().destroy();

        open("102");
        // Book 102 is not in the bookcase, so back shows a dialog; its positive button adds the
        // book and finishes.
        reader.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否将本书加入书架？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idleMain();
        assertTrue(reader.isFinishing());
        await(() -> BookCaseRepository.isInBookCase("102"));
    }
}
