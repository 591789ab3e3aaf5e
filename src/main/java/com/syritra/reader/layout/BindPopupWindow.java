/*
 * Full-screen focusable popup over a faint tint that shows a score, with a bind button and a close
 * icon. The constructor looks up the score text view that setScore later fills. Both buttons
 * dismiss the popup, and the bind button then opens BindActivity in phone-binding mode.
 */
package com.syritra.reader.layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.view.BindActivity;

public class BindPopupWindow extends PopupWindow implements
        View.OnClickListener {

    private Activity activity;

    private TextView scoreView;

    public BindPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_bind,
                null);
        this.setContentView(view);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // ColorDrawable reads the int as ARGB; alpha 0x06 makes the tint almost fully transparent.
        // A non-null background also lets a focusable popup close on an outside touch.
        this.setBackgroundDrawable(new ColorDrawable(0x06600000));

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_bind).setOnClickListener(this);
        scoreView = (TextView) view.findViewById(R.id.tvScore);
    }

    /**
     * Replaces the text from the layout; call on the UI thread, since it touches a view.
     */
    public void setScore(String score) {
        scoreView.setText(score);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bind:
                this.dismiss();
                Intent i = new Intent(activity, BindActivity.class);
                // EXTRA_MODE tells BindActivity which binding flow to open.
                i.putExtra(BindActivity.EXTRA_MODE, BindActivity.MODE_BIND_PHONE);
                activity.startActivity(i);
                break;

            case R.id.iv_close:
                this.dismiss();
                break;
        }
    }
}
