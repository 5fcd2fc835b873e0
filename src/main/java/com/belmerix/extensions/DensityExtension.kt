/*
 * Converts dp and sp to pixels with the Context's display metrics.
 */
package com.belmerix.extensions

import android.content.Context
import android.util.TypedValue

/**
 * Truncates toward zero: 1.5 dp at density 1.5 is 2.25 px and returns 2.
 */
fun Context.dip2Px(dipValue: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, this.resources.displayMetrics).toInt()
}

/**
 * Keeps the fraction, so 1.5 dp at density 1.5 returns 2.25.
 */
fun Context.dip2PxFloat(dipValue: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, this.resources.displayMetrics)
}

fun Context.sp2Px(spValue: Float): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, this.resources.displayMetrics).toInt()
}
