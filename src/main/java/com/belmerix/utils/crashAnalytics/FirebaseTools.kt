/*
 * Forwards crash-log lines, the user id, analytics events, screen names and dynamic-link lookups
 * to the Firebase singletons, with no checks of its own. Both dynamic-link entry points start an
 * asynchronous lookup and share one private handler that calls onSuccess only when the result
 * carries a link. Their success listeners are bound to the given activity, so a result that
 * arrives after that activity stops is not delivered.
 */
package com.belmerix.utils.crashAnalytics

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

object FirebaseTools {
    // log
    fun logD(tag: String, text: String) {
        // The prefix is fixed at "E/" whatever the caller meant, so tag "Net" and text "timeout"
        // are logged as "E/Net: timeout".
        FirebaseCrashlytics.getInstance().log("E/$tag: $text")
    }

    // userID
    fun setUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    fun logEvent(context: Context?, text: String, bundle: Bundle?) {
        // A null context drops the event with no error.
        context?.let { FirebaseAnalytics.getInstance(it).logEvent(text, bundle) }
    }

    fun setCurrentScreen(activity: Activity, text: String) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, text, null)
    }

    fun checkDynamicLink(intent: Intent, activity: Activity, onSuccess: (uri: Uri) -> Unit) {
        val taskDynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
        taskDynamicLink.addOnSuccessListener(activity) { pendingDynamicLinkData ->
            checkDynamicLink(pendingDynamicLinkData, onSuccess)
        }
    }

    fun checkDynamicLinkInApp(uri: Uri, activity: Activity, onSuccess: (uri: Uri) -> Unit) {
        val taskDynamicLinkInApp = FirebaseDynamicLinks.getInstance().getDynamicLink(uri)
        taskDynamicLinkInApp.addOnSuccessListener(activity) { pendingDynamicLinkData ->
            checkDynamicLink(pendingDynamicLinkData, onSuccess)
        }
    }

    // the task succeeds with null data when there is no dynamic link
    private fun checkDynamicLink(pendingDynamicLinkData: PendingDynamicLinkData?, onSuccess: (uri: Uri) -> Unit) {
        // Null data and data without a link both end here with no callback, so onSuccess only ever
        // gets a non-null Uri.
        pendingDynamicLinkData?.link?.let { onSuccess(it) }
    }

    // crashlytics collection
    fun setCrashlyticsCollection(enable: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enable)
    }
}
