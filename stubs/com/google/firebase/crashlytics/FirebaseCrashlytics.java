/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by any
 * registry): a plain do-nothing stand-in; logs and user ids are dropped. The collection switch is
 * only remembered, so Kotlin's `isCrashlyticsCollectionEnabled = x` has its getter.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean mCollectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
    }

    public void setUserId(String identifier) {
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return mCollectionEnabled;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }
}
