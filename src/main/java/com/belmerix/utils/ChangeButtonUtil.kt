/*
 * Sets background, text colour and clickability on a button in one call, as extensions for Button
 * and AppCompatButton plus a plain function wrapper.
 */
package com.belmerix.utils

import android.graphics.drawable.Drawable
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton

object ChangeButtonUtil {

    fun AppCompatButton.bind(back: Drawable?, textColor: Int, clickable: Boolean) {
        background = back
        setTextColor(textColor)
        isClickable = clickable
    }

    fun Button.bind(back: Drawable?, textColor: Int, clickable: Boolean) {
        background = back
        setTextColor(textColor)
        isClickable = clickable
    }

    /**
     * ChangeButtonUtil.bind(button, back, textColor, clickable): the call form the screens use.
     */
    @JvmName("bindButton")
    fun bind(button: Button, back: Drawable?, textColor: Int, clickable: Boolean) {
        // Dispatches to Button.bind; the JVM name bindButton avoids a signature clash with that
        // extension, which compiles to the same parameters.
        button.bind(back, textColor, clickable)
    }

}
