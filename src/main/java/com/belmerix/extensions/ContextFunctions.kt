package com.belmerix.extensions

import android.content.Context
import androidx.annotation.ColorRes

/*
 * Plain-function forms of the Context extensions (dip2Px, dip2PxFloat, getCompatColor), for
 * callers whose receiver is not a Context (views' lazy paints, dialogs): dip2PxFloat(context, 8f).
 */

fun dip2Px(context: Context, dipValue: Float): Int = context.dip2Px(dipValue)

fun dip2PxFloat(context: Context, dipValue: Float): Float = context.dip2PxFloat(dipValue)

fun getCompatColor(context: Context, @ColorRes colorRes: Int): Int = context.getCompatColor(colorRes)
