/*
 * A FrameLayout that inflates the button layout into itself and wires two callbacks: the draggable
 * touch listener feeds positions to updateView, and plain clicks go to onClick. Both start as
 * null, so until setUpdateView and setOnClick are called, drags and taps invoke nothing. The badge
 * is first set from the constructor's count and then through updateFloatButtonMsgNumber.
 */
package com.belmerix.chatbotui_android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.belmerix.chatbotui_android.databinding.LinearFloatButtonBinding
import com.belmerix.chatbotui_android.extensions.registerDraggableTouchListener

/**
 * The floating customer-service button added to the window by BubbleController. Dragging reports
 * the new window position through the update callback; a tap runs the click callback. The badge
 * shows the unread count and is hidden at zero.
 */
@SuppressLint("ViewConstructor")
internal class BubbleView(
    context: Context,
    private val layoutParams: WindowManager.LayoutParams,
    msgNumber: Int
) : FrameLayout(context) {

    private val bind = LinearFloatButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private var onClick: (() -> Unit)? = null
    private var updateView: ((Int, Int) -> Unit)? = null

    init {
        // initialPosition reads layoutParams each time it is called, so it follows whatever x and
        // y the caller has stored there.
        registerDraggableTouchListener(
            initialPosition = { Point(layoutParams.x, layoutParams.y) },
            positionListener = { x, y -> updateView?.invoke(x, y) }
        )
        setOnClickListener { onClick?.invoke() }
        updateFloatButtonMsgNumber(msgNumber)
    }

    fun setOnClick(click: () -> Unit) {
        onClick = click
    }

    fun setUpdateView(update: (x: Int, y: Int) -> Unit) {
        updateView = update
    }

    /**
     * For example, 3 shows "3" on the badge, while 0 or a negative count hides it through
     * clearAllMsgNum.
     */
    fun updateFloatButtonMsgNumber(msgNumber: Int) {
        if (msgNumber > 0) {
            bind.textLinearFloatButtonNum.text = msgNumber.toString()
            bind.textLinearFloatButtonNum.visibility = View.VISIBLE
            bind.bgLinearFloatButtonNum.visibility = View.VISIBLE
        } else {
            clearAllMsgNum()
        }
    }

    fun clearAllMsgNum() {
        bind.textLinearFloatButtonNum.text = ""
        bind.textLinearFloatButtonNum.visibility = View.GONE
        bind.bgLinearFloatButtonNum.visibility = View.GONE
    }
}
