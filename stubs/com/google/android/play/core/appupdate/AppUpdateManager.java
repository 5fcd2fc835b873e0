/*
 * Stand-in for the Play in-app update library (com.google.android.play:app-update): the Play Store it asks is not on
 * this machine. The store's listing (the version code published for each package) is kept here, as a run publishes
 * it (publish); an update is available, the immediate flow allowed, when the listed version code is newer than the
 * installed app's. Starting the update flow opens the store's page of the app for the activity's result, which
 * reaches the activity's onActivityResult under the request code, as the store's update screen reports.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.HashMap;
import java.util.Map;

public final class AppUpdateManager {

    /** The store's package, whose page the update flow opens. */
    static final String STORE_PACKAGE = "com.android.vending";
    /** The store's listing: package name → published version code. */
    private static final Map<String, Long> LISTING = new HashMap<>();

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** Publishes a version code of the package to the store (0 withdraws the listing). */
    public static void publish(String packageName, long versionCode) {
        synchronized (LISTING) {
            if (versionCode <= 0) LISTING.remove(packageName);
            else LISTING.put(packageName, versionCode);
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        String pkg = context.getPackageName();
        long installed;
        try {
            installed = context.getPackageManager().getPackageInfo(pkg, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            installed = 0;
        }
        Long listed;
        synchronized (LISTING) {
            listed = LISTING.get(pkg);
        }
        return Tasks.forResult(new AppUpdateInfo(pkg, listed != null && listed > installed
                ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    /** Opens the store's update of the app for the activity's result; false when no update of that type is allowed. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(updateType)) return false;
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + info.packageName()))
                .setPackage(STORE_PACKAGE);
        activity.startActivityForResult(store, requestCode);
        return true;
    }
}
