/*
 * Full-screen, focusable guide overlay inflated from a layout; a tap on its root view dismisses
 * it.
 */
package com.syritra.reader.layout;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.syritra.reader.R;

public class GuidePopupWindow extends PopupWindow implements
        View.OnClickListener {

    public GuidePopupWindow(Activity activity) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_guide,
                null);
        this.setContentView(view);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Same faint ARGB tint as the bind popup; the non-null background also allows
        // outside-touch dismissal.
        this.setBackgroundDrawable(new ColorDrawable(0x06600000));

        // The listener sits on the root, so a tap that no clickable child consumes closes the
        // overlay.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
