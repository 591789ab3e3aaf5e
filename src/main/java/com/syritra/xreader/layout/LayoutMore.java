/*
 * Reading options panel for the page-flip style, page padding and volume-key flipping. Every
 * choice is written straight to the ReadSettings singleton. Flip changes then reload pages through
 * the bound ReaderView and padding changes through the ReaderModel; each reload is skipped while
 * bind has not been called. checkSavedOptions sets the radio groups from the stored settings when
 * the panel is inflated.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.syritra.xreader.R;
import com.syritra.xreader.render.ReadSettings;
import com.syritra.xreader.view.ReaderModel;

public class LayoutMore extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private ReaderModel readerModel;
    ReaderView readerView;
    private RadioGroup flipGroup, paddingGroup;

    public void bind(ReaderModel readerModel, ReaderView readerView) {
        this.readerModel = readerModel;
        this.readerView = readerView;
    }

    public LayoutMore(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_read_more, this);

        // A click listener on the root makes it clickable, so taps on the panel background stay
        // here; only the back icon hides the panel.
        this.setOnClickListener(this);
        findViewById(R.id.iv_more_back).setOnClickListener(this);
        flipGroup = (RadioGroup) findViewById(R.id.rg_flip);
        paddingGroup = (RadioGroup) findViewById(R.id.rg_padding);
        flipGroup.setOnCheckedChangeListener(this);
        paddingGroup.setOnCheckedChangeListener(this);

        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write it back to ReadSettings.
        Switch switchButton = (Switch) findViewById(R.id.switch_flip);
        switchButton.setChecked(ReadSettings.getInstance().isKeyVolumeFlip());
        switchButton.setOnCheckedChangeListener(this);

        // Runs after the radio listeners are attached, so a check that changes the selection also
        // fires onCheckedChanged and stores the same type again. readerView and readerModel are
        // still null at construction, so no reload happens then.
        checkSavedOptions();
    }

    private void checkSavedOptions() {
        if (ReadSettings.getInstance().getFlipType() == ReadSettings.FLIP_TYPE_2) {
            flipGroup.check(R.id.rb_flip_slide);
        } else if (ReadSettings.getInstance().getFlipType() == ReadSettings.FLIP_TYPE_4) {
            flipGroup.check(R.id.rb_flip_no);
        } else {
            // Any other stored flip value, including FLIP_TYPE_1, selects simulation.
            flipGroup.check(R.id.rb_flip_simulation);
        }

        if (paddingGroup != null) {
            if (ReadSettings.getInstance().getPaddingType() == ReadSettings.PADDING_TYPE_1) {
                paddingGroup.check(R.id.rb_padding_small);
            } else if (ReadSettings.getInstance().getPaddingType() == ReadSettings.PADDING_TYPE_3) {
                paddingGroup.check(R.id.rb_padding_big);
            } else {
                // Any padding type other than PADDING_TYPE_1 or PADDING_TYPE_3 selects normal.
                paddingGroup.check(R.id.rb_padding_normal);
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_more_back) {
            // Only this panel is hidden; the stored settings are already saved, because each
            // change is written as it happens.
            setVisibility(GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        if (radioGroup.getId() == R.id.rg_flip) {
            if (checkedId == R.id.rb_flip_simulation) {
                ReadSettings.getInstance().setFlipType(ReadSettings.FLIP_TYPE_1);
            } else if (checkedId == R.id.rb_flip_slide) {
                ReadSettings.getInstance().setFlipType(ReadSettings.FLIP_TYPE_2);
            } else if (checkedId == R.id.rb_flip_no) {
                ReadSettings.getInstance().setFlipType(ReadSettings.FLIP_TYPE_4);
            }
            // The two groups reload different objects: flip style through readerView, padding
            // through readerModel.
            if (readerView != null) {
                readerView.reloadPages();
            }
        } else if (radioGroup.getId() == R.id.rg_padding) {
            if (checkedId == R.id.rb_padding_small) {
                ReadSettings.getInstance().setPaddingType(ReadSettings.PADDING_TYPE_1);
            } else if (checkedId == R.id.rb_padding_normal) {
                ReadSettings.getInstance().setPaddingType(ReadSettings.PADDING_TYPE_2);
            } else if (checkedId == R.id.rb_padding_big) {
                ReadSettings.getInstance().setPaddingType(ReadSettings.PADDING_TYPE_3);
            }
            if (readerModel != null) {
                readerModel.reloadPages();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.switch_flip) {
            ReadSettings.getInstance().setKeyVolumeFlip(isChecked);
        }
    }
}
