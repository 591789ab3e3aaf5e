/*
 * Shows a title bar with a back arrow, plus a version line made of the installed app's name and
 * its version code.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.githang.statusbar.StatusBarCompat;
import com.syritra.reader.R;
import com.telrenex.xlib.BaseActivity;

/**
 * 关于: the app name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        ((TextView) findViewById(R.id.tv_version)).setText(AppUtils.getAppName(this) + " " + AppUtils.getAppVersionCode(this));
        // The back arrow only finishes the activity; no result is set.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Page name required by BaseActivity; it is the same string as the title.
     */
    @Override
    public String getPageName() {
        return "关于";
    }
}
