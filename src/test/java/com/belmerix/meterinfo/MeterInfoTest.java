/*
 * Tests a paired meter's info page, reached from the Me tab's "my meters" list. Each case first
 * calls pairedMeTab, which pairs a new GlucoseMeter through the pairing screen, keeps it in the
 * meter field and opens the Me tab. open then taps the meter's row and checks which screen starts.
 * Warranty cases use storeScanner to tap the "register now" sheet and reach ScanQRCodeActivity
 * with permissions granted. Results pass between finished children and their parents by hand
 * through Screens.returnResult. Setup and teardown delegate to a MeterSyncTest instance, and the
 * cases cover a typed store code, a skipped store, a scanned QR code, unbinding and a reading with
 * a wrong time.
 */
package com.belmerix.meterinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.belmerix.R;
import com.belmerix.Screens;
import com.belmerix.gp920beta.ScanQRCodeActivity;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.meter.MeterNearby;
import com.belmerix.meter.MeterPairTest;
import com.belmerix.reward.RewardsTest;
import com.belmerix.sync.MeterSyncTest;
import com.belmerix.ui.module.manualInputStoreCode.ManualInputStoreCodeActivity;
import com.belmerix.ui.module.meterDeviantRecord.MeterDeviantRecordActivity;
import com.belmerix.ui.module.meterDeviantRecord.abnormalTime.AbnormalTimeActivity;
import com.belmerix.ui.module.meterInfo.MeterInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import meter.GlucoseMeter;
import meter.Reading;
import server.Meters;

/** A paired meter's page from the Me tab's "my meters": warranty, unbinding, deviant records. */
@RunWith(RobolectricTestRunner.class)
public class MeterInfoTest {
    /**
     * One wait bound is shared by the tests and the static helpers.
     */
    private static final Duration WAIT = Duration.ofSeconds(20);
    /** a new install whose receivers and network singletons start on this test's application, as a meter's sync needs */
    private final MeterSyncTest install = new MeterSyncTest();
    /**
     * Set only by pairedMeTab. Tests read meter.name() after pairing.
     */
    private GlucoseMeter meter;

    @Before
    public void freshInstall() throws Exception {
        install.freshInstallOnline();
    }

    @After
    public void forgetBleManager() throws Exception {
        install.forgetBleManager();
    }

    @Test
    public void aWarrantyRegisteredWithAStoreCodeShowsAsRegistered() throws Exception {
        // The code is "TW" plus five digits, and the store's name ends with the code so each run's
        // name can be told apart in the sheet.
        String code = "TW" + MeterNearby.digits(5);
        Meters.addStore(code, "Sunshine Pharmacy " + code);
        Activity info = open(pairedMeTab(), meter.name(), MeterInfoActivity.class);
        String unregistered = info.getString(R.string.not_registered_yet);
        // Before registering, the page shows the not-registered text somewhere in its window.
        assertTrue(Screens.texts(info.getWindow().getDecorView()).contains(unregistered));

        // the "register now" sheet comes up by itself for a meter without a warranty
        Activity scan = storeScanner(info);
        Screens.click(scan.findViewById(R.id.textScanQRCodeInputTheStoreCode));
        Activity typed = Screens.follow(scan, WAIT);
        assertEquals(ManualInputStoreCodeActivity.class, typed.getClass());
        ((EditText) typed.findViewById(R.id.editManualInputStoreCodeInputCode)).setText(code.toLowerCase());
        Screens.await(Duration.ofSeconds(3), () -> null); // typing takes a while (taps within 3 s are dropped)
        Screens.click(typed.findViewById(R.id.textManualInputStoreCodeNext));
        // The manual entry screen finishing itself is the sign that the code was accepted.
        assertNotNull("the store code was not accepted", Screens.await(WAIT, () -> typed.isFinishing() ? typed : null));
        // The result goes from the typed-code screen to the scanner, which must finish in turn.
        // The scanner's result then goes to the meter page.
        Screens.returnResult(typed, scan);
        assertTrue(scan.isFinishing());
        Screens.returnResult(scan, info);
        // shown gives null until the confirm button is laid out and visible, so await keeps
        // polling until the register menu is up.
        View confirm = Screens.await(WAIT, () -> shown(info.findViewById(R.id.textIncludeMeterRegisterMenuBtn)));
        // The register menu must list the store that matches the code before confirming.
        assertTrue(Screens.texts(info.findViewById(R.id.recyclerIncludeMeterRegisterMenu)).contains("Sunshine Pharmacy " + code));
        Screens.click(confirm);

        String registered = info.getString(R.string.warranty_lifetime); // a Taiwan account's warranty
        assertNotNull("the warranty never showed as registered",
                Screens.await(WAIT, () -> Screens.texts(info.findViewById(R.id.recyclerMeterInfoMeterWarranty)).contains(registered) ? info : null));
        // The not-registered text must be gone from the warranty list, not merely joined by the
        // registered one.
        assertFalse(Screens.texts(info.findViewById(R.id.recyclerMeterInfoMeterWarranty)).contains(unregistered));
        // The backend records the store code against the meter's serial.
        assertEquals(code, Meters.storeCodeOf(meter.name()));
    }

    @Test
    public void aWarrantyRegisteredAfterSkippingTheStoreShowsAsRegistered() throws Exception {
        Activity info = open(pairedMeTab(), meter.name(), MeterInfoActivity.class);
        // No store is added in this case.
        Activity scan = storeScanner(info);

        // no store code at hand: the person skips the store
        Screens.click(scan.findViewById(R.id.textIncludeScanQRCodeSkipButton));
        // Skipping finishes the scanner at once, with no waiting.
        assertTrue(scan.isFinishing());
        Screens.returnResult(scan, info);
        View confirm = Screens.await(WAIT, () -> shown(info.findViewById(R.id.textIncludeMeterRegisterMenuBtn)));
        assertNotNull("no register menu after the skip", confirm);
        Screens.click(confirm);

        String registered = info.getString(R.string.warranty_lifetime); // a Taiwan account's warranty
        assertNotNull("the warranty never showed as registered: " + ShadowToast.getTextOfLatestToast(),
                Screens.await(WAIT, () -> Screens.texts(info.findViewById(R.id.recyclerMeterInfoMeterWarranty)).contains(registered) ? info : null));
        // After a skip the backend holds an empty store code for the meter.
        assertEquals("registered without a store", "", Meters.storeCodeOf(meter.name()));
    }

    @Test
    public void aStoresQrCodeShownToTheCameraFillsTheRegisterSheet() throws Exception {
        String code = "TW" + MeterNearby.digits(5);
        Meters.addStore(code, "Moonlight Pharmacy " + code);
        // Registers a back-facing camera with id 0 with Robolectric so the scanner has a camera to
        // open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity info = open(pairedMeTab(), meter.name(), MeterInfoActivity.class);
        Activity scan = storeScanner(info);

        // a code no store has is refused and the camera scans on
        RewardsTest.showToCamera(scan, "TX" + MeterNearby.digits(5));
        // The refusal is read as the scanner's no_store_info toast, and the scanner must stay open
        // after it.
        String refusal = scan.getString(R.string.no_store_info);
        assertNotNull("no refusal", Screens.await(WAIT, () -> refusal.equals(ShadowToast.getTextOfLatestToast()) ? true : null));
        assertFalse(scan.isFinishing());
        // The store's real code is accepted once the scanner finishes.
        RewardsTest.showToCamera(scan, code);
        assertNotNull("the store code was not accepted", Screens.await(WAIT, () -> scan.isFinishing() ? scan : null));
        Screens.returnResult(scan, info);
        // Only the register sheet's contents are checked here; nothing is confirmed.
        assertNotNull("the store is not on the register sheet", Screens.await(WAIT,
                () -> Screens.texts(info.findViewById(R.id.recyclerIncludeMeterRegisterMenu)).contains("Moonlight Pharmacy " + code) ? true : null));
    }

    @Test
    public void anUnboundMeterIsGoneHereAndOnTheBackend() throws Exception {
        Activity main = pairedMeTab();
        // The binding is checked first, so the zero read after removing shows an unbind rather
        // than a meter never bound.
        long uid = Meters.boundUid(meter.name());
        assertTrue(uid != 0);
        Activity info = open(main, meter.name(), MeterInfoActivity.class);
        // The "not now" button of the register sheet that comes up for an unregistered meter is
        // tapped. The looper is idled 1 s before the toolbar's right button is used.
        View notNow = Screens.await(WAIT, () -> shown(info.findViewById(R.id.textIncludeRegisterMeterNotNow)));
        Screens.click(notNow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Screens.click(info.findViewById(R.id.textIncludeToolbarBtnRightBtn));
        // The remove question is the latest dialog, cast to AppCompat's AlertDialog to reach its
        // positive button.
        Dialog ask = Screens.await(WAIT, ShadowDialog::getLatestDialog);
        assertNotNull("no remove question", ask);
        Screens.click(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));

        assertNotNull("the meter page stayed", Screens.await(WAIT, () -> info.isFinishing() ? info : null));
        // Removal clears both the backend binding and the meter's local row.
        assertEquals(0, Meters.boundUid(meter.name()));
        assertEquals(null, new MeterDAO(info).getMeter(meter.name()));
        // main is resumed before its meter list is read.
        Screens.resume(main);
        assertFalse(Screens.texts(main.findViewById(R.id.recyclerMeFragmentMeter)).contains(meter.name()));
    }

    @Test
    public void aReadingWithAWrongTimeShowsUnderAbnormalTime() throws Exception {
        // measured while the meter's clock ran a year ahead, then one after it was set right
        LocalDate ahead = LocalDate.now().plusYears(1), day = LocalDate.now().minusDays(1);
        // The meter holds two readings, 187 dated a year ahead and 112 dated yesterday.
        Activity main = pairedMeTab(newMeter().measure(new Reading(ahead.getYear(), ahead.getMonthValue(), ahead.getDayOfMonth(), 8, 30, 187))
                .measure(new Reading(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 9, 15, 112)));
        // the scan after pairing reads the meter's records one by one; the logbook keeps the one with the right time
        assertNotNull("the meter's readings were never synced", Screens.await(Duration.ofSeconds(60),
                () -> MeterSyncTest.logbookValues(main).contains("112") ? true : null));
        // Comparing the exact list proves the future-dated 187 never entered the logbook.
        assertEquals(List.of("112"), MeterSyncTest.logbookValues(main));
        // Back on the Me tab, the deviant-record row is opened by its label text.
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));

        Activity deviant = open(main, main.getString(R.string.meter_deviant_record), MeterDeviantRecordActivity.class);
        Screens.click(deviant.findViewById(R.id.includeTimeMeterDeviantRecord));
        Activity abnormal = Screens.follow(deviant, WAIT);
        assertEquals(AbnormalTimeActivity.class, abnormal.getClass());
        View list = abnormal.findViewById(R.id.recycleAbnormalTimeGlucose);
        // 187 appears under abnormal time, and 112 must not.
        assertNotNull("the reading is not listed", Screens.await(WAIT, () -> Screens.texts(list).contains("187") ? abnormal : null));
        assertFalse(Screens.texts(list).contains("112"));
    }

    /** Signs in, pairs a new stand-in meter and opens the Me tab; the main screen. */
    private Activity pairedMeTab() throws Exception {
        return pairedMeTab(newMeter());
    }

    /**
     * The meter is stored before pairing so tests can read its name. Its address is C0:11:22:33:44
     * plus two digits, and it is picked from the search by name. After up to 60 s for
     * MainActivity, the Me tab is tapped and the looper idled 500 ms.
     */
    private Activity pairedMeTab(GlucoseMeter m) throws Exception {
        meter = m;
        Activity pair = MeterPairTest.pairingScreen("090" + MeterNearby.digits(7));
        MeterNearby.place(meter, "C0:11:22:33:44:" + MeterNearby.digits(2));
        MeterPairTest.pick(MeterPairTest.search(pair), meter.name());
        Activity main = Screens.follow(pair, Duration.ofSeconds(60));
        assertNotNull("pairing never finished", main);
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_AboutMe));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    private static GlucoseMeter newMeter() {
        // The serial is GM782A plus four digits, with model GM782, built with the two-argument
        // constructor.
        return new GlucoseMeter("GM782A" + MeterNearby.digits(4), "GM782");
    }

    /** Taps the row of "my meters" that shows this text; the screen it opens. */
    private static Activity open(Activity main, String row, Class<? extends Activity> expected) throws Exception {
        // Only the RecyclerView's attached children are searched, so await polls until a laid-out
        // row contains the text.
        ViewGroup list = main.findViewById(R.id.recyclerMeFragmentMeter);
        View item = Screens.await(WAIT, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains(row)) return list.getChildAt(i);
            }
            return null;
        });
        assertNotNull(row + " not in my meters: " + Screens.texts(list), item);
        // Starts recorded earlier on the application are cleared, so the screen followed is the
        // one this tap starts.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Screens.click(item);
        Activity next = Screens.follow(main, WAIT);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** The meter page's "register now" sheet, tapped: the store scanner it opens, the camera allowed. */
    private static Activity storeScanner(Activity info) throws Exception {
        // The sheet's register button is awaited until visible, then tapped.
        View register = Screens.await(WAIT, () -> shown(info.findViewById(R.id.textIncludeRegisterMeterBtn)));
        assertNotNull("no register sheet", register);
        Screens.click(register);
        Activity scan = Screens.follow(info, WAIT);
        assertEquals(ScanQRCodeActivity.class, scan.getClass());
        // Every permission the scanner asks for is answered as granted.
        Screens.answerPermissions(scan, true);
        return scan;
    }

    /**
     * Null for a missing or hidden view, which await lambdas read as "keep waiting".
     */
    private static View shown(View v) {
        return v != null && v.isShown() ? v : null;
    }
}
