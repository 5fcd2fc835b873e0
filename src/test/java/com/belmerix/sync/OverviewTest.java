/*
 * Syncs four readings, then checks the overview tab's two pages. One reading of 240 is 12 days
 * back; 112, 186 and 95 are two days back. The achievement page is checked for its default 7-day
 * range, and the fluctuation page's average for 7 days and then for 30. Setup and teardown are
 * borrowed from a MeterSyncTest instance.
 */
package com.belmerix.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belmerix.R;
import com.belmerix.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;

import meter.Reading;

/** The overview tab's achievement and fluctuation pages show the readings a meter synced. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {
    private final MeterSyncTest steps = new MeterSyncTest();

    @Before
    public void freshInstallOnline() throws Exception {
        steps.freshInstallOnline();
    }

    @After
    public void forgetBleManager() throws Exception {
        steps.forgetBleManager();
    }

    @Test
    public void theOverviewShowsTheSyncedReadingsOfTheChosenRange() throws Exception {
        // Twelve days back lies outside the 7-day range but inside the 30-day one, so only the
        // 30-day average includes 240.
        LocalDate old = LocalDate.now().minusDays(12);
        Activity main = steps.synced(steps.meter().measure(new Reading(old.getYear(), old.getMonthValue(), old.getDayOfMonth(), 8, 0, 240))
                .measure(steps.reading(7, 30, 112)).measure(steps.reading(12, 45, 186)).measure(steps.reading(21, 5, 95)), 4);

        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_OverView));
        // idleFor runs delayed posts as well, which a plain idle would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the last 7 days: two of three in range (95 and 112), one above it (186), none below
        assertEquals("67%", text(main, R.id.textAchievementChartNormalPercent));
        // The range is the smallest and largest in-range reading, here 95 and 112.
        assertEquals("95 ~ 112", text(main, R.id.textAchievementChartNormalValueRange));
        // One of three is 33.3%, shown as 33%; the two of three above round from 66.7% to 67%.
        assertEquals("33%", text(main, R.id.textAchievementChartHeightPercent));
        assertEquals("186 ~ 186", text(main, R.id.textAchievementChartHeightPercentValueRange));
        // With no reading below the range, the percent shows " - " rather than 0%.
        assertEquals(" - ", text(main, R.id.textAchievementChartHypoPercent));

        ((ViewPager) main.findViewById(R.id.viewPagerBeforeOverView)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The 7-day average is (112 + 186 + 95) / 3 = 393 / 3 = 131.
        assertEquals("131", text(main, R.id.textFluctuationChartGlucoseAverageValue));
        assertEquals("Average of 3 readings", text(main, R.id.textFluctuationChartGlucoseAverageTotal));

        // Clicks whatever view under the decor view shows "30 days"; the assert requires that such
        // a view is found.
        assertTrue(Screens.click(main.getWindow().getDecorView(), "30 days"));
        shadowOf(Looper.getMainLooper()).idle();
        // With 240 added, 633 / 4 = 158.25, which is shown as 158.
        assertEquals("158", text(main, R.id.textFluctuationChartGlucoseAverageValue));
        assertEquals("Average of 4 readings", text(main, R.id.textFluctuationChartGlucoseAverageTotal));
    }

    /**
     * Reads the text of a TextView found by its id in the activity.
     */
    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
