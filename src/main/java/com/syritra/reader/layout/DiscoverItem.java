/*
 * Compound list item that inflates item_discover into itself and fills its icon, title and
 * description from the icon, title and des XML attributes of the DiscoverItem styleable. Only the
 * XML constructor exists, so it is created from layout files.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.reader.R;

public class DiscoverItem extends LinearLayout {

    private void initAttributes(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.item_discover, this);
        // A missing attribute gives null, which clears the text or the image.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DiscoverItem);
        String title = typedArray.getString(R.styleable.DiscoverItem_title);
        String des = typedArray.getString(R.styleable.DiscoverItem_des);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView desTv = (TextView) findViewById(R.id.tv_desc);
        ImageView iv = (ImageView) findViewById(R.id.iv_icon);
        Drawable drawable = typedArray.getDrawable(R.styleable.DiscoverItem_icon);
        iv.setImageDrawable(drawable);
        titleTv.setText(title);
        desTv.setText(des);
    }

    public DiscoverItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
}
