/*
 * Draws a three-tab bar from an inflated layout and keeps one tab highlighted at a time. A user
 * tap (onClick) and a call to switchMainLogbookBar both first reset all three tabs to the plain
 * look and then light up one tab. Only the tap path reports the chosen tab to the registered
 * listener. A highlighted tab stops being clickable, so tapping the current tab again produces no
 * callback.
 */
package com.belmerix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.ActivityMainLogbookBarBinding

class MainLogbookBarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs),
    View.OnClickListener {

    private lateinit var binding: ActivityMainLogbookBarBinding

    interface OnMainLogbookBarViewClickListener {
        fun onMainLogbookBarViewClickListener(mainLogbookBar: MainLogbookBar)
    }

    enum class MainLogbookBar {
        Readings, BetweenMeals, HbA1c
    }

    /**
     * Null until setMainLogbookBarViewClickListener is called; taps made before that still move
     * the highlight but notify nobody.
     */
    private var listener: OnMainLogbookBarViewClickListener? = null

    init {
        binding = ActivityMainLogbookBarBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.activity_main_logbook_bar, this)
        )
        initView()
    }

    private fun initView() {
        binding.textMainLogbookBarReadings.setOnClickListener(this)
        binding.textMainLogbookBarBetweenMeals.setOnClickListener(this)
        binding.textMainLogbookBarHbA1c.setOnClickListener(this)
    }

    /**
     * Moves the highlight without calling the listener, for example to show a tab chosen earlier.
     */
    fun switchMainLogbookBar(mainLogbookBar: MainLogbookBar) {
        resetButton()
        setMainMainLogbookBarItem(mainLogbookBar, true)
    }

    private fun resetButton() {
        setMainMainLogbookBarItem(MainLogbookBar.Readings, false)
        setMainMainLogbookBarItem(MainLogbookBar.BetweenMeals, false)
        setMainMainLogbookBarItem(MainLogbookBar.HbA1c, false)
    }

    private fun setMainMainLogbookBarItem(mainLogbookBar: MainLogbookBar, isLightUp: Boolean) {
        // A background resource of 0 removes the background, so an unselected tab loses the blue
        // shape.
        val bgColor = if (isLightUp) R.drawable.shape_main_logbook_blue else 0
        val textColor = if (isLightUp) R.color.enterprise_white else R.color.enterprise_gray
        val textView: AppCompatTextView = when (mainLogbookBar) {
            MainLogbookBar.Readings -> binding.textMainLogbookBarReadings
            MainLogbookBar.BetweenMeals -> binding.textMainLogbookBarBetweenMeals
            MainLogbookBar.HbA1c -> binding.textMainLogbookBarHbA1c
        }
        textView.setBackgroundResource(bgColor)
        textView.setTextColor(ContextCompat.getColor(context, textColor))
        // The selected tab is not clickable again
        textView.isClickable = !isLightUp
    }

    fun setMainLogbookBarViewClickListener(listener: OnMainLogbookBarViewClickListener) {
        this.listener = listener
    }

    private fun setClickListener(mainLogbookBar: MainLogbookBar) {
        setMainMainLogbookBarItem(mainLogbookBar, true)
        listener?.onMainLogbookBarViewClickListener(mainLogbookBar)
    }

    /**
     * Resetting first makes the previously selected tab clickable again, and setClickListener then
     * disables the tapped one. For example, a tap on BetweenMeals while Readings is lit turns all
     * three gray, turns BetweenMeals blue and passes BetweenMeals to the listener.
     */
    override fun onClick(v: View) {
        resetButton()
        when (v.id) {
            R.id.textMainLogbookBarReadings -> setClickListener(MainLogbookBar.Readings)
            R.id.textMainLogbookBarBetweenMeals -> setClickListener(MainLogbookBar.BetweenMeals)
            R.id.textMainLogbookBarHbA1c -> setClickListener(MainLogbookBar.HbA1c)
        }
    }
}
