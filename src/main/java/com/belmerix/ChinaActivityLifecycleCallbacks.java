package com.belmerix;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belmerix.gp920beta.utilities.MyLifecycleHandler;

/**
 * Lifecycle callbacks registered by China builds in place of MyLifecycleHandler. It keeps the
 * same foreground bookkeeping (MyLifecycleHandler.isApplicationInForeground() is read by code
 * in every build) and logs each activity as it is shown or hidden.
 */
public class ChinaActivityLifecycleCallbacks extends MyLifecycleHandler {

    private static final String TAG = "ChinaLifecycle";

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        Log.d(TAG, "onActivityCreated: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        Log.d(TAG, "onActivityResumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        super.onActivityPaused(activity);
        Log.d(TAG, "onActivityPaused: " + activity.getClass().getSimpleName());
    }
}
