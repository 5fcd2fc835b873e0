/*
 * Stand-in for Nordic's Android BLE library (no.nordicsemi.android:ble 1.x, the fork this app was
 * built with; not served by any registry): one GATT operation for BleManager's queue.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public final class Request {

    enum Type {
        WRITE,
        READ,
        ENABLE_NOTIFICATIONS,
        DISABLE_NOTIFICATIONS
    }

    final Type type;
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;

    private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.type = type;
        this.characteristic = characteristic;
        this.value = value;
    }

    public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
        return new Request(Type.WRITE, characteristic, value);
    }

    public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.READ, characteristic, null);
    }

    public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
    }

    public static Request newDisableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.DISABLE_NOTIFICATIONS, characteristic, null);
    }
}
