/*
 * Exercises read-aloud in the reader on Robolectric's TextToSpeech shadow. Setup clears static
 * singletons and cached engines, sets the voice preference, stores a book and opens
 * ReaderActivity. play() taps the panel's play button and builds the SpeakService the tap asked
 * for. It then wraps the service's progress listener in a Device so the test decides when each
 * utterance ends. Tests check spoken texts, the page and chapter the model shows, the play
 * checkbox, notification buttons, engine rate and pitch, and the sleep timer. RxJavaPlugins is
 * reset after each test because one test swaps schedulers.
 */
package com.syritra.xreader.speak;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.syritra.reader.book.BookManager;
import com.syritra.xreader.R;
import com.syritra.xreader.tts.TtsEngineFactory;
import com.syritra.xreader.view.ReaderActivity;
import com.telrenex.xlib.bookcase.ChapterStore;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.readermodel.PageInfo;
import com.telrenex.xlib.readermodel.Stage;
import com.telrenex.xlib.util.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static com.syritra.reader.TestUtil.idleMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeakTest {
    private ReaderActivity activity;
    private SpeakService service;
    private TextToSpeech tts;
    private Device device;

    /** The device's speech: it starts each text at once and finishes it when the test says. */
    private static class Device extends UtteranceProgressListener {
        /**
         * The listener the app registered on the engine; Device forwards starts to it at once and
         * dones only through finish().
         */
        final UtteranceProgressListener app;
        /**
         * Id of the most recent utterance to start, used by finish() and by the range test.
         */
        String current;

        Device(UtteranceProgressListener app) {
            this.app = app;
        }

        @Override
        public void onStart(String id) {
            current = id;
            app.onStart(id);
        }

        /**
         * Left empty so that completion or errors reported by the shadow are ignored; only
         * finish() ends an utterance.
         */
        @Override
        public void onDone(String id) {
        }

        @Override
        public void onError(String id) {
        }

        void finish() {
            // Reports the current utterance done, then idles the main looper so the next speak
            // call and any page turn happen before the caller asserts.
            app.onDone(current);
            idleMain();
        }
    }

    @Before
    public void openBook() {
        // These classes keep a static "instance" that would carry state from one test into the
        // next; nulling it makes each test build fresh ones.
        for (Class<?> c : new Class<?>[]{SpeakPlayer.class, SpeakNotifier.class, SpeakSettings.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        ReflectionHelpers.setStaticField(TtsEngineFactory.class, "baiduEngine", null);
        ReflectionHelpers.setStaticField(TtsEngineFactory.class, "iflytekEngine", null);
        ReflectionHelpers.setStaticField(com.iflytek.cloud.SpeechSynthesizer.class, "instance", null);
        // the engine init chose: Baidu's licence check refuses on this host
        BaseApp.prefs.putString("voice", "2");
        // Eight long paragraphs, each with a numbered prefix, fill more than one page; the first
        // test relies on reaching page index 1.
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            text.append("第").append(i).append("段，春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。床前明月光，疑是地上霜。举头望明月，低头思故乡。白日依山尽，黄河入海流。欲穷千里目，更上一层楼。\n");
        }
        open("8001", text.toString());
    }

    /** Stores a book whose chapters 第一章, 第二章, ... hold the texts, and opens it in the reader. */
    private void open(String bookId, String... texts) {
        List<Chapter> chapters = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            Chapter chapter = new Chapter();
            chapter.setChapterid("" + (i + 1));
            // Names come from "一二三".charAt(i), so at most three texts are supported; a fourth
            // throws StringIndexOutOfBoundsException.
            chapter.setChaptername("第" + "一二三".charAt(i) + "章");
            chapters.add(chapter);
        }
        // The chapter list is saved first, then each content is stored under ids "1", "2", ...
        // matching the list.
        ChapterStore.saveChapters(bookId, chapters, "0");
        for (int i = 0; i < texts.length; i++) {
            ChapterStore.updateContent(bookId, "" + (i + 1), texts[i], "");
        }
        // The book is loaded into BookManager before the activity is built, so ReaderActivity
        // opens this book.
        BookManager.instance.loadBook(RuntimeEnvironment.getApplication(), bookId);
        activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        idleMain();
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleMain();
    }

    /** Opens the panel, taps play and runs the service the tap starts, as the system would. */
    private void play() {
        // The play button sits in the speech panel, so the panel is opened first.
        click(R.id.iv_speech);
        click(R.id.layout_play);
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SpeakService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers flags 0 and start id 1, as a system start would.
        service = Robolectric.buildService(SpeakService.class, started).create().startCommand(0, 1).get();
        // The service creates the TextToSpeech, so the last instance is its engine.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        device = new Device(shadowOf(tts).getUtteranceProgressListener());
        tts.setOnUtteranceProgressListener(device);
        // The shadow does not finish init by itself. SUCCESS is delivered here, after Device is
        // installed, so the first utterance's start reaches Device and sets current.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idleMain();
    }

    private List<String> spoken() {
        return shadowOf(tts).getSpokenTextList();
    }

    private PageInfo shown() {
        // Reads the page state from the model the notifier holds, which is the position speech has
        // reached.
        return SpeakNotifier.getInstance().getReaderModel().getReadingState();
    }

    private boolean playChecked() {
        return ((CheckBox) activity.findViewById(R.id.cb_play)).isChecked();
    }

    private void clickNotification(int id) {
        RemoteViews views = shadowOf(service).getLastForegroundNotification().contentView;
        Application app = RuntimeEnvironment.getApplication();
        // RemoteViews.apply inflates the notification layout into real views so its buttons can be
        // clicked; the FrameLayout only serves as the inflation parent.
        View root = views.apply(app, new FrameLayout(app));
        root.findViewById(id).performClick();
        idleMain();
    }

    private int param(String key) {
        // TextToSpeech keeps rate and pitch in its private mParams bundle as the set value times
        // 100, so 100 means 1.0x, 160 means 1.6x and 80 means 0.8.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return params.getInt(key);
    }

    @Test
    public void readsFromTheShownPageAndTurnsPagesAsTheEngineFinishes() {
        play();
        List<Stage> stages = shown().getChapterDetail().getStages();
        assertEquals(1, spoken().size());
        // The first utterance is the chapter title followed directly by the first stage's text.
        assertTrue(spoken().get(0).startsWith("第一章"));
        assertTrue(spoken().get(0).endsWith(stages.get(0).getContent()));
        assertTrue(playChecked());

        List<Line> firstPage = shown().getChapterDetail().getPages().get(0).getLines();
        // Finds the stage of the last normal line on page 0. For example, if page 0 ends inside
        // stage 2, the loop's two finishes speak stages 1 and 2 on page 0, and the next finish
        // turns to page 1.
        int last = 0;
        for (Line line : firstPage) {
            if (line.getType() == Line.Type.NORMAL) last = line.getStageIndex();
        }
        for (int i = 1; i <= last; i++) {
            device.finish();
            assertEquals(stages.get(i).getContent(), spoken().get(i));
            assertEquals(0, shown().getPageIndex());
        }
        device.finish();
        assertEquals(1, shown().getPageIndex());
        while (spoken().size() < stages.size()) {
            device.finish();
        }
        assertEquals(stages.get(stages.size() - 1).getContent(), spoken().get(stages.size() - 1));
        assertTrue(playChecked());
        // Finishing the last stage of the only chapter ends playback: nothing more is spoken, the
        // checkbox clears, the panel hides and the service stops itself.
        device.finish();
        assertEquals(stages.size(), spoken().size());
        assertFalse(playChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speech).getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aChapterReadToItsEndGoesOnWithTheNextChapter() {
        activity.finish();
        // The setup activity is finished before a second one opens book 8002, whose three chapters
        // hold one line each.
        open("8002", "山高水长。\n", "后会有期。\n", "来日方长。\n");
        play();
        assertEquals("第一章山高水长。", spoken().get(0));
        device.finish();
        // A single finish moves to chapter index 1, and the newest utterance is chapter two's
        // title plus its text.
        assertEquals(1, shown().getChapterIndex());
        assertEquals("第二章后会有期。", spoken().get(spoken().size() - 1));
    }

    @Test
    public void aLongParagraphTurnsThePageOnlyOnceSpeechPassesItsLastShownLine() {
        activity.finish();
        StringBuilder text = new StringBuilder();
        // A repeated twelve-character sentence gives one 1200-character paragraph spanning more
        // than one page.
        for (int i = 0; i < 100; i++) {
            text.append("春眠不觉晓，处处闻啼鸟。");
        }
        open("8003", text.toString());
        play();
        int length = spoken().get(0).length();
        // onRangeStart reports the character range being spoken. At end offset length/10 the
        // position is still on page 0; at length - 1 it has passed page 0's last shown line, so
        // the page turns.
        device.app.onRangeStart(device.current, 0, length / 10, 0);
        idleMain();
        assertEquals(0, shown().getPageIndex());
        device.app.onRangeStart(device.current, 0, length - 1, 0);
        idleMain();
        assertEquals(1, shown().getPageIndex());
    }

    @Test
    public void pausesAndResumesFromThePanelAndTheNotification() {
        play();
        // Pausing stops the engine, and idling shows that nothing new is queued while paused.
        click(R.id.layout_play);
        assertFalse(playChecked());
        assertTrue(shadowOf(tts).isStopped());
        idleMain();
        assertEquals(1, spoken().size());

        // Resuming restarts the current stage from its start, so the same text is spoken a second
        // time.
        click(R.id.layout_play);
        assertTrue(playChecked());
        assertEquals(2, spoken().size());
        assertEquals(spoken().get(0), spoken().get(1));

        device.finish();
        assertEquals(3, spoken().size());
        // The notification's play button toggles the same player state as the panel, in both
        // directions.
        clickNotification(R.id.ivPlay);
        assertFalse(playChecked());
        assertEquals(SpeakPlayer.STATE_PAUSED, SpeakPlayer.getInstance().getState());
        clickNotification(R.id.ivPlay);
        assertTrue(playChecked());
        assertEquals(SpeakPlayer.STATE_PLAYING, SpeakPlayer.getInstance().getState());
    }

    @Test
    public void notificationCloseStopsReading() {
        play();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification's channel must be registered with the NotificationManager.
        assertNotNull(manager.getNotificationChannel(shadowOf(service).getLastForegroundNotification().getChannelId()));
        clickNotification(R.id.ivClose);
        assertFalse(playChecked());
        assertTrue(shadowOf(tts).isStopped());
        assertEquals(SpeakPlayer.STATE_IDLE, SpeakPlayer.getInstance().getState());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_speech).getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void speedAndVoiceReachTheEngine() {
        play();
        assertEquals(100, param("rate"));
        // The fast button disables itself once chosen, and the current stage is spoken again at
        // 1.6x.
        click(R.id.tv_speed_fast);
        assertFalse(activity.findViewById(R.id.tv_speed_fast).isEnabled());
        assertEquals(160, param("rate"));
        assertEquals(2, spoken().size());
        assertEquals(spoken().get(0), spoken().get(1));
        // The two voice buttons set pitch 1.2 and 0.8 respectively.
        click(R.id.tv_girl);
        assertEquals(120, param("pitch"));
        click(R.id.tv_man);
        assertEquals(80, param("pitch"));
    }


    @Test
    public void thirtyMinuteTimerStopsReading() {
        // A TestScheduler for computation makes the 30-minute timer advance only through
        // advanceTimeBy. IO work runs on trampoline, on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        play();
        click(R.id.tv_time3);
        // After 29 minutes speech must still be playing; the next minute reaches 30 and stops it.
        clock.advanceTimeBy(29, TimeUnit.MINUTES);
        idleMain();
        assertTrue(playChecked());
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        idleMain();
        assertFalse(playChecked());
        assertTrue(shadowOf(tts).isStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
