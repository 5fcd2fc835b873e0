/*
 * A worker thread that runs MeterCompare.meterCompare and then broadcasts meter_compare_finish.
 * The broadcast is sent only after meterCompare returns.
 */
package com.belmerix.gp920beta.authorization.tasks;

import android.content.Context;
import android.content.Intent;

import com.belmerix.gp920beta.authorization.MeterCompare;

public class MeterCompareTask extends Thread {

    private Context context;

    public MeterCompareTask(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        MeterCompare meterCompare = new MeterCompare(context);
        meterCompare.meterCompare();
        context.sendBroadcast(new Intent("com.belmerix.gp920.meter_compare_finish"));
    }
}
