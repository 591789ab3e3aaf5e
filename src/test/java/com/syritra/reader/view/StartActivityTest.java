/*
 * Launches the start screen as the launcher entry and checks where it leads. On the first run it
 * shows welcome pages whose button opens main; on a later run it goes straight to main. Once more
 * than half an hour has passed since the last ad, it shows the ad layout and then main. With
 * permissions denied, it shows a dialog that leads to system settings. The welcome-version
 * preference is removed before each test, so every test begins as a first run, and the later-run
 * tests launch once to get past it.
 */
package com.syritra.reader.view;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.syritra.reader.App;
import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.telrenex.xlib.util.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Granted together in grant() and also passed to onRequestPermissionsResult, where each result
     * in the array belongs to the permission at the same index.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void firstRun() {
        App.prefs.remove(PrefKeys.Keys.SHOW_WELCOME_VERSION);
    }

    static StartActivity launch() {
        // The MAIN action and LAUNCHER category make the Intent look like a start from the home
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        TestUtil.idleMain();
        return activity;
    }

    /**
     * Granted on the application's shadow before launch, so any permission check the screen makes
     * at start sees them held.
     */
    static void grant() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static void assertStarted(StartActivity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartShowsWelcomePagesWhoseButtonOpensMain() {
        grant();
        StartActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.viewPager));
        assertEquals(2, activity.pageViews.size());
        activity.pageViews.get(1).findViewById(R.id.start_btn).performClick();
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void laterStartGoesToMain() {
        grant();
        // The first launch uses up the first-run state, so only the second launch is checked.
        launch();
        StartActivity activity = launch();
        // On a later run no welcome pager is inflated.
        assertEquals(null, activity.findViewById(R.id.viewPager));
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void startHalfAnHourLaterShowsTheAdScreenThenMain() {
        grant();
        launch();
        // Sets the last ad time 31 minutes back, just over half an hour, so the next launch shows
        // the ad layout.
        App.prefs.putString("ad_shown_at", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000L));
        StartActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.adsRl));
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialog() {
        // No grant() call here, so none of the permissions are held.
        StartActivity activity = launch();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(0, PERMISSIONS, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idleMain();
        Intent next;
        String action = null;
        // Takes started Intents one by one until the settings action has been seen or the queue is
        // empty; any screens started before the settings screen are skipped.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && !Settings.ACTION_SETTINGS.equals(action)) {
            action = next.getAction();
        }
        assertEquals(Settings.ACTION_SETTINGS, action);
    }
}
