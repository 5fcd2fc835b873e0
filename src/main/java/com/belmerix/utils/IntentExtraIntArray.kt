/*
 * Delegates an Intent property to an IntArray extra under a fixed key; a missing key reads as a
 * new empty array, never null.
 */
package com.belmerix.utils

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraIntArray (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): IntArray {
        return intent.getIntArrayExtra(key) ?: intArrayOf()
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, value: IntArray) {
        intent.putExtra(key, value)
    }
}
