/*
 * A thread that reads every stored meter serial and requests warranty info for each one in turn.
 * It then posts a NetworkEvent with the meter-warranty sync action on the default EventBus. The
 * event is posted after the loop, even when no meters are stored.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.database.dao.MeterDAO;
import com.belmerix.gp920beta.networks.NetworkController;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Sync Warranty Info Task
 */
public class SyncWarrantyInfoTask extends Thread {
    private String TAG = "SyncWarrantyInfoTask";

    private Context context;

    /**
     * Package-private, so only classes in this tasks package can create it.
     */
    SyncWarrantyInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        List<String> serialList = new MeterDAO(context).getAllMeterSerial();
        for (int i = 0; i < serialList.size(); i++) {
            String meterSerial = serialList.get(i);
            // One warranty request per serial; duplicate serials in the list are requested again.
            NetworkController.getInstance().meterWarrantyInfo(meterSerial);
        }
        // Posted even when serialList is empty.
        setSyncAllDataEvent();
    }

    private void setSyncAllDataEvent() {
        NetworkEvent msg = new NetworkEvent();
        msg.setAction("com.belmerix.gp920.sync_main_all_data_meter_warranty");
        EventBus.getDefault().post(msg);
    }
}
