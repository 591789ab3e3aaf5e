/*
 * Base fragment that reports page starts and ends to the analytics agent, so each span from resume
 * to pause is logged under the name the subclass supplies.
 */
package com.syritra.reader.view;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseStatFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    public abstract String getPageName();
}
