/*
 * A worker thread that syncs the regular daily schedule through SyncRegularDailySchedule. A new
 * RegularDailySchedule is created in the constructor, on the caller's thread. The sync itself runs
 * in run() on this thread and sends no completion signal.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;

import com.belmerix.gp920beta.authorization.SyncRegularDailySchedule;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;

public class RegularDailyScheduleSyncTask extends Thread {

    private Context context;
    private RegularDailySchedule regularDailySchedule;

    public RegularDailyScheduleSyncTask(Context context){
        this.context = context;
        regularDailySchedule = new RegularDailySchedule();
    }

    @Override
    public void run() {
        super.run();
        SyncRegularDailySchedule syncRegularDailySchedule = new SyncRegularDailySchedule(context,regularDailySchedule);
        syncRegularDailySchedule.syncRegularDailySchedule();
    }
}
