package com.belmerix.ui.module.reward.webView

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

/**
 * Measures the soft keyboard's height for the point-out web page. An invisible, full-height popup
 * window that resizes with the keyboard (SOFT_INPUT_ADJUST_RESIZE) sits over the activity; on each
 * of its layouts the part of the screen it no longer covers is the keyboard, and a change is passed
 * to the observer with the current orientation.
 */
class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(height: Int, orientation: Int)
    }

    private var observer: KeyboardHeightObserver? = null
    private var keyboardHeight = 0
    private val popupView: View = FrameLayout(activity)
    private val parentView: View = activity.findViewById(android.R.id.content)

    init {
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { handleOnGlobalLayout() }
    }

    /**
     * Shows the measuring popup once the activity's window is attached. The caller may call this on
     * every layout pass; it does nothing while the popup is already showing.
     */
    fun start() {
        if (!isShowing && parentView.windowToken != null) {
            setBackgroundDrawable(ColorDrawable(0))
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    /**
     * Stops reporting and removes the popup.
     */
    fun close() {
        observer = null
        dismiss()
    }

    /**
     * A null observer stops the reports (e.g. while paused) without closing the popup.
     */
    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun handleOnGlobalLayout() {
        val screenHeight = activity.resources.displayMetrics.heightPixels
        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)
        val height = (screenHeight - rect.bottom).coerceAtLeast(0)
        if (height != keyboardHeight) {
            keyboardHeight = height
            observer?.onKeyboardHeightChanged(height, screenOrientation())
        }
    }

    private fun screenOrientation(): Int = activity.resources.configuration.orientation
}
