/*
 * Compound item that inflates item_invite_type and sets its icon and title from the title and icon
 * attributes of the DiscoverItem styleable, so it takes the same XML attributes as DiscoverItem.
 * It has only the XML constructor.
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

public class InviteItem extends LinearLayout {
    private void initAttributes(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_invite_type, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DiscoverItem);
        String title = typedArray.getString(R.styleable.DiscoverItem_title);
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        ImageView iv = (ImageView) findViewById(R.id.iv_icon);
        Drawable drawable = typedArray.getDrawable(R.styleable.DiscoverItem_icon);
        // The TypedArray is recycled only after both values have been read, and they remain usable
        // after the recycle.
        typedArray.recycle();
        iv.setImageDrawable(drawable);
        titleTv.setText(title);
    }

    public InviteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
}
