/*
 * Draws the static backdrop of the today-glucose chart: eleven evenly spaced horizontal rules, a
 * value label under each rule, and one shaded column that marks the current time slot. onMeasure
 * captures the sizes, and onLayout turns them into eleven y and eleven x offsets that the three
 * draw steps in onDraw read. Both public setters store their input and then call requestLayout and
 * invalidate, so the offsets are rebuilt before the next draw. The shaded column is painted first,
 * so the rules and labels appear on top of it.
 */
package com.belmerix.widget.todayGlucose

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor
import com.belmerix.utils.Unit

class TodayGlucoseChartBackground(context: Context, attrs: AttributeSet) : View(context, attrs) {

    /**
     * Values accepted by setNowTimeXAxisBackground. Position k shades the column between x offsets
     * k-1 and k, so 2 through 10 cover the second through tenth tenths of the width.
     */
    companion object {
        const val xAxisMidnightPosition = 2
        const val xAxisWakeUpPosition = 3
        const val xAxisBeforeBreakfastPosition = 4
        const val xAxisAfterBreakfastPosition = 5
        const val xAxisBeforeLunchPosition = 6
        const val xAxisAfterLunchPosition = 7
        const val xAxisBeforeDinnerPosition = 8
        const val xAxisAfterDinnerPosition = 9
        const val xAxisBedtimePosition = 10
    }

    private var widthSize: Int = 0
    private var heightSize: Int = 0
    private var maxValue: Float = 250f
    private var unit: Unit = Unit.MG
    private val yAxisArrayList = mutableListOf<Float>()
    private val xAxisArrayList = mutableListOf<Float>()

    private val textPaint: TextPaint by lazy {
        TextPaint().apply {
            this.isAntiAlias = true
            this.textSize = dip2PxFloat(context, 12f)
            this.color = getCompatColor(context, R.color.enterprise_smokygray)
        }
    }

    private val linePaint: Paint by lazy {
        Paint().apply {
            this.color = getCompatColor(context, R.color.enterprise_smokygray)
            this.strokeWidth = dip2PxFloat(context, 2f)
        }
    }

    private val lastGlucosePaint: Paint by lazy {
        Paint().apply {
            this.flags = Paint.ANTI_ALIAS_FLAG
            this.color = context.getColor(R.color.enterprise_light_gray)
        }
    }

    /**
     * Width of one of the ten columns. setXAxisPosition sets it, and drawLastGlucosePaint uses it
     * to find the left edge of the shaded column.
     */
    private var recordWidth = 0f
    /**
     * With 0, 1 or any value outside 2..10, nothing is shaded, because drawLastGlucosePaint only
     * draws for an index above 1 that equals this value.
     */
    private var nowTimeXAxisPosition = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        heightSize = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setYAxisPosition()
        setXAxisPosition()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLastGlucosePaint(canvas)
        drawYAxisRect(canvas)
        drawYAxisText(canvas)
    }

    private fun setYAxisPosition() {
        yAxisArrayList.clear()

        // Eleven offsets from 0 to heightSize inclusive. For example, height 500 gives 0, 50, ...,
        // 500, so the last rule sits on the bottom edge.
        val yAxisRecordHeight: Float = heightSize / 10f
        for (index in 0..10) {
            yAxisArrayList.add(index * yAxisRecordHeight)
        }
    }

    private fun setXAxisPosition() {
        xAxisArrayList.clear()

        // For example, width 1000 gives recordWidth 100 and offsets 0, 100, ..., 1000.
        recordWidth = widthSize / 10f
        for (index in 0..10) {
            xAxisArrayList.add(recordWidth * index)
        }
    }

    /**
     * A null unit keeps the previous one. requestLayout reruns onLayout so the offsets follow any
     * size change, and invalidate repaints the labels with the new maximum.
     */
    fun setChartBackgroundData(maxValue: Float, unit: Unit?) {
        this.maxValue = maxValue
        unit?.let {
            this.unit = it
        }

        requestLayout()
        invalidate()
    }

    fun setNowTimeXAxisBackground(
        nowTimeXAxisPosition: Int
    ) {
        this.nowTimeXAxisPosition = nowTimeXAxisPosition

        requestLayout()
        invalidate()
    }

    private fun drawYAxisRect(canvas: Canvas?) {
        val size = yAxisArrayList.size
        for (index in 0 until size) {
            val yAxisPosition: Float = yAxisArrayList[index]
            // Even rows get a 2-pixel band and odd rows a 1-pixel band, measured in raw pixels
            // rather than dp.
            val dividesHeight = if (index % 2 == 0) 2 else 1
            val yAxisRect = RectF(
                0f,
                yAxisPosition,
                widthSize.toFloat(),
                yAxisPosition + dividesHeight
            )
            canvas?.drawRect(yAxisRect, linePaint)
        }
    }

    private fun drawYAxisText(canvas: Canvas?) {
        // Labels fall from maxValue to zero in tenths across the eleven rows, so 250 gives 250,
        // 225, ..., 0.
        var yAxisText: Float = maxValue
        val dividesNumber = (yAxisText / 10).toFloat()
        val size = yAxisArrayList.size
        for (index in 0 until size) {
            val yAxisPosition: Float = yAxisArrayList[index]
            // mg labels are truncated to whole numbers. Any other unit shows the Float.toString
            // form of the running value.
            val text = if (unit == Unit.MG) {
                yAxisText.toInt().toString()
            } else {
                yAxisText.toString()
            }
            // The baseline sits one text height plus 2 px below the rule, so each label appears
            // just under its line, 15 px from the left edge.
            canvas?.drawText(text, 15f, yAxisPosition + textPaint.textSize + 2, textPaint)

            yAxisText -= dividesNumber
        }
    }

    private fun drawLastGlucosePaint(canvas: Canvas?) {
        val size = xAxisArrayList.size
        for (index in 0 until size) {
            // Only the matching column is shaded. With width 1000 and position 2, the rect spans x
            // 100 to 200 over the full height.
            if (index > 1 && index == nowTimeXAxisPosition) {
                val xAxisPosition: Float = xAxisArrayList[index]
                val xAxisRect = RectF(
                    xAxisPosition - recordWidth,
                    heightSize.toFloat(),
                    xAxisPosition,
                    0f
                )
                canvas?.drawRect(xAxisRect, lastGlucosePaint)
            }
        }
    }

}
