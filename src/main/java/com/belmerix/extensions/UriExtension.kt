/*
 * Appends query pairs to a copy of a Uri.
 */
package com.belmerix.extensions

import android.net.Uri

fun Uri.addQuery(
    vararg query: Pair<String, String>
): Uri {
    return this.buildUpon().apply {
        // Keys and values are encoded, input order is kept, and duplicate keys are repeated rather
        // than merged.
        query.forEach { (key, value) ->
            this.appendQueryParameter(key, value)
        }
    }.build()
}
