/*
 * Stand-in for Nordic's Android BLE library (no.nordicsemi.android:ble 1.x, the fork this app was
 * built with; not served by any registry): the callbacks a BleManager reports connection,
 * service, bonding and error events to.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;

public interface BleManagerCallbacks {

    void onDeviceConnecting(BluetoothDevice device);

    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnecting(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinklossOccur(BluetoothDevice device);

    void onServicesDiscovered(BluetoothDevice device, boolean optionalServicesFound);

    void onDeviceReady(BluetoothDevice device);

    boolean shouldEnableBatteryLevelNotifications(BluetoothDevice device);

    void onBatteryValueReceived(BluetoothDevice device, int value);

    void onBondingRequired(BluetoothDevice device);

    void onBonded(BluetoothDevice device);

    void onError(BluetoothDevice device, String message, int errorCode);

    void onDeviceNotSupported(BluetoothDevice device);
}
