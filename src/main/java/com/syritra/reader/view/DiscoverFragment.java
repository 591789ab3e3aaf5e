/*
 * Builds the discover tab's view once, reuses it on later view creations, and routes taps on five
 * entries to other screens. The sign-in entry and the task entry act only when
 * UserSession.checkLogin returns true. The hot entry opens a native screen, while topic, free and
 * task open WebActivity with a page path under the app host.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syritra.reader.R;
import com.telrenex.xlib.bookcase.UserSession;

public class DiscoverFragment extends BaseStatFragment {


    Unbinder unbinder;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in rootView across view recreations. On reuse it is detached
        // from its old parent first, because a View can have only one parent and the container
        // would fail to add it while it is still attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discover, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding runs on every onCreateView, including reuse, so each call gets a fresh Unbinder,
        // which onDestroyView releases.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void initViews() {

    }


    @Override
    public String getPageName() {
        return "首页-发现";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind removes the click listeners, but rootView itself is kept for the next
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.layout_sign, R.id.layout_hot, R.id.layout_topic, R.id.layout_free, R.id.layout_task})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_sign:
                // When checkLogin returns false nothing is started from this entry.
                if (UserSession.checkLogin())
                    startActivity(new Intent(getActivity(), UserSignActivity.class));
                break;
            case R.id.layout_hot:
                startActivity(new Intent(getContext(), HotActivity.class));
                break;
            case R.id.layout_topic:
                openWebPage("https://app.bookhub.example/" + "app/bookstore/topic");
                break;
            case R.id.layout_free:
                openWebPage("https://app.bookhub.example/" + "app/bookstore/books/free");
                break;
            case R.id.layout_task:
                if (UserSession.checkLogin())
                    openWebPage("https://app.bookhub.example/" + "app/task");
                break;
            default:
                break;
        }
    }

    /**
     * The target address reaches WebActivity through the "url" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
