/*
 * Hosts a splash ad in the adsRl container and moves on to the next screen only while the activity
 * is in the foreground. The resumed flag records whether onResume has run since the last pause,
 * and an ad dismissal that arrives while paused sets it so the next onResume proceeds. The first
 * launch leads to the interest-selection screen, later ones to MainActivity.
 */
package com.syritra.reader.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.syritra.reader.App;
import com.syritra.reader.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * Full-screen splash ad shown at launch. When the ad is dismissed or fails to load, the screen
 * opens the next one (openNextScreen) and closes.
 */
public class CongADActivity extends Activity {

    /**
     * Set by onResume and by a dismissal that arrives while paused; cleared by onPause.
     */
    public boolean resumed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_add);
        initSplashAd();
    }

    private void initSplashAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                proceedAfterResume();
            }

            @Override
            public void onNoAD(AdError error) {
                // With no ad to show, the next screen opens at once instead of waiting.
                openNextScreen();
                Log.e("xx", "onNoAD:" + error.getErrorCode() + ":" + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                Log.e("xx", "on success");
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }
        };
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adsRl);
        new SplashAD(this, relativeLayout, "YOUR_APP_ID", "YOUR_SPLASH_POS_ID", splashADListener, 5000);
    }

    /**
     * While the showSelectInterest flag is not yet true, it is stored as true and the interest
     * screen opens, so that screen appears once; after that MainActivity opens. finish keeps the
     * splash screen out of the back stack.
     */
    public void openNextScreen() {
        //判断是否显示选择兴趣界面
        if (!App.prefs.getBoolean("showSelectInterest")) {
            App.prefs.putBoolean("showSelectInterest", true);
            startActivity(new Intent(this, SelectInterestActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * A dismissal in the foreground proceeds at once; while paused it only sets resumed, so the
     * next onResume proceeds.
     */
    private void proceedAfterResume() {
        if (resumed) {
            openNextScreen();
        } else {
            resumed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed can be true here only if a dismissal arrived while paused, since onPause clears
        // it; the first onResume just sets it.
        if (resumed) {
            proceedAfterResume();
        }
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // disable back + home for this screen
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

}
