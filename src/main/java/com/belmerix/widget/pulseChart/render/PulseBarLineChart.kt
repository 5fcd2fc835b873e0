/*
 * Draws the daily blood-pressure bars and the pulse line for a list of day slots. setHealthData
 * supplies the days and setYAxisValue supplies the scale. onMeasure sizes the view from its
 * grandparent's measured size, and onSizeChanged fixes the vertical band. onDraw places each day
 * in its slot and maps every value to a y position through valueToY, so the scale and the band
 * must be set before a draw looks right.
 */
package com.belmerix.widget.pulseChart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor
import com.belmerix.widget.pulseChart.module.PulseDayRecord

/**
 * Draws, per day slot, a rounded bar from the day's average DBP to its average SBP (pink) and a
 * line through the daily average pulse (purple). The vertical scale matches PulseChartYAxis
 * (min at 90% of the height, max at 5%).
 */
class PulseBarLineChart(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Extra empty slots added after the last day: they widen the view but nothing is drawn in
     * them.
     */
    private val featureRecordCount = 15
    private var data: List<PulseDayRecord?> = emptyList()
    /**
     * Slot width; the 10 dp value holds only until onMeasure replaces it with a share of the
     * grandparent's width.
     */
    private var recordWidth = context.dip2PxFloat(10F)
    private var minValue = 30
    private var maxValue = 180
    /**
     * marginTop and chartHeight stay 0 until onSizeChanged, so a draw before then puts every point
     * at y 0.
     */
    private var marginTop = 0F
    private var chartHeight = 0F

    private val barPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        // Round caps extend each bar by half its stroke width past both ends, so a day whose SBP
        // equals its DBP still shows as a dot.
        strokeCap = Paint.Cap.ROUND
        color = context.getCompatColor(R.color.enterprise_pink)
    }

    private val linePaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = context.dip2PxFloat(1.5F)
        color = context.getCompatColor(R.color.enterprise_purple)
    }

    private val dotPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = context.getCompatColor(R.color.enterprise_purple)
    }

    private val dotRadius = context.dip2PxFloat(2.5F)

    /**
     * Layout is requested as well as a redraw because the measured width depends on the number of
     * days.
     */
    fun setHealthData(data: List<PulseDayRecord?>) {
        this.data = data
        requestLayout()
        invalidate()
    }

    /**
     * Only a redraw is needed: the scale changes where points fall, not the view's size.
     */
    fun setYAxisValue(min: Int, max: Int) {
        minValue = min
        maxValue = max
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Without a grandparent view, the size from super.onMeasure stands.
        val grandParent = parent?.parent as? View ?: return
        val parentWidth = grandParent.measuredWidth
        val parentHeight = grandParent.measuredHeight
        if (parentWidth != 0 && parentHeight != 0) {
            // For example, a grandparent 1085 px wide gives 35 px slots, and 20 days give a width
            // of (20 + 15) × 35 = 1225 px.
            recordWidth = parentWidth / 31.0f
            setMeasuredDimension(((data.size + featureRecordCount) * recordWidth).toInt(), (parentHeight * 0.9).toInt())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For h = 1000 the plotted band runs from y 50 down to y 900.
        marginTop = h * 0.05F
        chartHeight = h * 0.9F - marginTop
    }

    private fun valueToY(value: Int): Float {
        // Guards against a zero or negative range, which would divide by zero or flip the scale.
        val range = (maxValue - minValue).takeIf { it > 0 } ?: 1
        val clamped = value.coerceIn(minValue, maxValue)
        // Higher values sit nearer the top. With min 30, max 180 and h 1000, the value 105 gives
        // 50 + 850 × 75 / 150 = 475; values outside the scale stick to its edges.
        return marginTop + chartHeight * (maxValue - clamped) / range.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Set on every draw because onMeasure can change recordWidth after the paint is built.
        barPaint.strokeWidth = recordWidth * 0.5F
        val pulsePath = Path()
        var pathStarted = false
        data.forEachIndexed { index, record ->
            if (record == null) return@forEachIndexed
            // Centre of the slot: slot 3 with 35 px slots is at x 122.5.
            val centerX = recordWidth * index + recordWidth / 2
            canvas.drawLine(centerX, valueToY(record.dbp), centerX, valueToY(record.sbp), barPaint)
            val pulseY = valueToY(record.pulse)
            if (pathStarted) {
                pulsePath.lineTo(centerX, pulseY)
            } else {
                pulsePath.moveTo(centerX, pulseY)
                pathStarted = true
            }
        }
        canvas.drawPath(pulsePath, linePaint)
        // A second pass draws the dots after the whole line, so they sit on top of it.
        data.forEachIndexed { index, record ->
            if (record == null) return@forEachIndexed
            canvas.drawCircle(recordWidth * index + recordWidth / 2, valueToY(record.pulse), dotRadius, dotPaint)
        }
    }
}
