/*
 * Turns a fixed list of server, sync and refresh broadcasts into NetworkEvent posts on the default
 * EventBus. Subscribers can then react without registering receivers themselves. Each
 * NetworkReceiver registers itself with the application context as soon as it is constructed,
 * using the filter from getIntentFilter. onReceive wraps each intent that has a non-empty action
 * and posts it.
 */
package com.belmerix.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.belmerix.event.NetworkEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkReceiver.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * receiver to another thread.
     */
    private static volatile NetworkReceiver INSTANCE;

    /**
     * The first call builds and registers the shared receiver. Later calls return it unchanged and
     * ignore their argument.
     */
    public static NetworkReceiver getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (NetworkReceiver.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkReceiver(application);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * This constructor is public, so calling it directly instead of through getInstance registers
     * another receiver. Each registered instance posts its own event, so one broadcast would then
     * reach subscribers once per instance.
     */
    public NetworkReceiver(Application application) {
        IntentFilter intentFilter = getIntentFilter();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts that other apps cannot send to this
        // receiver.
        ContextCompat.registerReceiver(application, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Matching is by exact action string. Any new server or refresh action must be added here
     * before a subscriber can see it.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belmerix.gp920.upload_meter_sn_unbind");
        intentFilter.addAction("com.belmerix.gp920.meter_compare_finish");
        intentFilter.addAction("com.belmerix.gp920.sync_regular_daily_schedule_complete");
        intentFilter.addAction("com.belmerix.gp920.receive_update_me_inside_detail");
        intentFilter.addAction("com.belmerix.gp920.down_measure_plan_finish");
        intentFilter.addAction("com.belmerix.gp920.sync_relation_list_success");
        intentFilter.addAction("com.belmerix.gp920.profile_avatar_download_complete");
        intentFilter.addAction("com.belmerix.gp920.single_record_upload_success");
        intentFilter.addAction("com.belmerix.gp920.delete_record_success");
        intentFilter.addAction("com.belmerix.gp920.notice_comment_count");
        intentFilter.addAction("com.belmerix.gp920.sync_a1c_complete");
        intentFilter.addAction("com.belmerix.gp920.sync_glycemic_goal_complete");
        intentFilter.addAction("com.belmerix.gp920.delete_record_fail");
        intentFilter.addAction("com.belmerix.gp920.remote_server_in_maintenance");
        intentFilter.addAction("com.belmerix.gp920.redeem_event_image_download_start");
        intentFilter.addAction("com.belmerix.gp920.check_server_status_wrong");
        intentFilter.addAction("com.belmerix.gp920.slack_send_success");
        intentFilter.addAction("com.belmerix.gp920.slack_send_fail");
        intentFilter.addAction("com.belmerix.gp920.save_section_data_complete");
        intentFilter.addAction("com.belmerix.gp920.receive_notification_inapp");
        intentFilter.addAction("com.belmerix.gp920.action_refresh_overview");
        intentFilter.addAction("com.belmerix.gp920.action_refresh_logbook");
        intentFilter.addAction("com.belmerix.gp920.action_refresh_about_me");
        intentFilter.addAction("com.belmerix.gp920.action_refresh_clinic_relations");
        intentFilter.addAction("com.belmerix.gp920.discard_token_finish");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Null or empty actions are skipped, so every posted event has a usable action to switch
        // on.
        if (action != null && !action.isEmpty()) {
            NetworkEvent networkEvent = new NetworkEvent();
            networkEvent.setAction(action);
            // The original intent is attached so subscribers can read any extras sent with the
            // action.
            networkEvent.setIntent(intent);
            EventBus.getDefault().post(networkEvent);
        }
    }
}
