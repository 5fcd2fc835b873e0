/*
 * Forwards log lines and a user id to Firebase Crashlytics through one lazily obtained shared
 * instance.
 */
package com.belmerix.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseTools {
    companion object {
        private val firebaseCrashlytics by lazy {
            FirebaseCrashlytics.getInstance()
        }

        /**
         * Every message is recorded with an "E/" prefix and the tag, as "E/tag: text".
         */
        fun logD(tag: String, text: String) {
            firebaseCrashlytics.log("E/$tag: $text")
        }

        fun setUserId(id: String) {
            firebaseCrashlytics.setUserId(id)
        }
    }
}
