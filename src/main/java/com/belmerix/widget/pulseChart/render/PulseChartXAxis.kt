/*
 * Draws the horizontal day-number axis for the pulse chart: one fixed-width slot per day, a label
 * on days 1, 8, 15 and 22 and a small dot on every other day. setDataSize stores the first day and
 * the number of data days, then asks for a new layout and redraw. onMeasure sizes the view from
 * its grandparent's size, adding room for 15 extra future slots. onDraw walks all slots left to
 * right, using the dark paints for data days and the gray paints for the future days.
 */
package com.belmerix.widget.pulseChart.render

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
    // 將顯示的資料長度
    private var dataSize = 50
    /**
     * Day number of the first slot; each slot's label value is startDate plus its slot index.
     */
    private var startDate = 1
    /**
     * Stays 0 until onMeasure sees a non-zero grandparent size, so no future slots are drawn
     * before that.
     */
    private var featureRecordCount = 0
    private var widthSize = 0
    private var heightSize = 0
    /**
     * Replaced in onMeasure by grandparent width / 31 once that width is known.
     */
    private var recordWidth = context.dip2PxFloat(10F) // 每個數據的寬度

    private val xAxisTextPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = context.dip2PxFloat(9F)
        color = context.getCompatColor(R.color.enterprise_lightblack)
        setPadding(0, 0, 0, 0)
    }
    private val xAxisTextFontMetrics = xAxisTextPaint.fontMetrics
    /**
     * ascent is negative, so this is the offset from the baseline to the text's vertical middle;
     * subtracting it from a center line centers the label on it.
     */
    private val xAxisBaseY = (xAxisTextFontMetrics.descent + xAxisTextFontMetrics.ascent) / 2

    private val dotRadius = context.dip2PxFloat(1F)
    private val xAxisDotPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = context.getCompatColor(R.color.enterprise_lightblack)
    }

    /**
     * The gray text and dot paints below are used only for the future slots that follow the data
     * days.
     */
    private val xAxisFeatureTextPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = context.dip2PxFloat(9F)
        color = context.getCompatColor(R.color.enterprise_smokygray)
        setPadding(0, 0, 0, 0)
    }

    private val xAxisFeatureDotPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = context.getCompatColor(R.color.enterprise_smokygray)
    }

    fun setDataSize(startDate:Int, dataSize:Int){
        this.startDate = startDate
        this.dataSize = dataSize
        // requestLayout is needed because the measured width depends on dataSize; invalidate alone
        // would redraw at the old width.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Requires both parent and grandparent to exist and the grandparent to be a View;
        // otherwise the cast throws.
        val parentWidth = (parent.parent as View).measuredWidth
        val parentHeight = (parent.parent as View).measuredHeight

        // When the grandparent has not been measured yet, the size from super.onMeasure is kept.
        if (parentWidth != 0 && parentHeight != 0) {
            // 一個月31天 每個數據的寬度 為 (外層容器寬度)/31
            recordWidth = parentWidth / 31.0f
            // 預留可以顯示未來15天的寬度
            featureRecordCount = 15
            // Example: a 620px-wide grandparent gives recordWidth 20, so 50 data days plus 15
            // future days make the view 1300px wide; its height is 10% of the grandparent's
            // height.
            setMeasuredDimension(((dataSize + featureRecordCount) * recordWidth).toInt(), (parentHeight * 0.1).toInt())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        widthSize = w
        heightSize = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var startX = 0F
        var endX = 0F
        // startX and endX carry on into the second loop, so future slots continue right after the
        // last data slot.
        for (index in 0 until dataSize) {
            endX += recordWidth
            drawXAxis(canvas, xAxisTextPaint, xAxisDotPaint, startDate + index, startX, endX)
            startX = endX
        }
        for (index in dataSize until (dataSize + featureRecordCount)) {
            endX += recordWidth
            drawXAxis(canvas, xAxisFeatureTextPaint, xAxisFeatureDotPaint, startDate + index, startX, endX)
            startX = endX
        }
    }

    /**
     * 繪製 x 軸
     */
    private fun drawXAxis(canvas: Canvas, textPaint: TextPaint, paint: Paint, date: Int, startX: Float, endX: Float) {
        // Example: with startDate 1, index 30 gives 31 % 31 = 0 and draws a dot, and index 31
        // gives 1 and draws the label "1".
        val currentDate = date % 31
        when (currentDate) {
            1, 8, 15, 22 -> {
                drawXAxisText(canvas, textPaint, startX, endX, "$currentDate")
            }
            else -> {
                drawXAxisDot(canvas, paint, startX, endX)
            }
        }
    }

    /**
     * 繪製 height / 2 高度的日期文字
     */
    private fun drawXAxisText(canvas: Canvas, textPaint: TextPaint, startX: Float, endX: Float, day: String) {
        // Text is centered in its slot; heightSize / 2 is integer division before the float offset
        // is applied.
        canvas.drawText(day, startX + (endX - startX) / 2, heightSize / 2 - xAxisBaseY, textPaint)
    }

    private fun drawXAxisDot(canvas: Canvas, paint: Paint, startX: Float, endX: Float) {
        canvas.drawCircle(startX + (endX - startX) / 2, (heightSize / 2).toFloat(), dotRadius, paint)
    }
}
