/*
 * Draws today's glucose readings on top of the chart background. Each reading in the nine
 * time-of-day periods becomes a hollow circle, and each entry of markAndPeriodPositionList becomes
 * a filled dot on a vertical line rising from the bottom edge. setTodayChartBarData stores every
 * list by reference, resets the rise animation and requests layout, so onMeasure recomputes the
 * pixel scale from the new maxValue before onDraw runs. Each onDraw paints the circles and then
 * the bars, scaled by updateCount / maxCount, and keeps invalidating itself until that ratio
 * reaches 1. Columns are tenths of the width, and entry i is centred in column i + 1.
 */
package com.belmerix.widget.todayGlucose

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.Unit

class TodayGlucoseChartBar(context: Context, attrs: AttributeSet) :
    View(context, attrs) {

    private var widthSize: Int = 0
    private var heightSize: Int = 0
    private var recordWidth: Float = 0f
    /**
     * Pixels per converted glucose unit, so a value equal to maxValue reaches the top edge. For
     * example, height 500 and maxValue 250 give 2.
     */
    private var recordHeight: Float = 0f

    private var maxValue: Float = 250f
    /**
     * Holds one value per column, in order. Its size also decides how many period columns get
     * circles.
     */
    private var markAndPeriodPositionList = mutableListOf<Int>()
    private var midnightPosition = mutableListOf<Int>()
    private var wakeUpPosition = mutableListOf<Int>()
    private var beforeBreakfastPosition = mutableListOf<Int>()
    private var afterBreakfastPosition = mutableListOf<Int>()
    private var beforeLunchPosition = mutableListOf<Int>()
    private var afterLunchPosition = mutableListOf<Int>()
    private var beforeDinnerPosition = mutableListOf<Int>()
    private var afterDinnerPosition = mutableListOf<Int>()
    private var bedtimePosition = mutableListOf<Int>()
    /**
     * Period indexes match entry indexes in markAndPeriodPositionList, so period 0 shares x with
     * bar 0. When both views have the same width, that x falls in the column
     * TodayGlucoseChartBackground shades for position 2.
     */
    private var yAxisMidnightPosition = 0
    private val yAxisWakeUpPosition = 1
    private val yAxisBeforeBreakfastPosition = 2
    private val yAxisAfterBreakfastPosition = 3
    private val yAxisBeforeLunchPosition = 4
    private val yAxisAfterLunchPosition = 5
    private val yAxisBeforeDinnerPosition = 6
    private val yAxisAfterDinnerPosition = 7
    private val yAxisBedtimePosition = 8

    private var updateCount = 0F // 每一次更新 draw 函數就會加 2，直到數值大於 maxCount
    /**
     * The ratio updateCount / maxCount scales bar height from 0 to 1. At 2 per frame, reaching 100
     * takes 50 increments.
     */
    private var maxCount = 100F

    private var unit: Unit = Unit.MG

    private val linePaint: Paint by lazy {
        Paint().apply {
            this.color = getCompatColor(context, R.color.enterprise_blue)
            this.strokeWidth = dip2PxFloat(context, 2f)
        }
    }

    private val glucoseBarCircle: Paint by lazy {
        Paint().apply {
            this.flags = Paint.ANTI_ALIAS_FLAG
            this.style = Paint.Style.FILL
            this.color = getCompatColor(context, R.color.enterprise_blue)
        }
    }

    private val glucoseCircle: Paint by lazy {
        Paint().apply {
            this.flags = Paint.ANTI_ALIAS_FLAG
            this.style = Paint.Style.STROKE
            this.color = getCompatColor(context, R.color.enterprise_gray)
            this.strokeWidth = dip2PxFloat(context, 1f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Uses the maxValue that is current at measure time, which is why setTodayChartBarData
        // calls requestLayout after changing it.
        recordHeight = heightSize / maxValue
        recordWidth = widthSize / 10f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawGlucoseEntityListCircle(canvas)
        drawMarkAndPeriodBlueBar(canvas)

        // Trace from 0: the draws at 0, 2, ..., 98 each request another frame, but the draw at 100
        // does not, giving 51 frames in all. The clamp below keeps later redraws at full height.
        if (updateCount < maxCount) {
            invalidate()
        }
        updateCount += 2
        if (updateCount > maxCount) {
            updateCount = maxCount
        }

    }

    fun setTodayChartBarData(
        maxValue: Float,
        markAndPeriodPositionList: MutableList<Int>,
        midnightPosition: MutableList<Int>,
        wakeUpPosition: MutableList<Int>,
        beforeBreakfastPosition: MutableList<Int>,
        afterBreakfastPosition: MutableList<Int>,
        beforeLunchPosition: MutableList<Int>,
        afterLunchPosition: MutableList<Int>,
        beforeDinnerPosition: MutableList<Int>,
        afterDinnerPosition: MutableList<Int>,
        bedtimePosition: MutableList<Int>,
        unit: Unit?
    ) {
        this.maxValue = maxValue
        this.markAndPeriodPositionList = markAndPeriodPositionList
        this.midnightPosition = midnightPosition
        this.wakeUpPosition = wakeUpPosition
        this.beforeBreakfastPosition = beforeBreakfastPosition
        this.afterBreakfastPosition = afterBreakfastPosition
        this.beforeLunchPosition = beforeLunchPosition
        this.afterLunchPosition = afterLunchPosition
        this.beforeDinnerPosition = beforeDinnerPosition
        this.afterDinnerPosition = afterDinnerPosition
        this.bedtimePosition = bedtimePosition
        // A null unit keeps the previous unit.
        unit?.let { this.unit = it }

        // Restarts the rise so that new bars grow from the bottom edge.
        updateCount = 0F // 每一次更新 draw 函數就會加 2，直到數值大於 maxCount
        maxCount = 100F

        // requestLayout lets onMeasure rebuild recordHeight for the new maxValue, and invalidate
        // starts the animation frames.
        requestLayout()
        invalidate()
    }

    private fun drawGlucoseEntityListCircle(canvas: Canvas?) {
        val circleRadius = dip2PxFloat(context, 4f)
        val markAndStartPositionListSize = markAndPeriodPositionList.size
        // The loop bound is the mark list, not the period lists. A period's circles appear only if
        // the mark list has an entry at its index, and indexes above 8 match no period.
        for (index in 0 until markAndStartPositionListSize) {
            // Centre of column index + 1. With width 1000, index 0 gives x 150 and index 8 gives x
            // 950.
            val x = recordWidth + (recordWidth * (index + 0.5f))
            if (index == yAxisMidnightPosition) {
                for (position in midnightPosition) {
                    // Each reading is converted to the display unit before scaling. Circles are
                    // not animated, so they sit at their final height from the first frame.
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    // Measured up from the bottom edge: height 500, recordHeight 2 and a converted
                    // 120 give y 260.
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisWakeUpPosition) {
                for (position in wakeUpPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisBeforeBreakfastPosition) {
                for (position in beforeBreakfastPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisAfterBreakfastPosition) {
                for (position in afterBreakfastPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisBeforeLunchPosition) {
                for (position in beforeLunchPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisAfterLunchPosition) {
                for (position in afterLunchPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisBeforeDinnerPosition) {
                for (position in beforeDinnerPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisAfterDinnerPosition) {
                for (position in afterDinnerPosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            } else if (index == yAxisBedtimePosition) {
                for (position in bedtimePosition) {
                    val convertUnit = GlucoseValueTool.convertUnit(position, unit)
                    val y = heightSize - (recordHeight * convertUnit)
                    canvas?.drawCircle(x, y, circleRadius, glucoseCircle)
                }
            }
        }
    }

    private fun drawMarkAndPeriodBlueBar(canvas: Canvas?) {
        // Bars are drawn after the circles, so a bar covers any circle at the same point.
        val markAndPeriodBlueBarRadius = dip2PxFloat(context, 8f)
        val markAndPeriodPositionListSize = markAndPeriodPositionList.size
        for (index in 0 until markAndPeriodPositionListSize) {
            val markConvertUnit = GlucoseValueTool.convertUnit(markAndPeriodPositionList[index], unit)
            val startX = recordWidth + (recordWidth * (index + 0.5f))
            // Only the height is scaled by the animation ratio. With height 500, recordHeight 2
            // and a converted 120, ratio 0.5 puts the dot at 380 and ratio 1 puts it at 260.
            val startY = heightSize - (recordHeight * markConvertUnit) * (updateCount / maxCount)

            // A zero or negative converted mark draws nothing, which leaves that column empty
            // while later entries stay in their own columns.
            if (markConvertUnit > 0) {
                canvas?.drawCircle(startX, startY, markAndPeriodBlueBarRadius, glucoseBarCircle)
                // The line runs from the dot down to the bottom edge, forming the bar.
                canvas?.drawLine(startX, startY, startX, heightSize.toFloat(), linePaint)
            }
        }
    }
}
