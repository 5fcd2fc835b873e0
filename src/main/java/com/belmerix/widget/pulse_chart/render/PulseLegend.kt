/*
 * Draws a right-aligned legend with two colored dots and labels: pulse on the right and blood
 * pressure to its left. Both label widths are measured once at construction. onSizeChanged sets
 * the right edge 32dp inside the view and the vertical center line. onDraw places items from right
 * to left, deriving each x from the item placed before it.
 */
package com.belmerix.widget.pulse_chart.render

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.belmerix.R
import com.belmerix.extensions.dip2Px
import com.belmerix.extensions.dip2PxFloat
import com.belmerix.extensions.getCompatColor
import kotlin.math.abs

class PulseLegend(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var widthSize = 0
    private var heightSize = 0

    private val legendRadius = dip2PxFloat(context, 6f)

    private var margin = dip2Px(context, 8f)

    private var textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = dip2PxFloat(context, 14f)
        color = getCompatColor(context, R.color.enterprise_gray)
    }

    private var fontMetrics = textPaint.fontMetrics
    /**
     * abs makes this a positive half text height, so adding it to the vertical center puts the
     * text centered on that line.
     */
    private val fontBaseY = abs((fontMetrics.descent + fontMetrics.ascent) / 2)

    private val pulesText = context.getString(R.string.pulse)
    private val pulesTextWidth = textPaint.measureText(pulesText)
    private val pulesLegendPath = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = getCompatColor(context, R.color.enterprise_purple)
    }
    private var textPaintY = 0F
    private var dotPatinY = 0F

    // 血壓
    private val bloodPressureText = context.getString(R.string.avg_sbp_dbp)
    private val bloodPressureTextWidth = textPaint.measureText(bloodPressureText)
    private val bloodPressureLegendPath = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = getCompatColor(context, R.color.enterprise_pink)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Everything is laid out leftward from this edge, which sits 32dp inside the view's width.
        widthSize = w - dip2Px(context, 32f)
        heightSize = h

        textPaintY = h / 2f + fontBaseY
        dotPatinY = h / 2f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // 脈搏文字
            val pulesTextX = widthSize - margin - pulesTextWidth
            it.drawText(pulesText, pulesTextX, textPaintY, textPaint)
            // 脈搏圓點
            val pulesCircleX = pulesTextX - (margin + legendRadius / 2)
            it.drawCircle(pulesCircleX, dotPatinY, legendRadius, pulesLegendPath)

            // 血壓文字
            val bloodPressureTextX = pulesCircleX - (legendRadius / 2 + margin * 2 + bloodPressureTextWidth)
            it.drawText(bloodPressureText, bloodPressureTextX, textPaintY, textPaint)
            // 血壓圓點
            val bloodPressureCircleX = bloodPressureTextX - (margin + legendRadius / 2)
            it.drawCircle(bloodPressureCircleX, dotPatinY, legendRadius, bloodPressureLegendPath)
        }
    }
}
