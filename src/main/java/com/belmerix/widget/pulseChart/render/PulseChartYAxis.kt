/*
 * Draws six right-aligned value labels for the chart's vertical axis, spaced evenly from bottom to
 * top. setYAxisValue rebuilds the labels from a minimum and a step; onSizeChanged sets the drawing
 * band and gap; onDraw places each label on its gap line.
 */
package com.belmerix.widget.pulseChart.render

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.belmerix.R
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor

import kotlin.math.roundToInt

class PulseChartYAxis(context: Context, attrs: AttributeSet) : View(context, attrs) {
    /**
     * Labels shown until setYAxisValue replaces them.
     */
    private var yAxisValue = mutableListOf(30, 60, 90, 120, 150, 180)
    /**
     * Five gaps between six labels.
     */
    private val spreadCount = 5
    private var yAxisSpread = 0
    private var widthSize = 0
    private var heightSize = 0
    private var marginTop = 0F
    private val textPaint by lazy {
        TextPaint().apply {
            isAntiAlias = true
            textSize = context.dip2PxFloat(12F)
            color = context.getCompatColor(R.color.enterprise_smokygray)
        }
    }
    private val fontMetrics by lazy { textPaint.fontMetrics }
    private val fontBaseY by lazy { (fontMetrics.descent + fontMetrics.ascent) / 2 }

    fun setYAxisValue(min: Int, max: Int) {
        yAxisValue.clear()
        // Example: min 40, max 100 gives step 12 and labels 40, 52, 64, 76, 88, 100; min 0, max 7
        // rounds 1.4 to step 1, so the top label is 5.
        val average = ((max - min) / spreadCount.toDouble()).roundToInt()
        repeat(spreadCount + 1) {
            yAxisValue.add(min + average * it)
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        widthSize = w
        marginTop = h * 0.05F
        // Example: h 200 gives marginTop 10, heightSize 180 - 10 = 170 and a gap of 34.
        heightSize = (h * 0.9 - marginTop).toInt()
        yAxisSpread = heightSize / spreadCount
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (index in yAxisValue.indices) {
            val value = yAxisValue[index].toString()
            // Index 0 sits lowest (y = marginTop + 5 gaps) and the last index at marginTop; each x
            // is set so the text ends at the right edge.
            canvas.drawText(value, widthSize - textPaint.measureText(value), marginTop + yAxisSpread * (spreadCount - index) - fontBaseY, textPaint)
        }
    }
}
