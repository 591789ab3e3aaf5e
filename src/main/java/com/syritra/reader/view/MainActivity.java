/*
 * Hosts the app's four-tab home screen (bookcase, shop, ShukuFragment, user page) and reacts to
 * app-wide EventBus events from those pages. onCreate binds the views, starts the presenter's
 * version check, registers a separate EventSubscriber object, builds the pager and imports a .txt
 * book if the launching Uri points at one. The status bar colour is shared between page selection
 * and the transparent/opaque events: only page 0 may go transparent. Results from other screens
 * either reselect the shop tab or are handled as book imports. The nested subscriber is
 * unregistered in onDestroy.
 */
package com.syritra.reader.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.contract.InitContract;
import com.syritra.reader.iview.InitView;
import com.syritra.reader.layout.AppUpdater;
import com.syritra.reader.layout.BindPopupWindow;
import com.syritra.reader.layout.BookView;
import com.syritra.reader.layout.GuidePopupWindow;
import com.syritra.reader.presenter.InitPresenter;
import com.syritra.reader.support.BookImporter;
import com.syritra.reader.support.StartupTask;
import com.syritra.xreader.render.DeviceInfo;
import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.model.FlagHolder;
import com.telrenex.xlib.model.IndexHolder;
import com.telrenex.xlib.model.LabelHolder;
import com.telrenex.xlib.model.DeleteBooksEvent;
import com.telrenex.xlib.model.LoginEvent;
import com.telrenex.xlib.model.RechargeEvent;
import com.telrenex.xlib.model.ShowBookShopEvent;
import com.telrenex.xlib.model.TopBarTransparentEvent;
import com.telrenex.xlib.model.TopBarOpaqueEvent;
import com.telrenex.xlib.model.ShowBindPopupEvent;
import com.telrenex.xlib.model.ShowGuideEvent;
import com.telrenex.xlib.model.ShareEvent;
import com.telrenex.xlib.model.ToggleHolder;
import com.telrenex.xlib.util.LanguageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements InitView {
    /**
     * Kept as a field so onPageSelected can let the bookcase page set the top bar when page 0 is
     * shown.
     */
    BookCaseFragment bookCaseFragment;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.layout_edit)
    View layout_edit;

    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_delete)
    TextView tv_delete;

    private LayoutInflater inflater;//布局实例化
    /**
     * Indexed by tab position 0 to 3, like tabTitles and fragments, and getCount returns a fixed
     * 4, so all four must change together.
     */
    private int[] tabIcons = new int[]{                                       //tab图片
            R.drawable.btm_sj,
            R.drawable.btm_sc,
            R.drawable.btm_rd,
            R.drawable.btm_gr
    };

    private String[] tabTitles = {                                           //底部tab栏
            LanguageUtils.localize(""),
            LanguageUtils.localize(""),
            LanguageUtils.localize(""),
            LanguageUtils.localize("")
    };
    /**
     * List order is tab order: index 0 bookcase, 1 shop, 2 ShukuFragment, 3 user info;
     * ShowBookShopEvent and the default page rely on the shop being at index 1.
     */
    List<Fragment> fragments = new ArrayList<>();

    private InitContract presenter;

    /**
     * Holding the instance lets onDestroy unregister the same object that onCreate registered.
     */
    private EventSubscriber eventSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From API 21 the layout draws under a transparent status bar, so the pages can colour
        // that area themselves.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Binding has to come before setupViewPager, which uses tabLayout and viewpager right
        // away.
        ButterKnife.bind(this);
        presenter = new InitPresenter(this);
        presenter.checkVersion(AppUtils.getAppVersionCode(this));
        inflater = LayoutInflater.from(this);
        eventSubscriber = new EventSubscriber();
        // Registering before setupViewPager means the TopBarOpaqueEvent posted there also reaches
        // this activity's own handler.
        EventBus.getDefault().register(eventSubscriber);
        setupViewPager();
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        // Only beta-channel or debuggable builds log the device info and copy the stored device
        // token to the clipboard.
        if ("beta".equals(App.getChannel()) || App.isDebuggable()) {
            String info = DeviceInfo.getDeviceInfo(this);
            if (!TextUtils.isEmpty(info)) {
                Log.e("xx", info);
            }
            ClipboardUtils.copyText(App.prefs.getString("deviceToken"));
        }

        new StartupTask().run();
    }

    /**
     * Imports the book named by the intent's data Uri. A null Uri is ignored. An empty path, a
     * path that fails resolveImportFile or one not ending in .txt shows a toast instead; for
     * example, a path ending in .epub is turned away even if the file exists.
     */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            final String path = uri.getPath();
            final File bookFile = TextUtils.isEmpty(path) ? null : resolveImportFile(path);
            // The .txt test uses the raw Uri path, not the canonical path that resolveImportFile
            // returns.
            if (bookFile != null && path.endsWith(".txt")) {
                // The import runs on a plain background thread so reading the file does not block
                // the UI thread; the thread is not tied to the activity's lifecycle.
                Thread loaderThread = new Thread() {
                    @Override
                    public void run() {
                        BookImporter.instance.importFile(bookFile);
                    }
                };
                loaderThread.start();
            } else {
                ToastUtils.showLongToast("");
            }
        }
    }

    /**
     * Returns the canonical file for a path, or null if it resolves inside the app's own data
     * directory or cannot be resolved. Canonical paths collapse "..", so with a data dir of
     * /data/data/app the path /sdcard/../data/data/app/x.txt becomes /data/data/app/x.txt and is
     * refused.
     */
    private File resolveImportFile(String path) {
        try {
            File file = new File(path).getCanonicalFile();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getPath();
            // Appending the separator limits the prefix test to whole directory names: with
            // dataDir /data/data/app, /data/data/app/f.txt is refused but /data/data/app2/f.txt is
            // accepted.
            if (target.equals(dataDir) || target.startsWith(dataDir + File.separator)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private void setupViewPager() {                                         //设置Viewpager

        bookCaseFragment = new BookCaseFragment();
        fragments.add(bookCaseFragment);
        fragments.add(new BookShopFragment());
        fragments.add(new ShukuFragment());
        fragments.add(new UserInfoFragment());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views have to
        // be set afterwards, as the loop at the end does.
        tabLayout.setupWithViewPager(viewpager);
        // A limit of 4 is more than the 3 pages beside the current one, so all four fragments stay
        // alive while switching tabs.
        viewpager.setOffscreenPageLimit(4);

        // The shop page (index 1) is the one shown first.
        viewpager.setCurrentItem(1);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 leaves the status bar to the bookcase page; all other pages get the fixed
                // stateBar colour.
                switch (position) {
                    case 0:
                        bookCaseFragment.updateTopBar();
                        break;
                    default:
                        setStatusBarColor(MainActivity.this, getResources().getColor(R.color.stateBar));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts with an opaque status bar; handled by EventSubscriber, which is already
        // registered at this point.
        EventBus.getDefault().post(new TopBarOpaqueEvent());
        for (int i = 0; i < 4; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);              //获得每一个tab
            if (tab != null) {
                tab.setCustomView(createTabView(i));                //给每一个tab设置view
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        }
    }

    @OnClick(R.id.layout_edit)
    void layoutEditClick() {

    }

    @OnClick(R.id.tv_delete)
    void deleteClick() {
        //删除
        EventBus.getDefault().post(new DeleteBooksEvent());
    }

    /**
     * Builds the icon-and-title view for tab position 0 to 3. mutate() gives this tab its own
     * drawable state, so later tint or state changes do not reach other users of the same
     * resource.
     */
    private View createTabView(final int position) {
        View view = inflater.inflate(R.layout.item_bottom, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTitles[position]);                                       //设置每个tab的标题
        Drawable draw = ContextCompat.getDrawable(this, tabIcons[position]).mutate(); //设置每个tab的图片
        imageView.setImageDrawable(draw);
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the bus would keep a reference to this
        // activity through the inner subscriber.
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Every result goes to the share library first so its login and share callbacks complete,
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 1 switches to the shop tab after a 500 ms delay, going through
        // ShowBookShopEvent, whose handler selects tab 1.
        if (requestCode == 101 && resultCode == 1) {
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ShowBookShopEvent());
                }
            }, 500);
        } else {
            // Any other successful result that carries data is handled like a launch intent, so a
            // returned .txt Uri is imported.
            if (resultCode == RESULT_OK && data != null) {
                handleIntent(data);
            }
        }
    }

    @Override
    public void showUpdateDialog(final Init init) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(init.getAndroid_description());
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
                AppUpdater updater = new AppUpdater(MainActivity.this);
                updater.startDownload(init.getAndroid_url());
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();

            }
        });
        // The version check answers asynchronously, so the activity may already be finishing;
        // showing a dialog on a finishing activity can fail.
        if (!isFinishing()) {
            builder.show();
        }

    }

    /**
     * Two-press exit state: 0 means the next back press only warns, 1 means the next back press
     * finishes the activity.
     */
    private int exitPending;

    @Override
    public void onBackPressed() {
        // Trace: the first press shows the toast and sets 1; a second press within 2 s finishes;
        // if 2 s pass first, the timer resets to 0 and the next press warns again.
        if (exitPending == 0) {
            ToastUtils.showShortToast("再按一次退出程序");
            exitPending = 1;
        } else {
            finish();
        }

        // Each press starts its own 2-second timer, and its reset runs on the main thread, where
        // exitPending is read.
        Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long value) {
                exitPending = 0;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BookView.instance is a static reference; if a book view is still open when this screen
        // returns to the foreground, it is closed with its animation.
        if (BookView.instance != null) {
            BookView.instance.animateClose();
        }
    }

    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match fragments, tabIcons and tabTitles.
            return 4;
        }


    }

    @Override
    public Resources getResources() { //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Receives every bus event on the main thread, so each handler can touch views directly.
     */
    public class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(TopBarTransparentEvent event) {
            //设置状态栏颜色
            if (viewpager.getCurrentItem() == 0) {
                setStatusBarColor(MainActivity.this, Color.parseColor(""));
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(TopBarOpaqueEvent event) {
            //设置状态栏颜色
            setStatusBarColor(MainActivity.this, Color.parseColor(""));
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(ShowBookShopEvent event) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(LoginEvent event) {
            //微信登录
            Intent intent = new Intent(MainActivity.this, WxLoginActivity.class);
            startActivity(intent);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(RechargeEvent event) {
            //跳转H5支付
            if (UserSession.getInstance().getUserInfo() == null) {
                ToastUtils.showShortToastSafe("");
            } else {
                Intent intent = new Intent(MainActivity.this, H5PayActivity.class);
                startActivity(intent);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(FlagHolder event) {
            // A true flag swaps the bottom tab bar for the edit bar (selected count and delete);
            // false swaps them back.
            if (event.getFlag()) {
                layout_edit.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
            } else {
                layout_edit.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(ShareEvent event) {
            //分享事件
            if (UserSession.checkLogin()) {
                String url = "http://mobile.reader.example/invite/download?uid=" + UserSession.getInstance().getUserInfo().getUid();
                UMWeb web = new UMWeb(url);
                web.setTitle("小说APP推荐！ 十万本热门网络小说抢先看 ，下载APP免费送200读书券");
                web.setThumb(new UMImage(MainActivity.this, R.drawable.logo_share));
                web.setDescription("看书任性，海量优质正版网络小说， 更有免费小说任意看，下载APP就送200读书券");
                SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
                // Platform 1 to 5 picks the share target; any other value keeps the WEIXIN default
                // set just above.
                switch (event.platform) {
                    case 1:
                        shareMedia = SHARE_MEDIA.WEIXIN;
                        break;
                    case 2:
                        shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case 3:
                        shareMedia = SHARE_MEDIA.QQ;
                        break;
                    case 4:
                        shareMedia = SHARE_MEDIA.QZONE;
                        break;
                    case 5:
                        shareMedia = SHARE_MEDIA.SINA;
                        break;
                }
                new ShareAction(MainActivity.this).withMedia(web)
                        .setPlatform(shareMedia)
                        .share();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(LabelHolder event) {
            //h5事件
            if (!TextUtils.isEmpty(event.getLabel())) {
                // Only labels starting with "http" open the web page, which also covers "https";
                // other non-empty labels are ignored.
                if (event.getLabel().startsWith("http")) {
                    //跳转
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    intent.putExtra("url", event.getLabel());
                    // SINGLE_TOP reuses a WebActivity already on top of the stack instead of
                    // stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(IndexHolder event) {
            //设置书籍选中数
            tv_num.setText("" + event.getIndex());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(ToggleHolder event) {
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(ShowBindPopupEvent event) {
            int versionCode = AppUtils.getAppVersionCode(MainActivity.this);
            // The bind popup appears only after the guide has been shown for this version, because
            // ShowGuideEvent stores the version code when it shows the guide. Trace: stored 0, app
            // version 12 means the guide shows and stores 12, and a later bind event sees 12 >= 12
            // and shows the popup if user info exists.
            if (App.prefs.getInt("show_guide_version") >=versionCode) {
                final UserInfo userInfo = UserSession.getInstance().getUserInfo();
                if (userInfo != null) {
                    BindPopupWindow bindPopupWindow = new BindPopupWindow(MainActivity.this);
                    bindPopupWindow.setScore(userInfo.getNew_user_gift_silver());
                    bindPopupWindow.showAtLocation(layout_edit, Gravity.CENTER, 0, 0);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(ShowGuideEvent event) {
            int versionCode = AppUtils.getAppVersionCode(MainActivity.this);
            // The guide is shown once per app version code, and the stored value is updated before
            // the popup appears.
            if (App.prefs.getInt("show_guide_version") < versionCode) {
                App.prefs.putInt("show_guide_version", versionCode);
                GuidePopupWindow guidePopupWindow = new GuidePopupWindow(MainActivity.this);
                guidePopupWindow.showAtLocation(layout_edit, Gravity.CENTER, 0, 0);
            }
        }
    }
}
