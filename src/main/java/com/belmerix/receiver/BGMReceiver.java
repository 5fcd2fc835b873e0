/*
 * Turns a fixed list of meter and scan broadcasts into EventBus events, so app code can subscribe
 * instead of registering its own receivers. getInstance creates one receiver and registers it with
 * the application context. The filter decides which actions arrive. onReceive wraps each intent
 * with a non-empty action in a BgmEvent and posts it on the default bus.
 */
package com.belmerix.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.belmerix.event.BgmEvent;

import org.greenrobot.eventbus.EventBus;

public class BGMReceiver extends BroadcastReceiver {
    private static final String TAG = BGMReceiver.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built receiver.
     */
    private static volatile BGMReceiver INSTANCE;

    /**
     * Only the first call builds and registers the receiver. Later calls return that same instance
     * and ignore the application passed in.
     */
    public static BGMReceiver getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (BGMReceiver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BGMReceiver(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Registering inside the constructor ties one registration to the single instance, and
     * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
     */
    private BGMReceiver(Application application) {
        IntentFilter intentFilter = getIntentFilter();
        ContextCompat.registerReceiver(application, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Actions must match these strings exactly, so an action not added here is never received or
     * posted.
     */
    private IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.android.ble.connecting");
        intentFilter.addAction("com.belmerix.android.ble.syncing");
        intentFilter.addAction("com.belmerix.android.ble.disconnected");
        intentFilter.addAction("com.belmerix.android.ble.get_ruid_and_total_from_meter");
        intentFilter.addAction("com.belmerix.android.ble.get_glucose");
        intentFilter.addAction("com.belmerix.android.ble.check_record_count");
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("com.belmerix.android.ble.meter_sync_finish");
        intentFilter.addAction("com.belmerix.android.ble.get_brand_name");
        intentFilter.addAction("com.belmerix.android.ble.get_model_name");
        intentFilter.addAction("com.belmerix.android.ble.get_firmware_version");
        intentFilter.addAction("com.belmerix.android.ble.get_ten_error_code_and_battery_voltage");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with a null or empty action are dropped without posting anything.
        if (action != null && !action.isEmpty()) {
            BgmEvent bgmEvent = new BgmEvent();
            bgmEvent.setAction(action);
            // The whole intent travels with the event so subscribers can read its extras.
            bgmEvent.setIntent(intent);
            EventBus.getDefault().post(bgmEvent);
        }
    }
}
