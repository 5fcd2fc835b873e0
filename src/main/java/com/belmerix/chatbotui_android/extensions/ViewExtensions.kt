package com.belmerix.chatbotui_android.extensions

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * The listener attaches itself to this view in its init block, so no reference needs keeping.
 */
fun View.registerDraggableTouchListener(initialPosition: () -> Point, positionListener: (Int, Int) -> Unit) {
    WindowHeaderTouchListener(context, this, initialPosition, positionListener)
}

/**
 * Open scales from 0 to 1 and close from 1 to 0 over 300 ms, pivoting at bottom centre; visibility
 * is set before the animation starts.
 */
fun ViewGroup.displayDialog(isOpen: Boolean) {
    apply {
        val (fromX, toX, fromY, toY) =
            if (isOpen) {
                visibility = View.VISIBLE
                bringToFront()
                arrayOf(0.0f, 1f, 0f, 1f)
            } else {
                visibility = View.GONE
                arrayOf(1f, 0f, 1f, 0f)
            }
        val a = ScaleAnimation(
            fromX, toX, // Start and end values for the X axis scaling
            fromY, toY, // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF, 1f
        ) // Pivot point of Y scaling
        a.duration = 300
        startAnimation(a)
    }
}
