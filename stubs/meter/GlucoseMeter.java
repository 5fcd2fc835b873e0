/* Stand-in for a blood glucose meter (a device, not software any registry serves): a soft- or full-security
 * Bluetooth LE meter as the app's ble.bgm.belmerix code talks to it (the app picks the level from the name the
 * meter advertises). It advertises its name and the 0xFEE0 service, offers the
 * characteristics FEE1 (PCL mode), FEE2 (notify), FEE3 (write), FEE5/FEE6 (UID) and answers the commands written to
 * FEE3 (header 0xB0, command, payload, 8-bit sum) with frames on FEE2: 0x4F, the inverted command, the payload, the
 * sum, cut into notifications of [count, index, up to 18 bytes]. When FEE2 notifications are switched on it sends
 * its serial. The hello/UID exchange binds it to the first UID written (XOR-signed with the challenge it sent); a
 * meter bound to another UID drops the link. A full-security meter instead asks the phone to bond once its services
 * are found, sends its serial on FEE5 when those notifications are switched on, binds to the first UID written to
 * FEE6 (6 bytes, least significant first, and the sum) and answers on FEE5 with the UID it is bound to; its records
 * (0x61 one, 0x62 eight) carry the reading, its RUID and that UID. Everything it answers is built from the serial, model name, brand,
 * firmware, clock, settings and readings it holds.
 *
 * attach() gives the GATT callback a phone's link to this meter goes through: the phone's requests pass on to the
 * app's callback unchanged and the meter's answers and changes of the link state come back later, posted on the
 * main looper as a radio link delivers them. */
package meter;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public final class GlucoseMeter {

    public static final UUID SERVICE = uuid("fee0");
    static final UUID PCL = uuid("fee1");
    static final UUID NOTIFY = uuid("fee2");
    static final UUID WRITE = uuid("fee3");
    static final UUID UID_READ = uuid("fee5");
    static final UUID UID_WRITE = uuid("fee6");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Positions of the challenge bytes the phone signs the UID with. */
    private static final int[] SIGNED = {1, 4, 5, 9, 11, 14};
    /** HCI reason "remote user terminated connection". */
    private static final int REMOTE_TERMINATED = 0x13;

    private final String serial;
    private final String modelName;
    private final boolean geBrand;
    private final String firmware;
    private final boolean full;
    private final List<Reading> readings = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Handler radio = new Handler(Looper.getMainLooper());

    private long ownerUid;
    private int sentCount;
    private byte settings = 0x08;
    private int timeZoneIndex;
    private int batteryVoltage10 = 30;
    private byte[] challenge;
    private boolean pclOn;
    private Calendar clock = Calendar.getInstance();

    /**
     * @param serial    the serial, which is also the advertised name, e.g. "GM782A0123"
     * @param modelName the 5-character model the meter reports, e.g. "GM782"
     */
    public GlucoseMeter(String serial, String modelName, boolean geBrand, String firmware) {
        this(serial, modelName, geBrand, firmware, false);
    }

    /** @param fullSecurity a full-security meter (bonding, UID on FEE5/FEE6, 16-byte records) */
    public GlucoseMeter(String serial, String modelName, boolean geBrand, String firmware, boolean fullSecurity) {
        this.serial = serial;
        this.modelName = modelName;
        this.geBrand = geBrand;
        this.firmware = firmware;
        this.full = fullSecurity;
    }

    public GlucoseMeter(String serial, String modelName) {
        this(serial, modelName, false, "1.00");
    }

    public String name() {
        return serial;
    }

    /** A reading measured on this meter. */
    public GlucoseMeter measure(Reading r) {
        readings.add(r);
        return this;
    }

    /** The UID the meter is bound to (0: none), as its owner left it. */
    public long ownerUid() {
        return ownerUid;
    }

    public GlucoseMeter boundTo(long uid) {
        ownerUid = uid;
        return this;
    }

    /** The advertising data: flags, the complete local name and the 16-bit service UUID 0xFEE0. */
    public byte[] advertisement() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(2);
        b.write(0x01);
        b.write(0x06);
        byte[] name = serial.getBytes(StandardCharsets.US_ASCII);
        b.write(name.length + 1);
        b.write(0x09);
        b.write(name, 0, name.length);
        b.write(3);
        b.write(0x03);
        b.write(0xE0);
        b.write(0xFE);
        return b.toByteArray();
    }

    /** The GATT service the meter offers. */
    public BluetoothGattService service() {
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID u : new UUID[]{PCL, NOTIFY, WRITE, UID_READ, UID_WRITE}) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(u,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(c);
        }
        return s;
    }

    /** The callback of one link: the phone's results go on to {@code app}, the meter answers what was written. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app) {
        return attach(gatt, app, null);
    }

    /** As above; a full-security meter runs {@code securityRequest} (the phone's stack bonding) once its services are found. */
    public BluetoothGattCallback attach(BluetoothGatt gatt, BluetoothGattCallback app, Runnable securityRequest) {
        return new Link(gatt, app, securityRequest);
    }

    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final Runnable securityRequest;
        private boolean open = true;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, Runnable securityRequest) {
            this.gatt = gatt;
            this.app = app;
            this.securityRequest = securityRequest;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                open = false;
                pclOn = false;
            }
            // the stack reports a change of the link later, not from inside the call that asked for it
            radio.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
            if (full && securityRequest != null) radio.post(securityRequest);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (PCL.equals(c.getUuid())) c.setValue(new byte[]{(byte) (pclOn ? 0x00 : 0x01)});
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] written = c.getValue() == null ? new byte[0] : c.getValue().clone();
            if (PCL.equals(c.getUuid()) && written.length == 1) pclOn = written[0] == 0x00;
            app.onCharacteristicWrite(g, c, status);
            if (WRITE.equals(c.getUuid())) command(written);
            if (full && UID_WRITE.equals(c.getUuid())) uid(written);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] v = d.getValue();
            app.onDescriptorWrite(g, d, status);
            UUID on = d.getCharacteristic().getUuid();
            if ((NOTIFY.equals(on) || (full && UID_READ.equals(on))) && v != null && v.length == 2 && v[0] == 1) {
                byte[] sn = serial.getBytes(StandardCharsets.US_ASCII);
                byte[] msg = new byte[sn.length + 2];
                msg[0] = (byte) sn.length;
                System.arraycopy(sn, 0, msg, 1, sn.length);
                msg[msg.length - 1] = sum(msg, msg.length - 1);
                send(on, msg);
            }
        }

        /** Full security: the UID written to FEE6 binds an unbound meter; the answer on FEE5 is the UID it is bound to. */
        private void uid(byte[] w) {
            if (w.length != 7 || sum(w, 6) != w[6]) return;
            long uid = 0;
            for (int i = 0; i < 6; i++) uid |= (long) (w[i] & 0xFF) << (8 * i);
            if (ownerUid == 0) ownerUid = uid;
            byte[] answer = new byte[7];
            for (int i = 0; i < 6; i++) answer[i] = (byte) (ownerUid >> (8 * i));
            answer[6] = sum(answer, 6);
            send(UID_READ, answer);
        }

        private void command(byte[] w) {
            if (w.length < 3 || (w[0] & 0xFF) != 0xB0 || sum(w, w.length - 1) != w[w.length - 1]) return;
            int cmd = w[1] & 0xFF;
            byte[] p = Arrays.copyOfRange(w, 2, w.length - 1);
            // the UID handshake and record commands of the other level are not this meter's
            if (full ? cmd == 0x30 || cmd == 0x31 || cmd == 0x07 || cmd == 0x08 : cmd == 0x61 || cmd == 0x62) return;
            switch (cmd) {
                case 0x30:
                    challenge = new byte[15];
                    random.nextBytes(challenge);
                    reply(cmd, challenge);
                    break;
                case 0x31:
                    if (challenge == null || p.length < 6) return;
                    long uid = 0;
                    for (int i = 0; i < 6; i++) uid |= (long) ((p[i] ^ challenge[SIGNED[i]]) & 0xFF) << (8 * i);
                    challenge = null;
                    if (ownerUid != 0 && ownerUid != uid) {
                        dropLink();
                        return;
                    }
                    ownerUid = uid;
                    reply(cmd, new byte[]{0x01});
                    break;
                case 0x38:
                    reply(cmd, new byte[]{(byte) (geBrand ? 1 : 0)});
                    break;
                case 0x00:
                    reply(cmd, Arrays.copyOf(modelName.getBytes(StandardCharsets.US_ASCII), 5));
                    break;
                case 0x01:
                    reply(cmd, Arrays.copyOf(firmware.getBytes(StandardCharsets.US_ASCII), 4));
                    break;
                case 0x06:
                    if (isZero(p)) {
                        reply(cmd, new byte[]{settings, (byte) (clock.get(Calendar.YEAR) % 100), (byte) clock.get(Calendar.MONTH),
                                (byte) (clock.get(Calendar.DAY_OF_MONTH) - 1), (byte) clock.get(Calendar.HOUR_OF_DAY),
                                (byte) clock.get(Calendar.MINUTE)});
                    } else {
                        settings = p[0];
                        clock = Calendar.getInstance();
                        clock.set(2000 + p[1], p[2], p[3] + 1, p[4], p[5], 0);
                        reply(cmd, p);
                    }
                    break;
                case 0x32:
                    timeZoneIndex = p[1] & 0xFF;
                    reply(cmd, p);
                    break;
                case 0x33: {
                    int total = readings.size();
                    reply(cmd, new byte[]{(byte) total, (byte) (total >> 8), (byte) (total >> 16), (byte) (total >> 24),
                            (byte) total, (byte) (total >> 8), (byte) (total - sentCount), (byte) ((total - sentCount) >> 8)});
                    break;
                }
                case 0x07:
                case 0x08:
                case 0x61:
                case 0x62: {
                    int remaining = (p[0] & 0xFF) | (p[1] & 0xFF) << 8;
                    int from = Math.max(0, readings.size() - remaining);
                    int n = Math.min(cmd == 0x07 || cmd == 0x61 ? 1 : 8, readings.size() - from);
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    b.write(n);
                    b.write(0);
                    for (int i = from; i < from + n; i++) {
                        byte[] r = full ? readings.get(i).fullBytes(timeZoneIndex) : readings.get(i).bytes(timeZoneIndex);
                        b.write(r, 0, r.length);
                        if (!full) continue;
                        // the record's RUID (its number in the meter's memory, most significant first) and the owner's UID
                        int ruid = i + 1;
                        b.write(new byte[]{(byte) (ruid >> 24), (byte) (ruid >> 16), (byte) (ruid >> 8), (byte) ruid}, 0, 4);
                        for (int k = 0; k < 6; k++) b.write((int) (ownerUid >> (8 * k)) & 0xFF);
                    }
                    sentCount = Math.max(sentCount, from + n);
                    reply(cmd, b.toByteArray());
                    break;
                }
                case 0x34:
                    reply(cmd, new byte[]{0});
                    break;
                case 0x35: {
                    // ten empty error slots (erased memory) and the battery: volts x 100 - 100
                    byte[] d = new byte[161];
                    Arrays.fill(d, 0, 160, (byte) 0xFF);
                    d[160] = (byte) (batteryVoltage10 * 10 - 100);
                    reply(cmd, d);
                    break;
                }
                case 0x36:
                case 0x3A:
                    reply(cmd, p);
                    break;
                default:
                    break;
            }
        }

        private void reply(int cmd, byte[] payload) {
            byte[] frame = new byte[payload.length + 3];
            frame[0] = 0x4F;
            frame[1] = (byte) ~cmd;
            System.arraycopy(payload, 0, frame, 2, payload.length);
            frame[frame.length - 1] = sum(frame, frame.length - 1);
            int count = (frame.length + 17) / 18;
            for (int i = 0; i < count; i++) {
                byte[] part = Arrays.copyOfRange(frame, i * 18, Math.min(frame.length, (i + 1) * 18));
                byte[] n = new byte[part.length + 2];
                n[0] = (byte) count;
                n[1] = (byte) (i + 1);
                System.arraycopy(part, 0, n, 2, part.length);
                send(NOTIFY, n);
            }
        }

        private void send(UUID on, byte[] value) {
            overTheAir(() -> {
                if (!open) return;
                BluetoothGattCharacteristic c = gatt.getService(SERVICE).getCharacteristic(on);
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c, value);
            });
        }

        private void dropLink() {
            overTheAir(() -> {
                if (!open) return;
                open = false;
                app.onConnectionStateChange(gatt, REMOTE_TERMINATED, BluetoothProfile.STATE_DISCONNECTED);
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

    private static boolean isZero(byte[] p) {
        for (byte b : p) if (b != 0) return false;
        return true;
    }

    private static byte sum(byte[] b, int len) {
        int s = 0;
        for (int i = 0; i < len; i++) s += b[i];
        return (byte) s;
    }

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }
}
