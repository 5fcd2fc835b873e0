package com.belmerix.records;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.belmerix.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import cuff.BloodPressureCuff;

import static org.robolectric.Shadows.shadowOf;


/** The screens the readings tests start for a result, and the cuff they read from. */
final class SignedIn {
    private SignedIn() {
    }

    /** The activity the screen started last (as startActivityForResult does), run; null when none. */
    static Started started(Activity from, String what, long waitMs) throws Exception {
        for (long t = 0; t <= waitMs; t += 100) {
            org.robolectric.shadows.ShadowActivity.IntentForResult r;
            // the started intents of every screen share one queue: skip those of other screens
            while ((r = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
                Intent i = r.intent;
                boolean match = i.getComponent() != null ? i.getComponent().getClassName().endsWith(what) : what.equals(i.getAction());
                if (match) return new Started(from, r, i.getComponent() == null ? null : Screens.start(i));
            }
            Screens.run(100);
        }
        return null;
    }

    /** A screen started for a result, and the way its result goes back to the one that started it. */
    static final class Started {
        final Activity parent;
        final org.robolectric.shadows.ShadowActivity.IntentForResult request;
        final Activity activity;

        Started(Activity parent, org.robolectric.shadows.ShadowActivity.IntentForResult request, Activity activity) {
            this.parent = parent;
            this.request = request;
            this.activity = activity;
        }

        /** Hands the finished screen's result to the one that asked for it, as Android does. */
        void returnResult() {
            org.robolectric.shadows.ShadowActivity child = Shadows.shadowOf(activity);
            Shadows.shadowOf(parent).receiveResult(request.intent, child.getResultCode(), child.getResultIntent());
            ShadowLooper.idleMainLooper();
        }
    }

    /** Bluetooth and location on, the cuff's advertisement in every scan, each GATT link to its address carried to it. */
    static void place(BloodPressureCuff cuff, String address) {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(cuff.name());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(cuff.advertisement()), -50, SystemClock.elapsedRealtimeNanos()));
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            BluetoothGattService service = cuff.service();
            link.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) link.allowCharacteristicNotification(c);
            link.setGattCallback(cuff.attach(gatt, link.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
        });
    }
}
