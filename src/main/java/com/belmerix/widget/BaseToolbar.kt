/*
 * Builds a toolbar view from an inflated layout holding a title, a back image, an optional close
 * image and an optional shadow background. The constructor reads the XML attributes into fields in
 * initParam, and initView then pushes them into the child views, so initParam must run first. Both
 * images send clicks to this view's onClick, which forwards them by view id to whichever back or
 * close listener has been set. The public setters change the child views directly and leave the
 * stored fields as they were after construction.
 */
package com.belmerix.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetBaseToolBarBinding

/**
 * Only the (Context, AttributeSet) constructor exists, so the view has to be created with an
 * attribute set, as happens during XML inflation.
 */
class BaseToolbar : ConstraintLayout, View.OnClickListener {
    /**
     * Inflating with this as the root attaches the layout as children of this ConstraintLayout.
     * The initializer runs before the constructor body, so bind is ready when initView uses it.
     */
    private val bind: WidgetBaseToolBarBinding = WidgetBaseToolBarBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.widget_base_tool_bar, this)
    )
    private var title: String = ""
    private var titleSize = 0F
    private var titleStyle = 0
    private var leftImage = 0
    private var hasShadow = true
    private var showCloseIcon = false

    private var onBackClickListener: OnBackClickListener? = null
    private var onCloseClickListener: OnCloseClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initParam(attrs)
        initView()
    }

    private fun initParam(attrs: AttributeSet) {
        // Both default style arguments are 0, so no default style supplies values.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BaseToolbar, 0, 0)
        try {
            title = array.getString(R.styleable.BaseToolbar_title) ?: ""
            // A size of 0 means unset and keeps the layout's size.
            titleSize = array.getDimension(R.styleable.BaseToolbar_titleSize, 0F)
            titleStyle = array.getInteger(R.styleable.BaseToolbar_titleStyle, 0)
            // Without leftImage, the back image is ic_back_24.
            leftImage = array.getResourceId(
                R.styleable.BaseToolbar_leftImage,
                R.drawable.ic_back_24
            )
            hasShadow = array.getBoolean(R.styleable.BaseToolbar_hasShadow, true)
            showCloseIcon = array.getBoolean(R.styleable.BaseToolbar_showCloseIcon, false)
        } finally {
            // Recycling inside finally returns the array even if a read throws.
            array.recycle()
        }
    }

    private fun initView() {
        bind.textWidgetToolBarTitle.text = title
        if (titleSize != 0F)
            // getDimension gives pixels, so the unit here is COMPLEX_UNIT_PX.
            bind.textWidgetToolBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        setTitleStyle(titleStyle)
        bind.imgWidgetToolBarBack.setImageDrawable(context.getDrawable(leftImage))
        bind.imgWidgetToolBarBack.setOnClickListener(this)

        if (hasShadow) {
            // When hasShadow is false, nothing is set and the background stays as the layout
            // defines it.
            bind.backgroundToolBarBack.setBackgroundResource(R.drawable.tool_bar_shadow)
        }
        // The close image is GONE unless showCloseIcon is set, so by default it takes no space.
        bind.imgWidgetToolBarClose.visibility = if (showCloseIcon) View.VISIBLE else View.GONE
        bind.imgWidgetToolBarClose.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // When no listener has been set for the tapped image, the safe call makes the click do
        // nothing.
        when (v.id) {
            bind.imgWidgetToolBarBack.id -> {
                onBackClickListener?.onClick()
            }

            bind.imgWidgetToolBarClose.id -> {
                onCloseClickListener?.onCloseClick()
            }
        }
    }

    fun setTitle(title: String) {
        bind.textWidgetToolBarTitle.text = title
    }

    fun setTitle(title: Spanned) {
        bind.textWidgetToolBarTitle.text = title
    }

    fun setTitleSize(size: Float) {
        // textSize只能套用sp, 因為toolbar的size是用dimension必須傳入float，因此判斷無值為0
        if (size != 0F)
            bind.textWidgetToolBarTitle.textSize = size
    }

    fun setTitleStyle(style: Int) {
        // A style of 0 leaves the title untouched. Other values go through setTypeface with a null
        // typeface, which uses the default font in that style and replaces any font set by
        // setTitleFont.
        if (style != 0)
            bind.textWidgetToolBarTitle.setTypeface(null, style)
    }

    fun setTitleFont(font: Typeface) {
        bind.textWidgetToolBarTitle.typeface = font
    }

    fun setTitleTextColor(color: Int) {
        bind.textWidgetToolBarTitle.setTextColor(color)
    }

    fun setBackVisible(show: Boolean) {
        bind.imgWidgetToolBarBack.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCloseVisible(show: Boolean) {
        bind.imgWidgetToolBarClose.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setCloseIcon(drawable: Drawable?) {
        // The scale is reset to 1 so the new drawable shows at its normal size whatever scale the
        // view had before. A null drawable clears the image.
        bind.imgWidgetToolBarClose.apply {
            this.scaleX = 1.0f
            this.scaleY = 1.0f
            this.setImageDrawable(drawable)
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setOnBackClickListener(listener: OnBackClickListener) {
        this.onBackClickListener = listener
    }

    fun setOnCloseClickListener(listener: OnCloseClickListener) {
        this.onCloseClickListener = listener
    }

    interface OnBackClickListener {
        fun onClick()
    }

    interface OnCloseClickListener {
        fun onCloseClick()
    }
}
