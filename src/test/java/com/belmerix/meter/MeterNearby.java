package com.belmerix.meter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import meter.GlucoseMeter;

/**
 * Puts a stand-in meter in range of the phone as Robolectric's Bluetooth shadows allow: Bluetooth and location
 * on, the meter's advertisement in every scan, and each GATT connection to its address carried to the meter.
 */
public final class MeterNearby {
    private MeterNearby() {
    }

    public static BluetoothDevice place(GlucoseMeter meter, String address) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(meter.name());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(meter.advertisement()), -55, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            BluetoothGattService service = meter.service();
            link.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) link.allowCharacteristicNotification(c);
            link.setGattCallback(meter.attach(gatt, link.getGattCallback(), () -> bond(device)));
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
        });
        return device;
    }

    /** A meter's security request: the phone's stack bonds with it (the person accepts the pairing prompt) unless already bonded. */
    private static void bond(BluetoothDevice device) {
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) return;
        for (int state : new int[]{BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_BONDED}) {
            shadowOf(device).setBondState(state);
            RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
        }
    }
}
