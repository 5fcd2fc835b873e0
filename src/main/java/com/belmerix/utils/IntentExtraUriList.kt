/*
 * Delegates an Intent property to a Uri list extra under a fixed key; reading gives a new empty
 * ArrayList instead of null when no list is found.
 */
package com.belmerix.utils

import android.content.Intent
import android.net.Uri
import java.io.Serializable
import java.util.ArrayList
import kotlin.reflect.KProperty

open class IntentExtraUriList (private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>): ArrayList<Uri> {
        return intent.getParcelableArrayListExtra(key) ?: arrayListOf<Uri>()
    }

    operator fun setValue(intent: Intent, property: KProperty<*>, value: ArrayList<Uri>) {
        intent.putExtra(key, value as Serializable)
    }
}
