/*
 * Bottom reading bar: it sends chapter-list, settings and more clicks to a BottomListener, moves
 * the ReaderModel to the next or previous chapter, and keeps a seek bar in step with the current
 * chapter index. The seek bar's value is a chapter index. Dragging it shows that chapter's
 * localized name in a toast, and releasing it calls seekTo. Both setReaderModel and setListener
 * must be called before the user interacts, since the handlers dereference those fields without
 * checks.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.syritra.xreader.R;
import com.syritra.xreader.view.ReaderModel;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.util.BaseApp;
import com.telrenex.xlib.util.LanguageUtils;

import java.util.List;

public class LayoutBottom extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ReaderModel readerModel;
    private SeekBar seekBar;
    /**
     * True only between the start and stop of a touch drag, so progress changes made by
     * updateProgress never raise a toast.
     */
    private boolean tracking = false;

    Toast toast;

    public void setReaderModel(ReaderModel readerModel) {
        this.readerModel = readerModel;
    }

    public LayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_page_bottom, this);

        // A click listener on the root makes it clickable. Taps on empty parts of the bar are
        // taken here and match no branch in onClick, instead of reaching the views behind it.
        this.setOnClickListener(this);
        findViewById(R.id.v_chapters).setOnClickListener(this);
        findViewById(R.id.v_setting).setOnClickListener(this);
        findViewById(R.id.v_more).setOnClickListener(this);
        findViewById(R.id.tv_pre_chapter).setOnClickListener(this);
        findViewById(R.id.tv_next_chapter).setOnClickListener(this);

        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_chapters) {
            listener.onChaptersClick();
        } else if (v.getId() == R.id.v_setting) {
            listener.showSettings();
        } else if (v.getId() == R.id.v_more) {
            listener.onMoreClick();
        } else if (v.getId() == R.id.tv_next_chapter) {
            readerModel.nextChapter();
            // After the chapter changes, the seek bar is re-synced from the model so the thumb
            // matches the new index.
            updateProgress();
        } else if (v.getId() == R.id.tv_pre_chapter) {
            readerModel.preChapter(false);
            updateProgress();
        }
    }

    public void updateProgress() {
        // The range runs from 0 to size minus 1, so each position is a chapter index: 10 chapters
        // give positions 0 to 9.
        seekBar.setMax(readerModel.getChapters().size() - 1);
        seekBar.setProgress(readerModel.getCurrentIndex());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tracking) {
            List<Chapter> chapterList = readerModel.getChapters();
            // Guards get(progress) in case the chapter list shrank after updateProgress last set
            // the maximum.
            if(chapterList.size() > progress) {
                showToast(LanguageUtils.localize(chapterList.get(progress).getChaptername()));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // The jump happens only on release, using the bar's final value, so intermediate positions
        // during a drag load nothing.
        readerModel.seekTo(this.seekBar.getProgress());
    }

    private void showToast(String content) {
        if (toast != null) {
            // Cancelling the previous toast keeps rapid drag updates from queuing, so only the
            // latest chapter name is shown.
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(BaseApp.context, content, Toast.LENGTH_LONG);
        // Sits horizontally centred, offset 400 pixels up from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    public interface BottomListener {
        void onChaptersClick();

        void showSettings();

        void onMoreClick();
    }

    public void setListener(BottomListener listener) {
        this.listener = listener;
    }

    BottomListener listener;
}
