/*
 * Signs in a Malaysian account, opens the Support tab, and reads every text on the window to check
 * which support entries are offered.
 */
package com.belmerix.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.records.MicrolifeCuffTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Support tab outside Taiwan: FAQ and service are offered, the feedback entry is not. */
@RunWith(RobolectricTestRunner.class)
public class SupportMalaysiaTest {

    @Test
    public void malaysiaOffersNoFeedbackEntry() throws Exception {
        Activity main = SupportTest.supportTabOf(MicrolifeCuffTest.signInInMalaysia("0123000411"));
        Screens.idle(300);
        // The texts are read from the whole decor view, so the check covers the entire window and
        // not just one list.
        List<String> seen = Screens.texts(main.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains(main.getString(R.string.faq)) && seen.contains(main.getString(R.string.service)));
        assertFalse(seen.toString(), seen.contains(main.getString(R.string.support_top_bar_feedback)));
        // The feedback icon must also be hidden, not only missing its label.
        assertFalse(main.findViewById(R.id.imgSupportTopBarFeedback).isShown());
    }
}
