/*
 * Empty-state view that inflates a fixed layout into itself and fills its description, icon and
 * optional button image from the Layout_Empty XML attributes. A tap on the button image goes to
 * whatever OnButtonClickListener is set at the moment of the tap.
 */
package com.telrenex.xlib.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrenex.xlib.R;

/**
 * Description :　空布局
 */

public class LayoutEmpty extends LinearLayout {

    /**
     * Package-private and read only when the button is tapped; while it is null, taps are ignored.
     */
    OnButtonClickListener clickListener;
    private void initViews(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_empty, this);
        // All values are read into locals before recycle, because the TypedArray must not be used
        // once it is returned.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Layout_Empty);
        String desc = typedArray.getString(R.styleable.Layout_Empty_descEmpty);
        Drawable icon = typedArray.getDrawable(R.styleable.Layout_Empty_iconEmpty);
        Drawable btnIcon = typedArray.getDrawable(R.styleable.Layout_Empty_btnEmpty);
        typedArray.recycle();
        TextView descView = (TextView) findViewById(R.id.tvDesc);
        descView.setText(desc);
        ImageView iconView = (ImageView) findViewById(R.id.ivIcon);
        ImageView btnIconView = (ImageView) findViewById(R.id.ivButton);
        iconView.setImageDrawable(icon);
        // Visibility is forced to VISIBLE only when btnEmpty was given; otherwise the button keeps
        // the visibility set by the layout.
        if (btnIcon != null) {
            btnIconView.setVisibility(VISIBLE);
            btnIconView.setImageDrawable(btnIcon);
        }
        btnIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onButtonClick();
            }
        });
    }

    /**
     * This is the only constructor, so the view needs an AttributeSet, as when it is inflated from
     * XML.
     */
    public LayoutEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public void setOnBtnClickListener(OnButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }
}
