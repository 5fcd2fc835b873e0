/*
 * Delegates an Intent property to a Long extra under a fixed key; a missing key reads as 0.
 */
package com.belmerix.utils

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraLong (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): Long {
        return intent.getLongExtra(key, 0L)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, extra: Long) {
        intent.putExtra(key, extra)
    }
}
