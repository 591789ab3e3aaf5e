/*
 * Runs the app's launch screen. It first obtains phone-state, storage and location permissions,
 * then starts a SplashPresenter that holds this activity as its IStartView, through which
 * goToMain, showSplashAd or showWelcomePages can be called. On the splash-ad path the activity
 * leaves for MainActivity once the ad is dismissed or none is returned. The resumed flag, shared
 * by the ad listener and the lifecycle callbacks, holds that move back while the activity is in
 * the background. The welcome path shows two swipeable pages, and either of its buttons goes to
 * MainActivity.
 */
package com.syritra.reader.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.syritra.reader.R;
import com.syritra.reader.ui.IStartView;
import com.syritra.reader.contract.SplashContract;
import com.syritra.reader.presenter.SplashPresenter;
import com.syritra.reader.support.AdTimer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;

@RuntimePermissions
public class StartActivity extends AppCompatActivity implements IStartView {
    SplashContract presenter;
    ViewPager viewPager;
    ArrayList<View> pageViews;

    /**
     * Shared by onResume, onPause and tryGoToMain. It is true while the activity is in front, and
     * tryGoToMain also sets it when an ad is dismissed in the background, so the next onResume
     * completes the move to MainActivity.
     */
    public boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashPresenter(this);
        // Called on every creation of this activity, before permissions are requested and before
        // the presenter picks a path.
        AdTimer.recordAdShown();
        // Nothing else happens until permissions are resolved; checkAppVersion is the only place
        // the presenter is started.
        PermissionHelper.requestPermissions(this);
    }

    /**
     * The same three permissions appear in the rationale, denial and never-ask-again handlers
     * below, and the four lists have to stay identical.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    public void checkAppVersion() {
        presenter.start(AppUtils.getAppVersionCode(this));
    }

    @Override
    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Zero animations make the hand-off look instant, and finish removes the splash so that
        // Back from the main screen does not return here.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void showSplashAd() {
        setContentView(R.layout.activity_start_add);
        loadSplashAd();
    }

    private void loadSplashAd() {
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Goes through tryGoToMain rather than goToMain, so a dismissal that happens while
                // the activity is paused waits for onResume.
                tryGoToMain();
                Log.e("xx", "onADDismissed");
            }

            @Override
            public void onNoAD(AdError adError) {
                // When there is no ad there is nothing to wait for, so this leaves at once without
                // the foreground check.
                goToMain();
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long l) {
            }
        };
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adsRl);
        // The present, click and tick callbacks do nothing; only dismissal and no-ad affect
        // navigation.
        new SplashAD(this, adContainer, "GDT_APP_ID", "GDT_SPLASH_POS_ID", adListener, 5000);
    }

    // Moves on only on the second call, so the ad is left only while the activity is in the foreground.
    private void tryGoToMain() {
        // Example: the ad is dismissed while in front, so onResume had set this to true and
        // navigation happens at once. If it is dismissed while paused, onPause had cleared it, so
        // this call sets it to true and the following onResume navigates.
        if (resumed) {
            goToMain();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onPause() {
        overridePendingTransition(0, 0);

        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch this is still false, so nothing happens; it is true here only when
        // tryGoToMain set it during a pause.
        if (resumed) {
            tryGoToMain();
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, and Home if it is delivered, so the user cannot leave the
        // splash screen this way.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showWelcomePages() {
        setContentView(R.layout.activity_start_welcom);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Pages are inflated without a parent because the adapter adds them to and removes them
        // from the pager itself.
        View page_1 = layoutInflater.inflate(R.layout.start_page_1, null);
        View page_5 = layoutInflater.inflate(R.layout.start_page_5, null);

        pageViews = new ArrayList<>();
        pageViews.add(page_1);
        pageViews.add(page_5);

        TextView mStartBtn = (TextView) page_5.findViewById(R.id.start_btn);
        // tv_over is looked up in the activity layout rather than in a page, so it stays available
        // while the user pages.
        findViewById(R.id.tv_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });

        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the page View itself as its key, so an identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view stays in pageViews, and instantiateItem adds it again when the page
                // comes back.
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void showPermissionRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setCancelable(false)
                .setMessage("将要申请获取手机状态权限")
                .show();
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void retryPermissions() {
        // Each denial asks again at once, so the rationale and the request repeat until the user
        // grants or chooses never ask again.
        PermissionHelper.requestPermissions(StartActivity.this);
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void showPermissionDenied() {
        new AlertDialog.Builder(this)
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Opens the device's general settings screen, not this app's page; nothing
                        // here requests again when the user returns.
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                })
                .setCancelable(false)
                .setMessage("请到应用设置开启权限")
                .show();
    }
}
