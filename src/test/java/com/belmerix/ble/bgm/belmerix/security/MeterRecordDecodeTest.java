/*
 * Drives the meter decoding end to end. connect() builds a fake meter on Robolectric's shadow
 * Bluetooth and reads, by reflection, the security object the manager picked. Each test sets that
 * object's mCommand by hand, feeds replies through notify(), and reads the decoded records back
 * from the get_glucose broadcasts. Replies are built by message(), which inverts the command and
 * adds an 8-bit sum through withSum(), around payloads from reading() and fullRecord(). The
 * manager is a singleton, so forgetManager() clears it after each test and the next connect()
 * builds a new one on that test's context.
 */
package com.belmerix.ble.bgm.belmerix.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.NoneSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.SoftSecurityRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A meter's replies, built byte by byte from the bit layout BaseSecurity reads, go in as GATT
 * notifications of a meter connected through Robolectric's Bluetooth; the records come out as the
 * app's get_glucose broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterRecordDecodeTest {
    /**
     * The same address is used both to get the remote device and to report the connection, so the
     * shadow GATT matches the one the manager opened.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Receives every line the manager logs; sentCount() counts the sent-command entries in it.
     */
    private final List<String> log = new ArrayList<>();
    private Application app;
    /**
     * Set by connect(); notify() and the written-bytes assertions both go through this shadowed
     * connection.
     */
    private BluetoothGatt gatt;
    private BelmerixBleManager manager;

    @After
    public void forgetManager() throws Exception {
        // The manager is a process-wide singleton bound to this test's context.
        Field f = BelmerixBleManager.class.getDeclaredField("belmerixBleManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void softRecordsAcrossTwoFragmentsAreNumberedFromTheMeterRuid() throws Exception {
        // With this name and these parameters the manager picks SoftSecurity, as the next line
        // checks.
        BaseSecurity sec = connect("GM782A0001", new BelmerixBleParameters(7L, 0, false, false, BelmerixBleParameters.Unit.MG_DL));
        assertTrue(sec instanceof SoftSecurity);
        // Setting the state by hand makes the next notification be read as the reply to this
        // command.
        sec.mCommand = BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION;
        // meter ruid 120, total 300, 8 not yet sent: the 8 records get ruid 113..120
        notify(1, 1, message(0x33, 120, 0, 0, 0, 0x2C, 0x01, 8, 0));
        assertEquals(BgmCommand.GET_SOFT_SECURITY_EIGHT_RECORD, sec.mCommand);
        // The eight-record request is 0xB0, command 0x08 and the count as 8,0, with the sum that
        // withSum appends.
        assertArrayEquals(withSum(0xB0, 0x08, 8, 0), shadowOf(gatt).getLatestWrittenBytes());

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(new byte[]{1, 0});
        // Packs 30 Nov 2024 23:59 with the 10-bit maximum 1023: value bits 8-9 go into byte 4 and
        // the low byte into byte 5. This leaves bit 7 of byte 3, bits 2-7 of byte 4, bits 6-7 of
        // byte 2 and bit 5 of byte 1 free for the flags set next.
        byte[] first = reading(24, 11, 30, 23, 59, 1023);
        first[3] |= 0x80;                  // Hi
        first[4] |= 0x04 | 0x28 | 0x10;    // control solution, marker bits 1+2, temperature
        first[4] |= 0xC0;                  // time zone 27 = 11 (byte 4) 01 (byte 2) 1 (byte 1)
        // This fits only because minute 59 uses bits 0-5 and hour 23 uses bits 0-4. Read high to
        // low, 27 = 0b11011 is byte 4's pair 11, byte 2's pair 01, then byte 1's single bit 1.
        first[2] |= 0x40;
        first[1] |= 0x20;
        payload.write(first);
        for (int i = 1; i < 7; i++) {
            // Readings 1 to 6 are 1 Jan 2025 00:0i with value 100+i; the second record is expected
            // as 202501010001 with value 101.
            byte[] r = reading(25, 1, 1, 0, i, 100 + i);
            if (i == 1) r[4] |= 0x20;      // marker bit worth 2
            payload.write(r);
        }
        // Day 31 in November is no real date: the decoder reports the time as INVALID but still
        // keeps the value 77, as the last assertions check.
        payload.write(reading(24, 11, 31, 8, 0, 77));   // 31 November
        byte[] msg = message(0x08, toInts(payload.toByteArray()));
        // The reply is 53 bytes (header 2, payload 2 + 8×6, sum 1) and is cut at byte 20, so its
        // checksum arrives only in the second fragment; nothing may be broadcast after the first.
        notify(2, 1, Arrays.copyOfRange(msg, 0, 20));
        assertTrue(records().isEmpty());
        notify(2, 2, Arrays.copyOfRange(msg, 20, msg.length));

        List<BaseSecurityRecord> got = records();
        assertEquals(8, got.size());
        // Records are numbered up to the meter's ruid: 120 - 8 + 1 = 113 for the first, through
        // 120 for the eighth.
        for (int i = 0; i < 8; i++) assertEquals(113 + i, ((SoftSecurityRecord) got.get(i)).getRuid());
        SoftSecurityRecord r0 = (SoftSecurityRecord) got.get(0);
        assertEquals("202411302359", r0.getMeasureDateTime());
        assertEquals(1023, r0.getGlucose());
        // Marker bits 0x08 and 0x20 are worth 1 and 2, so the first record's marker is 3.
        assertEquals(3, r0.getMarker());
        assertEquals(27, r0.getTimeZone());
        assertTrue(r0.isHi() && r0.isCS() && r0.isTemperature());
        SoftSecurityRecord r1 = (SoftSecurityRecord) got.get(1);
        assertEquals("202501010001", r1.getMeasureDateTime());
        assertEquals(101, r1.getGlucose());
        assertEquals(2, r1.getMarker());
        assertEquals(0, r1.getTimeZone());
        assertFalse(r1.isHi() || r1.isCS() || r1.isTemperature());
        assertEquals("INVALID", got.get(7).getMeasureDateTime());
        assertEquals(77, got.get(7).getGlucose());
    }

    @Test
    public void fullRecordsCarryUidRuidAndSplitGlucoseFromKetone() throws Exception {
        // This name and this uid make the manager pick FullSecurity; the uid 0xA1B2C3D4E5 comes
        // back on each record.
        BaseSecurity sec = connect("GM572A0001", new BelmerixBleParameters(0xA1B2C3D4E5L, 0, false, false, BelmerixBleParameters.Unit.MG_DL));
        assertTrue(sec instanceof FullSecurity);
        sec.mCommand = BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION;
        // nothing stored yet (ruid 0 in the app): all 2 records are fetched, one at a time
        notify(1, 1, message(0x33, 0x46, 0x23, 0x01, 0, 2, 0, 0, 0));
        // Low byte first, 0x46,0x23,0x01,0 is ruid 0x12346, which is the ruid of the last record
        // sent below.
        assertEquals(BgmCommand.GET_FULL_SECURITY_ONE_RECORD, sec.mCommand);

        byte[] glucose = reading(25, 3, 15, 12, 30, 123);
        glucose[4] |= 0x30;                // marker 6 (three bits 3..5)
        notify(1, 1, message(0x61, fullRecord(glucose, 0x12345)));
        byte[] ketone = reading(25, 3, 15, 12, 31, 55);
        ketone[0] |= 0x20;                 // ketone flag
        notify(1, 1, message(0x61, fullRecord(ketone, 0x12346)));

        List<BaseSecurityRecord> got = records();
        assertEquals(2, got.size());
        FullSecurityRecord g = (FullSecurityRecord) got.get(0);
        assertEquals(0xA1B2C3D4E5L, g.getUid());
        assertEquals(0x12345, g.getRuid());
        // Without the ketone flag the record is keyed Glucose and keeps its raw value 123.
        assertEquals("Glucose", g.getMeasureKey());
        assertEquals(123, g.getGlucose());
        assertEquals(6, g.getMarker());
        assertEquals("202503151230", g.getMeasureDateTime());
        FullSecurityRecord k = (FullSecurityRecord) got.get(1);
        assertEquals("Ketone", k.getMeasureKey());
        assertEquals(57, k.getGlucose());  // 5.5 x 10.4, truncated
        assertEquals(0x12346, k.getRuid());
    }

    @Test
    public void noneRecordTakesTheDeviceNameAndSequenceCount() throws Exception {
        BaseSecurity sec = connect("GM232A0001", new BelmerixBleParameters(0L, 0, false, false, BelmerixBleParameters.Unit.MG_DL));
        assertTrue(sec instanceof NoneSecurity);
        // NoneSecurity starts from its own ruid/total command, and its replies carry command 0x07
        // instead of 0x33.
        sec.mCommand = BgmCommand.GET_NONE_RUID_TOTAL_AND_LAST_TRANSMISSION;
        notify(1, 1, message(0x07, 0, 0, 2, 0, 0, 0, 0, 0));
        assertEquals(BgmCommand.GET_NONE_SECURITY_ONE_RECORD, sec.mCommand);

        byte[] r = reading(24, 12, 24, 18, 30, 250);
        r[2] |= 0x80;                      // sequence 4 ...
        r[4] |= 0x40 | 0x10 | 0x08;        // ... + 1, temperature, marker 1
        notify(1, 1, message(0x07, toInts(concat(new byte[]{2, 0}, r))));

        NoneSecurityRecord got = (NoneSecurityRecord) records().get(0);
        // The serial comes from the name given to connect(); the reply carries no serial bytes.
        assertEquals("GM232A0001", got.getMeterSN());
        assertEquals(5, got.getSequenceCount());
        assertEquals(1, got.getMarker());
        assertTrue(got.isTemperature());
        assertEquals(250, got.getGlucose());
        assertEquals("202412241830", got.getMeasureDateTime());
    }

    @Test
    public void aReplyWithABadChecksumOrLengthIsDroppedAndTheRequestSentAgain() throws Exception {
        BaseSecurity sec = connect("GM782A0002", new BelmerixBleParameters(7L, 0, false, false, BelmerixBleParameters.Unit.MG_DL));
        sec.mCommand = BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION;
        // Ruid 5, total 5 and one untransmitted record lead to the one-record request instead of
        // the eight-record one.
        notify(1, 1, message(0x33, 5, 0, 0, 0, 5, 0, 1, 0));
        assertEquals(BgmCommand.GET_SOFT_SECURITY_ONE_RECORD, sec.mCommand);
        // Baseline count of sent commands, so the resends caused by the two bad replies can be
        // counted.
        int sent = sentCount();

        int[] payload = toInts(concat(new byte[]{1, 0}, reading(25, 6, 1, 9, 0, 140)));
        byte[] good = message(0x07, payload);
        byte[] badSum = good.clone();
        // Incrementing only the sum byte breaks the checksum while length and content stay
        // correct.
        badSum[badSum.length - 1]++;
        notify(1, 1, badSum);
        // A correctly summed reply whose payload is 7 bytes, one short of the 8 that the prefix
        // and one reading make.
        byte[] shortMsg = message(0x07, Arrays.copyOf(payload, 7));
        notify(1, 1, shortMsg);
        assertTrue(records().isEmpty());
        // Each rejected reply sends the one-record request again (0xB0, 0x07, 1, 0 plus sum) and
        // broadcasts nothing.
        assertEquals(sent + 2, sentCount());
        assertArrayEquals(withSum(0xB0, 0x07, 1, 0), shadowOf(gatt).getLatestWrittenBytes());

        notify(1, 1, good);
        assertEquals(140, records().get(0).getGlucose());
        // The single untransmitted record takes the meter ruid 5 itself.
        assertEquals(5, ((SoftSecurityRecord) records().get(0)).getRuid());
    }

    /** Connects a meter of this name through Robolectric's GATT; returns the security the manager chose. */
    private BaseSecurity connect(String name, BelmerixBleParameters params) throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        manager = BelmerixBleManager.getInstance(app, params, new Handler(Looper.getMainLooper()), log::add);
        manager.connect(device, name);
        // Advances the main looper three seconds of fake time, so work the manager posted on its
        // handler runs before the opened GATT is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Service fee0 offers fee1, fee2, fee3, fee5 and fee6, each readable, writable and
        // notifying; the manager is expected to choose fee2 for notifications, as checked once the
        // connection is reported.
        BluetoothGattService service = new BluetoothGattService(uuid("fee0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : new String[]{"fee1", "fee2", "fee3", "fee5", "fee6"}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid(c),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        shadowOf(gatt).addDiscoverableService(service);
        // The service is added before the connection is reported, so it is already there when the
        // manager discovers services.
        shadowOf(gatt).notifyConnection(ADDRESS);
        assertEquals(uuid("fee2"), manager.getNotifyChara().getUuid());
        // mSecurity is private; it is read by reflection so the tests can set its mCommand.
        Field f = BelmerixBleManager.class.getDeclaredField("mSecurity");
        f.setAccessible(true);
        return (BaseSecurity) f.get(manager);
    }

    /**
     * Expands a 16-bit id into the Bluetooth base UUID, e.g. fee2 becomes
     * 0000fee2-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Calls the GATT callback directly, as if the meter had notified. It adds two prefix bytes;
     * the split reply (2,1 then 2,2) is decoded only after the second, so they act as fragment
     * count and fragment number.
     */
    private void notify(int b0, int b1, byte[] part) {
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, manager.getNotifyChara(), concat(new byte[]{(byte) b0, (byte) b1}, part));
    }

    /**
     * Returns every get_glucose broadcast sent so far, in order, so the list only grows during a
     * test.
     */
    private List<BaseSecurityRecord> records() {
        List<BaseSecurityRecord> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.belmerix.android.ble.get_glucose".equals(i.getAction())) out.add(i.getParcelableExtra("glucose_value"));
        }
        return out;
    }

    private int sentCount() {
        int n = 0;
        // Counts log lines that begin with this prefix; the retry test relies on each resend
        // adding exactly one.
        for (String s : log) if (s.startsWith("送出指令")) n++;
        return n;
    }

    /** 6 bytes: month split over bytes 0/1 (bits 6-7), day-1, hour, minute, 2-digit year, 10-bit value. */
    private static byte[] reading(int yy, int month, int day, int hour, int minute, int value) {
        // The month is stored minus one in four bits: for November m = 10 = 0b1010, its low pair
        // 10 goes to bits 6-7 of byte 0 and its high pair 10 to bits 6-7 of byte 1. Day 30 is
        // stored as 29.
        int m = month - 1;
        return new byte[]{(byte) ((m & 3) << 6 | (day - 1)), (byte) ((m >> 2) << 6 | hour), (byte) minute,
                (byte) yy, (byte) (value >> 8), (byte) value};
    }

    /** 2 leading bytes, the reading, ruid (4 bytes, high first), uid (6 bytes, low first). */
    private int[] fullRecord(byte[] reading, int ruid) {
        byte[] rec = new byte[18];
        System.arraycopy(reading, 0, rec, 2, 6);
        // The ruid is written high byte first: 0x12345 becomes 00 01 23 45.
        for (int i = 0; i < 4; i++) rec[8 + i] = (byte) (ruid >> (8 * (3 - i)));
        // The uid is written low byte first; the constant has only five non-zero bytes, so the six
        // slots hold E5 D4 C3 B2 A1 00.
        for (int i = 0; i < 6; i++) rec[12 + i] = (byte) (0xA1B2C3D4E5L >> (8 * i));
        return toInts(rec);
    }

    /** A reply: 0x4F (~0xB0), the inverted command, the payload, the 8-bit sum of all before it. */
    private static byte[] message(int cmd, int... payload) {
        int[] all = new int[payload.length + 2];
        all[0] = 0x4F;
        // Inverts within 8 bits: 0x33 becomes 0xCC and 0x07 becomes 0xF8.
        all[1] = ~cmd & 0xFF;
        System.arraycopy(payload, 0, all, 2, payload.length);
        return withSum(all);
    }

    private static byte[] withSum(int... bytes) {
        byte[] out = new byte[bytes.length + 1];
        // The int sum keeps growing, but only its low 8 bits are stored: 0x4F + 0xCC alone is 283,
        // which is stored as 0x1B.
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) bytes[i];
            sum += bytes[i];
        }
        out[bytes.length] = (byte) sum;
        return out;
    }

    private static int[] toInts(byte[] b) {
        int[] out = new int[b.length];
        // The & 0xFF mask turns a byte such as 0x80 into 128, not -128, before it is passed as an
        // unsigned byte value.
        for (int i = 0; i < b.length; i++) out[i] = b[i] & 0xFF;
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
