/*
 * Draws the chart legend, two colored dots each followed by a caption, laid out from the right
 * edge toward the left. Caption widths are measured once at construction; onSizeChanged fixes the
 * right limit and the vertical center; onDraw works leftward from the pulse caption to the
 * blood-pressure pair.
 */
package com.belmerix.widget.pulseChart.render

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
    private val legendRadius = context.dip2PxFloat(6F)
    private var margin = context.dip2Px(8F)
    private var widthSize = 0
    private var heightSize = 0
    private var textPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = context.dip2PxFloat(14F)
        color = context.getCompatColor(R.color.enterprise_gray)
    }
    private var fontMetrics = textPaint.fontMetrics
    /**
     * abs makes the half-height offset positive, so adding it to the center line puts the baseline
     * low enough to center the text vertically.
     */
    private val fontBaseY = abs((fontMetrics.descent + fontMetrics.ascent) / 2)
    private var textPaintY = 0F
    private var dotPatinY = 0F


    private val pulesText = context.getString(R.string.pulse)
    /**
     * Measured once with the fixed text size, so the layout assumes these strings and the paint do
     * not change later.
     */
    private val pulesTextWidth = textPaint.measureText(pulesText)
    private val pulesLegendPath = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = context.getCompatColor(R.color.enterprise_purple)
    }

    private val bloodPressureText = context.getString(R.string.avg_sbp_dbp)
    private val bloodPressureTextWidth = textPaint.measureText(bloodPressureText)
    private val bloodPressureLegendPath = Paint().apply {
        flags = Paint.ANTI_ALIAS_FLAG
        style = Paint.Style.FILL
        color = context.getCompatColor(R.color.enterprise_pink)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 32dp at the right is kept free; all legend items are placed left of widthSize.
        widthSize = w - context.dip2Px(32F)
        heightSize = h
        textPaintY = (h / 2F) + fontBaseY
        // Dots are centered on the view's vertical middle, the same line the captions are centered
        // on.
        dotPatinY = (h / 2F)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The pulse caption ends one margin before widthSize.
        val pulesTextStartX  = widthSize - margin - pulesTextWidth
        canvas.drawText(pulesText, pulesTextStartX, textPaintY, textPaint)
        // Its dot sits one margin plus half a radius left of where the caption starts.
        val pulesLegendX = pulesTextStartX - (margin + legendRadius / 2)
        canvas.drawCircle(pulesLegendX, dotPatinY, legendRadius, pulesLegendPath)
        // Two margins plus the caption width separate the pulse dot from the start of the
        // blood-pressure caption.
        val bloodPressureTextX = pulesLegendX - (margin * 2 + legendRadius / 2 + bloodPressureTextWidth)
        canvas.drawText(bloodPressureText, bloodPressureTextX, textPaintY, textPaint)
        val bloodPressureLegendX = bloodPressureTextX - (margin + legendRadius / 2)
        canvas.drawCircle(bloodPressureLegendX, dotPatinY, legendRadius, bloodPressureLegendPath)
    }
}
