/*
 * Stand-in for Nordic's Android BLE library (no.nordicsemi.android:ble 1.x, the fork this app was
 * built with; not served by any registry): BleManager drives android.bluetooth. connect() opens a
 * BluetoothGatt with the subclass's BleManagerGattCallback, discovers services, runs the
 * callback's initGatt queue and then reports the device ready; enqueue() runs Requests one at a
 * time (characteristic write/read, notifications switched by writing the 0x2902 descriptor).
 * Results go to the inner callback and the BleManagerCallbacks set with setGattCallbacks; bond
 * state changes of the connected device are reported as onBondingRequired/onBonded.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.Method;
import java.util.Deque;
import java.util.LinkedList;
import java.util.UUID;

public abstract class BleManager<E extends BleManagerCallbacks> {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Passed to onError when a request could not be started (no characteristic, descriptor or link). */
    private static final int ERROR_REQUEST_NOT_STARTED = -1;

    private final Context mContext;
    protected E mCallbacks;

    private final Object mLock = new Object();
    private final LinkedList<Request> mTaskQueue = new LinkedList<>();
    private Deque<Request> mInitQueue;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mDevice;
    private BleManagerGattCallback mActiveCallback;
    private boolean mConnected;
    private boolean mReady;
    private boolean mBusy;
    private boolean mUserDisconnected;
    private boolean mBondReceiverRegistered;

    private final BroadcastReceiver mBondingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final BluetoothDevice current = mDevice;
            if (device == null || current == null || !device.getAddress().equals(current.getAddress())) {
                return;
            }
            switch (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)) {
                case BluetoothDevice.BOND_BONDING:
                    mCallbacks.onBondingRequired(device);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    mCallbacks.onBonded(device);
                    break;
                default:
                    break;
            }
        }
    };

    public BleManager(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Connects to the device. The name is not needed here (subclasses use it); a link still open
     * from an earlier connect is closed without callbacks first.
     */
    public void connect(BluetoothDevice device, String macAddr) {
        synchronized (mLock) {
            close();
            mDevice = device;
            mUserDisconnected = false;
            mActiveCallback = getGattCallback();
            mContext.registerReceiver(mBondingReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            mBondReceiverRegistered = true;
        }
        mCallbacks.onDeviceConnecting(device);
        // autoConnect is always false in this stub, unlike the library, which takes it from the
        // subclass's shouldAutoConnect() (false unless overridden).
        synchronized (mLock) {
            // Held until mBluetoothGatt is set, so early GATT callbacks are not taken for stale ones.
            mBluetoothGatt = device.connectGatt(mContext, false, mActiveCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }

    private boolean isCurrent(BluetoothGatt gatt) {
        synchronized (mLock) {
            return gatt == mBluetoothGatt;
        }
    }

    /** Returns false when there is no link (open or being opened) to drop. */
    public boolean disconnect() {
        final BluetoothGatt gatt;
        final boolean connected;
        synchronized (mLock) {
            gatt = mBluetoothGatt;
            if (gatt == null) {
                return false;
            }
            mUserDisconnected = true;
            connected = mConnected;
        }
        if (connected) {
            // onConnectionStateChange(STATE_DISCONNECTED) finishes the disconnection.
            mCallbacks.onDeviceDisconnecting(mDevice);
            gatt.disconnect();
        } else {
            gatt.disconnect();
            notifyDisconnected(gatt);
        }
        return true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Queues the request; it runs when the earlier ones have finished and the device is ready. */
    protected boolean enqueue(Request request) {
        synchronized (mLock) {
            if (mBluetoothGatt == null) {
                return false;
            }
            mTaskQueue.add(request);
        }
        nextRequest();
        return true;
    }

    /** Clears the Android GATT cache of the current link (hidden BluetoothGatt.refresh()). */
    protected boolean refreshCache() {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) {
            return false;
        }
        try {
            final Method refresh = gatt.getClass().getMethod("refresh");
            return (Boolean) refresh.invoke(gatt);
        } catch (Exception e) {
            return false;
        }
    }

    /** Removes the bond with the device (hidden BluetoothDevice.removeBond()). */
    protected boolean removeBond(BluetoothDevice device) {
        try {
            final Method removeBond = device.getClass().getMethod("removeBond");
            return (Boolean) removeBond.invoke(device);
        } catch (Exception e) {
            return false;
        }
    }

    /** Must be called holding mLock. */
    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        if (mBondReceiverRegistered) {
            mContext.unregisterReceiver(mBondingReceiver);
            mBondReceiverRegistered = false;
        }
        mConnected = false;
        mReady = false;
        mBusy = false;
        mInitQueue = null;
        mTaskQueue.clear();
    }

    private void notifyDisconnected(BluetoothGatt gatt) {
        final BluetoothDevice device;
        final BleManagerGattCallback callback;
        synchronized (mLock) {
            if (!isCurrent(gatt)) {
                return;
            }
            device = mDevice;
            callback = mActiveCallback;
            close();
        }
        mCallbacks.onDeviceDisconnected(device);
        callback.onDeviceDisconnected();
    }

    private void nextRequest() {
        while (true) {
            final BluetoothGatt gatt;
            Request request = null;
            boolean deviceReady = false;
            synchronized (mLock) {
                gatt = mBluetoothGatt;
                if (mBusy || gatt == null || !mConnected) {
                    return;
                }
                if (mInitQueue != null) {
                    request = mInitQueue.poll();
                    if (request == null) {
                        mInitQueue = null;
                        mReady = true;
                        deviceReady = true;
                    }
                } else if (mReady) {
                    request = mTaskQueue.poll();
                }
                if (request == null && !deviceReady) {
                    return;
                }
                mBusy = request != null;
            }
            if (deviceReady) {
                mActiveCallback.onDeviceReady();
                continue;
            }
            if (execute(gatt, request)) {
                return; // the matching BluetoothGattCallback result calls nextRequest again
            }
            synchronized (mLock) {
                mBusy = false;
            }
            mCallbacks.onError(mDevice, "Request " + request.type + " could not be started", ERROR_REQUEST_NOT_STARTED);
        }
    }

    private static boolean execute(BluetoothGatt gatt, Request request) {
        final BluetoothGattCharacteristic characteristic = request.characteristic;
        if (characteristic == null) {
            return false;
        }
        switch (request.type) {
            case WRITE:
                characteristic.setValue(request.value);
                return gatt.writeCharacteristic(characteristic);
            case READ:
                return gatt.readCharacteristic(characteristic);
            case ENABLE_NOTIFICATIONS:
            case DISABLE_NOTIFICATIONS: {
                final boolean enable = request.type == Request.Type.ENABLE_NOTIFICATIONS;
                if (!gatt.setCharacteristicNotification(characteristic, enable)) {
                    return false;
                }
                final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return false;
                }
                descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(descriptor);
            }
            default:
                return false;
        }
    }

    /**
     * The GATT callback of a connection. Subclasses say which services they need, what to queue
     * before the device is ready, and receive the results of the requests.
     */
    protected abstract class BleManagerGattCallback extends BluetoothGattCallback {

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract Deque<Request> initGatt(BluetoothGatt gatt);

        protected abstract void onDeviceDisconnected();

        protected void onDeviceReady() {
            mCallbacks.onDeviceReady(mDevice);
        }

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        }

        @Override
        public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (!isCurrent(gatt)) {
                return;
            }
            final BluetoothDevice device = gatt.getDevice();
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (mLock) {
                    mConnected = true;
                }
                mCallbacks.onDeviceConnected(device);
                if (!gatt.discoverServices()) {
                    mCallbacks.onError(device, "Service discovery could not be started", ERROR_REQUEST_NOT_STARTED);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!mUserDisconnected) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        mCallbacks.onError(device, "Error on connection state change", status);
                    }
                    if (mConnected) {
                        mCallbacks.onLinklossOccur(device);
                    }
                }
                notifyDisconnected(gatt);
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(device, "Error on connection state change", status);
            }
        }

        @Override
        public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!isCurrent(gatt)) {
                return;
            }
            final BluetoothDevice device = gatt.getDevice();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                mCallbacks.onError(device, "Error on discovering services", status);
                return;
            }
            if (!isRequiredServiceSupported(gatt)) {
                mCallbacks.onDeviceNotSupported(device);
                disconnect();
                return;
            }
            // The optional-services flag is always false in this stub, unlike the library, which
            // passes the result of the callback's isOptionalServiceSupported.
            mCallbacks.onServicesDiscovered(device, false);
            final Deque<Request> initQueue = initGatt(gatt);
            synchronized (mLock) {
                mInitQueue = initQueue != null ? initQueue : new LinkedList<Request>();
            }
            nextRequest();
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                               byte[] value, int status) {
            characteristic.setValue(value);
            onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent(gatt)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicRead(gatt, characteristic);
            } else {
                mCallbacks.onError(gatt.getDevice(), "Error on reading characteristic", status);
            }
            requestDone();
        }

        @Override
        public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (!isCurrent(gatt)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWrite(gatt, characteristic);
            } else {
                mCallbacks.onError(gatt.getDevice(), "Error on writing characteristic", status);
            }
            requestDone();
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (!isCurrent(gatt)) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onDescriptorWrite(gatt, descriptor);
            } else {
                mCallbacks.onError(gatt.getDevice(), "Error on writing descriptor", status);
            }
            requestDone();
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                                  byte[] value) {
            characteristic.setValue(value);
            onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!isCurrent(gatt)) {
                return;
            }
            onCharacteristicNotified(gatt, characteristic);
        }

        private void requestDone() {
            synchronized (mLock) {
                mBusy = false;
            }
            nextRequest();
        }
    }
}
