package com.belmerix.utils

import android.content.Intent
import android.os.Build
import java.io.Serializable

/**
 * 取得 intent serializable 物件
 */
@Suppress("DEPRECATION")
fun <T : Serializable> Intent.intentSerializable(key: String, clazz: Class<T>): T? {
    // From API 33 the typed lookup is used. Before that the class check yields null on a wrong type
    // instead of throwing.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializableExtra(key, clazz)
    } else {
        this.getSerializableExtra(key)?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }
    }
}

/**
 * Reified form of the same lookup. Returns null when absent or of another type.
 */
inline fun <reified T : java.io.Serializable> Intent.serializable(key: String): T? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, T::class.java)
    else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
}
