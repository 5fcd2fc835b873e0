/*
 * Turns touches on a view into drags, clicks and long clicks. The constructor registers itself as
 * the view's touch listener. ACTION_DOWN records the pointer, takes the caller's starting position
 * and arms a long-press timer. Moves past the touch slop cancel the timer and report a new
 * position, and ACTION_UP clicks only if there was neither a drag nor a long click. The reported
 * position moves opposite to the finger, and all gesture state is reset on each ACTION_DOWN.
 */
package com.belmerix.chatbotui_android.extensions

import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import java.util.Timer
import java.util.TimerTask
import kotlin.math.hypot

/**
 * An implementation of [OnTouchListener] to attach to your window header so you can drag
 */
class WindowHeaderTouchListener(
    context: Context,
    private val view: View,
    private val initialPosition: () -> Point,
    private val positionListener: (Int, Int) -> Unit
) : OnTouchListener {

    private var initialX: Int = 0

    private var initialY: Int = 0

    private var pointerStartX: Int = 0

    private var pointerStartY: Int = 0

    /**
     * Distance in pixels a pointer must travel before a drag starts.
     */
    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Once true it stays true until the next ACTION_DOWN, so later small moves keep dragging.
     */
    private var moving = false

    private val longClickInterval: Int = ViewConfiguration.getLongPressTimeout()

    private var timer: Timer? = null

    private var longClickPerformed = false

    init {
        view.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pointerStartX = event.rawX.toInt()
                pointerStartY = event.rawY.toInt()
                initialPosition().run {
                    initialX = this.x
                    initialY = this.y
                }
                moving = false
                longClickPerformed = false
                scheduleLongClickTimer()
            }
            MotionEvent.ACTION_MOVE -> {
                // After a long click, moves are ignored until the next ACTION_DOWN.
                if (!longClickPerformed) {
                    val dx = event.rawX - pointerStartX
                    val dy = event.rawY - pointerStartY
                    val distance = hypot(dx.toDouble(), dy.toDouble()).toFloat()
                    // Example: dx=6, dy=8 gives a distance of 10; with a slop of 8 the drag starts
                    // and reports (initialX-6, initialY-8).
                    if (moving || distance > touchSlop) {
                        cancelLongClickTimer()
                        positionListener.invoke(
                            initialX + dx.toInt() * -1,
                            initialY + dy.toInt() * -1
                        )
                        moving = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                cancelLongClickTimer()
                if (!moving && !longClickPerformed) {
                    v.performClick()
                }
            }
        }
        // Every event is consumed, so the view's own click handling never runs; click and long
        // click are raised here by hand.
        return true
    }

    private fun scheduleLongClickTimer() {
        // While a timer is pending no second one is armed, and the earlier one keeps its deadline.
        if (timer == null) {
            timer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        val owner = this@apply
                        // TimerTask runs off the UI thread, so the check and the long click are
                        // posted to the view.
                        view.post {
                            // The identity check drops a task whose timer was cancelled or
                            // replaced before the posted block ran, such as a lift between the
                            // timer firing and the post running.
                            if (timer === owner) {
                                if (!moving && !longClickPerformed) {
                                    view.performLongClick()
                                    longClickPerformed = true
                                }
                                cancelLongClickTimer()
                            }
                        }
                    }
                }, longClickInterval.toLong())
            }
        }
    }

    private fun cancelLongClickTimer() {
        // Nulling the field lets the next ACTION_DOWN create a fresh Timer, because a cancelled
        // java.util.Timer cannot schedule again.
        timer?.cancel()
        timer = null
    }
}
