/*
 * Pairs a GlucoseMeter built with the full-security arguments through the pairing screen's search.
 * It then checks the Bluetooth bond, the owner uid held by the meter itself, the backend binding
 * and the model stored locally. Once MainActivity shows, it polls the backend until both of the
 * meter's readings arrive and compares each record's serial, time, value and RUID. The stub
 * backend and the Application are prepared in @Before, and teardown reuses MeterPairTest's.
 */
package com.belmerix.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.belmerix.Screens;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Set;
import java.util.TreeSet;

import meter.GlucoseMeter;
import meter.Reading;
import server.Meters;
import server.Readings;
import server.StubBackend;

/** Pairing a full-security meter (bonding, the UID on FEE5/FEE6) from the Me tab's "+"; its 16-byte records then sync. */
@RunWith(RobolectricTestRunner.class)
public class SecureMeterPairTest {
    private Application app;

    @Before
    public void online() {
        // Unlike NonBluetoothMeterTest, the stub backend starts here, before the Application
        // setup.
        StubBackend.start();
        app = RuntimeEnvironment.getApplication();
        Screens.firebase(app);
        Screens.online(app);
    }

    @After
    public void forgetBleManager() throws Exception {
        new MeterPairTest().forgetBleManager();
    }

    @Test
    public void aFullSecurityMeterBondsBindsToTheAccountAndItsRecordsReachTheBackend() throws Exception {
        // Both readings are dated two days back, and the same day later forms the expected time
        // prefix.
        LocalDate day = LocalDate.now().minusDays(2);
        // Two readings on that day: 07:30 with value 112 and 12:45 with value 186.
        GlucoseMeter meter = new GlucoseMeter("GM772A" + MeterNearby.digits(4), "GM772", false, "1.00", true)
                .measure(new Reading(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 7, 30, 112))
                .measure(new Reading(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 12, 45, 186));
        Activity pair = MeterPairTest.pairingScreen("090" + MeterNearby.digits(7));
        long uid = Profile.getInstance(app).getUid();
        // The device address is C0:11:22:33:45 plus two digits. The returned BluetoothDevice is
        // kept so its bond state can be read later.
        BluetoothDevice device = MeterNearby.place(meter, "C0:11:22:33:45:" + MeterNearby.digits(2));

        MeterPairTest.pick(MeterPairTest.search(pair), meter.name());
        // 60 s covers bonding, the UID exchange and binding before MainActivity appears.
        Activity main = Screens.follow(pair, Duration.ofSeconds(60));

        assertNotNull("pairing never finished", main);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertEquals(uid, meter.ownerUid());
        assertEquals(uid, Meters.boundUid(meter.name()));
        assertEquals("GM772", new MeterDAO(app).getMeter(meter.name()).getMeterModel());

        // back on MainActivity the app syncs the bonded meter: its records, decoded, go up to the backend
        assertNotNull("the readings never reached the backend", Screens.await(Duration.ofSeconds(60),
                () -> JsonParser.parseString(Readings.of(uid)).getAsJsonArray().size() == 2 ? true : null));
        // The records are compared as a set, sorted in a TreeSet, so the order of upload does not
        // matter.
        Set<String> kept = new TreeSet<>();
        for (JsonElement r : JsonParser.parseString(Readings.of(uid)).getAsJsonArray()) {
            JsonObject f = r.getAsJsonObject().getAsJsonObject("fields");
            assertEquals(meter.name(), f.get("sn").getAsString());
            // Each key is "time result ruid N", read from the record's fields object.
            kept.add(f.get("time").getAsString() + " " + f.get("result").getAsString() + " ruid " + f.get("ruid").getAsString());
        }
        // a full record's RUID (its number in the meter) comes out as the seconds of its time (RUID % 60)
        String d = day.toString().replace("-", "");
        // The 07:30 record is RUID 1, so its time ends in 073001. The 12:45 record is RUID 2, so
        // its time ends in 124502.
        assertEquals(Set.of(d + "073001 112 ruid 1", d + "124502 186 ruid 2"), kept);
    }
}
