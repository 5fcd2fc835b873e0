/*
 * A background thread that runs the glycemic goal sync and then sends the
 * sync_glycemic_goal_complete broadcast. The goal entity is built from the context in the
 * constructor, on the caller's thread.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;
import android.content.Intent;

import com.belmerix.gp920beta.authorization.SyncGlycemicGoal;
import com.belmerix.gp920beta.models.GlycemicGoalEntity;

public class GlycemicGoalSyncTask extends Thread {
    private Context context;
    private GlycemicGoalEntity glycemicGoalEntity;
    private boolean isFirstTime;

    public GlycemicGoalSyncTask(Context context, boolean isFirstTime) {
        this.context = context;
        glycemicGoalEntity = new GlycemicGoalEntity(context);
        this.isFirstTime = isFirstTime;
    }

    @Override
    public void run() {
        super.run();
        // Only the SyncGlycemicGoal constructor is called here and the object is not used
        // afterwards. The broadcast goes out once that constructor returns.
        new SyncGlycemicGoal(context, glycemicGoalEntity,isFirstTime);
        context.sendBroadcast(new Intent("com.belmerix.gp920.sync_glycemic_goal_complete"));
    }
}
