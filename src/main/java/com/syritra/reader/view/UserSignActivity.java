/*
 * Sign-in page that loads a fixed web address into a CongView with pull-down disabled; the back
 * icon closes the screen.
 */
package com.syritra.reader.view;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.telrenex.xlib.BaseActivity;

public class UserSignActivity extends BaseActivity {

    @BindView(R.id.congView)
    CongView congView;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        congView.setUrl("https://reader.example/" + "app/sign_in");
        congView.setStopPullDown(true);
    }

    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
