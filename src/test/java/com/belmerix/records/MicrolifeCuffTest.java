/*
 * Drives one blood pressure reading end to end: a simulated cuff is placed with set values, the
 * add sheet opens the blood pressure input screen, and the bottom bar starts a read once location
 * and Bluetooth permissions are granted. The read fills the systolic, diastolic and pulse fields;
 * saving closes the screen and uploads one health record to the server fake. The sign-in helpers
 * set the SIM country through the telephony shadow before signing in, so the app starts with that
 * country's behaviour.
 */
package com.belmerix.records;

import com.belmerix.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.belmerix.SignIn;
import com.belmerix.gp920beta.R;
import com.belmerix.meter.MeterNearby;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import cuff.BloodPressureCuff;

/** A blood pressure read from a Microlife cuff on the add screen, stored and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MicrolifeCuffTest {

    @Test
    public void aMeasurementReadFromAMicrolifeCuffIsStoredAndUploaded() throws Exception {
        // The returned MainActivity's profile supplies the uid that the server fake files uploads
        // under.
        Activity main = signInInMalaysia("0123000903");
        long uid = Profile.getInstance(main).getUid();
        // The cuff reports 133/87 with pulse 74 at this address; it must be in place before the
        // input screen reads, or the polling loop below ends with empty fields.
        MeterNearby.place(new BloodPressureCuff(BloodPressureCuff.Kind.MICROLIFE, "PALS-101").measure(133, 87, 74), "C0:FF:EE:00:00:19");
        Screens.click(main.findViewById(R.id.imgMainActivityToolBarManualAdd));
        Screens.click(main.findViewById(R.id.textIncludeAddHealthDataBloodPressure));
        SignedIn.Started read = SignedIn.started(main, "InputBloodPressureActivity", 2000);
        Activity input = read.activity;
        // Granted after the input screen has started and before the bottom bar is clicked, so the
        // read that click starts already has these permissions.
        shadowOf(input.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Screens.click(input.findViewById(R.id.includeInputHealthDataBottomBar));
        // Polls in 100 ms steps, at most 100 times, until the read fills the systolic field; the
        // asserts below fail at once if it never arrived.
        for (int i = 0; i < 100 && ((EditText) input.findViewById(R.id.editInputHealthDataSBP)).getText().length() == 0; i++) Screens.run(100);
        assertEquals("133", ((EditText) input.findViewById(R.id.editInputHealthDataSBP)).getText().toString());
        assertEquals("87", ((EditText) input.findViewById(R.id.editInputHealthDataDBP)).getText().toString());
        assertEquals("74", ((EditText) input.findViewById(R.id.editInputHealthDataPulse)).getText().toString());
        Screens.click(input.findViewById(R.id.btnInputHealthDataSave));
        Screens.run(2000);
        // Saving finishes the input screen once the reading is stored.
        assertTrue(input.isFinishing());
        JsonArray stored = JsonParser.parseString(server.Readings.health(uid)).getAsJsonArray();
        assertEquals(1, stored.size());
        // Pulse is uploaded under the Breath key, and all three numbers are sent as strings.
        assertEquals("{\"SBP\":\"133\",\"DBP\":\"87\",\"Breath\":\"74\"}", stored.get(0).getAsJsonObject().get("values").toString());
    }

    /** A phone whose SIM is Malaysian (where the app reads Microlife cuffs) signs in from the launcher; MainActivity. */
    public static Activity signInInMalaysia(String number) throws Exception {
        return signIn(number, "60", "my");
    }

    /** A phone whose SIM is from the given country (ISO code), signing in with a number of that dial code; MainActivity. */
    static Activity signIn(String number, String dialCode, String sim) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The SIM country is set before SignIn.main runs, so the app sees it from the start.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(sim);
        // SignIn.main gets the upper-case ISO code, the dial code, the number as given, and the
        // number without a leading 0; for example 0123000903 is also passed as 123000903.
        return SignIn.main(sim.toUpperCase(java.util.Locale.ROOT), dialCode, number, number.startsWith("0") ? number.substring(1) : number);
    }
}
