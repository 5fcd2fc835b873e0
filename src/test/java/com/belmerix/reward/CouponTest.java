/*
 * Signs a new Malaysian account in and gives it one coupon from a campaign that runs from
 * yesterday for 30 days. It then walks the Me tab's coupon list, the coupon's details, the
 * exchange page and the history screen. The coupon page's JavaScript bridge is called directly,
 * since no page runs. Each screen is fetched from the one that started it, so the steps must run
 * in this order. shownList waits for a screen's list to fill before its rows are read.
 */
package com.belmerix.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.records.MicrolifeCuffTest;
import com.belmerix.ui.module.coupon.CouponActivity;
import com.belmerix.ui.module.reward.pointTransHistory.PointTransHistoryActivity;
import com.belmerix.ui.module.reward.webView.RewardsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import server.Rewards;

/** Rewards where the Me tab opens the app's own coupon screens (Malaysia): a coupon used. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Test
    public void aUsedCouponLeavesTheListAndShowsInTheHistory() throws Exception {
        // A phone number unique to this run: "0124" followed by the last six digits of the nano
        // clock. For example, a clock ending in 4056321 gives 4056321 % 1000000 = 56321, padded to
        // "0124056321".
        String number = String.format(Locale.ROOT, "0124%06d", System.nanoTime() % 1000000);
        Activity main = MicrolifeCuffTest.signInInMalaysia(number);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        long now = System.currentTimeMillis();
        // The campaign starts one day (86400000 ms) before now and ends 30 days after, both
        // formatted as yyyyMMdd, so it is running on whatever day the test runs.
        Rewards.addCampaign("MYRAYA", 52, "RM5 off a glucose meter", "One per person\nShow at the counter",
                day.format(new Date(now - 86400000L)), day.format(new Date(now + 30 * 86400000L)));
        // The coupon goes to the same number with its leading 0 dropped, e.g. "124056321".
        Rewards.giveCoupon("60", number.substring(1), "MYRAYA");

        // Me tab → coupons: the coupon is listed; the person opens it and starts the exchange
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The Me tab has to be shown before its coupon entry can be tapped.
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));
        Screens.run(500);
        Screens.click(main.findViewById(R.id.constraintMeFragmentMyProfileCoupon));
        Activity coupons = Screens.startedFrom(main, CouponActivity.class);
        RecyclerView list = shownList(coupons, R.id.recyclerEnable);
        assertTrue(Screens.describe(coupons), Screens.describe(coupons).contains("RM5 off a glucose meter"));
        // shownList has laid the list out, so its first child view is the coupon's row.
        Screens.click(list.getChildAt(0));
        Screens.run(300);
        // the coupon's details: its notes, one line each
        String details = Screens.describe(coupons);
        assertTrue(details, details.contains("One per person") && details.contains("Show at the counter"));
        Screens.click(coupons.findViewById(R.id.btnBottomStore));
        // The store button starts the exchange page; the test then plays the page's part through
        // its bridge.
        Activity use = Screens.startedFrom(coupons, RewardsWebViewActivity.class);

        // the coupon page: the person uses it
        ((RewardsWebViewActivity.JavaScriptNormalEventInterface) Shadows.shadowOf(use.<android.webkit.WebView>findViewById(R.id.webViewRewardsWebView))
                .getJavascriptInterface("app")).couponExecute();
        // couponExecute takes the page's place in using the coupon and leads to the history
        // screen, which must name the coupon.
        Activity record = Screens.startedFrom(use, PointTransHistoryActivity.class);
        assertTrue(Screens.describe(record), Screens.describe(record).contains("RM5 off a glucose meter"));

        // back: the coupon screen, once it has the server's list, says no coupon is left; the history holds it
        record.onBackPressed();
        // Backing out of the history starts a new coupon screen rather than resuming the first
        // one.
        Activity after = Screens.startedFrom(record, CouponActivity.class);
        View none = after.findViewById(R.id.viewNoCoupon);
        // Polls for up to 100 × 100 ms, because the empty-list view shows only once the server's
        // list has come back.
        for (int i = 0; i < 100 && none.getVisibility() != View.VISIBLE; i++) Screens.run(100);
        assertEquals(View.VISIBLE, none.getVisibility());
        // The toolbar's right-hand text switches the screen to the coupon history.
        Screens.click(after.findViewById(R.id.textToolbarRight));
        Screens.run(300);
        shownList(after, R.id.recyclerHistory);
        String history = Screens.describe(after);
        assertTrue(history, history.contains(after.getString(R.string.coupon_history)) && history.contains("RM5 off a glucose meter"));
    }

    /** The screen's list once it has rows, laid out by its window as on a phone. */
    private static RecyclerView shownList(Activity screen, int id) throws Exception {
        RecyclerView list = null;
        // Up to 100 rounds of 100 ms. The view is looked up again each round because it may not
        // exist yet. The loop stops once the list has an adapter with at least one item.
        for (int i = 0; i < 100 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Screens.run(100);
            list = screen.findViewById(id);
        }
        // A layout pass is requested so the RecyclerView creates child views for its rows; without
        // it getChildAt and describe find no rows.
        list.requestLayout();
        Screens.run(100);
        return list;
    }
}
