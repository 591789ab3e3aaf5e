/*
 * Walks the app from its launcher start to the main screen while the test server runs.
 * StartActivity is launched from a launcher intent, its tv_over tap must start MainActivity, and
 * MainActivity is then built from that same intent. The visible texts of each screen are printed,
 * and the main screen is laid out at 1080 by 1920 and drawn to a PNG. The server stops in finally,
 * even on failure.
 */
package com.syritra.reader;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syritra.reader.view.MainActivity;
import com.syritra.reader.view.StartActivity;
import com.syritra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: launches StartActivity as the launcher does, against the stand-in
 * server, follows it to MainActivity, prints what each screen shows and writes a PNG of the main
 * screen (system property app.png, default target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunTest {

    @Test
    public void launcherToMainScreen() throws Exception {
        StubServer server = TestUtil.startServer();
        try {
            // Grants the phone-state, storage and location permissions before any activity starts.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
            StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
            // Lets StartActivity's posted work run for 100 ms of looper time before its texts are
            // read.
            idle();
            System.out.println("StartActivity shows: " + texts(start.getWindow().getDecorView()));
            start.findViewById(com.syritra.reader.R.id.tv_over).performClick();
            // If the tap started nothing, next is null and the print throws a NullPointerException
            // before the assert is reached.
            Intent next = shadowOf(start).getNextStartedActivity();
            System.out.println("StartActivity starts: " + next.getComponent().getShortClassName());
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            MainActivity main = controller.get();
            // 100 rounds of 100 ms looper time plus 10 ms real sleep: 10 seconds pass on the main
            // looper, while background work gets about 1 second of real time.
            for (int i = 0; i < 100; i++) {
                idle();
                Thread.sleep(10);
            }
            View root = main.getWindow().getDecorView();
            ViewPager pager = (ViewPager) main.findViewById(com.syritra.reader.R.id.viewpager);
            System.out.println("MainActivity tab " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + " shows: " + texts(root));
            // An exact 1080 by 1920 measure and layout give the drawing a fixed size, whatever
            // size the window had.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path comes from the app.png system property; FileOutputStream fails if its
            // directory does not exist.
            File png = new File(System.getProperty("app.png", "target/main-screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen written to " + png.getAbsolutePath());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the shown views, in layout order. */
    private static String texts(View view) {
        // Returns nothing for an invisible or gone view, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        // Empty TextViews are left out, and each other one adds its text in brackets followed by a
        // space, parent before children: a TextView reading OK gives "[OK] ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
