/*
 * Shows purchase history split into two tabs backed by a ViewPager. Each tab page is a
 * UserPurchaseLogFragment that the inner adapter creates with a type argument. The activity is
 * registered with EventBus between onStart and onStop, and while registered it closes itself with
 * result 1 on a FinishEvent.
 */
package com.syritra.reader.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syritra.reader.R;
import com.githang.statusbar.StatusBarCompat;
import com.telrenex.xlib.BaseActivity;
import com.telrenex.xlib.model.FinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPurchaseLogActivity extends BaseActivity {


    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_purchaselog);
        StatusBarCompat.setStatusBarColor(this, android.R.color.white, true);
        ButterKnife.bind(this);
        // setupTabs needs the bound tabLayout and viewpager, so it is called after bind.
        setupTabs();
    }


    private void setupTabs() {

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText("Tab 1"));
        tabLayout.addTab(tabLayout.newTab().setText("Tab 2"));
        PurchaseLogPagerAdapter adapterViewPager = new PurchaseLogPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapterViewPager);
        // setupWithViewPager rebuilds the tab list from the adapter, so the custom tab views must
        // be set after this call.
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // getTabAt(0) and getTabAt(1) exist because the adapter reports two pages; if getCount
        // dropped below two, getTabAt(1) would return null and this code would throw.
        tabLayout.getTabAt(0).setCustomView(createTabView("最近购买"));
        tabLayout.getTabAt(1).setCustomView(createTabView("历史购买"));

    }

    /**
     * Uses the state-saving pager adapter, so off-screen fragments may be destroyed and later
     * recreated through getItem with the same arguments.
     */
    class PurchaseLogPagerAdapter extends FragmentStatePagerAdapter {

        public PurchaseLogPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Page 1 asks for older purchases with type "old", and every other index (here only 0)
         * sends an empty type. Example: getItem(0) yields a fragment whose page name has nothing
         * after the colon.
         */
        @Override
        public Fragment getItem(int page) {
            UserPurchaseLogFragment fragment = new UserPurchaseLogFragment();
            Bundle bundle = new Bundle();
            if (page == 1) {
                bundle.putString("type", "old");
            } else {
                bundle.putString("type", "");
            }
            fragment.setArguments(bundle);
            return fragment;
        }


    }

    /**
     * Inflates with a null parent, so the layout params of tab_item's root are not applied; the
     * returned view is used as a tab's custom view.
     */
    public View createTabView( String text) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        TextView tvName = ((TextView) tabView.findViewById(R.id.tv_name));
        tvName.setText(text);
        return tabView;
    }


    @Override
    public String getPageName() {
        return "消费记录";
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Because registration lasts only while the page is started, a FinishEvent posted while it is
     * stopped is not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    // Closes this page with result 1 when the event is posted.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishEvent event) {
        setResult(1);
        finish();
    }

}
