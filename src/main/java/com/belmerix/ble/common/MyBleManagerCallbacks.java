/*
 * Extends the Nordic BLE manager callbacks with hooks for received characteristic data, sent
 * bytes, descriptor writes and disconnection.
 */
package com.belmerix.ble.common;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import no.nordicsemi.android.ble.BleManagerCallbacks;

public interface MyBleManagerCallbacks extends BleManagerCallbacks {
    void onReceiveData( BluetoothGattCharacteristic ch, byte[] data );
    void onSendData( byte[] data );
    void onDescriptorWrite( BluetoothGattDescriptor d );
    void onDisconnected();
}
