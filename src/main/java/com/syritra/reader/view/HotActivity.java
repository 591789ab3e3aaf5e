/*
 * Shows one swipeable web page per article catalog, with a tab for each catalog. setupPages reads
 * the catalogs from InitRepository, creates a title and a CongView for each, and wires a
 * PagerAdapter and the TabLayout to them. A page receives its URL only when it is first shown or
 * later selected. Each CongView reports touches back through onTouch, which passes the flag to the
 * pager's setStopFlip.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.syritra.reader.layout.HorizontalViewPage;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.util.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends BaseActivity implements CongView.WebTouchListener {
    View contentView;
    Unbinder unbinder;

    @BindView(R.id.viewpager)
    HorizontalViewPage viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * titles and congViews are parallel lists, with index i belonging to catalog i. The adapter
     * reads titles for its page titles.
     */
    private List<String> titles = new ArrayList<>();
    private List<CongView> congViews = new ArrayList<>();
    int selectedIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hot);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);

        ButterKnife.bind(this);
        setupPages();
    }

    private void setupPages() {
        final List<Init.Catalog> catalogs = InitRepository.getArticleCatalog();
        // With no catalogs the method returns early, leaving the pager without an adapter and the
        // tab bar empty.
        if (catalogs == null || catalogs.size() == 0)
            return;

        // More than five catalogs make the tabs scroll, while up to five share the width. For
        // example, six catalogs give MODE_SCROLLABLE.
        if (catalogs.size() > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        for (int i = 0; i < catalogs.size(); i++) {
            Init.Catalog catalog = catalogs.get(i);
            titles.add(catalog.getName());
            CongView congView = new CongView(this);
            congView.setWebTouchListener(this);
            congViews.add(congView);
        }

        CongViewPagerAdapter adapter = new CongViewPagerAdapter(congViews);
        viewpager.setAdapter(adapter);

        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // set after this call or they would be replaced.
        tabLayout.setupWithViewPager(viewpager);

        for (int k = 0; k < catalogs.size(); k++) {
            Init.Catalog catalog = catalogs.get(k);
            TabLayout.Tab tab = tabLayout.getTabAt(k);
            if (tab != null) {
                tab.setCustomView(createTabView(catalog.getName()));
            }
        }

        // Only the first page gets its URL up front, because onPageSelected does not fire for the
        // initial page.
        if (catalogs.size() > 0) {
            congViews.get(0).setUrl(catalogs.get(0).getUrl());
        }

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // setUrl is called again every time a page is selected, including pages visited
                // before.
                congViews.get(position).setUrl(catalogs.get(position).getUrl());
            }
        });
    }

    /**
     * 该自定义的布局：作用是设置TabLayout的item的布局;
     *
     * @param text item上显示的文本
     */
    public View createTabView(String text) {
        // Inflating with a null root means the layout params of the tab_item root are not applied.
        // The label text is localized before it is shown.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView tv_tab = (TextView) tabView.findViewById(R.id.tv_name);
        tv_tab.setText(LanguageUtils.localize(text));
        return tabView;
    }

    @Override
    public void onTouch(boolean stop) {
        viewpager.setStopFlip(stop);
    }

    /**
     * Holds the same list instance as the activity field. Pages are the pre-created views, added
     * on instantiate and removed on destroy but never recreated. isViewFromObject compares
     * identity because instantiateItem returns the view itself.
     */
    class CongViewPagerAdapter extends PagerAdapter {
        private List<CongView> congViews;

        public CongViewPagerAdapter(List<CongView> views) {
            congViews = views;
        }

        @Override
        public int getCount() {
            return congViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(congViews.get(position));
            return congViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(congViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public String getPageName() {
        return "热点";
    }
}
