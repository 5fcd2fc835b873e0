/*
 * Property delegate binding an IntArray to an Intent extra under a fixed key. A missing extra
 * reads as an empty array, never null.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraIntArray(private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>) = intent.getIntArrayExtra(key) ?: intArrayOf()

    operator fun setValue(intent: Intent, property: KProperty<*>, value: IntArray) {
        intent.putExtra(key, value)
    }
}
