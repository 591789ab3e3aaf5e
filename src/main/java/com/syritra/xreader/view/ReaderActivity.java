/*
 * Finds the reader view and six panels. It gives them the book id from BookManager and the
 * ReaderModel owned by the reader view, registers a battery receiver and EventBus, and only then
 * opens the book. Each action first hides the five regular panels through hidePanels. That
 * method's result also decides whether a centre tap or a back press just closes panels or does its
 * own work. The speech panel is outside that set and stays until onSpeechStopped. The volume keys
 * turn pages when the setting allows.
 */
package com.syritra.xreader.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.syritra.reader.book.BookManager;
import com.syritra.xreader.R;
import com.syritra.xreader.layout.LayoutBottom;
import com.syritra.xreader.layout.LayoutLeft;
import com.syritra.xreader.layout.LayoutMore;
import com.syritra.xreader.layout.LayoutSetting;
import com.syritra.xreader.layout.LayoutSpeech;
import com.syritra.xreader.layout.LayoutTop;
import com.syritra.xreader.layout.ReaderView;
import com.syritra.xreader.render.ReadSettings;
import com.telrenex.xlib.model.CountHolder;
import com.telrenex.xlib.util.BaseApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reading screen: the page view with its top and bottom bars, the chapter drawer and the
 * settings panels, for the book BookManager holds.
 */
public class ReaderActivity extends AppCompatActivity implements ReaderView.CenterTapListener,
        LayoutBottom.BottomListener, LayoutTop.TopClickListener, LayoutSpeech.SpeechListener {
    private ReaderView readerView;
    private LayoutTop layoutTop;
    private LayoutBottom layoutBottom;
    private LayoutLeft layoutLeft;
    private LayoutSetting layoutSetting;
    private LayoutMore layoutMore;
    private LayoutSpeech layoutSpeech;
    private ReaderModel readerModel;

    /**
     * Kept as a field so the same instance can be unregistered in onDestroy.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            saveBattery(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        readerView = (ReaderView) findViewById(R.id.reader_view);
        layoutTop = (LayoutTop) findViewById(R.id.layout_top);
        layoutBottom = (LayoutBottom) findViewById(R.id.layout_bottom);
        layoutLeft = (LayoutLeft) findViewById(R.id.layout_left);
        layoutSetting = (LayoutSetting) findViewById(R.id.layout_setting);
        layoutMore = (LayoutMore) findViewById(R.id.layout_more);
        layoutSpeech = (LayoutSpeech) findViewById(R.id.layout_speech);

        String bookId = BookManager.instance.getBookId();
        readerModel = readerView.getReaderModel();
        readerView.setTouchListener(this);
        layoutTop.setBookId(bookId);
        layoutTop.setOnTopClickListener(this);
        layoutBottom.setReaderModel(readerModel);
        layoutBottom.setListener(this);
        layoutLeft.setBookId(bookId);
        layoutSetting.setReaderModel(readerModel);
        layoutMore.bind(readerModel, readerView);
        layoutSpeech.setOnSpeechListener(this);
        layoutSpeech.bind(bookId, readerModel, readerView);

        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last broadcast at once
        // and a level is stored before any change arrives. If it returns null, saveBattery handles
        // that.
        saveBattery(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        // The book is opened last, after every panel has its model and listeners, so the first
        // chapter's callbacks find everything wired.
        EventBus.getDefault().register(this);
        readerModel.openBook(bookId);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate so neither EventBus nor the system keeps calling
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * The page footer draws the battery level stored here.
     */
    private void saveBattery(Intent intent) {
        // A missing intent or scale gives 0, and then nothing is stored, which also avoids
        // dividing by zero.
        int scale = intent == null ? 0 : intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        if (scale > 0) {
            // The level is turned into a percentage with integer division; for example, level 37
            // of scale 50 gives 74.
            BaseApp.prefs.putInt("battery", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale);
        }
    }

    /**
     * A row of the chapter drawer was tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChapterPicked(CountHolder holder) {
        // Panels close first, so the drawer is out of the way when the model jumps to the chapter
        // index carried by the CountHolder.
        hidePanels();
        readerModel.seekTo(holder.getCount());
    }

    /**
     * Hides the top, bottom, chapter, settings and more panels, and returns true if any of them
     * was visible. The speech panel is left alone.
     */
    private boolean hidePanels() {
        boolean shown = false;
        for (View panel : new View[]{layoutTop, layoutBottom, layoutLeft, layoutSetting, layoutMore}) {
            // The |= keeps the loop going, so every panel is hidden, not only the first visible
            // one.
            shown |= panel.getVisibility() == View.VISIBLE;
            panel.setVisibility(View.GONE);
        }
        return shown;
    }

    @Override
    public void onCenterTap() {
        // A tap while panels are open only closes them; with none open, it shows the top and
        // bottom bars.
        if (!hidePanels()) {
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            // Progress is updated only once chapters exist, so not while the chapter list is still
            // loading.
            if (!readerModel.getChapters().isEmpty()) {
                layoutBottom.updateProgress();
            }
        }
    }

    @Override
    public void onChaptersClick() {
        hidePanels();
        layoutLeft.setVisibility(View.VISIBLE);
        layoutLeft.scrollToCurrentChapter();
    }

    @Override
    public void showSettings() {
        hidePanels();
        layoutSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreClick() {
        hidePanels();
        layoutMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSpeechClick() {
        hidePanels();
        // The read-aloud panel stays until speech stops; meanwhile the page takes no touches.
        layoutSpeech.setVisibility(View.VISIBLE);
        readerView.setSpeaking(true);
    }

    @Override
    public void onSpeechStopped() {
        layoutSpeech.setVisibility(View.GONE);
        // Touches go back to the page once the panel closes.
        readerView.setSpeaking(false);
    }

    @Override
    public void onBackPressed() {
        if (!hidePanels()) {
            // Back with no panel open is handled by LayoutTop instead of the default finish.
            layoutTop.handleBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean volume = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
        // Volume keys are consumed only when the setting is on: down passes true and up passes
        // false. Returning true keeps the key from reaching the default handling.
        if (volume && ReadSettings.getInstance().isKeyVolumeFlip()) {
            readerView.turnPage(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
