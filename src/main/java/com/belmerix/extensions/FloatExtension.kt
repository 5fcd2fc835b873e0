/*
 * Float pixel helpers for converting dp to px and px to sp.
 */
package com.belmerix.extensions

import android.content.Context
import com.belmerix.bionimeutils.AppUtils

/**
 * The result comes entirely from AppUtils.dp2pxOnKeyBoard.
 */
fun Float.dpToPx(context: Context): Float {
    return AppUtils.dp2pxOnKeyBoard(context, this)
}

/**
 * Example: 42 px at scaled density 2.0 gives 21.
 */
fun Float.pxToSp(context: Context): Float {
    return this / context.resources.displayMetrics.scaledDensity
}
