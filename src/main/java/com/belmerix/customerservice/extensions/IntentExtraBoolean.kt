/*
 * Property delegate binding a Boolean to an Intent extra under a fixed key. A missing extra reads
 * as false.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraBoolean(private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>) = intent.getBooleanExtra(key, false)

    operator fun setValue(intent: Intent, property: KProperty<*>, value: Boolean) {
        intent.putExtra(key, value)
    }
}
