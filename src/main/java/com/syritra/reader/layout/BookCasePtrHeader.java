/*
 * Pull-to-refresh header for the bookcase that reuses the classic header views built by its
 * superclass and recolors them. The title and last-update texts take color d8, and on API 21 and
 * later the rotating arrow and the progress bar are tinted with the same color. Every constructor
 * calls initStyle after super, so the looked-up views already exist.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syritra.reader.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class BookCasePtrHeader extends PtrClassicDefaultHeader {

    public BookCasePtrHeader(Context context) {
        super(context);
        initStyle();
    }


    public BookCasePtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public BookCasePtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

    /**
     * The IDs belong to the classic header layout that the superclass inflates. These lookups
     * therefore only work after the super constructor has run.
     */
    private void initStyle() {
        TextView textView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView textUpdateView = (TextView) findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);

        ImageView imageView = (ImageView) findViewById(R.id.ptr_classic_header_rotate_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

        textView.setTextColor(getContext().getResources().getColor(R.color.d8));
        textUpdateView.setTextColor(getContext().getResources().getColor(R.color.d8));

        // A single-color state list, so the tint is the same in every view state.
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.d8));

        // Image and progress tint lists exist only from API 21. Older devices keep the default
        // arrow and progress colors while the texts are still recolored.
        if (Build.VERSION.SDK_INT >= 21) {
            imageView.setImageTintList(colorStateList);
            // A fully transparent background, so only the tinted arrow shows behind the header
            // text.
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
            progressBar.setProgressTintList(colorStateList);
            progressBar.setIndeterminateTintList(colorStateList);
        }

    }
}
