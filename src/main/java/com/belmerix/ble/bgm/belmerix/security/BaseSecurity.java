/*
 * Runs a glucose-meter BLE session as a callback-driven state machine. mCommand names the step in
 * progress, and each connection, bonding, descriptor, send and receive callback either advances
 * that step or retries it. Incoming notifications first pass through mCheckMap, which checks them
 * and joins multi-packet replies in mTempBytes. They then pass through mSyncMap, whose handlers
 * parse the payload, broadcast the results as package-scoped Intents and write the next
 * checksummed command. One main-looper Handler runs mRetryRunnable as the response timer for every
 * step: it is armed after each write and cancelled when data arrives. The security level in
 * BelmerixBleParameters picks the handshake branch and the record commands, while subclasses
 * supply the PCL, serial-number, UID and record parsing.
 */
package com.belmerix.ble.bgm.belmerix.security;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belmerix.ble.bgm.belmerix.BelmerixBleManager;
import com.belmerix.ble.bgm.belmerix.cmd.BgmCommand;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.ErrorData;
import com.belmerix.ble.bgm.belmerix.utils.HexDump;
import com.belmerix.ble.bgm.belmerix.utils.PackageComplete;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.ble.common.MyBleManagerCallbacks;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import no.nordicsemi.android.ble.Request;

/**
 * Subclasses must implement checkPCL, syncMeterSN, syncUid and syncRecordData. The constructor is
 * package-private, so they must live in this package.
 */
public abstract class BaseSecurity implements MyBleManagerCallbacks {
    private static final String TAG = BaseSecurity.class.getSimpleName();

    protected BelmerixBleManager mBleManager;
    protected Handler mHandler;
    protected BgmCommand mCommand;
    private Context mContext;
    protected BluetoothDevice mBluetoothDevice;
    protected String mModelName;
    protected String mFirmware;
    protected String mMeterSN;
    /**
     * Holds the bytes from the last onSendData call that reached its final branch. It is used for
     * blind resends, and as the echo reference in syncMeterSetting and syncTimeZone, where reply
     * byte i is compared with mLastCommand[i + 2]. It starts as an empty array.
     */
    protected byte[] mLastCommand;
    protected BelmerixBleParameters mBleParameters;
    /**
     * mTransCount is the number of records still to fetch. getEightRecord lowers it by 8 and
     * getOneRecord by 1, and mTransTotal keeps its starting value for progress percentages.
     */
    int mTransCount;
    int mTransTotal;
    int mRuidFromMeter;
    protected String log;
    private boolean isBondingRequired;
    private boolean isBonded;
    /**
     * Set true once data arrives for the current step and false while a reply is awaited. A timer
     * that fires after data has arrived does nothing.
     */
    private boolean isReceive;
    private boolean isReady;
    /**
     * Timeouts in milliseconds: 2000 after a notification subscribe and 2500 after a command
     * write.
     */
    static final int NOTIFY_TIME_OUT = 2000;
    static final int RECEIVE_TIME_OUT = 2500;
    /**
     * Delays in milliseconds: 5000 before the no-security PCL write and 20000 for the device to
     * become ready. The 2000 ms subscribe delay is declared but is not used in this class.
     */
    private static final int NONE_SECURITY_NEED_TO_DELAY_OPEN_PCL_TIME_MS = 5000;
    private static final int BELOW_ANDROID_7_NEED_TO_DELAY_SUBSCRIBE_TIME_MS = 2000;
    private static final int DEVICE_READY_TIME_OUT = 20000;
    /**
     * Copied from the parameters at init. It is forced to true when the gap in record IDs calls
     * for a full sync, and by retryParseRecord.
     */
    private boolean isSyncAll;
    /**
     * Package-private and sent as the "has_error_in_pair" extra of the disconnect broadcast.
     */
    boolean hasErrorInPair;
    /**
     * Payload bytes gathered across notification packets. Two leading bytes are dropped from each
     * packet, and getCollectData empties the buffer.
     */
    private ArrayList<Byte> mTempBytes;
    private Map<BgmCommand, Check> mCheckMap;
    private Map<BgmCommand, Sync> mSyncMap;
    private Map<BgmCommand, Retry> mRetryMap;
    /**
     * The only steps during which FULL_SECURITY accepts data from the UID-read characteristic.
     * Data that arrives there at any other step is dropped in onReceiveData.
     */
    private List<BgmCommand> fee5CommandList = List.of(BgmCommand.SAY_HELLO_TO_METER,
            BgmCommand.WAIT_FEE5,
            BgmCommand.SET_FULL_SECURITY_UID,
            BgmCommand.SET_SOFT_SECURITY_UID);
    /**
     * When true, the next disconnect keeps mBleManager and mBleParameters instead of nulling them,
     * and then resets this flag. It works once per set.
     */
    private boolean refreshDisconnect = false;
    /**
     * Counts timeouts in a row. It is reset to 0 when data arrives or when a multi-packet reply
     * completes.
     */
    private int retryCount = 0;
    /**
     * Shared response timer. It does nothing once isReceive is true, and each firing uses up one
     * retry.
     */
    protected Runnable mRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReceive) return;
            // Allows at most four retries. Timeouts one to four raise retryCount from 0 to 4, and
            // the fifth timeout sees 4 and disconnects.
            if (retryCount == 4) {
                mBleManager.disconnect();
                return;
            }
            retryCount++;

            // The retries for the notification-wait steps and the PCL read post this runnable
            // again themselves. The plain resend path does not; it relies on onSendData's final
            // branch to arm the next timeout.
            if (mRetryMap.containsKey(mCommand)) {
                mRetryMap.get(mCommand).retry(retryCount);
            } else {
                log = "重新寫入 指令 ==> " + HexDump.dumpHexString(mLastCommand) + " \n次數 ==> " + retryCount;
                appendLog(log);
                // Partial packets from the failed attempt are dropped so that the resent reply is
                // not appended after stale bytes.
                mTempBytes.clear();
                mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), mLastCommand));
            }
        }
    };

    /**
     * Posted in onDeviceConnected with DEVICE_READY_TIME_OUT. onDeviceReady removes it and sets
     * isReady, so it disconnects only when the device never became ready.
     */
    private Runnable connectRunnable = () -> {
        if (isReady) {
            return;
        }
        log = "連線超過10秒, 裝置沒有回應 !";
        appendLog("連線超過10秒, 裝置沒有回應 !");
        mBleManager.disconnect();
    };

    BaseSecurity(Context mContext, BelmerixBleManager bleManager, BelmerixBleParameters mBleParameters) {
        this.mContext = mContext;
        this.mBleManager = bleManager;
        this.mBleParameters = mBleParameters;
        init();
    }

    /**
     * The Handler is bound to the main looper, so every timer and delayed write in this class runs
     * on the main thread. The three maps come from generate methods, and the check and sync
     * generators are protected, so subclasses can override them.
     */
    private void init() {
        mTempBytes = new ArrayList<>();
        mCheckMap = generateCheckMap();
        mSyncMap = generateSyncMap();
        mRetryMap = generateRetryMap();
        mHandler = new Handler(Looper.getMainLooper());
        isReceive = false;
        isSyncAll = mBleParameters.isSyncAll();
        hasErrorInPair = false;
        mLastCommand = new byte[0];
    }

    @Override
    public boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device) {
        return false;
    }

    @Override
    public void onBatteryValueReceived(BluetoothDevice device, int value) {

    }

    /**
     * Chooses the validator for a notification according to mCommand. WAIT_FEE2 goes to
     * checkMeterSN, SET_PCL_MODE_ON goes to the abstract checkPCL, and the rest go to
     * checkDataHeader. onReceiveData ignores data for commands that are not in the map.
     */
    protected Map<BgmCommand, Check> generateCheckMap() {
        Map<BgmCommand, Check> checkMap = new HashMap<>();
        checkMap.put(BgmCommand.WAIT_FEE2, this::checkMeterSN);
        checkMap.put(BgmCommand.SET_PCL_MODE_ON, this::checkPCL);
        checkMap.put(BgmCommand.GET_BRAND_NAME, this::checkDataHeader);
        checkMap.put(BgmCommand.GET_MODEL_NAME, this::checkDataHeader);
        checkMap.put(BgmCommand.GET_FIRMWARE_VERSION, this::checkDataHeader);
        checkMap.put(BgmCommand.GET_METER_SETTING, this::checkDataHeader);
        checkMap.put(BgmCommand.SET_METER_SETTING, this::checkDataHeader);
        checkMap.put(BgmCommand.SET_TIME_ZONE, this::checkDataHeader);
        checkMap.put(BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION, this::checkDataHeader);
        checkMap.put(BgmCommand.GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE, this::checkDataHeader);
        checkMap.put(BgmCommand.SET_BLE_STOP_BROADCAST, this::checkDataHeader);
        return checkMap;
    }

    /**
     * Holds the handler run on a complete, verified payload for each command. Most handlers set
     * mCommand and write the next command, which forms the chain brand, model, get setting, set
     * setting, firmware.
     */
    protected Map<BgmCommand, Sync> generateSyncMap() {
        Map<BgmCommand, Sync> syncMap = new HashMap<>();
        syncMap.put(BgmCommand.GET_BRAND_NAME, this::syncBrandName);
        syncMap.put(BgmCommand.GET_MODEL_NAME, this::syncModelName);
        syncMap.put(BgmCommand.GET_FIRMWARE_VERSION, this::syncFirmwareVersion);
        syncMap.put(BgmCommand.GET_METER_SETTING, this::syncMeterSetting);
        syncMap.put(BgmCommand.SET_METER_SETTING, this::syncMeterSetting);
        syncMap.put(BgmCommand.SET_TIME_ZONE, this::syncTimeZone);
        syncMap.put(BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION, this::syncRuidTotalAndLastTransmission);
        syncMap.put(BgmCommand.GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE, this::syncTenErrorRecordAndBatteryVoltage);
        syncMap.put(BgmCommand.SET_BLE_STOP_BROADCAST, this::syncBleStopBroadcast);
        return syncMap;
    }

    /**
     * Checks a reply packet, adds it to the buffer and, once PackageComplete says the reply is
     * complete, passes the joined payload to the sync handler. If the sync step cannot run, it
     * resends mLastCommand.
     */
    protected void checkDataHeader(byte[] data) {
        // Only packets whose byte 1 equals 0x01 get their header checked; other packets go
        // straight to collection.
        if (data[1] == 0x01) {
            log = "發送傳輸指令\n指令 Name: " + mCommand.name() +
                    "\n指令 Hex: " + HexDump.dumpHexString(mLastCommand) +
                    "\n回傳 Hex: " + HexDump.dumpHexString(data);
            appendLog(log);
            // Packets too short to check, and packets whose header does not match, return before
            // collectData. Nothing is stored and the pending timer still runs.
            if (data.length < 4) {
                log = "資料長度不正確，無法檢查 Header";
                appendLog("資料長度不正確，無法檢查 Header");
                return;
            }

            byte[] source = new byte[]{mCommand.getHeader(), mCommand.getCmd()};
            byte[] cmd = new byte[]{data[2], data[3]};
            if (checkHeaderNotMatch(source, cmd)) {
                log = "指令不匹配";
                appendLog("指令不匹配");
                return;
            }
            log = "指令傳輸成功";
            appendLog("指令傳輸成功");
        }
        collectData(data);
        // On completion the timer armed by collectData is cancelled again and the retry count is
        // reset before dispatch.
        if (PackageComplete.checkComplete(data)) {
            isReceive = true;
            retryCount = 0;
            mHandler.removeCallbacks(mRetryRunnable);
            byte[] receiveData = getCollectData();
            // The payload handed to sync has its leading bytes and its trailing checksum removed
            // by removeExtraByte. A reply that fails PackageComplete.check, or a command with no
            // sync entry, causes a blind resend of mLastCommand.
            if (PackageComplete.check(mCommand, receiveData) && mSyncMap.containsKey(mCommand)) {
                mSyncMap.get(mCommand).sync(removeExtraByte(receiveData));
            } else {
                mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), mLastCommand));
            }
        }
    }

    /**
     * The meter echoes the bitwise complement of the expected header and command bytes. For header
     * 0x12 it must send 0xED. Both sides are widened to int with sign extension, so ~0x12 (-19)
     * equals the byte 0xED (-19).
     */
    private boolean checkHeaderNotMatch(byte[] source, byte[] cmd) {
        return ~source[0] != cmd[0] || ~source[1] != cmd[1];
    }

    /**
     * Functional interfaces, so that method references can be stored as map values.
     */
    interface Check {
        void check(byte[] data);
    }

    interface Sync {
        void sync(byte[] data);
    }

    /**
     * Set this before a disconnect that should keep the manager and parameters for reuse.
     */
    public void setRefreshDisconnect(boolean refreshDisconnect) {
        this.refreshDisconnect = refreshDisconnect;
    }

    /**
     * Retry actions for the notification and PCL waits. These re-subscribe or re-read instead of
     * rewriting a command.
     */
    private Map<BgmCommand, Retry> generateRetryMap() {
        Map<BgmCommand, Retry> retryMap = new HashMap<>();
        retryMap.put(BgmCommand.WAIT_FEE5, this::retryFEE5);
        retryMap.put(BgmCommand.WAIT_FEE2, this::retryFEE2);
        retryMap.put(BgmCommand.SET_PCL_MODE_ON, this::retryFEE1);
        return retryMap;
    }

    interface Retry {
        void retry(int retryCount);
    }

    /**
     * Turns notifications on the UID-read characteristic off and back on, then arms the timer with
     * NOTIFY_TIME_OUT. retryFEE2 does the same on the notify characteristic.
     */
    private void retryFEE5(int retryCount) {
        log = "重新訂閱 FEE5 次數 ==> " + retryCount;
        appendLog(log);
        mBleManager.enqueue(Request.newDisableNotificationsRequest(mBleManager.getUidReadChara()));
        mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getUidReadChara()));
        mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
    }

    private void retryFEE2(int retryCount) {
        log = "重新訂閱 FEE2 次數 ==> " + retryCount;
        appendLog(log);
        mBleManager.enqueue(Request.newDisableNotificationsRequest(mBleManager.getNotifyChara()));
        mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getNotifyChara()));
        mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
    }

    /**
     * Reads the PCL characteristic again and waits with the longer RECEIVE_TIME_OUT.
     */
    private void retryFEE1(int retryCount) {
        log = "重新訂閱 FEE1 次數 ==> " + retryCount;
        appendLog(log);
        mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
        mHandler.postDelayed(mRetryRunnable, RECEIVE_TIME_OUT);
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice device) {
        log = device.getName() + " 裝置 => [ 正在嘗試與 meter 連線中 ]";
        appendLog(log);
        Log.d(TAG, "onDeviceConnecting: ");
        sendBroadcast(new Intent("com.belmerix.android.ble.connecting"));
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
        Log.d(TAG, "onDeviceConnected: ");
        log = device.getName() + " 裝置 => [ Meter 已連線 ]";
        appendLog(log);
        logBondStatus(device.getBondState());
        isReady = false;
        isBonded = false;
        mBluetoothDevice = device;
        mHandler.postDelayed(connectRunnable, DEVICE_READY_TIME_OUT);
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice device) {
        Log.d(TAG, "onDeviceDisconnecting: ");
        log = device.getName() + " 裝置 => [ 正在與 meter 斷線中 ]";
        appendLog(log);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
        boolean bondingPermission = true;
        // A bonding request that onBonded never cleared is reported as bonding_permission false.
        if (isBondingRequired) {
            appendLog("使用者未同意裝置配對請求");
            bondingPermission = false;
            isBondingRequired = false;
        }
        Log.d(TAG, "onDeviceDisconnected: ");
        log = device.getName() + " 裝置 => [ 已斷線 ]";
        appendLog(log);
        boolean isWriteUidFailed = false;
        // A disconnect while a UID write is the current step is flagged as a failed UID write.
        if (mCommand == BgmCommand.SET_SOFT_SECURITY_UID || mCommand == BgmCommand.SET_FULL_SECURITY_UID) {
            isWriteUidFailed = true;
            log = device.getName() + " ============== 裝置寫入uid失敗,請清除meter uid ==============";
            appendLog(log);
        }
        // A null token removes every pending callback and message, including the retry timer, the
        // ready timeout and a pending delayed PCL write.
        mHandler.removeCallbacksAndMessages(null);

        Intent intent = new Intent("com.belmerix.android.ble.disconnected");
        intent.putExtra("has_error_in_pair", hasErrorInPair);
        intent.putExtra("bluetooth_device", device);
        intent.putExtra("write_uid_failed", isWriteUidFailed);
        intent.putExtra("bonding_permission", bondingPermission);
        sendBroadcast(intent);
        // After this, mBleManager and mBleParameters are null. appendLog, onDeviceReady and
        // stopBleBroadcast check for that.
        if (!refreshDisconnect) {
            mBleParameters = null;
            mBleManager = null;
        } else {
            refreshDisconnect = false;
        }
        mBluetoothDevice = null;
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound) {
        Log.d(TAG, "onServicesDiscovered: ");
        log = device.getName() + " 發現服務";
        appendLog(log);
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        Log.d(TAG, "onDeviceReady: ");
        log = device.getName() + " 裝置準備完成";
        appendLog(log);
        isReady = true;
        mHandler.removeCallbacks(connectRunnable);

        // Parameters released by an earlier disconnect leave the session not ready and start
        // nothing.
        if (mBleParameters == null) {
            isReady = false;
            return;
        }

        if (mBleParameters.getSecurityLevel() == SecurityLevel.FULL_SECURITY) {
            // FULL_SECURITY waits for a bond. Bonding is then handled through onBondingRequired
            // and onBonded.
            if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                return;
            }

            // For a pairing session, a bond that onBonded did not create on this connection causes
            // a disconnect. When isBonded is true, onBonded has already started WAIT_FEE5.
            if (mBleParameters.isPair()) {
                if (!isBonded) {
                    log = "裝置已被配對過,斷線處理";
                    appendLog("裝置已被配對過,斷線處理");
                    mBleManager.disconnect();
                }
            } else {
                isReceive = false;
                mCommand = BgmCommand.WAIT_FEE2;
                log = "FullSecurity 開始進行配對";
                appendLog("FullSecurity 開始進行配對");
                mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getNotifyChara()));
                mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
            }
        } else {
            isReceive = false;
            mCommand = BgmCommand.WAIT_FEE2;
            mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getNotifyChara()));
            // NONE_SECURITY arms no retry timer here. After 5000 ms it writes PCL mode on and
            // reads the PCL characteristic back.
            if (mBleParameters.getSecurityLevel() == SecurityLevel.NONE_SECURITY) {
                // need to delay send command to meter
                mHandler.postDelayed(() -> {
                    mCommand = BgmCommand.SET_PCL_MODE_ON;
                    mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), mCommand.value()));
                    mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
                }, NONE_SECURITY_NEED_TO_DELAY_OPEN_PCL_TIME_MS);
            } else {
                mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
            }
        }
    }

    /**
     * Subscribes to the notify characteristic and arms the notification timeout in one call.
     */
    private void enableNotifyAndRetry() {
        mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getNotifyChara()));
        mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
        Log.d(TAG, "onBondingRequired: ");
        log = device.getName() + " 發送裝置配對請求";
        isBondingRequired = true;
        appendLog(log);
        Intent intent = new Intent("com.belmerix.android.ble.ble_bonding");
        intent.putExtra("bluetooth_device", device);
        sendBroadcast(intent);
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        Log.d(TAG, "onBonded: ");
        log = device.getName() + " 裝置配對請求已同意";
        isBondingRequired = false;
        appendLog(log);
        isReceive = false;
        isBonded = true;
        mCommand = BgmCommand.WAIT_FEE5;
        mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getUidReadChara()));
        mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
    }

    private void enableUidNotifyAndRetry() {
        mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getUidReadChara()));
        mHandler.postDelayed(mRetryRunnable, NOTIFY_TIME_OUT);
    }

    @Override
    public void onLinklossOccur(BluetoothDevice device) {

    }

    @Override
    public void onError(BluetoothDevice device, String message, int errorCode) {
        log = "onError !! \n錯誤代碼 ==> " + errorCode + "\n資訊 ==> " + message;
        appendLog(log);
        boolean isWriteUidFailed = false;
        if (mCommand == BgmCommand.SET_SOFT_SECURITY_UID || mCommand == BgmCommand.SET_FULL_SECURITY_UID) {
            isWriteUidFailed = true;
        }

        Log.d(TAG, "onError: " + errorCode + ": " + message);
        Intent i = new Intent();
        i.setAction("com.belmerix.android.ble.get_error_code");
        i.putExtra("error_code", errorCode);
        i.putExtra("write_uid_failed", isWriteUidFailed);
        sendBroadcast(i);
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice device) {
        log = "裝置不支援";
        appendLog(log);
    }

    @Override
    public void onSendData(byte[] data) {
        if (data != null) {
            log = "送出指令 == > " + mCommand.name() + "\nHex ==> " + HexDump.dumpHexString(data);
        } else {
            log = "送出指令 == > " + mCommand.name() + "\nHex ==> data array is null，can't format to string";
        }
        appendLog(log);
        // A soft-security UID write only logs and arms no timer, so the session waits for a reply
        // with no time limit.
        if (mBleParameters.getSecurityLevel() == SecurityLevel.SOFT_SECURITY && mCommand == BgmCommand.SET_SOFT_SECURITY_UID) {
            log = "Soft security 等待使用者按下血糖儀 BLE 按鈕";
            appendLog(log);
        } else if (mCommand == BgmCommand.SET_PCL_MODE_OFF) {
            log = "PCL is OFF 配對結束";
            appendLog(log);
            mBleManager.disconnect();
            if (mBleParameters.getSecurityLevel() == SecurityLevel.NONE_SECURITY) {
                Intent i = new Intent();
                i.setAction("com.belmerix.android.ble.meter_sync_finish");
                i.putExtra("bluetooth_open_repair_mode", false);
                sendBroadcast(i);
            }
        } else {
            // Every other write becomes the resend reference and arms the receive timeout. For PCL
            // mode on, a read of the PCL characteristic is also queued.
            isReceive = false;
            mLastCommand = data;
            if (mCommand == BgmCommand.SET_PCL_MODE_ON) {
                log = "讀取 PCL";
                appendLog(log);
                mBleManager.enqueue(Request.newReadRequest(mBleManager.getPclChara()));
            }
            mHandler.postDelayed(mRetryRunnable, RECEIVE_TIME_OUT);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGattDescriptor descriptor) {
        final byte[] value = descriptor.getValue();
        if (value != null && value.length == 2 && value[1] == 0) {
            log = "Descriptor write success\nCharacteristic -> "
                    + descriptor.getCharacteristic().getUuid().toString() + "\n";
            switch (value[0]) {
                case 0:
                    log += "Status -> Notifications and indications disabled";
                    Log.d(TAG, "onDescriptorWrite: " + descriptor.getCharacteristic().getUuid() + ", Notifications and indications disabled");
                    break;
                case 1:
                    log += "Status -> Notifications enabled";
                    Log.d(TAG, "onDescriptorWrite: " + descriptor.getCharacteristic().getUuid() + ", Notifications enabled");
                    break;
                case 2:
                    log += "Status -> Indications enabled";
                    Log.d(TAG, "onDescriptorWrite: " + descriptor.getCharacteristic().getUuid() + ", Indications enabled");
                    break;
            }
            appendLog(log);
        }
    }

    @Override
    public void onReceiveData(BluetoothGattCharacteristic characteristic, byte[] data) {
        // The timer is cancelled before filtering, so even a packet that is dropped below stops
        // the retries for this step.
        isReceive = true;
        mHandler.removeCallbacks(mRetryRunnable);
        retryCount = 0;
        log = "接收指令 == > " + mCommand.name()
                + "\nCharacteristic ==> " + characteristic.getUuid().toString()
                + "\nHex ==> " + HexDump.dumpHexString(data);
        appendLog(log);

        // Data from the PCL characteristic is accepted only while PCL mode on is the current step.
        if (characteristic.getUuid() == mBleManager.getPclChara().getUuid()
                && mCommand != BgmCommand.SET_PCL_MODE_ON) {
            log = "接收命令的特性不正確，不處理。";
            appendLog(log);
            return;
        }

        if (mBleParameters.getSecurityLevel() == SecurityLevel.FULL_SECURITY
                && characteristic.getUuid() == mBleManager.getUidReadChara().getUuid()) {
            if (!fee5CommandList.contains(mCommand)) {
                log = "接收命令的特性不正確，不處理。";
                appendLog(log);
                return;
            }
        }
        if (mCheckMap.containsKey(mCommand)) {
            // checkPCL for SET_PCL_MODE_ON runs after a one-second sleep on the calling thread.
            if (mCommand == BgmCommand.SET_PCL_MODE_ON) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            mCheckMap.get(mCommand).check(data);
        }
    }

    /**
     * Sets isReceive to false and arms a new receive timeout for the next packet, then appends the
     * bytes from index 2 on. A 20-byte packet adds 18 bytes.
     */
    private void collectData(byte[] data) {
        isReceive = false;
        mHandler.postDelayed(mRetryRunnable, RECEIVE_TIME_OUT);
        for (int i = 2; i < data.length; i++) {
            mTempBytes.add(data[i]);
        }
    }

    /**
     * Turns the buffer into an array and clears it, so the next reply starts empty.
     */
    private byte[] getCollectData() {
        byte[] bytes = new byte[mTempBytes.size()];
        for (int i = 0; i < mTempBytes.size(); i++) {
            bytes[i] = mTempBytes.get(i);
        }
        mTempBytes.clear();
        return bytes;
    }

    protected abstract void checkPCL(byte[] data);

    /**
     * NONE_SECURITY skips serial checking and turns PCL on. A valid serial goes to syncMeterSN
     * with its first and last byte removed.
     */
    protected void checkMeterSN(byte[] data) {
        SecurityLevel securityLevel = mBleParameters.getSecurityLevel();
        if (securityLevel == SecurityLevel.NONE_SECURITY) {
            log = "None security 開啟 PCL";
            appendLog(log);
            mCommand = BgmCommand.SET_PCL_MODE_ON;
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), mCommand.value()));
        } else if (PackageComplete.checkMeterSN(data)) {
            syncMeterSN(removeExtraByte(data));
        } else {
            // An invalid serial re-subscribes without arming a timer. It uses the UID-read
            // characteristic for a FULL_SECURITY pairing and the notify characteristic otherwise.
            if (securityLevel == SecurityLevel.FULL_SECURITY && mBleParameters.isPair()) {
                log = "Meter SN 不正確, 重新訂閱 -> FEE5";
                appendLog(log);
                mBleManager.enqueue(Request.newDisableNotificationsRequest(mBleManager.getUidReadChara()));
                mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getUidReadChara()));
            } else {
                log = "Meter SN 不正確, 重新訂閱 -> FEE2";
                appendLog(log);
                mBleManager.enqueue(Request.newDisableNotificationsRequest(mBleManager.getNotifyChara()));
                mBleManager.enqueue(Request.newEnableNotificationsRequest(mBleManager.getNotifyChara()));
            }
        }
    }

    protected abstract void syncMeterSN(byte[] meterSN);

    protected String getMeterSN(byte[] meterSN) {
        // Decodes the serial as UTF-8.
        String sn = new String(meterSN, StandardCharsets.UTF_8);
        log = "獲取 Meter Sn " +
                "\nHex == > " + HexDump.dumpHexString(meterSN) +
                "\nMeter SN ==> " + sn;
        appendLog(log);
        return sn;
    }

    protected abstract void syncUid(byte[] uid);

    /**
     * Accepts only 0x00 or 0x01 in byte 0 and maps each to a fixed brand string. It then requests
     * the model name. Any other value resends the last command.
     */
    private void syncBrandName(byte[] data) {
        log = "開始同步品牌名稱";
        appendLog(log);
        if (data[0] == 0x00 || data[0] == 0x01) {
            String brandName;
            if (data[0] == 0x00)
                brandName = "Rightest";
            else
                brandName = "GE";
            Intent intent = new Intent("com.belmerix.android.ble.get_brand_name");
            intent.putExtra("brand_name", brandName);
            sendBroadcast(intent);
            log = "Hex ==> " + HexDump.dumpHexString(data) + "\n品牌名稱 ==> " + brandName;
            appendLog(log);
            mCommand = BgmCommand.GET_MODEL_NAME;
            byte[] modelNameCmd = generateCommand(mCommand.value());
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), modelNameCmd));
        } else {
            log = "品牌名稱不正確, 重新發送指令 " + mCommand.name() + ".";
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), mLastCommand));
        }
    }

    /**
     * Broadcasts the UTF-8 model name and moves on to reading the meter setting.
     */
    private void syncModelName(byte[] data) {
        log = "開始同步型號名稱";
        appendLog(log);
        mModelName = getModelName(data);
        Intent intent = new Intent("com.belmerix.android.ble.get_model_name");
        intent.putExtra("model_name", mModelName);
        sendBroadcast(intent);
        mCommand = BgmCommand.GET_METER_SETTING;
        byte[] meterSettingCmd = generateCommand(mCommand.value());
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), meterSettingCmd));
    }

    private String getModelName(byte[] data) {
        String modelName = new String(data, StandardCharsets.UTF_8);
        log = "Hex ==> " + HexDump.dumpHexString(data) + "\n型號名稱 ==> " + modelName;
        appendLog(log);
        return modelName;
    }

    protected abstract void syncRecordData(byte[] recordData);

    /**
     * The GET reply is rewritten and sent back with SET, and the SET reply must echo it before the
     * firmware version is requested.
     */
    private void syncMeterSetting(byte[] data) {
        if (mCommand == BgmCommand.GET_METER_SETTING) {
            log = "開始同步Meter設定";
            appendLog(log);
            // Bit 0x08 is always set. Bit 0x04 follows is12Hr. Bit 0x02 follows the unit only
            // while bit 0 is clear. For example, 0x05 with 24-hour gives 0x0D, then 0x09, and
            // since 0x09 is odd the unit bit is left as it is.
            byte setting = (byte) (data[0] | 0x08);
            if (mBleParameters.is12Hr()) {
                setting |= 0x04;
            } else if ((setting & 0x04) == 0x04) {
                setting -= 0x04;
            }

            if (setting % 2 == 0) {
                if (mBleParameters.getUnit() == BelmerixBleParameters.Unit.MG_DL) {
                    if ((setting & 0x02) == 0x02) {
                        setting -= 0x02;
                    }
                } else {
                    setting |= 0x02;
                }
            }
            setMeterSetting(setting);
        } else if (mCommand == BgmCommand.SET_METER_SETTING) {
            // Each reply byte must equal byte i + 2 of the sent command. On a mismatch the chain
            // stops without a resend, and the response timer was already cancelled.
            for (int i = 0; i < data.length; i++) {
                if (data[i] != mLastCommand[i + 2]) {
                    log = "Meter 寫入指令與回傳異常";
                    appendLog(log);
                    return;
                }
            }
            log = "開始獲取Meter 韌體版本";
            appendLog(log);
            mCommand = BgmCommand.GET_FIRMWARE_VERSION;
            byte[] firmwareCmd = generateCommand(mCommand.value());
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), firmwareCmd));
        }
    }

    /**
     * Fills bytes 2 to 7 of the SET_METER_SETTING template with the setting, then the year modulo
     * 100, the 0-based Calendar month, the day minus 1, the hour and the minute. It appends the
     * checksum before writing.
     */
    private void setMeterSetting(byte setting) {
        log = "同步Meter系統時間";
        appendLog(log);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR) % 100;
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH) - 1;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        mCommand = BgmCommand.SET_METER_SETTING;
        byte[] data = mCommand.value();
        data[2] = setting;
        data[3] = (byte) year;
        data[4] = (byte) month;
        data[5] = (byte) day;
        data[6] = (byte) hour;
        data[7] = (byte) min;
        byte[] meterSettingCmd = generateCommand(data);
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), meterSettingCmd));
    }

    /**
     * Broadcasts the UTF-8 firmware string. This base version writes no further command.
     */
    protected void syncFirmwareVersion(byte[] data) {
        log = "開始同步韌體版本";
        appendLog(log);
        mFirmware = getFirmwareVersion(data);
        Intent intent = new Intent("com.belmerix.android.ble.get_firmware_version");
        intent.putExtra("firmware_version", mFirmware);
        sendBroadcast(intent);
    }

    private String getFirmwareVersion(byte[] data) {
        String version = new String(data, StandardCharsets.UTF_8);
        log = "Hex ==> " + HexDump.dumpHexString(data) + "\n韌體版本 ==> " + version;
        appendLog(log);
        return version;
    }

    /**
     * The reply must echo the sent bytes after the two leading bytes, or the chain stops.
     * NONE_SECURITY ends here. A pairing session goes to the error and battery read, and any other
     * session requests record ID totals.
     */
    private void syncTimeZone(byte[] data) {
        log = "開始同步時區";
        appendLog(log);
        log = "Hex ==> " + HexDump.dumpHexString(data);
        appendLog(log);
        for (int i = 0; i < data.length; i++) {
            if (data[i] != mLastCommand[i + 2]) {
                return;
            }
        }

        if (mBleParameters.getSecurityLevel() == SecurityLevel.NONE_SECURITY) {
            return;
        }

        if (mBleParameters.isPair()) {
            getTenErrorAndBatteryVoltage();
            return;
        }

        log = "獲取 Ruid總數 和 最後傳輸指令";
        appendLog(log);
        mCommand = BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION;
        byte[] totalCmd = generateCommand(mCommand.value());
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), totalCmd));
    }

    /**
     * Reads a 4-byte record ID, a 2-byte total and a 2-byte last-transmission count, all
     * little-endian. It then decides how many records to fetch.
     */
    protected void syncRuidTotalAndLastTransmission(byte[] data) {
        log = "開始同步Ruid總數 和 最後傳輸指令";
        appendLog(log);
        int ruid = getRuid(Arrays.copyOfRange(data, 0, 4));
        int total = getTotal(Arrays.copyOfRange(data, 4, 6));
        int lastTrans = getLastTrans(Arrays.copyOfRange(data, 6, 8));

        int needTransCount = ruid - mBleParameters.getRuidFromDb();
        mRuidFromMeter = ruid;

        // SOFT_SECURITY does not look at the gap in record IDs. It takes either the total or the
        // last-transmission count.
        if (mBleParameters.getSecurityLevel() == SecurityLevel.SOFT_SECURITY) {
            if (isSyncAll) {
                mTransCount = total;
            } else {
                mTransCount = lastTrans;
            }
        } else {
            // Database ID 100, meter ID 105 and total 50 give a gap of 5, so 5 records are
            // fetched. A gap of 60 is larger than the total of 50, which switches to sync-all with
            // 50. A gap of 0 or less fetches none.
            if (isSyncAllData(ruid, total)) {
                mBleParameters.setSyncAll(true);
                isSyncAll = true;
                mTransCount = total;
            } else {
                if (needTransCount > 0 && needTransCount <= total) {
                    mTransCount = ruid - mBleParameters.getRuidFromDb();
                } else {
                    mTransCount = 0;
                }
            }
        }

        mTransTotal = mTransCount;
        Intent transTotalIntent = new Intent();
        transTotalIntent.setAction("com.belmerix.android.ble.get_ruid_and_total_from_meter");
        transTotalIntent.putExtra("ruid_from_meter", ruid);
        transTotalIntent.putExtra("total_from_meter", total);
        transTotalIntent.putExtra("trans_total_from_meter", mTransTotal);
        sendBroadcast(transTotalIntent);
        log = "Hex ==> " + HexDump.dumpHexString(data) +
                "\nRuid From 資料庫 ==> " + mBleParameters.getRuidFromDb() +
                "\nRuid From Meter ==> " + ruid +
                "\n總數 ==> " + total +
                "\n最後傳輸比數 ==> " + lastTrans +
                "\n需要同步比數 ==> " + mTransCount;
        appendLog(log);

        log = "============================ 開始同步Meter 血糖 ============================";
        appendLog(log);
        Intent intent = new Intent();
        // When nothing needs fetching, the syncing broadcast reports 100 percent right away.
        if (mTransCount > 0) {
            intent.setAction("com.belmerix.android.ble.syncing");
        } else {
            intent.setAction("com.belmerix.android.ble.syncing");
            intent.putExtra("percent", 100.0);
        }
        sendBroadcast(intent);

        // Fetches in batches of eight while at least eight records remain, then one at a time.
        // With none left it goes straight to the error and battery read.
        if (mTransCount >= 8) {
            getEightRecord();
        } else if (mTransCount >= 1) {
            getOneRecord();
        } else {
            getTenErrorAndBatteryVoltage();
        }
    }

    /**
     * Little-endian: {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. getTotal and getLastTrans decode
     * the same way.
     */
    protected int getRuid(byte[] ruidData) {
        int value = 0;
        for (int i = 0; i < ruidData.length; i++) {
            value += ((ruidData[i] & 0xFF) << (8 * i));
        }
        return value;
    }

    protected int getTotal(byte[] totalData) {
        int ret = 0;
        for (int i = 0; i < totalData.length; i++) {
            int value = (totalData[i] & 0xFF) << (8 * i);
            ret += value;
        }
        return ret;
    }

    private int getLastTrans(byte[] lastTransData) {
        int ret = 0;
        for (int i = 0; i < lastTransData.length; i++) {
            int value = (lastTransData[i] & 0xFF) << (8 * i);
            ret += value;
        }
        return ret;
    }

    private void logBondStatus(int bondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                log = "BondStatus 裝置狀態 => [ 未配對 ]";
                break;
            case BluetoothDevice.BOND_BONDING:
                log = "BondStatus 裝置狀態 => [ 配對進行中 ]";
                break;
            case BluetoothDevice.BOND_BONDED:
                log = "BondStatus 裝置狀態 => [ 已配對 ]";
                break;
        }
        appendLog(log);
    }

    /**
     * Sync everything when already asked to, when the database holds no record ID, or when more
     * records are missing than the meter stores.
     */
    private boolean isSyncAllData(int meterRuid, int total) {
        return isSyncAll || mBleParameters.getRuidFromDb() == 0 || (meterRuid - mBleParameters.getRuidFromDb()) > total;
    }

    /**
     * Picks the eight-record command for the security level and puts the remaining count in bytes
     * 2 and 3, low byte first. With 20 remaining it sends 0x14, 0x00 and leaves 12.
     */
    protected void getEightRecord() {
        log = "取得8筆紀錄";
        appendLog(log);
        switch (mBleParameters.getSecurityLevel()) {
            case FULL_SECURITY:
                mCommand = BgmCommand.GET_FULL_SECURITY_EIGHT_RECORD;
                break;
            case SOFT_SECURITY:
                mCommand = BgmCommand.GET_SOFT_SECURITY_EIGHT_RECORD;
                break;
            case NONE_SECURITY:
                mCommand = BgmCommand.GET_NONE_SECURITY_EIGHT_RECORD;
                break;
        }

        byte[] data = mCommand.value();
        data[2] = (byte) (mTransCount & 0xFF);
        data[3] = (byte) (mTransCount >> 8);
        byte[] command = generateCommand(data);
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
        mTransCount -= 8;
    }

    /**
     * Same as getEightRecord but reduces the remaining count by one.
     */
    protected void getOneRecord() {
        log = "取得最後一筆紀錄";
        appendLog(log);
        switch (mBleParameters.getSecurityLevel()) {
            case FULL_SECURITY:
                mCommand = BgmCommand.GET_FULL_SECURITY_ONE_RECORD;
                break;
            case SOFT_SECURITY:
                mCommand = BgmCommand.GET_SOFT_SECURITY_ONE_RECORD;
                break;
            case NONE_SECURITY:
                mCommand = BgmCommand.GET_NONE_SECURITY_ONE_RECORD;
                break;
        }

        byte[] data = mCommand.value();
        data[2] = (byte) (mTransCount & 0xFF);
        data[3] = (byte) (mTransCount >> 8);
        byte[] command = generateCommand(data);
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), command));
        mTransCount -= 1;
    }

    /**
     * Reports progress and requests the next batch. With a total of 20 and 12 remaining, 8 are
     * done, which is 40 percent. When the count reaches 0, NONE_SECURITY turns PCL off and the
     * other levels read errors and battery.
     */
    protected void checkTransCount() {
        int haveTrans = mTransTotal - mTransCount;
        Intent intent = new Intent();
        intent.setAction("com.belmerix.android.ble.syncing");
        intent.putExtra("trans_count_from_meter", haveTrans);
        double percent = ((double) haveTrans / (double) mTransTotal) * 100.0;
        intent.putExtra("percent", percent);
        sendBroadcast(intent);
        log = "需要同步的比數 ==> " + mTransCount;
        appendLog(log);
        if (mTransCount >= 8) {
            getEightRecord();
        } else if (mTransCount >= 1) {
            getOneRecord();
        } else {
            if (mBleParameters.getSecurityLevel() != SecurityLevel.NONE_SECURITY) {
                getTenErrorAndBatteryVoltage();
            } else {
                log = "============================ 完成血糖資料同步 ============================";
                appendLog(log);
                mCommand = BgmCommand.SET_PCL_MODE_OFF;
                byte[] closePcl = mCommand.value();
                mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), closePcl));
            }
        }
    }

    private void getTenErrorAndBatteryVoltage() {
        log = "Get Ten Error and Battery Voltage";
        appendLog(log);
        mCommand = BgmCommand.GET_TEN_ERROR_RECORD_AND_BATTERY_VOLTAGE;
        byte[] cmd = generateCommand(mCommand.value());
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), cmd));
    }

    private void checkRecordCount() {
        log = "檢查記錄次數";
        appendLog(log);
        Intent intent = new Intent();
        intent.setAction("com.belmerix.android.ble.check_record_count");
        intent.putExtra("bluetooth_device", mBluetoothDevice);
        sendBroadcast(intent);
    }

    /**
     * Forces sync-all and restarts from the record ID total request, so the next count covers
     * every stored record.
     */
    public void retryParseRecord() {
        mBleParameters.setSyncAll(true);
        isSyncAll = true;
        mCommand = BgmCommand.GET_RUID_TOTAL_AND_LAST_TRANSMISSION;
        byte[] totalCmd = generateCommand(mCommand.value());
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), totalCmd));
    }

    /**
     * Expects ten 16-byte error records followed by a final battery byte.
     */
    private void syncTenErrorRecordAndBatteryVoltage(byte[] data) {
        log = "同步十個錯誤記錄和電池電壓";
        appendLog(log);
        log = "Hex ==> " + HexDump.dumpHexString(data);
        appendLog(log);
        List<ErrorData> errorDataList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            int from = i * 16;
            int to = (i + 1) * 16;
            byte[] eachErrorRecord = Arrays.copyOfRange(data, from, to);
            byte crc = getCheckSum(Arrays.copyOf(eachErrorRecord, 15));
            // A record is kept only when byte 15 equals the byte sum of bytes 0 to 14. Failing
            // records are skipped. Within a record: temperature in tenths in bytes 1–2, error code
            // in bytes 3–4 and a 24-bit record ID in bytes 7–9, each little-endian; month and day
            // are stored 0-based.
            if (eachErrorRecord[15] == crc) {
                int recordNO = eachErrorRecord[0] & 0xFF;
                int temperature10 = (eachErrorRecord[1] & 0xFF) + ((eachErrorRecord[2] & 0xFF) << 8);
                float temperature = temperature10 / 10.0f;
                int errorData = (eachErrorRecord[3] & 0xFF) + ((eachErrorRecord[4] & 0xFF) << 8);
                int warningFlag = eachErrorRecord[5] & 0xFF;
                int controlFlag = eachErrorRecord[6] & 0xFF;
                int ruid = (eachErrorRecord[7] & 0xFF) + ((eachErrorRecord[8] & 0xFF) << 8) + ((eachErrorRecord[9] & 0xFF) << 16);
                int batteryVoltage10 = eachErrorRecord[10] & 0xFF;
                int month = (eachErrorRecord[11] & 0xFF) + 1;
                int day = (eachErrorRecord[12] & 0xFF) + 1;
                int hour = eachErrorRecord[13] & 0xFF;
                int minute = eachErrorRecord[14] & 0xFF;

                ErrorData ed = new ErrorData(temperature, recordNO, errorData, warningFlag,
                        controlFlag, ruid, batteryVoltage10, month, day, hour, minute);
                log = "Hex ==> " + HexDump.dumpHexString(eachErrorRecord) + "\n" + ed.toString();
                appendLog(log);
                errorDataList.add(ed);
            }
        }

        // The last byte is volts times 100 minus 100: 0xC8 (200) gives 300 / 100 = 3.0.
        float batteryVoltage = (data[data.length - 1] & 0xFF);
        batteryVoltage += 100;
        batteryVoltage /= 100.0f;

        log = "目前電壓值 ==> " + batteryVoltage;
        appendLog(log);

        Intent intent = new Intent("com.belmerix.android.ble.get_ten_error_code_and_battery_voltage");
        intent.putExtra("ten_error_code", (ArrayList<ErrorData>) errorDataList);
        intent.putExtra("battery_voltage", batteryVoltage);
        intent.putExtra("bluetooth_device", mBluetoothDevice);
        sendBroadcast(intent);

        // A FULL_SECURITY session that is not pairing asks the app to check its record count. A
        // pairing session finishes and turns PCL off, and any other session stops BLE
        // broadcasting.
        if (mBleParameters.getSecurityLevel() == SecurityLevel.FULL_SECURITY && !mBleParameters.isPair()) {
            checkRecordCount();
        } else {
            if (mBleParameters.isPair()) {
                sendFinishAndStopPCL();
            } else {
                stopBleBroadcast();
            }
        }
    }

    /**
     * Does nothing once the parameters are released, or for NONE_SECURITY. It reports the sync
     * finished for SOFT_SECURITY or pairing before writing the stop command.
     */
    public void stopBleBroadcast() {
        if (mBleParameters == null) {
            return;
        }
        if (mBleParameters.getSecurityLevel() != SecurityLevel.NONE_SECURITY) {
            log = "停止藍牙監聽";
            appendLog(log);
            if (mBleParameters.getSecurityLevel() == SecurityLevel.SOFT_SECURITY || mBleParameters.isPair()) {
                log = "配對完成";
                appendLog(log);
                Intent i = new Intent();
                i.setAction("com.belmerix.android.ble.meter_sync_finish");
                i.putExtra("bluetooth_open_repair_mode", false);
                sendBroadcast(i);
            }
            mCommand = BgmCommand.SET_BLE_STOP_BROADCAST;
            byte[] stopCmd = generateCommand(mCommand.value());
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getWriteChara(), stopCmd));
        }
    }

    /**
     * Differs from the finish in stopBleBroadcast by sending bluetooth_open_repair_mode as true.
     * It also turns PCL off directly instead of stopping broadcasting first.
     */
    private void sendFinishAndStopPCL() {
        log = "配對完成";
        appendLog(log);
        Intent i = new Intent();
        i.setAction("com.belmerix.android.ble.meter_sync_finish");
        i.putExtra("bluetooth_open_repair_mode", true);
        sendBroadcast(i);

        mCommand = BgmCommand.SET_PCL_MODE_OFF;
        byte[] closePcl = mCommand.value();
        mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), closePcl));
    }

    private void syncBleStopBroadcast(byte[] data) {
        log = "成功 停止藍牙監聽";
        appendLog(log);
        log = "Hex ==> " + HexDump.dumpHexString(data);
        // PCL is turned off only when the first payload byte is 0x78; otherwise the session stays
        // where it is.
        if (data[0] == 0x78) {
            log = "關閉 PCL";
            appendLog(log);
            mCommand = BgmCommand.SET_PCL_MODE_OFF;
            byte[] setPCLCmd = mCommand.value();
            mBleManager.enqueue(Request.newWriteRequest(mBleManager.getPclChara(), setPCLCmd));
        }
    }

    /**
     * Bit 3 of byte 4 becomes bit 0 and bit 5 becomes bit 1, giving 0 to 3. For example, 0x28
     * gives 1 + 2 = 3.
     */
    protected int syncMarker(byte[] data) {
        return ((data[4] & 0x08) >> 3) + ((data[4] & 0x20) >> 4);
    }

    /**
     * A 10-bit value from the low two bits of byte 4 and all of byte 5. For example, 0x01 and 0x2C
     * give 256 + 44 = 300.
     */
    protected int syncGlucose(byte[] data) {
        return ((data[4] & 0x03) << 8) + (data[5] & 0xFF);
    }

    protected boolean syncHiFlag(byte[] data) {
        return ((data[3] & 0x80) >> 7) == 1;
    }

    protected boolean syncCS(byte[] data) {
        return ((data[4] & 0x04) >> 2) == 1;
    }

    /**
     * The same 10-bit raw value, divided by 10, multiplied by 10.4 and truncated. A raw value of
     * 15 gives 1.5 × 10.4 = 15.6, which becomes 15.
     */
    protected int syncKetone(byte[] data) {
        return (int) (((((data[4] & 0x03) << 8) + (data[5] & 0xFF)) / 10.0) * 10.4);
    }

    protected boolean syncKetoneFlag(byte[] data) {
        return ((data[0] & 0x20) >> 5) == 1;
    }

    protected String syncDateTime(byte[] data) throws ParseException {
        int year = data[3] & 0x7f;          // two-digit year
        // The high two bits of byte 1 become month bits 2–3 and those of byte 0 become bits 0–1.
        // Top bits 10 and 01 give 8 + 1 + 1 = 10.
        int month = ((data[1] & 0xc0) >> 4)
                + ((data[0] & 0xc0) >> 6)               // month, 0~11
                + 1;            // shift to standard format
        int day = (data[0] & 0x1f) + 1;     // day, 0~30, shift to 1~31
        int hour = data[1] & 0x1f;          // 0~23
        int minute = data[2] & 0x3f;        // 0~59
        /* compose given time to standard string format */
        SimpleDateFormat fmt = new SimpleDateFormat("yy-MM-dd HH:mm",
                Locale.ENGLISH);    // parser
        Calendar cal = Calendar.getInstance();                          // calendar
        // Two-digit years are mapped into the century window that starts at year 00 of the current
        // century.
        cal.set(Calendar.YEAR, (cal.get(Calendar.YEAR) / 100) * 100);   // set mini year
        fmt.set2DigitYearStart(cal.getTime());  // correct year mapping
        // Strict parsing makes impossible values, such as a month over 12 or a day past the
        // month's end, throw ParseException. Nothing is rolled over.
        fmt.setLenient(false);                  // strict check
        cal.setTime(fmt.parse(year + "-" + month + "-" + day + " "
                + hour + ":" + minute));                    // set date/time to calendar
        /* get standard date time string, no timezone specified */
        String ts = String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td%1$tH%1$tM", cal);
        Log.d(TAG, "syncDateTime: " + ts);
        log = "同步時間 -> " + ts;
        appendLog(log);
        return String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td%1$tH%1$tM", cal);
    }

    /**
     * Appends the byte-sum checksum. {0x10, 0xF5} sums to 0x105, so 0x05 is appended.
     */
    protected byte[] generateCommand(byte[] data) {
        byte[] ret = new byte[data.length + 1];
        System.arraycopy(data, 0, ret, 0, data.length);
        ret[ret.length - 1] = getCheckSum(data);
        return ret;
    }

    /**
     * Always drops the trailing checksum. It drops one leading byte for the notification-wait
     * steps, none for the full-security UID write, and two for every other command.
     */
    protected byte[] removeExtraByte(byte[] data) {
        byte[] ret;
        if (mCommand == BgmCommand.WAIT_FEE5 || mCommand == BgmCommand.WAIT_FEE2) {
            ret = Arrays.copyOfRange(data, 1, data.length - 1);
        } else if (mCommand == BgmCommand.SET_FULL_SECURITY_UID) {
            ret = Arrays.copyOfRange(data, 0, data.length - 1);
        } else {
            ret = Arrays.copyOfRange(data, 2, data.length - 1);
        }
        return ret;
    }

    /**
     * Byte addition wraps modulo 256, so the result is the low 8 bits of the sum.
     */
    private byte getCheckSum(byte[] data) {
        byte crc = 0;
        for (byte datum : data) {
            crc += datum;
        }
        return (byte) (crc & 0xFF);
    }

    protected void sendBroadcast(Intent intent) {
        // Limits delivery to this app's own package.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    protected void appendLog(String msg) {
        // The manager is null after a releasing disconnect, and messages logged then are dropped.
        if (mBleManager != null) {
            mBleManager.appendLog(msg);
        }
    }

    /**
     * True when the default locale's language is "ar" or "ar_EG", or its country is "EG".
     */
    private Boolean isLanguageIsEgypt() {
        return Locale.getDefault().getLanguage().equals("ar") ||
                Locale.getDefault().getLanguage().equals("ar_EG") ||
                Locale.getDefault().getCountry().equals("EG");
    }
}
