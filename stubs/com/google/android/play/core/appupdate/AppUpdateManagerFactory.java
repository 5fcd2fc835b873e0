/*
 * Stand-in for the Play in-app update library (com.google.android.play:app-update): the Play Store it asks is not on
 * this machine. Makes the AppUpdateManager that answers from the store's listing the run publishes.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context.getApplicationContext());
    }
}
