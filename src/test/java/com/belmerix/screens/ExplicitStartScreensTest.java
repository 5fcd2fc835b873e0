/*
 * Robolectric tests that start four activities straight from explicit intents, let the main looper
 * run, and then check the texts gathered from each window plus a few view and field states. Every
 * test reads the screen through shown(), which idles the main looper before collecting texts, so
 * work posted during start-up has already run. The scan test reads two private fields by
 * reflection. It also sets Bluetooth, location and the fine-location permission through
 * Robolectric shadows before it taps scan.
 */
package com.belmerix.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.belmerix.R;
import com.belmerix.ble.bgm.common.BGMFLow;
import com.belmerix.Screens;
import com.belmerix.gp920beta.MeterAlarmSettingActivity;
import com.belmerix.gp920beta.PointRedeemStoreActivity;
import com.belmerix.gp920beta.models.MeterInfo;
import com.belmerix.gp920beta.models.RedeemEventEntity;
import com.belmerix.ui.module.juBao.JuBaoActivity;
import com.belmerix.ui.module.juBao.JuBaoFragment;
import com.belmerix.ui.module.myLife.MyLifeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Screens that nothing in the program opens: each starts from its explicit intent and shows itself. */
@RunWith(RobolectricTestRunner.class)
public class ExplicitStartScreensTest {
    /**
     * The Robolectric application, used both to build the explicit intents and to resolve the
     * string resources the assertions compare against.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first so anything posted during start-up has run, then returns the
     * texts found under the window's decor view for the tests to search with contains.
     */
    private List<String> shown(Activity activity) {
        ShadowLooper.idleMainLooper();
        // Printed only as a trace in the test output; no assertion reads it.
        System.out.println("SCREEN " + Screens.describe(activity));
        return Screens.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void customerServiceShowsItsTitleOverThePage() throws Exception {
        Activity screen = Screens.start(new Intent(app, JuBaoActivity.class));
        assertTrue(shown(screen).contains(app.getString(R.string.service)));
        // The nav host is looked up by its container id; its primary navigation fragment is the
        // destination now on screen, which must be JuBaoFragment.
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainerJuBaoContainerView);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof JuBaoFragment);
        // isShown is true only when the web view and every ancestor are visible, so this checks
        // the page is on screen and not merely inflated.
        assertTrue(screen.findViewById(R.id.webViewJuBaoFragmentWebView).isShown());
    }

    @Test
    public void myLifeScansForTheFlowChosen() throws Exception {
        Activity screen = Screens.start(new Intent(app, MyLifeActivity.class));
        assertTrue(shown(screen).containsAll(List.of(app.getString(R.string.my_life_scan), app.getString(R.string.my_life_pair),
                app.getString(R.string.my_life_sync))));
        // Both fields are private, so they are read by reflection; renaming either makes
        // getDeclaredField throw NoSuchFieldException and fail the test.
        java.lang.reflect.Field flow = MyLifeActivity.class.getDeclaredField("bgmFlow");
        java.lang.reflect.Field scanning = MyLifeActivity.class.getDeclaredField("isScanning");
        flow.setAccessible(true);
        scanning.setAccessible(true);
        // Before any tap the flow is PAIR; clicking the sync radio button switches it to SYNC.
        assertEquals(BGMFLow.PAIR, flow.get(screen));
        Screens.click(screen.findViewById(R.id.radioBtnMyLifeSync));
        assertEquals(BGMFLow.SYNC, flow.get(screen));
        // a phone that can scan: Bluetooth and location on, location allowed
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.click(screen.findViewById(R.id.btnMyLifeScan));
        // Field.get returns the value boxed, hence the cast to Boolean before the check.
        assertTrue((Boolean) scanning.get(screen));
    }

    @Test
    public void meterAlarmSettingListsTheMetersAlarms() throws Exception {
        // The extra key must be exactly "MeterInfo"; the meter is built from a serial alone, so
        // nothing is stored for it yet.
        Intent intent = new Intent(app, MeterAlarmSettingActivity.class).putExtra("MeterInfo", new MeterInfo("GP920-0001"));
        List<String> texts = shown(Screens.start(intent));
        assertTrue(texts.containsAll(List.of(app.getString(R.string.alarm_setting), app.getString(R.string.edit), "24-hour time")));
        // a meter with no alarms stored has eight, each at noon, shown in the 12-hour form
        assertEquals(8, texts.stream().filter("12:00"::equals).count());
        // Exact matches are counted: each of the eight rows adds one "12:00" and one "PM", so a
        // missing or doubled row changes the counts.
        assertEquals(8, texts.stream().filter("PM"::equals).count());
    }

    @Test
    public void pointRedeemStoreShowsTheEventAndWarnsOfTooFewPoints() throws Exception {
        RedeemEventEntity event = new RedeemEventEntity();
        event.setEventName("Coffee voucher");
        event.setRedeemRuleDesc("10 dollars a point");
        event.setRedeemRuleType(1);
        event.setRedeemRuleValue("10");
        // A minimum of 1 point with a maximum of 50; the last assertions expect the not-enough
        // warning and a disabled redeem button.
        event.setMinRedeemPoint(1);
        event.setMaxRedeemPoint(50);
        // The keys "eventEntity" and "store_name" must match the ones the activity reads; the
        // store name then appears as on-screen text.
        Intent intent = new Intent(app, PointRedeemStoreActivity.class).putExtra("eventEntity", event).putExtra("store_name", "Main Street");
        Activity screen = Screens.start(intent);
        List<String> texts = shown(screen);
        assertTrue(texts.containsAll(List.of(app.getString(R.string.rightest_rewards_activity), "Coffee voucher", "Main Street",
                "10 dollars a point", app.getString(R.string.point_not_enough))));
        // The redeem button stays disabled while the points fall short.
        assertFalse(screen.findViewById(R.id.btn_point_use_redeem_now).isEnabled());
    }
}
