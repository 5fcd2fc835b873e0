/*
 * Runs the pairing and record-sync steps for meters at the soft security level, replacing several
 * BaseSecurity steps. After the serial number is read, PCL mode is switched on and its status
 * polled. Serials with "_A" then ask for the brand name and report pairing finished. Other meters
 * get a hello whose reply is masked with the uid and sent back as SET_SOFT_SECURITY_UID. Each step
 * sets mCommand before enqueueing the next write. After the firmware version the time zone is
 * written. Record packets are split into 6-byte records, each numbered from the shared ruid
 * counter and broadcast.
 */
package com.belmerix.ble.bgm.belmerix.security;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.SoftSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.BroadCastActions;
import com.belmerix.ble.bgm.belmerix.utils.BroadCastExtraName;
import com.belmerix.ble.bgm.belmerix.utils.ByteUtils;
import com.belmerix.ble.bgm.belmerix.utils.HexDump;
import com.belmerix.ble.bgm.belmerix.utils.TimeZoneUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import no.nordicsemi.android.ble.Request;

public class SoftSecurity extends BaseSecurity{

    private final static String TAG = "SoftSecurity";
    /**
     * Seeded from the database, then reset from the meter's counters in
     * syncRuidTotalAndLastTransmission, and raised by one for each parsed record.
     */
    private int ruid;

    public SoftSecurity(Context context, BelmerixBleManager belmerixBleManager, BelmerixBleParameters belmerixBleParameters){
        super(context, belmerixBleManager, belmerixBleParameters);
        this.ruid = belmerixBleParameters.getRuidFromDb();
    }

    @Override
    protected Map<BgmCommand, Check> generateCheckMap() {
        Map<BgmCommand, Check> map = super.generateCheckMap();
        map.put(BgmCommand.SAY_HELLO_TO_METER, this::syncHelloToMeter);
        map.put(BgmCommand.SET_SOFT_SECURITY_UID, this::syncUid);
        map.put(BgmCommand.GET_SOFT_SECURITY_ONE_RECORD, this::checkDataHeader);
        map.put(BgmCommand.GET_SOFT_SECURITY_EIGHT_RECORD, this::checkDataHeader);
        return map;
    }

    @Override
    protected Map<BgmCommand, Sync> generateSyncMap() {
        Map<BgmCommand, Sync> map = super.generateSyncMap();
        map.put(BgmCommand.GET_SOFT_SECURITY_ONE_RECORD, this::syncRecordData);
        map.put(BgmCommand.GET_SOFT_SECURITY_EIGHT_RECORD, this::syncRecordData);
        return map;
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    protected void syncMeterSN(byte[] result) {
        log = "SoftSecurity 開始同步SN";
        appendLog(log);
        mMeterSN = getMeterSN(result);
        log = "SoftSecurity 開啟 PCL";
        appendLog(log);
        mCommand = BgmCommand.SET_PCL_MODE_ON;
        mBleManager.enqueue(
                Request.newWriteRequest(
                        mBleManager.getPclChara(),
                        mCommand.value()
                )
        );
    }

    @Override
    protected void checkPCL(byte[] result) {
        log = "SoftSecurity 確認 PCL";
        appendLog(log);
        // An empty read carries no status, so the PCL characteristic is read again at once, with
        // no delay.
        if (result.length == 0) {
            mBleManager.enqueue(
                    Request.newReadRequest(
                            mBleManager.getPclChara()
                    )
            );
            return;
        }
        log = "Hex ==> " + HexDump.dumpHexString(result) +
                "\nPCL Status ==> " + (result[0] == 0x00 ? "On" : "Off");
        appendLog(log);
        // Only a single 0x00 byte counts as PCL on; anything else falls to the delayed retry
        // below.
        if (result.length == 1 && result[0] == 0x00) {
            Intent intent = new Intent(BroadCastActions.BLE_BONDING);
            intent.putExtra(BroadCastExtraName.BLUETOOTH_DEVICE, mBluetoothDevice);
            sendBroadcast(intent);
            // "_A" serials skip the hello and uid exchange, so pairing is reported finished right
            // after the brand-name request is queued.
            if(mMeterSN.contains("_A")) {
                mCommand = BgmCommand.GET_BRAND_NAME;
                byte[] cmd = generateCommand(mCommand.value());
                mBleManager.enqueue(
                        Request.newWriteRequest(
                                mBleManager.getWriteChara(),
                                cmd
                        )
                );
                Intent finish = new Intent();
                finish.setAction(BroadCastActions.BLE_PAIR_FINISH);
                sendBroadcast(finish);
            }else{
                mCommand = BgmCommand.SAY_HELLO_TO_METER;
                byte[] cmd = generateCommand(mCommand.value());
                mBleManager.enqueue(
                        Request.newWriteRequest(
                                mBleManager.getWriteChara(),
                                cmd
                        )
                );
            }
        } else {
            mBleManager.enqueue(
                    Request.newReadRequest(
                            mBleManager.getPclChara()
                    )
            );
            // Besides the immediate re-read, mRetryRunnable is scheduled 2.5 s later, so polling
            // continues if no usable status arrives.
            mHandler.postDelayed(mRetryRunnable, 2500);
        }

    }

    private void syncHelloToMeter(byte[] result) {
        // A stored meter uid of 0 means none is set, so the app's own uid is used instead.
        long uid = mBleParameters.getMeterUid();
        if (mBleParameters.getMeterUid() == 0) {
            uid = mBleParameters.getUid();
        }
        log = "SoftSecurity 寫入 Uid ==> " + uid;
        appendLog(log);

        // The slice drops the first four bytes and the trailing checksum byte. The six picked
        // positions 1, 4, 5, 9, 11 and 14 are therefore result[5], [8], [9], [13], [15] and [18].
        byte[] bytesToSign = Arrays.copyOfRange(result, 4, result.length - 1);
        byte[] signValue = new byte[]{bytesToSign[1], bytesToSign[4], bytesToSign[5], bytesToSign[9],
                bytesToSign[11], bytesToSign[14]};
        byte[] cmdBytes = getUidToBytes(uid, signValue);
        mBleManager.enqueue(
                Request.newWriteRequest(
                        mBleManager.getWriteChara(),
                        cmdBytes
                )
        );
    }

    /**
     * Masks the six hello bytes with the uid's low bytes and builds the SET_SOFT_SECURITY_UID
     * frame. mCommand is switched here, inside the builder, to the key that the check map binds to
     * syncUid.
     */
    private byte[] getUidToBytes(long uid, byte[] signValue) {
        Log.d(TAG, "getUidToBytes: " + uid);
        Log.d(TAG, "getUidToBytes: " + HexDump.dumpHexString(signValue));
        byte[] bytesUidLittle = ByteUtils.longToBytes(uid);
        System.out.println(HexDump.dumpHexString(bytesUidLittle));

        // longToBytes puts the most significant byte first, so reversing it makes index 0 the
        // lowest byte. For uid 0x0102 this gives 02 01 00 00 00 00 00 00.
        byte[] bytesUidBig = new byte[bytesUidLittle.length];
        for (int i = 0; i < bytesUidBig.length; i++) {
            bytesUidBig[i] = bytesUidLittle[bytesUidLittle.length - i - 1];
        }
        System.out.println(HexDump.dumpHexString(bytesUidBig));

        byte[] newSignValue = new byte[signValue.length];
        for (int i = 0; i < signValue.length; i++) {
            // & binds tighter than ^, so each sign byte is XORed with the masked uid byte. With a
            // sign byte of 0x5A and uid byte 0x02 the result is 0x58.
            newSignValue[i] = (byte) ((int) signValue[i] ^ (int) bytesUidBig[i] & 0xff);
        }
        System.out.println(HexDump.dumpHexString(newSignValue));
        mCommand = BgmCommand.SET_SOFT_SECURITY_UID;
        byte[] cmd = mCommand.value();
        // The masked bytes land from offset 2 of the command template, before generateCommand
        // wraps it.
        System.arraycopy(newSignValue, 0, cmd, 2, newSignValue.length);
        byte[] cmdBytes = generateCommand(cmd);
        System.out.println(HexDump.dumpHexString(cmdBytes));
        return cmdBytes;
    }

    @Override
    protected void syncUid(byte[] result) {
        // A first byte of 0x01 means the meter accepted the uid.
        boolean isSync = result[0] == 0x01;
        log = "SoftSecurity 開始同步Uid";
        appendLog(log);
        if (isSync) {
            log = "SoftSecurity 配對完成";
            appendLog(log);
            Intent intent = new Intent();
            intent.setAction(BroadCastActions.BLE_PAIR_FINISH);
            sendBroadcast(intent);
            // After pairing, "_B" serials continue with the brand name and all others with the
            // model name.
            if (mMeterSN.contains("_B")) {
                mCommand = BgmCommand.GET_BRAND_NAME;
            } else {
                mCommand = BgmCommand.GET_MODEL_NAME;
            }
            byte[] cmd = generateCommand(mCommand.value());
            mBleManager.enqueue(
                    Request.newWriteRequest(
                            mBleManager.getWriteChara(),
                            cmd
                    )
            );
        } else {
            log = "SoftSecurity 寫入uid失敗";
            appendLog(log);
            // The flag is set before disconnecting, so the disconnect can be told apart from a
            // normal one.
            hasErrorInPair = true;
            mBleManager.disconnect();
        }
    }

    @Override
    protected void syncFirmwareVersion(byte[] result) {
        super.syncFirmwareVersion(result);
        log = "SoftSecurity 開始同步時區";
        appendLog(log);
        mCommand = BgmCommand.SET_TIME_ZONE;
        byte[] bytes = mCommand.value();
        // bytes[3] takes the index for the device's default zone at the current instant; the cast
        // keeps its low 8 bits.
        bytes[2] = 0x01;
        TimeZone tz = TimeZone.getDefault();
        Calendar calendar = GregorianCalendar.getInstance();
        bytes[3] = (byte) TimeZoneUtils.getTimeZoneIndex(tz, calendar.getTimeInMillis());
        byte[] cmd = generateCommand(bytes);
        mBleManager.enqueue(
                Request.newWriteRequest(
                        mBleManager.getWriteChara(),
                        cmd
                )
        );
    }

    @Override
    protected void syncRuidTotalAndLastTransmission(byte[] result) {
        super.syncRuidTotalAndLastTransmission(result);
        // The base call fills mRuidFromMeter and mTransTotal. With 120 and 8, ruid becomes 112, so
        // the records parsed next are numbered 113 to 120.
        ruid = mRuidFromMeter - mTransTotal;
        log = "SoftSecurity 開始同步Ruid與最後一筆同步比數 ruid => " + ruid;
        appendLog(log);
    }

    @Override
    protected void syncRecordData(byte[] result) {
        log = "SoftSecurity 開始同步血糖值";
        appendLog(log);
        // The first two bytes are skipped. Integer division drops any tail shorter than a record,
        // so 48 remaining bytes give eight records.
        byte[] validRecordBytes = Arrays.copyOfRange(result, 2, result.length);
        int oneRecordLength = 6;
        for (int i = 0; i < (validRecordBytes.length / oneRecordLength); i++) {
            byte[] recordBytes = Arrays.copyOfRange(
                    validRecordBytes, i * oneRecordLength, (i + 1) * oneRecordLength
            );
            // The counter is raised before the record is built, so the first record gets the
            // stored value plus one.
            ruid++;
            int marker = syncMarker(recordBytes);
            int glucoseValue = syncGlucose(recordBytes);
            int timeZone = syncTimeZone(recordBytes);
            boolean isHi = syncHiFlag(recordBytes);
            boolean isCs = syncCS(recordBytes);
            boolean isTemperature = syncTemperature(recordBytes);
            String dateTime;
            try {
                dateTime = syncDateTime(recordBytes);
            } catch (ParseException e) {
                // A date that cannot be parsed is marked "INVALID" rather than dropped, so the
                // record is still broadcast.
                dateTime = "INVALID";
            }
            SoftSecurityRecord softSecurityRecord = new SoftSecurityRecord(
                    mMeterSN, mModelName, ruid, marker, glucoseValue, isHi, isCs, isTemperature, timeZone,
                    dateTime, mFirmware);
            log = "Hex ==> " + HexDump.dumpHexString(recordBytes) + "\n" +
                    softSecurityRecord.toString();
            appendLog(log);
            Intent intent = new Intent(BroadCastActions.GET_GLUCOSE);
            intent.putExtra(BroadCastExtraName.GLUCOSE_VALUE, softSecurityRecord);
            sendBroadcast(intent);
        }
        // Runs once per packet, after every record in it has been broadcast.
        checkTransCount();
    }

    /**
     * Builds a 5-bit index from three scattered fields. Bits 7–6 of byte 4 become bits 4–3, bits
     * 7–6 of byte 2 become bits 2–1, and bit 5 of byte 1 becomes bit 0. For example, 0x80, 0x40
     * and 0x20 give 16 + 2 + 1 = 19.
     */
    private int syncTimeZone(byte[] recordBytes) {
        int tz = (recordBytes[4] & 0xC0) >> 3;
        tz += (recordBytes[2] & 0xC0) >> 5;
        tz += (recordBytes[1] & 0x20) >> 5;
        System.out.println(tz);
        return tz;
    }

    private boolean syncTemperature(byte[] recordBytes) {
        // Bit 4 of byte 4 is the temperature flag; masking first makes the byte's sign irrelevant.
        int temperatureByte = (recordBytes[4] & 0x10) >> 4;
        return temperatureByte == 1;
    }
}
