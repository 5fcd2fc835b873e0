/*
 * Delegates an Intent property to an Int extra under a fixed key; a missing key reads as -1.
 */
package com.belmerix.utils

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraInt (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): Int {
        return intent.getIntExtra(key, -1)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, extra: Int) {
        intent.putExtra(key, extra)
    }
}
