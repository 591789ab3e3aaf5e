/*
 * Inflates a settings row layout into this LinearLayout and sets the row's icon from the
 * third_icon styled attribute. It exposes methods that show or hide the bind indicator, set the
 * title text, and swap the indicator image for an arrow.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritra.reader.R;

/**
 * Settings row with an icon, a title and a bind indicator. The icon comes from the third_icon
 * attribute.
 */
public class AccountThirdItem extends LinearLayout {
    ImageView bindView;
    TextView  titleView;

    public AccountThirdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    /**
     * The TypedArray is recycled only after the drawable has been read from it. If the attribute
     * is absent, the drawable is null and the icon stays empty.
     */
    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_third_item, this);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AccountThirdItem);
        Drawable img = typedArray.getDrawable(R.styleable.AccountThirdItem_third_icon);
        typedArray.recycle();
        ImageView iconView = (ImageView) findViewById(R.id.iv_icon);
        iconView.setImageDrawable(img);
        bindView = (ImageView) findViewById(R.id.iv_bind);
        titleView = (TextView) findViewById(R.id.tv_title);
        // Every row starts in the unbound state with a fixed default title until a caller sets it
        // otherwise.
        setBindState(false,"未绑定");
    }

    /**
     * Both branches set the same title. INVISIBLE rather than GONE keeps the indicator's space in
     * the layout, so the title does not shift when the state toggles.
     */
    public void setBindState(boolean state,String title){
        if (state){
            bindView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            bindView.setVisibility(View.INVISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * Only the image changes, not the visibility, so the arrow appears only while the indicator is
     * visible, for example after setBindState(true, ...).
     */
    public void showArrow(){
        bindView.setImageResource(R.drawable.user_setting_right);
    }

}
