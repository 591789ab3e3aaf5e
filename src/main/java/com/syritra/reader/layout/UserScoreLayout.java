/*
 * Custom row showing a label and a score, taken from the score_key and score_value XML attributes
 * when inflated from a layout. The constructor inflates the child layout into this view and keeps
 * its two text views. setValue and setScoreSize later change the score view through those
 * references.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.reader.R;

public class UserScoreLayout extends LinearLayout {
    TextView keyView;
    TextView valueView;

    /**
     * 显示item
     */
    private void showItem(String name, String score) {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the children directly, so tv_key and tv_value can
        // be found on this view.
        layoutInflater.inflate(R.layout.layout_user_score, this);
        this.keyView = (TextView) this.findViewById(R.id.tv_key);
        this.valueView = (TextView) this.findViewById(R.id.tv_value);

        keyView.setText(name);
        // getString returns null for a missing attribute, and trim would then throw, so
        // score_value is required in XML.
        valueView.setText(score.trim());
    }

    public void setValue(String value) {
        // value must be non-null, since it is trimmed before display.
        this.valueView.setText(value.trim());
    }

    /**
     * 设置分数大小
     */
    public void setScoreSize(int size) {
        // TextView.setTextSize(float) treats the number as scaled pixels (sp).
        this.valueView.setTextSize(size);
    }


    /**
     * This is the only constructor, so the view can be built only with an AttributeSet, as happens
     * during layout inflation.
     */
    public UserScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.UserScoreLayout);
        String key = ta.getString(R.styleable.UserScoreLayout_score_key);
        String value = ta.getString(R.styleable.UserScoreLayout_score_value);
        showItem(key, value);
    }
}
