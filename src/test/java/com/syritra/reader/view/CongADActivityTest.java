package com.syritra.reader.view;

import static org.junit.Assert.assertTrue;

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
        TestUtil.idleMain();
        assertTrue(activity.isFinishing());
    }
}
