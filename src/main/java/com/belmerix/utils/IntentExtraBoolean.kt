/*
 * Delegates an Intent property to a Boolean extra under a fixed key; reading a missing key gives
 * false.
 */
package com.belmerix.utils

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraBoolean (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): Boolean {
        return intent.getBooleanExtra(key, false)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, extra: Boolean) {
        intent.putExtra(key, extra)
    }
}
