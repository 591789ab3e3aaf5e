/*
 * Title bar built from XML that inflates R.layout.title, sets the text from the tv_text attribute,
 * and shows or hides the back image according to show_back. Tapping the back image finishes the
 * hosting Activity.
 */
package com.syritra.reader.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.reader.R;

public class TitleLayout extends LinearLayout {

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.title, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        String title = typedArray.getString(R.styleable.TitleLayout_tv_text);
        // show_back defaults to true, so the back image is shown unless the XML sets the attribute
        // to false.
        boolean showBack = typedArray.getBoolean(R.styleable.TitleLayout_show_back, true);
        typedArray.recycle();
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        int visibility = showBack ? VISIBLE : GONE;
        backImage.setVisibility(visibility);
        titleTv.setText(title);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                // If the context is only a wrapper and not an Activity itself, tapping the back
                // image does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
