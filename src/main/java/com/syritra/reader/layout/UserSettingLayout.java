/*
 * Custom settings row with an icon, a title and a description, read from the setting_pic,
 * setting_name and setting_value attributes. initViews inflates the child layout into this view,
 * fills the views and recycles the TypedArray. Afterwards setDesc can replace the description.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.reader.R;

public class UserSettingLayout extends LinearLayout {
    TextView descView;

    private void initViews(AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using this as root attaches the row's children directly, so the findViewById calls below
        // find them.
        layoutInflater.inflate(R.layout.layout_user_setting, this);
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs,
                R.styleable.UserSettingLayout);
        String titleString = ta.getString(R.styleable.UserSettingLayout_setting_name);
        String descString = ta.getString(R.styleable.UserSettingLayout_setting_value);

        TextView title = (TextView) this.findViewById(R.id.tv_title);
        descView = (TextView) this.findViewById(R.id.tv_desc);
        ImageView icon = (ImageView) this.findViewById(R.id.iv_icon);

        // The drawable is read before recycle, because a recycled TypedArray must not be read
        // again.
        icon.setImageDrawable(ta.getDrawable(R.styleable.UserSettingLayout_setting_pic));
        ta.recycle();
        title.setText(titleString);
        // A missing attribute gives null, which TextView shows as empty text.
        descView.setText(descString);
    }

    /**
     * Relies on descView, which the constructor sets through initViews.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }

    public UserSettingLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }
}
