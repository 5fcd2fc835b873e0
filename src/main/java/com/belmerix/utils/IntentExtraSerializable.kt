/*
 * Delegates an Intent property to a Serializable extra under a fixed key, read through the untyped
 * getter; a missing key reads as null.
 */
package com.belmerix.utils

import android.content.Intent
import java.io.Serializable
import kotlin.reflect.KProperty

open class IntentExtraSerializable (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): Serializable? {
        return intent.getSerializableExtra(key)
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, extra: Serializable?) {
        intent.putExtra(key, extra)
    }
}
