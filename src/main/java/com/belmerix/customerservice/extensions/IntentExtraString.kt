/*
 * Property delegate binding a nullable String to an Intent extra. Reads return null when the extra
 * is absent, and writing null stores null.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import kotlin.reflect.KProperty

open class IntentExtraString(private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>) = intent.getStringExtra(key)

    operator fun setValue(intent: Intent, property: KProperty<*>, value: String?) {
        intent.putExtra(key, value)
    }
}
