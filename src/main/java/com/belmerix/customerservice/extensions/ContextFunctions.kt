package com.belmerix.customerservice.extensions

import android.content.Context
import androidx.annotation.ColorRes

/*
 * The plain-function form of getCompatColor, for callers that pass the context:
 * getCompatColor(context, R.color.enterprise_blue).
 */

fun getCompatColor(context: Context, @ColorRes colorRes: Int): Int = context.getCompatColor(colorRes)
