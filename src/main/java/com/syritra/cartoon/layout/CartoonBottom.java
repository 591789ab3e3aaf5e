/*
 * Bottom bar of the cartoon reader, which inflates its layout into itself and passes chapter-list
 * and more-options taps on to a registered BottomListener.
 */
package com.syritra.cartoon.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syritra.cartoon.R;

public class CartoonBottom extends RelativeLayout implements View.OnClickListener {

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cartoon_page_bottom, this);
        // The bar itself and all four children share one onClick, but only the chapters and more
        // ids are acted on, so taps on the background or the previous and next chapter views do
        // nothing here.
        setOnClickListener(this);
        findViewById(R.id.v_chapters).setOnClickListener(this);
        findViewById(R.id.v_more).setOnClickListener(this);
        findViewById(R.id.tv_pre_chapter).setOnClickListener(this);
        findViewById(R.id.tv_next_chapter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_chapters) {
            listener.onChaptersClick();
        } else if (v.getId() == R.id.v_more) {
            listener.onMoreClick();
        }
    }

    /**
     * This is the only constructor, so the bar can be created only with an AttributeSet, as when
     * it is inflated from a layout file.
     */
    public CartoonBottom(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }


    public interface BottomListener {
        void onChaptersClick();

        void onMoreClick();
    }

    BottomListener listener;

    public void setListener(BottomListener listener) {
        this.listener = listener;
    }

}
