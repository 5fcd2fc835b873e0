/*
 * Runs the no-security variant of the meter exchange, reusing BaseSecurity's flow. It adds
 * handlers for the RUID-total request and for 6-byte records. Once the PCL status reads as on, it
 * announces bonding and pairing and then asks for the model name. After the firmware version it
 * either ends a pairing-only session by turning PCL off, or asks for the record total and fetches
 * records in batches of eight or one. checkTransCount is called after each batch, and the
 * serial-number and UID hooks do nothing here.
 */
package com.belmerix.ble.bgm.belmerix.security;

import android.content.Context;
import android.content.Intent;

import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.NoneSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.HexDump;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Map;

import no.nordicsemi.android.ble.Request;

public class NoneSecurity extends BaseSecurity {

    private static final String TAG = "NoneSecurity";

    public NoneSecurity(Context context, BelmerixBleManager bleManager, BelmerixBleParameters bleParameters) {
        super(context, bleManager, bleParameters);
    }

    @Override
    protected Map<BgmCommand, Check> generateCheckMap() {
        // Adds the RUID-total and record replies to the inherited check table, and checkDataHeader
        // validates all three.
        Map<BgmCommand, Check> map = super.generateCheckMap();
        map.put(BgmCommand.GET_NONE_RUID_TOTAL_AND_LAST_TRANSMISSION, this::checkDataHeader);
        map.put(BgmCommand.GET_NONE_SECURITY_ONE_RECORD, this::checkDataHeader);
        map.put(BgmCommand.GET_NONE_SECURITY_EIGHT_RECORD, this::checkDataHeader);
        return map;
    }

    @Override
    protected Map<BgmCommand, Sync> generateSyncMap() {
        Map<BgmCommand, Sync> map = super.generateSyncMap();
        map.put(BgmCommand.GET_NONE_RUID_TOTAL_AND_LAST_TRANSMISSION, this::syncRuidTotalAndLastTransmission);
        map.put(BgmCommand.GET_NONE_SECURITY_ONE_RECORD, this::syncRecordData);
        map.put(BgmCommand.GET_NONE_SECURITY_EIGHT_RECORD, this::syncRecordData);
        return map;
    }

    /**
     * Same PCL polling as the full-security variant, except for what a single 0 byte does. It
     * broadcasts the device for bonding and announces pairing before requesting the model name. An
     * empty reply rereads the characteristic; other values reread it and arm the retry runnable
     * after 2500 ms.
     */
    @Override
    protected void checkPCL(byte[] data) {
        log = "NoneSecurity 確認 PCL";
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
                Intent intent = new Intent("com.belmerix.android.ble.ble_bonding");
                intent.putExtra("bluetooth_device", mBluetoothDevice);
                sendBroadcast(intent);
                sendBroadcast(new Intent("com.belmerix.android.ble.ble_pair_finish"));
                mCommand = BgmCommand.GET_MODEL_NAME;
                byte[] command = generateCommand(mCommand.value());
                mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
                return;
            }
        }
        mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
        mHandler.postDelayed(mRetryRunnable, 2500);
    }

    /**
     * A pairing session ends right after the firmware version. The sync-finished broadcast goes
     * out with repair mode false, PCL is switched off, and no records are read. Otherwise the RUID
     * total and last transmission are requested.
     */
    @Override
    protected void syncFirmwareVersion(byte[] data) {
        super.syncFirmwareVersion(data);
        if (mBleParameters.isPair()) {
            log = "NoneSecurity 配對完成";
            appendLog(log);
            Intent intent = new Intent("com.belmerix.android.ble.meter_sync_finish");
            intent.putExtra("bluetooth_open_repair_mode", false);
            sendBroadcast(intent);
            log = "NoneSecurity 關閉 PCL";
            appendLog(log);
            mCommand = BgmCommand.SET_PCL_MODE_OFF;
            byte[] command = mCommand.value();
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), command));
        } else {
            log = "NoneSecurity 獲取Ruid與讀取最後一筆紀錄";
            appendLog(log);
            mCommand = BgmCommand.GET_NONE_RUID_TOTAL_AND_LAST_TRANSMISSION;
            byte[] command = generateCommand(mCommand.value());
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
        }
    }

    /**
     * Skips the 2-byte header and reads the total from the next two bytes via getTotal;
     * mTransTotal and mTransCount both start at that total. The same Intent is reused, so the
     * later syncing broadcast still carries total_from_meter, and it gets percent 100 when the
     * total is 0. The count picks the first request: 11 asks for eight records, 3 asks for one,
     * and 0 closes PCL at once.
     */
    @Override
    protected void syncRuidTotalAndLastTransmission(byte[] data) {
        log = "NoneSecurity 開始獲取Ruid與讀取最後一筆紀錄";
        appendLog(log);
        byte[] totalBuf = Arrays.copyOfRange(data, 2, data.length);
        byte[] subBuf = Arrays.copyOfRange(totalBuf, 0, 2);
        int total = getTotal(subBuf);
        mTransTotal = total;
        mTransCount = total;

        Intent intent = new Intent();
        intent.setAction("com.belmerix.android.ble.get_ruid_and_total_from_meter");
        intent.putExtra("total_from_meter", total);
        sendBroadcast(intent);

        log = "Hex ==> " + HexDump.dumpHexString(totalBuf) + "\n"
                + "總數 ==> " + total + "\n"
                + "需要同步比數 ==> " + mTransCount;
        appendLog(log);
        log = "============================ 開始同步血糖 ============================";
        appendLog(log);
        if (mTransCount > 0) {
            intent.setAction("com.belmerix.android.ble.syncing");
        } else {
            intent.setAction("com.belmerix.android.ble.syncing");
            intent.putExtra("percent", 100.0d);
        }
        sendBroadcast(intent);

        if (mTransCount >= 8) {
            getEightRecord();
        } else if (mTransCount >= 1) {
            getOneRecord();
        } else {
            closePCL();
        }
    }

    /**
     * Writes the raw PCL-off bytes to the PCL characteristic, then broadcasts sync finished with
     * repair mode false.
     */
    private void closePCL() {
        log = "============================ 同步血糖完成 ============================";
        appendLog(log);
        log = "NoneSecurity 關閉 PCL";
        appendLog(log);
        mCommand = BgmCommand.SET_PCL_MODE_OFF;
        byte[] command = mCommand.value();
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), command));
        Intent intent = new Intent();
        intent.setAction("com.belmerix.android.ble.meter_sync_finish");
        intent.putExtra("bluetooth_open_repair_mode", false);
        sendBroadcast(intent);
    }

    /**
     * Decodes each full 6-byte record after the 2-byte header, ignoring leftover bytes, so a
     * 50-byte reply yields eight records. Records are labelled with the Bluetooth device name
     * instead of a serial number. checkTransCount runs once after all records are broadcast.
     */
    @Override
    protected void syncRecordData(byte[] data) {
        byte[] dataArray = Arrays.copyOfRange(data, 2, data.length);
        byte[] record;
        int recordTotal = dataArray.length / 6;
        for (int i = 0; i < recordTotal; i++) {
            record = Arrays.copyOfRange(dataArray, 6 * i, 6 * (i + 1));
            int sequenceCount = syncSequenceCount(record);
            int marker = syncMarker(record);
            int glucose = syncGlucose(record);
            boolean hi_flag = syncHiFlag(record);
            boolean control = syncCS(record);
            boolean hasT = syncTemperature(record);
            String datetime = "INVALID";
            try {
                datetime = syncDateTime(record);
            } catch (ParseException e) {
                // an unparsable timestamp keeps the INVALID placeholder
            }
            NoneSecurityRecord noneSecurityRecord = new NoneSecurityRecord(mBluetoothDevice.getName(),
                    mModelName, sequenceCount, marker, glucose, hi_flag, control, hasT, datetime, mFirmware);
            log = "Hex ==> " + HexDump.dumpHexString(record) + "\n"
                    + noneSecurityRecord.toString();
            appendLog(log);
            Intent intent = new Intent("com.belmerix.android.ble.get_glucose");
            intent.putExtra("glucose_value", noneSecurityRecord);
            sendBroadcast(intent);
        }
        checkTransCount();
    }

    /**
     * Joins bit 7 of byte 2 (as bit 2) with bits 6–7 of byte 4 (as bits 0–1), giving 0..7.
     * Example: 0x80 and 0x40 give 4 + 1 = 5.
     */
    private int syncSequenceCount(byte[] record_data) {
        int sequenceCount = ((record_data[2] & 0x80) >> 5) + ((record_data[4] & 0xC0) >> 6);
        System.out.println(sequenceCount);
        return sequenceCount;
    }

    /**
     * Tests bit 4 of byte 4.
     */
    private boolean syncTemperature(byte[] record_data) {
        boolean hasT = ((record_data[4] & 0x10) >> 4) == 1;
        return hasT;
    }

    /**
     * This mode has no serial-number step, so the method does nothing.
     */
    @Override
    protected void syncMeterSN(byte[] data) {

    }

    /**
     * Takes no action on disconnect.
     */
    @Override
    public void onDisconnected() {

    }

    /**
     * This mode has no UID step, so the method does nothing.
     */
    @Override
    protected void syncUid(byte[] data) {

    }
}
