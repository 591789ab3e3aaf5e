/*
 * Fragment that inflates one layout holding a CongView, points it at a fixed address, and reports
 * its page name to analytics through its base class.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;

public class ShukuFragment extends BaseStatFragment {

    View rootView;

    public ShukuFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused when the view is recreated. It is detached from its
        // old parent first, because a view cannot be returned while it is still attached to
        // another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shuku, container, false);
            ((CongView) rootView.findViewById(R.id.congView)).setUrl("https://books.example/".concat("app/books"));

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;

    }

    @Override
    public String getPageName() {
        return "首页-书库";
    }



}
