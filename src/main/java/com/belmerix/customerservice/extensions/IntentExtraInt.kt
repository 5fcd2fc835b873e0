/*
 * Property delegate binding an Int to an Intent extra under a fixed key. A missing extra reads as
 * -1.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraInt(private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>) = intent.getIntExtra(key, -1)

    operator fun setValue(intent: Intent, property: KProperty<*>, value: Int) {
        intent.putExtra(key, value)
    }
}
