/*
 * Stand-in for the Play in-app update library (com.google.android.play:app-update): what the store's listing says of
 * the installed app (see AppUpdateManager).
 */
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public final class AppUpdateInfo {

    private final String packageName;
    private final int availability;

    AppUpdateInfo(String packageName, int availability) {
        this.packageName = packageName;
        this.availability = availability;
    }

    String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return availability;
    }

    /** Any update type is allowed for an available update. */
    public boolean isUpdateTypeAllowed(int updateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
