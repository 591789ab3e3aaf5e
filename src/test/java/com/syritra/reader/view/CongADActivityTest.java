/*
 * Checks, under Robolectric, that the ad screen finishes and moves on when it has no ad. The same
 * test launches it twice: the first launch must start the interest picker and the second the main
 * screen, so the second outcome depends on state left by the first.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syritra.reader.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CongADActivityTest {

    @Test
    public void movesOnWhenThereIsNoAd() {
        CongADActivity activity = Robolectric.buildActivity(CongADActivity.class).setup().get();
        // Runs queued main-looper work, so anything the screen posted to finish itself has run
        // before isFinishing is read.
        TestUtil.idleMain();
        assertTrue(activity.isFinishing());
        // the interest picker the first time, the main screen after that
        assertEquals(SelectInterestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity = Robolectric.buildActivity(CongADActivity.class).setup().get();
        TestUtil.idleMain();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
