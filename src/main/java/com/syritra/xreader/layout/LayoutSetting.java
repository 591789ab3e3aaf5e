/*
 * Reading settings panel for font size, screen brightness and background skin. Font and skin
 * clicks update ReadSettings and call readerModel.reloadPages, so setReaderModel must be called
 * before the user interacts. Brightness flows one way: the step buttons and the initial setup only
 * move the seek bar. onProgressChanged then stores the value and applies it to the hosting
 * Activity's window, since SeekBar calls it for programmatic changes as well as drags.
 */
package com.syritra.xreader.layout;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syritra.xreader.R;
import com.syritra.xreader.render.ReadSettings;
import com.syritra.xreader.view.ReaderModel;

public class LayoutSetting extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ReaderModel readerModel;

    private SeekBar brightnessBar;
    private TextView fontSizeText;

    public void setReaderModel(ReaderModel readerModel) {
        this.readerModel = readerModel;
    }

    public LayoutSetting(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_page_setting, this);


        this.setOnClickListener(this);
        findViewById(R.id.iv_font_bigger).setOnClickListener(this);
        findViewById(R.id.iv_font_smaller).setOnClickListener(this);
        findViewById(R.id.iv_bright_less).setOnClickListener(this);
        findViewById(R.id.iv_bright_more).setOnClickListener(this);

        findViewById(R.id.iv_skin1).setOnClickListener(this);
        findViewById(R.id.iv_skin2).setOnClickListener(this);
        findViewById(R.id.iv_skin3).setOnClickListener(this);
        findViewById(R.id.iv_skin4).setOnClickListener(this);
        findViewById(R.id.iv_skin5).setOnClickListener(this);

        fontSizeText = (TextView) findViewById(R.id.tv_font);
        fontSizeText.setText(ReadSettings.getInstance().getNormalSize() + "");
        brightnessBar = (SeekBar) findViewById(R.id.sb_bright);

        // The listener is attached before the initial setProgress calls below. A starting value
        // that differs from the bar's current one is therefore also stored and applied to the
        // window.
        brightnessBar.setOnSeekBarChangeListener(this);
        // A stored brightness of 0 or less counts as unset. The system screen brightness is used
        // instead, or 100 if that setting cannot be read.
        if (ReadSettings.getInstance().getBright() > 0) {
            brightnessBar.setProgress(ReadSettings.getInstance().getBright());
        } else {
            try {
                int brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                brightnessBar.setProgress(brightness);
            } catch (Settings.SettingNotFoundException e) {
                brightnessBar.setProgress(100);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_font_smaller) {
            ReadSettings.getInstance().setNormalSize(ReadSettings.getInstance().getNormalSize() - 1);
            // The label shows the size read back from ReadSettings after the set, so it reflects
            // whatever the setter kept.
            fontSizeText.setText(ReadSettings.getInstance().getNormalSize() + "");
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_font_bigger) {
            ReadSettings.getInstance().setNormalSize(ReadSettings.getInstance().getNormalSize() + 1);
            fontSizeText.setText(ReadSettings.getInstance().getNormalSize() + "");
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_bright_less) {
            decreaseBrightness();
        } else if (view.getId() == R.id.iv_bright_more) {
            increaseBrightness();
        }
        // This is a separate if chain, but the skin IDs never match the font or brightness
        // branches above, so each click runs at most one action.
        if (view.getId() == R.id.iv_skin1) {
            ReadSettings.getInstance().setBgType(1);
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_skin2) {
            ReadSettings.getInstance().setBgType(2);
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_skin3) {
            ReadSettings.getInstance().setBgType(3);
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_skin4) {
            ReadSettings.getInstance().setBgType(4);
            readerModel.reloadPages();
        } else if (view.getId() == R.id.iv_skin5) {
            ReadSettings.getInstance().setBgType(5);
            readerModel.reloadPages();
        }
    }


    public void decreaseBrightness() {
        // Steps by 6 only while the result stays above 0: from 10 the bar goes to 4, and from 5 it
        // does not move.
        if (ReadSettings.getInstance().getBright() - 6 > 0) {
            brightnessBar.setProgress(ReadSettings.getInstance().getBright() - 6);
        }
    }

    public void increaseBrightness() {
        // Steps up by 6 only while the result stays below 255: from 248 the bar goes to 254, and
        // from 250 it does not move.
        if (ReadSettings.getInstance().getBright() + 6 < 255) {
            brightnessBar.setProgress(ReadSettings.getInstance().getBright() + 6);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so button steps and the initial setup are stored and applied the
        // same way as a drag.
        ReadSettings.getInstance().setBright(progress);
        applyBrightness(progress);
    }

    public void applyBrightness(int brightness) {
        // Only an Activity context has a window to change. Otherwise nothing is applied, though
        // onProgressChanged has already stored the value.
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (brightness == -1) {
                // -1 hands control back to the system brightness instead of setting an override.
                lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

            } else {
                if (brightness <= 0) {
                    // Zero or negative values are raised to 1, so the override becomes 1/255
                    // rather than 0.
                    brightness = 1;
                }
                // Maps the 0 to 255 range onto the window's 0.0 to 1.0 scale: 128 gives about
                // 0.502.
                lp.screenBrightness = brightness / 255.0f;
            }

            window.setAttributes(lp);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
