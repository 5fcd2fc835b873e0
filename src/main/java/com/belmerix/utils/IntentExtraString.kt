/*
 * Delegates an Intent property to a String extra under a fixed key; a missing key reads as null.
 */
package com.belmerix.utils

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraString (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): String? {
        return intent.getStringExtra(key)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, extra: String?) {
        intent.putExtra(key, extra)
    }
}
