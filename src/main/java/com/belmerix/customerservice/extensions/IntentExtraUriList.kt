/*
 * Property delegate binding an ArrayList of Uri to an Intent extra under a fixed key. Reading
 * returns an empty list instead of null when the extra is absent.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import android.net.Uri
import android.os.Build
import kotlin.reflect.KProperty

open class IntentExtraUriList(private val key: String) {
    operator fun getValue(intent: Intent, property: KProperty<*>) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra(key, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra(key)
        } ?: arrayListOf()

    operator fun setValue(intent: Intent, property: KProperty<*>, value: ArrayList<Uri>) {
        intent.putExtra(key, value)
    }
}
