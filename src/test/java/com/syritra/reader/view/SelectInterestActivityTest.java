/*
 * Checks the interest picker's OK button: it starts disabled, is enabled once at least one box is
 * ticked, and is disabled again when the last box is unticked. Confirming saves the ticked boxes'
 * tags as a comma-separated list in InitRepository and starts the main screen.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.syritra.reader.TestUtil;
import com.syritra.reader.R;
import com.telrenex.xlib.api.service.InitRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SelectInterestActivityTest {

    @After
    public void cleanUp() throws Exception {
        TestUtil.cleanUp();
    }

    @Test
    public void chosenInterestsAreSavedForTheNextLogin() throws Exception {
        TestUtil.enableClicks();
        // Clears saved interests so the stored value holds only what this test ticks.
        InitRepository.clearInterests();
        SelectInterestActivity activity = Robolectric.buildActivity(SelectInterestActivity.class).setup().get();
        View ok = activity.findViewById(R.id.btn_ok);
        assertFalse(ok.isEnabled());

        activity.cb1.performClick();
        activity.cb3.performClick();
        assertTrue(ok.isEnabled());
        ok.performClick();

        // Each box's tag is the value saved for it; the two are compared as sets, so the saved
        // order does not matter.
        String[] expected = {(String) activity.cb1.getTag(), (String) activity.cb3.getTag()};
        assertEquals(new HashSet<>(Arrays.asList(expected)),
                new HashSet<>(Arrays.asList(InitRepository.getInterests().split(","))));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void untickingTheLastInterestDisablesOk() {
        SelectInterestActivity activity = Robolectric.buildActivity(SelectInterestActivity.class).setup().get();
        // Two clicks tick and then untick the same box, which leaves no box ticked.
        activity.cb2.performClick();
        activity.cb2.performClick();
        assertFalse(activity.findViewById(R.id.btn_ok).isEnabled());
    }
}
