/*
 * Draws a horizontal day axis as a custom View, where each day occupies one slot of recordWidth
 * and each slot shows either a centered day label or a small dot. setDataSize stores the first day
 * and the number of data days, then asks for a new layout and redraw. onMeasure sizes the view
 * from its grandparent's measured size so that 31 slots fit that width, and adds 15 trailing slots
 * that are drawn in a gray color. onSizeChanged keeps the height that the draw helpers use to
 * center items vertically.
 */
package com.belmerix.widget.pulse_chart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor

class PulseChartXAxis(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var widthSize = 0
    private var heightSize = 0

    private var featureRecordCount = 0
    private var startDate = 1
    private var dataSize = 50

    private var recordWidth = dip2PxFloat(context, 10f)

    private val xAxisTextPaint = TextPaint().apply {
        this.isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = dip2PxFloat(context, 9f)
        color = getCompatColor(context, R.color.enterprise_lightblack)
        setPadding(0, 0, 0, 0)
    }
    private val xAxisTextFontMetrics = xAxisTextPaint.fontMetrics
    /**
     * Ascent is negative, so this is the offset from the baseline to the text's vertical middle;
     * subtracting it from a center y puts text centered on that y.
     */
    private val xAxisBaseY = (xAxisTextFontMetrics.descent + xAxisTextFontMetrics.ascent) / 2

    private val dotRadius = dip2PxFloat(context, 1f)
    private val xAxisDotPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = getCompatColor(context, R.color.enterprise_lightblack)
    }

    private val xAxisFeatureTextPaint = TextPaint().apply {
        this.isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = dip2PxFloat(context, 9f)
        color = getCompatColor(context, R.color.enterprise_smokygray)
        setPadding(0, 0, 0, 0)
    }

    private val xAxisFeatureDotPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = getCompatColor(context, R.color.enterprise_smokygray)
    }

    fun setDataSize(startDate: Int, dataSize: Int) {
        this.startDate = startDate
        this.dataSize = dataSize

        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Relies on the grandparent being a View whose size drives this axis.
        val datePickerWidth = (parent.parent as View).measuredWidth
        val datePickerHeight = (parent.parent as View).measuredHeight

        // Until the grandparent has been measured, only super's measurement applies and
        // recordWidth keeps its 10dp default.
        if (datePickerWidth != 0 && datePickerHeight != 0) {
            recordWidth = datePickerWidth / 31f
            featureRecordCount = 15

            // Example: a 620 px wide grandparent gives recordWidth 20, so with dataSize 50 the
            // width is (50 + 15) * 20 = 1300 px, and the height is 10% of the grandparent's
            // height.
            val xAxisWidth = ((dataSize + featureRecordCount) * recordWidth).toInt()
            val xAxisHeight = (datePickerHeight * 0.1).toInt()
            setMeasuredDimension(xAxisWidth, xAxisHeight)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        widthSize = w
        heightSize = h
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            var startX = 0f
            var endX: Float
            // Data days are drawn left to right in the dark paints, with each slot starting where
            // the previous one ended.
            repeat(dataSize) { index ->
                endX = startX + recordWidth
                drawXAxis(it, xAxisTextPaint, xAxisDotPaint, startDate + index, startX, endX)
                startX = endX
            }
            val endIndex = dataSize + featureRecordCount
            // Trailing slots continue the day numbering past the data, and startX carries over
            // from the first loop.
            for (index in dataSize until endIndex) {
                endX = startX + recordWidth
                drawXAxis(it, xAxisFeatureTextPaint, xAxisFeatureDotPaint, startDate + index, startX, endX)
                startX = endX
            }
        }
    }

    private fun drawXAxis(canvas: Canvas, textPaint: TextPaint, paint: Paint, date: Int, startX: Float, endX: Float) {
        // The label is the remainder, not the date. With startDate 1, index 7 gives date 8 and the
        // label "8". Date 32 gives 1 and is labeled "1", while date 31 gives 0 and gets a dot.
        when (val index = date % 31) {
            in intArrayOf(1, 8, 15, 22) -> drawXAxisText(canvas, textPaint, startX, endX, index.toString())
            else -> drawXAxisDot(canvas, paint, startX, endX)
        }
    }

    private fun drawXAxisText(canvas: Canvas, textPaint: TextPaint, startX: Float, endX: Float, text: String) {
        val textX = startX + (endX - startX) / 2
        // heightSize / 2 is integer division before the float offset is applied.
        val textY = heightSize / 2 - xAxisBaseY
        canvas.drawText(text, textX, textY, textPaint)
    }

    private fun drawXAxisDot(canvas: Canvas, paint: Paint, startX: Float, endX: Float) {
        val cX = startX + (endX - startX) / 2
        val cY = (heightSize / 2).toFloat()
        canvas.drawCircle(cX, cY, dotRadius, paint)
    }
}
