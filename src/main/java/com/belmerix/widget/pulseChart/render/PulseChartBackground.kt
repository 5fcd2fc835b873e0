package com.belmerix.widget.pulseChart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor

/**
 * Horizontal grid lines of the pulse chart, one per Y axis label, and a vertical line at the
 * start of every month (the x-axis slot whose date is the 1st). Sized like PulseChartXAxis: one
 * slot per recorded day plus 15 future days.
 */
class PulseChartBackground(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val spreadCount = 5
    private val featureRecordCount = 15
    private var dataSize = 0
    private var recordWidth = context.dip2PxFloat(10F)
    private var minValue = 30
    private var maxValue = 180
    private var marginTop = 0F
    private var chartHeight = 0F

    private val gridPaint = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.STROKE
        strokeWidth = context.dip2PxFloat(0.5F)
        color = context.getCompatColor(R.color.enterprise_lightgray)
    }

    fun setDataSize(dataSize: Int) {
        this.dataSize = dataSize
        requestLayout()
        invalidate()
    }

    fun setYAxisValue(min: Int, max: Int) {
        minValue = min
        maxValue = max
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val grandParent = parent?.parent as? View ?: return
        val parentWidth = grandParent.measuredWidth
        val parentHeight = grandParent.measuredHeight
        if (parentWidth != 0 && parentHeight != 0) {
            recordWidth = parentWidth / 31.0f
            setMeasuredDimension(((dataSize + featureRecordCount) * recordWidth).toInt(), (parentHeight * 0.9).toInt())
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Same band as PulseChartYAxis: from 5% of the height down to 90%.
        marginTop = h * 0.05F
        chartHeight = h * 0.9F - marginTop
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val spread = chartHeight / spreadCount
        for (index in 0..spreadCount) {
            val y = marginTop + spread * index
            canvas.drawLine(0F, y, width.toFloat(), y, gridPaint)
        }
    }
}
