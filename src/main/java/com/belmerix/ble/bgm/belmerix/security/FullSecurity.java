/*
 * Runs the full-security pairing and download exchange with a glucose meter over BLE, on top of
 * the shared flow in BaseSecurity. It adds entries to the inherited per-command check and sync
 * tables, so replies to the UID, target-range and record commands reach the handlers here. The
 * shared field mCommand decides how a reply is read. In WAIT_FEE5 a serial-number reply leads to a
 * UID write, and a matching UID echo moves the state to WAIT_FEE2 and then to PCL mode. After the
 * firmware version, the target range is written and then the time zone. Each decoded 16-byte
 * record is broadcast as a FullSecurityRecord.
 */
package com.belmerix.ble.bgm.belmerix.security;

import android.content.Context;
import android.content.Intent;

import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.ByteUtils;
import com.belmerix.ble.bgm.belmerix.utils.HexDump;
import com.belmerix.ble.bgm.belmerix.utils.PackageComplete;
import com.belmerix.ble.bgm.belmerix.utils.TimeZoneUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import no.nordicsemi.android.ble.Request;

public class FullSecurity extends BaseSecurity {

    private static final String TAG = "FullSecurity";

    public FullSecurity(Context context, BelmerixBleManager bleManager, BelmerixBleParameters bleParameters) {
        super(context, bleManager, bleParameters);
    }

    @Override
    protected Map<BgmCommand, Check> generateCheckMap() {
        // Starts from the inherited table and adds or replaces entries keyed by command.
        // SET_FULL_SECURITY_UID is checked by syncUid itself, because that reply can be either a
        // UID packet or a serial-number packet.
        Map<BgmCommand, Check> map = super.generateCheckMap();
        map.put(BgmCommand.WAIT_FEE5, this::checkMeterSN);
        map.put(BgmCommand.SET_FULL_SECURITY_UID, this::syncUid);
        map.put(BgmCommand.SET_TARGET_RANGE, this::checkDataHeader);
        map.put(BgmCommand.GET_FULL_SECURITY_ONE_RECORD, this::checkDataHeader);
        map.put(BgmCommand.GET_FULL_SECURITY_EIGHT_RECORD, this::checkDataHeader);
        return map;
    }

    @Override
    protected Map<BgmCommand, Sync> generateSyncMap() {
        // The one-record and eight-record replies share one decoder, which splits however many
        // 16-byte records the reply holds.
        Map<BgmCommand, Sync> map = super.generateSyncMap();
        map.put(BgmCommand.SET_TARGET_RANGE, this::syncTargetRange);
        map.put(BgmCommand.GET_FULL_SECURITY_ONE_RECORD, this::syncRecordData);
        map.put(BgmCommand.GET_FULL_SECURITY_EIGHT_RECORD, this::syncRecordData);
        return map;
    }

    @Override
    protected void syncMeterSN(byte[] data) {
        log = "FullSecurity 開始同步 Meter SN";
        appendLog(log);

        // The serial number is kept for every FullSecurityRecord built later in syncRecordData.
        mMeterSN = getMeterSN(data);

        if (mCommand == BgmCommand.WAIT_FEE5) {
            // A meter UID of 0 falls back to the app UID from getUid. syncUid later accepts an
            // echo equal to either one.
            long uid = mBleParameters.getMeterUid();
            if (mBleParameters.getMeterUid() == 0) {
                uid = mBleParameters.getUid();
            }
            log = "FullSecurity FEE5 開始寫入 uid ==> " + uid;
            appendLog(log);
            // getUidToBytes also switches mCommand to SET_FULL_SECURITY_UID, so the reply is
            // looked up under that key.
            byte[] command = getUidToBytes(uid);
            mBleManager.enqueue(Request.newWriteRequest(
                    mBleManager.getUidWriteChara(),
                    command
            ));

        } else if (mCommand == BgmCommand.WAIT_FEE2) {
            log = "FullSecurity 開啟 PCL";
            appendLog(log);
            // In the WAIT_FEE2 state the raw PCL-on bytes go straight to the PCL characteristic.
            // They skip the generateCommand wrapping used for the main write characteristic.
            mCommand = BgmCommand.SET_PCL_MODE_ON;
            mBleManager.enqueue(Request.newWriteRequest(
                    mBleManager.getPclChara(),
                    mCommand.value()
            ));
        }
    }

    /**
     * Builds the UID write. The bytes from longToBytes are reversed, the first command.length of
     * them overwrite the SET_FULL_SECURITY_UID template, and generateCommand finishes the frame.
     * The reversed array must be at least as long as the template. Setting mCommand here is a side
     * effect callers rely on.
     */
    private byte[] getUidToBytes(long uid) {
        byte[] hex = ByteUtils.longToBytes(uid);

        System.out.println(HexDump.dumpHexString(hex));
        byte[] newArray = new byte[hex.length];

        int index = 0;
        for (int i = hex.length - 1; i > -1; i--) {
            newArray[index] = hex[i];
            index++;
        }

        System.out.println(HexDump.dumpHexString(newArray));

        mCommand = BgmCommand.SET_FULL_SECURITY_UID;
        byte[] command = mCommand.value();
        System.arraycopy(newArray, 0, command, 0, command.length);
        command = generateCommand(command);
        System.out.println(HexDump.dumpHexString(command));
        return command;
    }

    /**
     * Handles the UID reply in three ways. A valid UID packet is compared with both stored UIDs. A
     * serial-number packet makes it resend mLastCommand to the UID write characteristic. Anything
     * else marks pairing as failed and disconnects.
     */
    @Override
    public void syncUid(byte[] data) {
        log = "開始同步 Uid";
        appendLog(log);
        if (PackageComplete.checkUid(this, data)) {

            byte[] data_uid = removeExtraByte(data);
            // Reversing the echoed bytes undoes the reversal done in getUidToBytes.
            long uid = getUidToLong(data_uid);
            String uidString = "FullSecurity checkUid" + "\nHex ==> " + HexDump.dumpHexString(data) + "\nUid ==> " + uid;
            log = uidString;
            appendLog(log);
            // On a match, UID notifications are turned off, pairing is announced, and the state
            // moves to WAIT_FEE2 before notifications on the main notify characteristic are
            // enabled. syncMeterSN takes its PCL branch in that state. The retry runnable is
            // posted for 2000 ms later.
            if (mBleParameters.getUid() == uid || mBleParameters.getMeterUid() == uid) {
                mBleManager.enqueue(Request.newDisableNotificationsRequest(
                        mBleManager.getUidReadChara()
                ));
                Intent intent = new Intent();
                intent.setAction("com.belmerix.android.ble.ble_pair_finish");
                sendBroadcast(intent);
                mCommand = BgmCommand.WAIT_FEE2;
                mBleManager.enqueue(Request.newEnableNotificationsRequest(
                        mBleManager.getNotifyChara()
                ));
                mHandler.postDelayed(mRetryRunnable, 2000);

            } else {
                log = "FullSecurity 同步 UID 失敗,裝置uid不相符\n"
                        + " ble uid => " + mBleParameters.getUid()
                        + "\n ble meter uid => " + mBleParameters.getMeterUid()
                        + "\n uid " + uid;
                appendLog(log);
                // Marks the pairing as failed before the link is dropped.
                hasErrorInPair = true;
                mBleManager.disconnect();
            }
        } else if (PackageComplete.checkMeterSN(data)) {
            // Drops the first and last bytes of the packet before decoding the serial number.
            byte[] data_sn = Arrays.copyOfRange(data, 1, data.length - 1);
            String meterSN = getMeterSN(data_sn);
            String snString = "FullSecurity checkMeterSN" + "\nHex ==> " + HexDump.dumpHexString(data) + "\nMeter SN ==> " + meterSN;
            log = snString;
            log = "重新寫入 Uid";
            appendLog(log);
            mBleManager.enqueue(Request.newWriteRequest(
                    mBleManager.getUidWriteChara(),
                    mLastCommand
            ));
        } else {
            log = "FullSecurity 同步Uid失敗";
            appendLog(log);
            hasErrorInPair = true;
            mBleManager.disconnect();
        }
    }

    /**
     * Reverses the byte order and converts with ByteUtils.bytesToLong. It is used for the UID echo
     * and for the 6-byte UID in each record.
     */
    private long getUidToLong(byte[] hexBuffer) {

        byte[] newHexBuffer = new byte[hexBuffer.length];
        for (int i = 0; i < newHexBuffer.length; i++) {
            newHexBuffer[i] = hexBuffer[hexBuffer.length - i - 1];
        }
        long uidToLong = ByteUtils.bytesToLong(newHexBuffer);
        return uidToLong;
    }

    /**
     * A status byte of 0 counts as on. Only a reply of exactly one 0 byte moves on to the
     * brand-name request. An empty reply just rereads the characteristic, and any other reply
     * rereads it and arms the retry runnable after 2500 ms.
     */
    @Override
    protected void checkPCL(byte[] data) {
        log = "FullSecurity 確認 PCL";
        appendLog(log);
        if (data.length == 0) {
            mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
            return;
        }
        byte pclStatus = data[0];
        log = "Hex ==> " + HexDump.dumpHexString(data) +
                "\nPCL Status ==> " + (pclStatus == 0 ? "On" : "Off");
        appendLog(log);
        if (data.length == 1) {
            if (data[0] == 0) {
                log = "FullSecurity 獲取品牌名稱";
                appendLog(log);
                mCommand = BgmCommand.GET_BRAND_NAME;
                byte[] command = generateCommand(mCommand.value());
                mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
                return;
            }
        }
        mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
        mHandler.postDelayed(mRetryRunnable, 2500);
    }

    /**
     * Once the base has handled the firmware version, the target range is written next.
     */
    @Override
    protected void syncFirmwareVersion(byte[] data) {
        super.syncFirmwareVersion(data);
        setTargetRange();
    }

    private void setTargetRange() {
        log = "FullSecurity 設定目標範圍";
        appendLog(log);
        byte[] data = getTargetRangeToBytes(mBleParameters.getBeforeLo(),
                mBleParameters.getBeforeHi(),
                mBleParameters.getAfterLo(),
                mBleParameters.getAfterHi());
        mCommand = BgmCommand.SET_TARGET_RANGE;
        byte[] command = mCommand.value();
        // The five packed bytes go at offset 2 of the template. syncTargetRange compares the reply
        // against those same offsets in mLastCommand.
        System.arraycopy(data, 0, command, 2, data.length);
        command = generateCommand(command);
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
    }

    /**
     * Packs four 10-bit values into 40 bits, most significant first, and splits them into five
     * bytes. Each value must lie in 0..1023 so that its field is exactly ten digits. Example: 70,
     * 130, 70, 180 give 0001000110 0010000010 0001000110 0010110100. The first byte, 00010001, is
     * 0x11, and the second, 10001000, is 0x88.
     */
    private byte[] getTargetRangeToBytes(int beforeLo, int beforeHi, int afterLo, int afterHi) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%10s", Integer.toBinaryString(beforeLo)).replace(" ", "0"));
        sb.append(String.format("%10s", Integer.toBinaryString(beforeHi)).replace(" ", "0"));
        sb.append(String.format("%10s", Integer.toBinaryString(afterLo)).replace(" ", "0"));
        sb.append(String.format("%10s", Integer.toBinaryString(afterHi)).replace(" ", "0"));


        byte[] data = new byte[5];
        // parseInt yields 0..255 and the byte cast keeps the low 8 bits, so 0x88 becomes -120 as a
        // Java byte.
        data[0] = (byte) Integer.parseInt(sb.substring(0, 8), 2);
        data[1] = (byte) Integer.parseInt(sb.substring(8, 16), 2);
        data[2] = (byte) Integer.parseInt(sb.substring(16, 24), 2);
        data[3] = (byte) Integer.parseInt(sb.substring(24, 32), 2);
        data[4] = (byte) Integer.parseInt(sb.substring(32, 40), 2);
        return data;
    }

    private void syncTargetRange(byte[] data) {
        log = "FullSecurity 同步設定目標範圍";
        appendLog(log);
        log = "Hex ==> " + HexDump.dumpHexString(data);

        // Every reply byte must equal the byte sent at the same position from offset 2. On a
        // mismatch the flow stops here and no time-zone command is sent. mLastCommand must hold at
        // least data.length + 2 bytes.
        for (int i = 0; i < data.length; i++) {
            if (data[i] != mLastCommand[i + 2]) {
                log = "FullSecurity 同步設定目標範圍 [ 失敗 ]";
                appendLog(log);
                return;
            }
        }

        log = "FullSecurity 設定時區 TimeZone";
        appendLog(log);
        mCommand = BgmCommand.SET_TIME_ZONE;
        byte[] command = mCommand.value();

        // Byte 2 is set to 1. Byte 3 gets the index TimeZoneUtils gives for the device's default
        // zone at the current time.
        command[2] = 1;
        command[3] = (byte) TimeZoneUtils.getTimeZoneIndex(TimeZone.getDefault(), GregorianCalendar.getInstance().getTimeInMillis());
        command = generateCommand(command);
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
    }

    /**
     * Skips the 2-byte header and decodes each full 16-byte record; trailing bytes short of a
     * record are ignored. In each record, bytes 0–5 carry the reading, bytes 6–9 the RUID and
     * bytes 10–15 the UID, and the RUID and UID are stored in reverse byte order. Example: an
     * 18-byte reply holds one record, and a 130-byte reply holds eight. One broadcast goes out per
     * record, then checkTransCount runs once.
     */
    @Override
    protected void syncRecordData(byte[] data) {
        log = "FullSecurity 開始同步血糖值";
        appendLog(log);
        byte[] dataArray = Arrays.copyOfRange(data, 2, data.length);
        byte[] record;
        int recordTotal = dataArray.length / 16;
        for (int i = 0; i < recordTotal; i++) {
            record = Arrays.copyOfRange(dataArray, 16 * i, 16 * (i + 1));
            byte[] record_data = Arrays.copyOfRange(record, 0, 6);
            byte[] record_ruid = Arrays.copyOfRange(record, 6, 10);
            // Reverses the four RUID bytes in place before getRuid reads them.
            for (int j = 0, k = record_ruid.length - 1; j < k; ++j, --k) {
                byte temp = record_ruid[k];
                record_ruid[k] = record_ruid[j];
                record_ruid[j] = temp;
            }
            byte[] record_uid = Arrays.copyOfRange(record, 10, 16);
            long uid = getUidToLong(record_uid);
            int ruid = getRuid(record_ruid);
            int marker = syncMarker(record_data);
            int timeZone = syncTimeZone(record_data);
            boolean hi_flag = syncHiFlag(record_data);
            boolean control = syncCS(record_data);

            String glucosePhase;
            int glucose;
            // The ketone flag picks which decoder fills the value, and the phase string tells
            // receivers which kind it is.
            if (syncKetoneFlag(record_data)) {
                glucosePhase = "Ketone";
                glucose = syncKetone(record_data);
            } else {
                glucosePhase = "Glucose";
                glucose = syncGlucose(record_data);
            }
            String datetime = "INVALID";
            try {
                datetime = syncDateTime(record_data);
            } catch (ParseException e) {
                // an unparsable timestamp keeps the INVALID placeholder
            }
            FullSecurityRecord fullSecurityRecord = new FullSecurityRecord(mMeterSN,
                    mModelName, uid, ruid, marker, glucosePhase, glucose, hi_flag, control, timeZone, datetime, mFirmware);
            log = "Hex ==> " + HexDump.dumpHexString(record) + "\n"
                    + fullSecurityRecord.toString();
            appendLog(log);

            Intent intent = new Intent("com.belmerix.android.ble.get_glucose");
            intent.putExtra("glucose_value", fullSecurityRecord);
            sendBroadcast(intent);
        }
        checkTransCount();
    }

    /**
     * The marker is bits 3–5 of byte 4, so it ranges 0..7. Example: byte 4 = 0x28 gives (0x28 &
     * 0x38) >> 3 = 5.
     */
    @Override
    protected int syncMarker(byte[] record_data) {
        int marker = (record_data[4] & 0x38) >> 3;
        System.out.println(marker);
        return marker;
    }

    /**
     * Assembles a 5-bit index in 0..31. Bits 6–7 of byte 4 become bits 3–4, bits 6–7 of byte 2
     * become bits 1–2, and bit 5 of byte 1 becomes bit 0. Example: bytes 4, 2 and 1 = 0x40, 0x80,
     * 0x20 give 8 + 4 + 1 = 13.
     */
    private int syncTimeZone(byte[] record_data) {
        int timeZone = ((record_data[4] & 0xC0) >> 3) + ((record_data[2] & 0xC0) >> 5) + ((record_data[1] & 0x20) >> 5);
        System.out.println(timeZone);
        return timeZone;
    }

    /**
     * Takes no action on disconnect.
     */
    @Override
    public void onDisconnected() {

    }
}
