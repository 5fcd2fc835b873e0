/*
 * Drives the HbA1c and blood pressure entry screens and checks records on the backend, the logbook
 * tabs and the app's stored config. The helpers collect the dialog's number wheels, press a
 * positive dialog button and confirm the date and time pickers in turn, and health reads the
 * server's records for a uid as a JSON array. Further tests cover a cuff reading found over
 * Bluetooth, turning the phone during a pull-to-refresh, a declined Bluetooth prompt that is not
 * asked again on resume, and Next staying hidden while a blood pressure field is empty.
 */
package com.belmerix.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.meter.MeterNearby;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.inputBloodPressure.InputBloodPressureActivity;
import com.belmerix.ui.module.inputHba1c.InputHbA1cActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cuff.BloodPressureCuff;

/** HbA1c entered, listed, uploaded and deleted; blood pressure typed in and read from a cuff. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {

    /**
     * A depth-first walk in child order, so pickers are added in layout order and the first wheel
     * comes first.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Any dialog that is not the framework AlertDialog is cast to the AppCompat one, so another
     * dialog type would throw here.
     */
    private static void positive(Dialog d) throws InterruptedException {
        if (d instanceof AlertDialog) Screens.click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        else Screens.click(((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        // The pause lets the click's result run, including any next dialog the screen opens.
        Screens.run(300);
    }

    /** Confirms the date picker and then the time picker the screen opens, keeping today and now. */
    private static void nowAsDateAndTime() throws InterruptedException {
        // Each call takes the latest dialog, so the date picker must be confirmed before the time
        // picker is fetched.
        positive(ShadowDialog.getLatestDialog());
        positive(ShadowDialog.getLatestDialog());
    }

    private static JsonArray health(long uid) {
        return JsonParser.parseString(server.Readings.health(uid)).getAsJsonArray();
    }

    @Test
    public void hbA1cIsSavedUploadedListedAndDeleted() throws Exception {
        Activity main = SignIn.main("0911000801");
        long uid = Profile.getInstance(main).getUid();
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataHbA1c));
        Activity input = Screens.startedFrom(main, InputHbA1cActivity.class);
        assertTrue(input instanceof InputHbA1cActivity);
        // no value yet: nothing to go on with
        assertFalse(input.findViewById(R.id.textInputAddToolBarNext).isShown());
        Screens.click(input.findViewById(R.id.textInputHbA1cValue));
        Dialog value = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(value.getWindow().getDecorView(), wheels);
        // The first wheel gives the whole number and the second the tenth, so 7 and 2 are stored
        // as 7.2.
        wheels.get(0).setValue(7);
        wheels.get(1).setValue(2);
        positive(value);
        ((EditText) input.findViewById(R.id.editInputHbA1cCareTeam)).setText("Da-an Clinic");
        Screens.click(input.findViewById(R.id.textInputAddToolBarNext));
        // Next opens the date picker and then the time picker; both are confirmed unchanged.
        nowAsDateAndTime();
        Screens.run(2000);
        assertTrue(input.isFinishing());
        JsonArray stored = health(uid);
        assertEquals(1, stored.size());
        JsonObject a1c = stored.get(0).getAsJsonObject();
        assertEquals("HbA1c", a1c.get("kind").getAsString());
        assertEquals("7.2", a1c.getAsJsonObject("values").get("a1c").getAsString());
        assertEquals("Da-an Clinic", a1c.get("source").getAsString());

        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_LogBook));
        Screens.run(1000);
        TabLayout tabs = main.findViewById(R.id.tabLogBook);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the tab's CharSequence with the string resource, and the
            // matching tab is selected.
            if (main.getString(R.string.hba1c).contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        Screens.run(1500);
        assertTrue(Screens.describe(main), Screens.describe(main).contains("7.2"));
        // A long press on the value card asks for confirmation, and confirming deletes it.
        main.findViewById(R.id.constraintHba1cTitleValue).performLongClick();
        positive(ShadowDialog.getLatestDialog());
        Screens.run(2000);
        // The record stays on the server with deleted set to true, so index 0 is still the same
        // entry.
        assertTrue(health(uid).get(0).getAsJsonObject().get("deleted").getAsBoolean());
        assertFalse(main.findViewById(R.id.cardViewHba1cTitleValue).isShown());
    }

    /** On the HbA1c entry screen: picks 6.5, types where it came from, goes on and keeps today and now. */
    private static void enterHbA1c(Activity input, String from) throws InterruptedException {
        Screens.click(input.findViewById(R.id.textInputHbA1cValue));
        Dialog value = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(value.getWindow().getDecorView(), wheels);
        // 6 and 5 on the two wheels give 6.5.
        wheels.get(0).setValue(6);
        wheels.get(1).setValue(5);
        positive(value);
        ((EditText) input.findViewById(R.id.editInputHbA1cCareTeam)).setText(from);
        Screens.click(input.findViewById(R.id.textInputAddToolBarNext));
        nowAsDateAndTime();
        Screens.run(2000);
    }

    @Test
    public void sourcesTypedOnARefusedSaveAreKeptOldestFirst() throws Exception {
        Activity main = SignIn.main("0911000802");
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataHbA1c));
        Activity input = Screens.startedFrom(main, InputHbA1cActivity.class);
        enterHbA1c(input, "Clinic A");
        assertTrue(input.isFinishing());
        // a second value on the same day is refused: the person changes the source and tries again
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataHbA1c));
        input = Screens.startedFrom(main, InputHbA1cActivity.class);
        enterHbA1c(input, "Clinic B");
        // A second value on the same day is refused with a dialog, which is dismissed here so the
        // screen can be used again.
        positive(ShadowDialog.getLatestDialog());
        enterHbA1c(input, "Clinic C");
        positive(ShadowDialog.getLatestDialog());
        // The screen stays open after the refusals.
        assertFalse(input.isFinishing());
        // The stored config holds all three typed sources, oldest first, even though two of the
        // saves were refused; the empty default would mean nothing was kept.
        assertEquals("[Clinic A, Clinic B, Clinic C]", com.belmerix.gp920beta.database.SQLiteDatabaseManager.getInstance()
                .provideConfigurationService().getConfig("inputHbA1c", "editData", ""));
    }

    @Test
    public void bloodPressureTypedInAndReadFromACuffAreStoredAndUploaded() throws Exception {
        // in Singapore, where the add screen offers reading a Rossmax cuff over Bluetooth
        Activity main = MicrolifeCuffTest.signIn("91000802", "65", "sg");
        long uid = Profile.getInstance(main).getUid();
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataBloodPressure));
        // SignedIn.started finds the started screen by class name and keeps a handle, so its
        // result can later be passed back to main.
        SignedIn.Started typed = SignedIn.started(main, "InputBloodPressureActivity", 2000);
        Activity input = typed.activity;
        ((EditText) input.findViewById(R.id.editInputHealthDataSBP)).setText("128");
        ((EditText) input.findViewById(R.id.editInputHealthDataDBP)).setText("84");
        ((EditText) input.findViewById(R.id.editInputHealthDataPulse)).setText("72");
        Screens.click(input.findViewById(R.id.textInputAddToolBarNext));
        // measured yesterday (the app keeps one reading a minute)
        android.widget.DatePicker date = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        // DatePicker months start at 0, so March is passed as 2.
        date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        nowAsDateAndTime();
        Screens.run(2000);
        assertTrue(input.isFinishing());
        // Sends the entry screen's result back to MainActivity, which then switches to the
        // body-sign tab.
        typed.returnResult();
        Screens.run(1500);
        JsonArray stored = health(uid);
        assertEquals(1, stored.size());
        // Values are stored as strings, and the pulse is kept under the key Breath.
        assertEquals("{\"SBP\":\"128\",\"DBP\":\"84\",\"Breath\":\"72\"}", stored.get(0).getAsJsonObject().get("values").toString());
        // the result switches MainActivity to the body-sign tab, which lists the reading
        assertTrue(Screens.describe(main), Screens.describe(main).contains("128"));

        // a cuff in range; the add screen's bottom bar switches to reading it over Bluetooth
        BloodPressureCuff cuff = new BloodPressureCuff(BloodPressureCuff.Kind.ROSSMAX, "ROSSMAX").measure(141, 92, 66);
        // Placing the cuff at this address makes it show up in Bluetooth scans with its measured
        // 141/92/66.
        MeterNearby.place(cuff, "C0:FF:EE:00:00:08");
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataBloodPressure));
        SignedIn.Started read = SignedIn.started(main, "InputBloodPressureActivity", 2000);
        input = read.activity;
        // Permissions are granted before the bar is tapped, so the scan is not held up by a
        // permission request.
        shadowOf(input.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        View bar = input.findViewById(R.id.includeInputHealthDataBottomBar);
        // A height above zero shows the bar was laid out and not just marked visible.
        assertTrue(Screens.describe(input), bar.isShown() && bar.getHeight() > 0);
        Screens.click(bar);
        // Six seconds cover the scan, the connection and the reading of the measurement.
        Screens.run(6000);
        assertEquals("141", ((EditText) input.findViewById(R.id.editInputHealthDataSBP)).getText().toString());
        assertEquals("92", ((EditText) input.findViewById(R.id.editInputHealthDataDBP)).getText().toString());
        assertEquals("66", ((EditText) input.findViewById(R.id.editInputHealthDataPulse)).getText().toString());
        Screens.click(input.findViewById(R.id.btnInputHealthDataSave));
        Screens.run(2000);
        assertTrue(input.isFinishing());
        stored = health(uid);
        assertEquals(2, stored.size());
        // The cuff reading is the second record, at index 1, after the typed one.
        assertEquals("{\"SBP\":\"141\",\"DBP\":\"92\",\"Breath\":\"66\"}", stored.get(1).getAsJsonObject().get("values").toString());
    }

    @Test
    public void bodySignPulledToRefreshJustBeforeThePhoneIsTurnedDoesNotCrash() throws Exception {
        Activity main = MicrolifeCuffTest.signIn("91000804", "65", "sg");
        Screens.click(main.findViewById(R.id.tv_Main_Bottom_Navigation_Bodysign));
        Screens.run(1000);
        // a finger pulls the page down and lets go: the refresh begins
        View page = main.findViewById(R.id.ptrFrameBodySignRefresh);
        View window = page.getRootView();
        int[] at = new int[2];
        page.getLocationInWindow(at);
        // The press starts at the page's horizontal middle, 200 px below its top.
        float x = at[0] + page.getWidth() / 2f, y = at[1] + 200;
        long now = SystemClock.uptimeMillis();
        android.view.MotionEvent e = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        window.dispatchTouchEvent(e);
        for (int i = 1; i <= 30; i++) {
            // Thirty moves of 20 px, 10 ms apart, drag the finger 600 px down over 300 ms.
            e = android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + i * 20, 0);
            window.dispatchTouchEvent(e);
        }
        e = android.view.MotionEvent.obtain(now, now + 310, android.view.MotionEvent.ACTION_UP, x, y + 600, 0);
        window.dispatchTouchEvent(e);
        // and the phone is turned at once; the page comes back on the new screen
        Activity turned = Screens.recreate(main);
        Screens.run(2000);
        assertTrue(Screens.describe(turned), turned.findViewById(R.id.ptrFrameBodySignRefresh).isShown());
    }

    @Test
    public void bluetoothPromptDeclinedIsNotAskedAgainAtOnce() throws Exception {
        SignIn.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().disable();
        org.robolectric.android.controller.ActivityController<InputBloodPressureActivity> screen = org.robolectric.Robolectric.buildActivity(
                InputBloodPressureActivity.class, new Intent(app, InputBloodPressureActivity.class).putExtra("isBleSync", true)).setup();
        Intent ask = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // the system prompt covers the screen and the person taps Deny
        screen.pause();
        shadowOf(screen.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        screen.resume();
        // No new request after resuming means the denial was remembered for this screen.
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void emptyBloodPressureFieldIsRefused() throws Exception {
        SignIn.freshProcess();
        // Opened directly after resetting the process, with no sign-in.
        Activity input = Screens.start(new Intent(RuntimeEnvironment.getApplication(), InputBloodPressureActivity.class));
        ((EditText) input.findViewById(R.id.editInputHealthDataSBP)).setText("128");
        ((EditText) input.findViewById(R.id.editInputHealthDataPulse)).setText("72");
        // without a diastolic value there is no Next to go on with
        assertFalse(input.findViewById(R.id.textInputAddToolBarNext).isShown());
        ((EditText) input.findViewById(R.id.editInputHealthDataDBP)).setText("84");
        // Filling the diastolic field is the only change, so this is what makes Next appear.
        assertTrue(input.findViewById(R.id.textInputAddToolBarNext).isShown());
    }
}
