/* Stand-in for a Bluetooth LE blood-pressure monitor (a device, not software any registry serves), as the app's
 * ble.bpm code talks to it, in the two kinds the app knows:
 *  - ROSSMAX ("ROSSMAX" / "RM_BPM"): the Blood Pressure service 0x1810 with the Blood Pressure Measurement
 *    characteristic 0x2A35; once its indications are switched on it indicates the measurement it holds: flags
 *    (mmHg, time stamp and pulse present), systolic, diastolic and mean pressure, the time stamp and the pulse,
 *    16-bit little-endian values.
 *  - MICROLIFE ("PALS-101"): service 0xFFF0 with FFF1 (notify) and FFF2 (write); to a request written to FFF2
 *    (0x4D 0xFF, length, payload, 8-bit sum) it answers on FFF1 with 0x4D 0x31, a 16-bit big-endian length, its
 *    last measurement record (systolic, diastolic, pulse, month, day, hour, minute) and the 8-bit sum, cut into 20-byte
 *    notifications.
 * The measurement is the one the run gives it (measure()).
 *
 * attach() gives the GATT callback a phone's link to this monitor goes through: the phone's requests pass on to
 * the app's callback unchanged and the monitor's answers come back as notifications or indications, posted on
 * the main looper as a radio link delivers them. */
package cuff;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.UUID;

public final class BloodPressureCuff {

    public enum Kind { ROSSMAX, MICROLIFE }

    static final UUID BP_SERVICE = uuid("1810");
    static final UUID BP_MEASUREMENT = uuid("2a35");
    static final UUID ML_SERVICE = uuid("fff0");
    static final UUID ML_NOTIFY = uuid("fff1");
    static final UUID ML_WRITE = uuid("fff2");
    static final UUID CCCD = uuid("2902");

    private final Kind kind;
    private final String name;
    private int sbp;
    private int dbp;
    private int pulse;
    private LocalDateTime takenAt;
    private final Handler radio = new Handler(Looper.getMainLooper());

    public BloodPressureCuff(Kind kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** The measurement the cuff has just taken (mmHg, mmHg, beats per minute). */
    public BloodPressureCuff measure(int systolic, int diastolic, int pulseRate) {
        sbp = systolic;
        dbp = diastolic;
        pulse = pulseRate;
        takenAt = LocalDateTime.now();
        return this;
    }

    /** The advertising data: flags, the complete local name and the 16-bit UUID of the service it offers. */
    public byte[] advertisement() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(2);
        b.write(0x01);
        b.write(0x06);
        byte[] n = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        b.write(n.length + 1);
        b.write(0x09);
        b.write(n, 0, n.length);
        int service = kind == Kind.ROSSMAX ? 0x1810 : 0xFFF0;
        b.write(3);
        b.write(0x03);
        b.write(service & 0xFF);
        b.write(service >> 8);
        return b.toByteArray();
    }

    /** The GATT service the cuff offers. */
    public BluetoothGattService service() {
        if (kind == Kind.ROSSMAX) {
            BluetoothGattService s = new BluetoothGattService(BP_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(characteristic(BP_MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_INDICATE));
            return s;
        }
        BluetoothGattService s = new BluetoothGattService(ML_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        s.addCharacteristic(characteristic(ML_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        s.addCharacteristic(characteristic(ML_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE));
        return s;
    }

    private static BluetoothGattCharacteristic characteristic(UUID u, int property) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(u, property,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** The callback of one link: the phone's results go on to {@code app}, the cuff answers what was asked. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        return new Link(gatt, app);
    }

    /** Blood Pressure Measurement: flags 0x06 (mmHg, time stamp, pulse rate), SBP, DBP, MAP, time stamp, pulse. */
    byte[] measurementRecord() {
        int map = dbp + (sbp - dbp) / 3;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x06);
        le16(b, sbp);
        le16(b, dbp);
        le16(b, map);
        le16(b, takenAt.getYear());
        b.write(takenAt.getMonthValue());
        b.write(takenAt.getDayOfMonth());
        b.write(takenAt.getHour());
        b.write(takenAt.getMinute());
        b.write(takenAt.getSecond());
        le16(b, pulse);
        return b.toByteArray();
    }

    /** The answer to a history request: header, length, the record and the 8-bit sum of all before it. */
    byte[] historyAnswer() {
        byte[] record = {(byte) sbp, (byte) dbp, (byte) pulse, (byte) takenAt.getMonthValue(), (byte) takenAt.getDayOfMonth(),
                (byte) takenAt.getHour(), (byte) takenAt.getMinute()};
        int length = record.length + 1;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(0x4D);
        b.write(0x31);
        b.write(length >> 8);
        b.write(length & 0xFF);
        b.write(record, 0, record.length);
        byte[] soFar = b.toByteArray();
        b.write(sum(soFar, soFar.length));
        return b.toByteArray();
    }

    private static void le16(ByteArrayOutputStream b, int v) {
        b.write(v & 0xFF);
        b.write((v >> 8) & 0xFF);
    }

    private static byte sum(byte[] b, int len) {
        int s = 0;
        for (int i = 0; i < len; i++) s += b[i];
        return (byte) s;
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private boolean open = true;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) open = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            // a history request: 0x4D 0xFF, a 16-bit length counting the bytes after it, the payload and the sum
            if (ML_WRITE.equals(c.getUuid()) && written.length >= 5 && (written[0] & 0xFF) == 0x4D && (written[1] & 0xFF) == 0xFF
                    && ((written[2] & 0xFF) << 8 | (written[3] & 0xFF)) == written.length - 4
                    && sum(written, written.length - 1) == written[written.length - 1] && takenAt != null) {
                byte[] answer = historyAnswer();
                for (int i = 0; i < answer.length; i += 20) send(ML_SERVICE, ML_NOTIFY, Arrays.copyOfRange(answer, i, Math.min(answer.length, i + 20)));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] v = d.getValue();
            app.onDescriptorWrite(g, d, status);
            // indications switched on: the Blood Pressure profile delivers the stored measurement
            if (BP_MEASUREMENT.equals(d.getCharacteristic().getUuid()) && v != null && v.length == 2 && v[0] == 2 && takenAt != null) {
                send(BP_SERVICE, BP_MEASUREMENT, measurementRecord());
            }
        }

        private void send(UUID service, UUID characteristic, byte[] value) {
            overTheAir(() -> {
                if (!open) return;
                BluetoothGattCharacteristic c = gatt.getService(service).getCharacteristic(characteristic);
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c, value);
            });
        }

        /** Nothing comes back over the air before the phone's write call has returned: a request written from the
         * app's own thread is answered once that thread has finished the step that wrote it. */
        private void overTheAir(Runnable arrival) {
            Looper writer = Looper.myLooper();
            if (writer != null && writer != Looper.getMainLooper()) new Handler(writer).post(() -> radio.post(arrival));
            else radio.post(arrival);
        }
    }
}
