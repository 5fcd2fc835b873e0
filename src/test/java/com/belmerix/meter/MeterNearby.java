package com.belmerix.meter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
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

import java.util.Random;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import cuff.BloodPressureCuff;
import meter.GlucoseMeter;

/**
 * Puts a stand-in meter in range of the phone as Robolectric's Bluetooth shadows allow: Bluetooth and location
 * on, the meter's advertisement in every scan, and each GATT connection to its address carried to the meter.
 */
public final class MeterNearby {
    private MeterNearby() {
    }

    public static BluetoothDevice place(GlucoseMeter meter, String address) {
        return place(address, meter.name(), meter.advertisement(), -55, meter::service,
                (gatt, app) -> meter.attach(gatt, app, () -> bond(gatt.getDevice())));
    }

    /** A blood pressure cuff in range the same way. */
    public static BluetoothDevice place(BloodPressureCuff cuff, String address) {
        return place(address, cuff.name(), cuff.advertisement(), -50, cuff::service, cuff::attach);
    }

    private static BluetoothDevice place(String address, String name, byte[] advertisement, int rssi, Supplier<BluetoothGattService> services,
            BiFunction<BluetoothGatt, BluetoothGattCallback, BluetoothGattCallback> attach) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement), rssi, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            BluetoothGattService service = services.get();
            link.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) link.allowCharacteristicNotification(c);
            link.setGattCallback(attach.apply(gatt, link.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
        });
        return device;
    }

    /** {@code n} random decimal digits: a serial number, an address or a phone number no other test uses. */
    public static String digits(int n) {
        StringBuilder b = new StringBuilder();
        Random r = new Random();
        for (int i = 0; i < n; i++) b.append(r.nextInt(10));
        return b.toString();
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
