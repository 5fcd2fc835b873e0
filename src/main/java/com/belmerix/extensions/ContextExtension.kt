/*
 * Fetches drawables and colors through ContextCompat so that lookups stay compatible across API
 * levels.
 */
package com.belmerix.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.getCompatDrawable(
    @DrawableRes drawableRes: Int
): Drawable? = ContextCompat.getDrawable(this, drawableRes)

/**
 * Returns a packed ARGB int; a missing id throws rather than returning a default.
 */
fun Context.getCompatColor(
    @ColorRes colorRes: Int
): Int = ContextCompat.getColor(this, colorRes)
