/*
 * Reads a typed Parcelable ArrayList extra. It uses the class-checked API on Android 13 and later
 * and the deprecated untyped call before that, returning null when the extra is absent.
 */
package com.belmerix.customerservice.extensions

import android.content.Intent
import android.os.Build
import android.os.Parcelable

inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): java.util.ArrayList<T>? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelableArrayListExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getParcelableArrayListExtra(key)
}
