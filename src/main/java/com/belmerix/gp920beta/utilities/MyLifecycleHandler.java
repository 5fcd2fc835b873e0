package com.belmerix.gp920beta.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Counts activity lifecycle events across the app so code without an activity (FCM service,
 * network callbacks) can tell whether the app is in the foreground.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int resumed;
    private static int paused;
    private static int started;
    private static int stopped;

    /**
     * True while some activity of the app is resumed.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /**
     * True while some activity of the app is started (visible).
     */
    public static boolean isApplicationVisible() {
        return started > stopped;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++started;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ++resumed;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ++paused;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ++stopped;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
