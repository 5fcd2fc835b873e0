/*
 * Thin wrappers over Firebase Crashlytics, Analytics and Dynamic Links, visible only inside the
 * module and called through CrashlyticsPackage, which decides whether each call happens. Both
 * dynamic-link checks resolve a link asynchronously and share one private helper that pulls out
 * the deep-link Uri. Their success listeners are scoped to the given activity, so results that
 * arrive after it stops are not delivered.
 */
package com.belmerix.utils.crash_analytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

internal object FirebaseTools {

    fun logD(tag: String, text: String) {
        // Every message gets an error-style prefix whatever its importance; logD("Sync", "done")
        // records "E/Sync: done".
        FirebaseCrashlytics.getInstance().log("E/$tag: $text")
    }

    fun setUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    fun logEvent(context: Context?, text: String, bundle: Bundle?) {
        // A null context drops the event instead of failing.
        if (context != null) {
            FirebaseAnalytics.getInstance(context).logEvent(text, bundle)
        }
    }

    fun setCurrentScreen(activity: Activity, text: String) {
        // The null argument leaves the screen class override unset.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, text, null)
    }

    fun checkDynamicLink(intent: Intent, activity: Activity, onSuccess: (Uri) -> Unit) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(activity) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                checkDynamicLink(pendingDynamicLinkData, onSuccess)
            }
    }

    fun checkDynamicLinkInApp(uri: Uri, activity: Activity, onSuccess: (Uri) -> Unit) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(uri)
            .addOnSuccessListener(activity) { pendingDynamicLinkData: PendingDynamicLinkData? ->
                checkDynamicLink(pendingDynamicLinkData, onSuccess)
            }
    }

    /**
     * onSuccess runs only when link data exists and has a non-null link. No failure listener is
     * attached, so a failed lookup also produces no call.
     */
    private fun checkDynamicLink(pendingDynamicLinkData: PendingDynamicLinkData?, onSuccess: (Uri) -> Unit) {
        val deepLink: Uri? = pendingDynamicLinkData?.link
        deepLink?.let(onSuccess)
    }

    fun setCrashlyticsCollection(enable: Boolean) {
        FirebaseCrashlytics.getInstance()
            .isCrashlyticsCollectionEnabled = enable
    }
}
