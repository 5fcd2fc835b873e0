/*
 * A compound view that inflates the pulse chart layout and feeds one PulseRecordList to its Y
 * axis, X axis, background and bar/line chart, which sit inside a horizontal scroller. setData
 * first fixes a shared Y range, padded by 30 and rounded to tens within 0..250, then sizes the
 * parts and scrolls to the newest records. A button animates the scroll to the right end, and
 * scroll changes show that button whenever the view is away from the end. Touches on the scroller
 * are passed to onTouchListener without being consumed.
 */
package com.belmerix.widget.pulse_chart

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.belmerix.R
import com.belmerix.widget.pulse_chart.module.PulseRecordList
import com.belmerix.widget.pulse_chart.render.PulseBarLineChart
import com.belmerix.widget.pulse_chart.render.PulseChartBackground
import com.belmerix.widget.pulse_chart.render.PulseChartXAxis
import com.belmerix.widget.pulse_chart.render.PulseChartYAxis

import kotlin.math.roundToInt

class PulseRecordChart(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), View.OnClickListener, View.OnScrollChangeListener,
    View.OnTouchListener {

    init {
        // The inflated layout must contain every id used below. Views are looked up with
        // findViewById on each use rather than cached.
        LayoutInflater.from(context).inflate(R.layout.widget_pressrue_chart, this)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.imagePressureScrollToNewestRecord).setOnClickListener(this)
        findViewById<HorizontalScrollView>(R.id.scrollPressureChartHorizontalScrollView).setOnTouchListener(this)
        findViewById<HorizontalScrollView>(R.id.scrollPressureChartHorizontalScrollView).setOnScrollChangeListener(this)
    }

    /**
     * Receives every touch on the scroller; the lambda's return value is ignored.
     */
    var onTouchListener: ((MotionEvent) -> Unit?)? = null

    fun setData(pulseRecordList: PulseRecordList) {
        // The Y axis, background and chart all receive the same range, so their scales line up.
        setYAxisValue(pulseRecordList.min, pulseRecordList.max)
        findViewById<PulseChartXAxis>(R.id.widgetPressureChartXAxis).setDataSize(pulseRecordList.firstRecordDate, pulseRecordList.size)
        findViewById<PulseChartBackground>(R.id.widgetPressureChartBackground).setDataSize(pulseRecordList.size)
        findViewById<PulseBarLineChart>(R.id.widgetPressureChartBarLineChart).setHealthData(pulseRecordList.data)
        // Posting runs the scroll after the work already queued on the scroller, so the X axis
        // right edge can reflect the new data size.
        findViewById<HorizontalScrollView>(R.id.scrollPressureChartHorizontalScrollView).post { scrollToEnd() }
    }

    private fun setYAxisValue(min: Int, max: Int) {
        // Example: min 62 and max 118 give 32 and 148, which round to 30 and 150. A min of 20
        // gives -10, which is clamped to 0.
        val minValue: Int = transferYAxisValue(min - 30)
        val maxValue: Int = transferYAxisValue(max + 30)
        findViewById<PulseChartYAxis>(R.id.widgetPressureChartYAxis).setYAxisValue(minValue, maxValue)
        findViewById<PulseChartBackground>(R.id.widgetPressureChartBackground).setYAxisValue(minValue, maxValue)
        findViewById<PulseBarLineChart>(R.id.widgetPressureChartBarLineChart).setYAxisValue(minValue, maxValue)
    }

    private fun transferYAxisValue(value: Int): Int {
        // Float division makes this round to the nearest ten, with halves going up: 265 becomes
        // 26.5, then 27, then 270, which the clamp below lowers to 250.
        return (value / 10f).roundToInt()
            .times(10)
            .run {
                when {
                    this > 250 -> 250
                    this < 0 -> 0
                    else -> this
                }
            }
    }

    override fun onClick(v: View) {
        scrollToEnd()
    }

    private fun scrollToEnd() {
        // Targets the X axis right edge. HorizontalScrollView clamps scrollX to its maximum, so
        // the animation stops at the end of the content.
        ObjectAnimator.ofInt(findViewById<HorizontalScrollView>(R.id.scrollPressureChartHorizontalScrollView),
            "scrollX",
            findViewById<PulseChartXAxis>(R.id.widgetPressureChartXAxis).run { right }).apply {
            duration = 1000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                // Only a completed animation hides the button; a cancelled one leaves it as it
                // was.
                override fun onAnimationEnd(animation: Animator) {
                    if (findViewById<AppCompatImageView>(R.id.imagePressureScrollToNewestRecord).visibility == VISIBLE)
                        findViewById<AppCompatImageView>(R.id.imagePressureScrollToNewestRecord).visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        onTouchListener?.invoke(event)
        // Returning false lets the scroll view still handle the gesture.
        return false
    }

    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // xDiff is zero when the visible right edge meets the axis right edge. For example, axis
        // right 2000, width 400 and scrollX 1600 give 0, so the button is hidden.
        val xDiff: Int = findViewById<PulseChartXAxis>(R.id.widgetPressureChartXAxis).run { right } - (v.width + v.scrollX)
        findViewById<AppCompatImageView>(R.id.imagePressureScrollToNewestRecord).visibility = if (xDiff == 0) GONE else VISIBLE
    }
}
