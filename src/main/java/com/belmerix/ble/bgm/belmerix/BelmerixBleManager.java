/*
 * Drives a connection to one meter over a single GATT service, as a process-wide singleton.
 * connect picks a security handler from the meter's stored security level and installs it as the
 * GATT callbacks target. After a 3-second delay it registers local broadcast receivers and starts
 * the underlying connect. The GATT callback caches the service's characteristics, which the
 * handler fetches through the getters, and forwards reads, writes, notifications and descriptor
 * writes to it. Disconnection unregisters the receivers, and each enqueued request is delayed by
 * 50 ms.
 */
package com.belmerix.ble.bgm.belmerix;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.security.BaseSecurity;
import com.belmerix.ble.bgm.belmerix.security.FullSecurity;
import com.belmerix.ble.bgm.belmerix.security.NoneSecurity;
import com.belmerix.ble.bgm.belmerix.security.SoftSecurity;
import com.belmerix.ble.bgm.belmerix.utils.MeterSecurityLevel;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.ble.common.MyBleManagerCallbacks;

import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.Request;

public class BelmerixBleManager extends BleManager<MyBleManagerCallbacks> {
    /**
     * Created on the first getInstance call and not cleared anywhere in this class.
     */
    private static BelmerixBleManager belmerixBleManager = null;

    private static final String TAG = "BelmerixBleManager";

    private static final UUID BGM_UUID_SERVICE = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    private static final UUID BGM_UUID_FEE1 = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");
    private static final UUID BGM_UUID_FEE2 = UUID.fromString("0000fee2-0000-1000-8000-00805f9b34fb");
    private static final UUID BGM_UUID_FEE3 = UUID.fromString("0000fee3-0000-1000-8000-00805f9b34fb");

    // FULL Security Level will operate below UUIDs:
    private static final UUID BGM_UUID_FEE5 = UUID.fromString("0000fee5-0000-1000-8000-00805f9b34fb");
    private static final UUID BGM_UUID_FEE6 = UUID.fromString("0000fee6-0000-1000-8000-00805f9b34fb");

    private BluetoothGattCharacteristic mPclChara, mNotifyChara, mWriteChara;
    private BluetoothGattCharacteristic mUidReadChara, mUidWriteChara;

    private final Context mContext;
    private BelmerixBleParameters mBleParameters;
    private BleLogListener mBleLogListener;
    private BaseSecurity mSecurity;
    private SecurityLevel mLevel;
    private BroadcastReceiver mFullReceiver, mCommonReceiver;

    private Handler bleHandler;

    /**
     * Only the first call's context and handler are ever used. Every call replaces the log
     * listener and parameters, so the most recent caller's listener receives all later log lines.
     */
    public static BelmerixBleManager getInstance(Context ctx, BelmerixBleParameters parameters, Handler handler, BleLogListener logListener) {
        if (belmerixBleManager == null) {
            belmerixBleManager = new BelmerixBleManager(ctx, handler);
        }
        belmerixBleManager.setBleLogListener(logListener);
        belmerixBleManager.setBleParameters(parameters);
        return belmerixBleManager;
    }

    /**
     * The receivers are only created here; they are registered later, in the delayed part of
     * connect.
     */
    private BelmerixBleManager(final Context context, Handler handdler) {
        super(context);
        mContext = context;
        this.bleHandler = handdler;
        initReceiver();
    }

    public void setBleParameters(BelmerixBleParameters bParameters) {
        this.mBleParameters = bParameters;
    }

    public void setBleLogListener(BleLogListener listener) {
        this.mBleLogListener = listener;
    }

    /**
     * Each data event goes to mCallbacks, which connect sets to the current security handler
     * through setGattCallbacks.
     */
    private final BleManagerGattCallback mGattCallback = new BleManagerGattCallback() {
        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            final BluetoothGattService service = gatt.getService(BGM_UUID_SERVICE);

            // Returning false when the service is absent tells the base manager the device is not
            // supported.
            if (service != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("Service ==> \n");
                for (final BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    builder.append(characteristic.getUuid().toString());
                    builder.append("\n");
                }
                appendLog(builder.toString());

                mPclChara = service.getCharacteristic(BGM_UUID_FEE1);
                mNotifyChara = service.getCharacteristic(BGM_UUID_FEE2);
                mWriteChara =  service.getCharacteristic(BGM_UUID_FEE3);
                // The UID characteristics are looked up only when the level chosen in connect is
                // FULL_SECURITY.
                if (SecurityLevel.FULL_SECURITY == mLevel) {
                    mUidReadChara =  service.getCharacteristic(BGM_UUID_FEE5);
                    mUidWriteChara =  service.getCharacteristic(BGM_UUID_FEE6);
                }
            }
            return service != null;
        }

        @Override
        protected Deque<Request> initGatt(final BluetoothGatt gatt) {
            return new LinkedList<>();
        }

        @Override
        protected void onDeviceReady() {
            super.onDeviceReady();
            // Readiness is announced by broadcast, so any receiver of this action learns the link
            // is usable.
            Intent intent = new Intent("com.belmerix.android.ble.connected");
            mContext.sendBroadcast(intent);
        }

        @Override
        protected void onDeviceDisconnected() {
            // Mirrors the registration in connect: the full-security receiver only at
            // FULL_SECURITY, the common one always. unregisterReceiver throws
            // IllegalArgumentException for a receiver that is not registered, so this relies on
            // the delayed registration in connect having already run.
            if (mLevel == SecurityLevel.FULL_SECURITY){
                mContext.unregisterReceiver(mFullReceiver);
            }
            mContext.unregisterReceiver(mCommonReceiver);
            appendLog("============================ DISCONNECT ============================");
        }


        @Override
        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicRead(gatt, characteristic);
            // Reads and notifications both reach onReceiveData, so the handler tells them apart by
            // the characteristic passed along.
            mCallbacks.onReceiveData(characteristic, characteristic.getValue());
        }

        @Override
        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicWrite(gatt, characteristic);
            mCallbacks.onSendData(characteristic.getValue());
        }

        @Override
        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicNotified(gatt, characteristic);
            mCallbacks.onReceiveData(characteristic, characteristic.getValue());
        }


        @Override
        protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
            super.onDescriptorWrite(gatt, descriptor);
            mCallbacks.onDescriptorWrite(descriptor);
        }
    };

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return mGattCallback;
    }

    public BluetoothGattCharacteristic getPclChara() {
        return mPclChara;
    }

    public BluetoothGattCharacteristic getNotifyChara() {
        return mNotifyChara;
    }

    public BluetoothGattCharacteristic getWriteChara() {
        return mWriteChara;
    }

    public BluetoothGattCharacteristic getUidReadChara() {
        return mUidReadChara;
    }

    public BluetoothGattCharacteristic getUidWriteChara() {
        return mUidWriteChara;
    }

    private void initReceiver() {
        // Registered only at full security. It lets other parts of the app stop broadcasting or
        // retry record parsing in the active security handler, which connect assigns before
        // registering.
        mFullReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null || (action.isEmpty())) {
                    return;
                }
                switch (action) {
                    case "com.belmerix.android.ble.stop_ble_broadcast":
                        mSecurity.stopBleBroadcast();
                        break;
                    case "com.belmerix.android.ble.retry_parse_record":
                        mSecurity.retryParseRecord();
                        break;
                    default:
                        break;
                }
            }
        };

        // Lets any part of the app request a disconnect by broadcasting this action.
        mCommonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null || (action.isEmpty())) {
                    return;
                }
                if (action.equals("com.belmerix.android.ble.disconnect")) {
                    disconnect();
                }
            }
        };
    }

    @Override
    public boolean enqueue(Request request) {
        appendLog("準備送出新的指令 50");
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Log.d(TAG, "enqueue: " + e);
            throw new RuntimeException(e);
        }

        appendLog("送出新的指令");
        return super.enqueue(request);
    }

    @Override
    public void connect(BluetoothDevice device, String macAddr) {
        // The level is looked up by MAC address and written into the parameters before the handler
        // is built, because each handler constructor receives those parameters.
        mLevel = MeterSecurityLevel.getSecurityLevelFromDevice(getContext(), macAddr);
        mBleParameters.setSecurityLevel(mLevel);

        switch (mLevel) {
            case FULL_SECURITY:
                mSecurity = new FullSecurity(mContext, belmerixBleManager, mBleParameters);
                break;
            case SOFT_SECURITY:
                mSecurity = new SoftSecurity(mContext, belmerixBleManager, mBleParameters);
                break;
            case NONE_SECURITY:
                mSecurity = new NoneSecurity(mContext, belmerixBleManager, mBleParameters);
                break;
        }
        // From here on, mCallbacks in mGattCallback is this handler, so all data events of the
        // connection reach it.
        setGattCallbacks(mSecurity);
        // The cache-refresh result is handed to the handler through setRefreshDisconnect and
        // logged.
        boolean isRefreshCache = refreshCache();
        mSecurity.setRefreshDisconnect(isRefreshCache);

        String _v = "isRefreshCache：" + isRefreshCache;
        appendLog(_v);

        // Receiver registration and the real connect run 3 seconds later on bleHandler. This
        // method returns at once, so callers cannot assume the receivers exist or the link has
        // started when it returns.
        bleHandler.postDelayed(() -> {
            appendLog("============================ CONNECT ============================");
            String prStr;
            if (mBleParameters.isPair())
                prStr = "配對流程";
            else
                prStr = "同步流程";
            appendLog("Connect ==> " + macAddr + "\nSecurity Level ==> " + mLevel.name() + "\n目前連線 ==> " + prStr);
            if (mLevel == SecurityLevel.FULL_SECURITY) {
                // RECEIVER_NOT_EXPORTED means broadcasts sent by other apps are not delivered to
                // these receivers.
                ContextCompat.registerReceiver(getContext(), mFullReceiver, getFullIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            ContextCompat.registerReceiver(getContext(), mCommonReceiver, getCommonIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);

            // a device that is still bonded before pairing gets its bond removed first
            if (mBleParameters.isPair() && device.getBondState() == BluetoothDevice.BOND_BONDED && !super.isConnected()) {
                appendLog("配對前已綁定，嘗試移除綁定");
                super.removeBond(device);
            }
            super.connect(device, macAddr);
        }, 3000);
    }

    /**
     * Matches only the disconnect action handled by mCommonReceiver.
     */
    private IntentFilter getCommonIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belmerix.android.ble.disconnect");
        return filter;
    }

    /**
     * Matches the two actions mFullReceiver handles; any other action would be ignored by its
     * switch anyway.
     */
    private IntentFilter getFullIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belmerix.android.ble.retry_parse_record");
        filter.addAction("com.belmerix.android.ble.stop_ble_broadcast");
        return filter;
    }


    /**
     * Log lines are dropped while no listener is set.
     */
    public void appendLog(String msg) {
        if (mBleLogListener != null) mBleLogListener.onAppendBleLog(msg);
    }

    /**
     * Receives every line passed to appendLog, on whichever thread called it.
     */
    public interface BleLogListener {
        void onAppendBleLog(String msg);
    }
}
