/*
 * Builds the bookstore screen: up to three tabs, each a CongView page loaded with a catalog URL
 * from InitRepository, in a swipeable pager with custom tab labels. The inflated view is kept
 * across view recreation, so the tabs are built only once. The search button opens WebActivity,
 * and touches inside a page are passed to the pager to stop or allow flipping.
 */
package com.syritra.reader.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.syritra.reader.layout.HorizontalViewPage;
import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.service.InitRepository;
import com.telrenex.xlib.util.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class BookShopFragment extends BaseStatFragment implements CongView.WebTouchListener {

    @BindView(R.id.viewpager) HorizontalViewPage viewpager;
    @BindView(R.id.tabLayout)     TabLayout    tabLayout;
    /**
     * pages and titles are filled in the same loop, so index i in each refers to the same catalog.
     */
    private List<CongView>     pages     = new ArrayList<>();
    private List<String>       titles    = new ArrayList<>();
    Unbinder unbinder;
    int type;
    View rootView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookshop, container, false);
            // A saved "type" is read only when there is saved state; otherwise it stays 0.
            if (savedInstanceState != null)
                type = savedInstanceState.getInt("type");
            ButterKnife.bind(this, rootView);
            loadCatalogs();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Returns early with no tabs when the repository gives null or an empty list; five catalogs
     * give three tabs, two give two.
     */
    private void loadCatalogs() {
        List<Init.Catalog> allCatalogs = InitRepository.getBookstoreCatalog();
        if (allCatalogs == null) {
            return;
        }
        // at most three tabs
        List<Init.Catalog> catalogs = allCatalogs.subList(0, Math.min(3, allCatalogs.size()));
        if (catalogs == null || catalogs.size() == 0) {
            return;
        }
        for (Init.Catalog catalog : catalogs) {
            titles.add(catalog.getName());
            CongView view = new CongView(getContext());
            view.setWebTouchListener(this);
            pages.add(view);
        }
        if (catalogs.size()>0) {
            pages.get(0).setUrl(catalogs.get(0).getUrl());
        }
        CongViewPagerAdapter pagerAdapter = new CongViewPagerAdapter(pages);
        viewpager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the custom tab
        // views can only be attached after it.
        tabLayout.setupWithViewPager(viewpager);
        // The limit equals the page count, so every catalog page stays attached while the user
        // swipes.
        viewpager.setOffscreenPageLimit(catalogs.size());
        for (int i = 0; i < catalogs.size(); i++) {
            Init.Catalog catalog = catalogs.get(i);
            TabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(createTabView(catalog.getName()));
                pages.get(i).setUrl(catalogs.get(i).getUrl());
            }
        }
    }

    /**
     * Inflated with no parent so it can be handed to the tab as its custom view; the title is
     * localized before it is shown.
     */
    public View createTabView(String title) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(LanguageUtils.localize(title));
        return view;
    }

    /**
     * Pages are built in advance, so instantiateItem only attaches the existing view and returns
     * it as its own key, which isViewFromObject matches by identity, and destroyItem only detaches
     * it. Titles are read from the fragment's titles list.
     */
    class CongViewPagerAdapter extends PagerAdapter {
        private List<CongView> pages;

        public CongViewPagerAdapter(List<CongView> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getPageName() {
        //获取页面名称
        return "首页-书城";
    }

    @OnClick(R.id.btn_search)
    public void onClick() {
        openWebPage("https://books.example/".concat("app/search"));
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Passes a page's touch state to the pager's stop-flip flag: true stops flipping, false lets
     * it flip again.
     */
    @Override
    public void onTouch(boolean start) {
        viewpager.setStopFlip(start);
    }
}
