/*
 * Shows an icon, a title and a count, and adds a plus image when the count passes a cap and
 * showPlus is on. The constructor reads the XML attributes and then fills the views. setNum,
 * setShowPlus and setMaxNum each store their value and then call setPlusView, which rewrites the
 * number text from num and maxNum. The shown number therefore always follows the latest values of
 * both fields.
 */
package com.belmerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetCareCenterViewBinding

class CareCenterWidget : ConstraintLayout {
    private val bind: WidgetCareCenterViewBinding = WidgetCareCenterViewBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.widget_care_center_view, this)
    )
    private var num = 0
    private var maxNum = 0
    private var srcCompat = 0
    private var textTitle: String = ""
    private var showPlus = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initParam(attrs)
        initView()
    }

    private fun initParam(attrs: AttributeSet) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.CareCenterWidget, 0, 0)
        try {
            num = array.getInt(R.styleable.CareCenterWidget_num, 0)
            // Without the attribute, the cap is 999.
            maxNum = array.getInt(R.styleable.CareCenterWidget_maxNum, 999)
            srcCompat = array.getResourceId(R.styleable.CareCenterWidget_srcCompat, R.drawable.ic_point_24)
            textTitle = array.getString(R.styleable.CareCenterWidget_textTitle) ?: ""
            showPlus = array.getBoolean(R.styleable.CareCenterWidget_showPlus, false)
        } finally {
            array.recycle()
        }
    }

    private fun initView() {
        bind.imgWidgetCareCenter.setImageResource(srcCompat)
        bind.textWidgetCareCenterTitle.text = textTitle
        bind.textWidgetCareCenterNum.text = num.toString()
        setPlusView()
    }

    fun setNum(newNum: Int) {
        num = newNum
        bind.textWidgetCareCenterNum.text = newNum.toString()
        setPlusView()
    }

    /**
     * The argument is a string resource id, not text, and textTitle is not updated.
     */
    fun setTitle(newTitle: Int) {
        bind.textWidgetCareCenterTitle.text = context.getString(newTitle)
    }

    /**
     * The argument is a drawable resource id, and srcCompat is not updated.
     */
    fun setImage(draw: Int) {
        bind.imgWidgetCareCenter.setImageResource(draw)
    }

    fun setShowPlus(show: Boolean) {
        showPlus = show
        setPlusView()
    }

    fun setMaxNum(newMaxNum: Int) {
        maxNum = newMaxNum
        setPlusView()
    }

    private fun setPlusView() {
        // Example: num 1200 with maxNum 999 and showPlus true shows "999" with the plus image.
        // With showPlus false it shows "1200". A num equal to maxNum is not capped, so 999 shows
        // without the plus.
        if (num > maxNum && showPlus) {
            bind.imgWidgetCareCenterPlus.visibility = View.VISIBLE
            bind.textWidgetCareCenterNum.text = maxNum.toString()
        } else {
            bind.imgWidgetCareCenterPlus.visibility = View.GONE
            bind.textWidgetCareCenterNum.text = num.toString()
        }
    }
}
