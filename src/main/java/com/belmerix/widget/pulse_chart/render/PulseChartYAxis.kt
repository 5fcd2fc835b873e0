/*
 * Draws six numeric labels right-aligned and evenly spaced from the bottom of the view to the top.
 * setYAxisValue replaces the default 30 to 180 values with min plus multiples of a rounded step
 * and redraws. onSizeChanged derives the top margin, the usable height and the spacing between
 * labels, which onDraw uses to place each value.
 */
package com.belmerix.widget.pulse_chart.render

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

    private val spreadCount = 5
    private var yAxisSpread = 0

    private val textPaint by lazy {
        TextPaint().apply {
            isAntiAlias = true
            textSize = dip2PxFloat(context, 12f)
            color = getCompatColor(context, R.color.enterprise_smokygray)
        }
    }

    private val fontMetrics by lazy { textPaint.fontMetrics }

    private val fontBaseY by lazy { (fontMetrics.descent + fontMetrics.ascent) / 2 }

    private val yAxisValue: MutableList<Int> = mutableListOf(30, 60, 90, 120, 150, 180)

    private var widthSize = 0
    private var heightSize = 0
    private var marginTop = 0f

    fun setYAxisValue(min: Int, max: Int) {
        yAxisValue.clear()

        val stepInterval = ((max - min).toDouble() / spreadCount).roundToInt() // 計算YAxis平均範圍

        // Because the step is rounded, the top value can differ from max. For example, min 0 and
        // max 12 give a step of 2 and values 0 to 10, while min 40 and max 160 give a step of 24
        // and values 40 to 160.
        repeat(6) {
            yAxisValue.add(it * stepInterval + min)
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        widthSize = w

        // For h = 400 this gives marginTop 20, heightSize 0.85 * 400 = 340 and a spread of 68.
        marginTop = h * 0.05f
        heightSize = (h * 0.9 - marginTop).toInt()

        yAxisSpread = heightSize / spreadCount
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            repeat(yAxisValue.size) { index ->
                val text = yAxisValue[index].toString()
                val textWidth = textPaint.measureText(text)
                // Index 0 sits lowest at marginTop + 5 * spread, and index 5 sits at marginTop.
                // Offsetting x by the text width makes each label end at the right edge.
                it.drawText(text, widthSize - textWidth, marginTop + (spreadCount - index) * yAxisSpread - fontBaseY, textPaint)
            }
        }
    }
}
