/*
 * Builds a horizontally scrolling pressure chart from a PulseRecordList. setData widens the record
 * range by 30 on both sides, rounds it to tens within 0 to 250, and gives that same Y range to the
 * axis, background and bar-line layers, while the X axis and background get the record count.
 * After layout the scroll view is animated to its right end. The scroll-to-end button is hidden
 * whenever the view sits at that end and shown otherwise, and raw touches on the scroll view are
 * forwarded to onTouchListener.
 */
package com.belmerix.widget.pulseChart

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetPressrueChartBinding
import com.belmerix.widget.pulseChart.module.PulseRecordList
import kotlin.math.roundToInt

class PulseRecordChart(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener,
    View.OnScrollChangeListener, View.OnTouchListener {

    private lateinit var binding: WidgetPressrueChartBinding

    /**
     * Optional callback that receives every touch event on the scroll view; it is only observed,
     * never consumed.
     */
    @JvmField
    var onTouchListener: ((motionEvent: MotionEvent) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_pressrue_chart, this)
        binding = WidgetPressrueChartBinding.bind(view)
        initView()
    }

    private fun initView() {
        binding.imagePressureScrollToNewestRecord.setOnClickListener(this)
        binding.scrollPressureChartHorizontalScrollView.setOnTouchListener(this)
        binding.scrollPressureChartHorizontalScrollView.setOnScrollChangeListener(this)
    }

    fun setData(pulseRecordList: PulseRecordList) {
        setYAxisValue(pulseRecordList.min, pulseRecordList.max)
        binding.widgetPressureChartXAxis.setDataSize(pulseRecordList.firstRecordDate, pulseRecordList.size)
        binding.widgetPressureChartBackground.setDataSize(pulseRecordList.size)
        binding.widgetPressureChartBarLineChart.setHealthData(pulseRecordList.data)

        // Posted so the scroll runs after the new data has been laid out, when the X axis right
        // edge reflects the new record count.
        binding.scrollPressureChartHorizontalScrollView.post {
            scrollToEnd()
        }
    }

    private fun setYAxisValue(min: Int, max: Int) {
        // Example: min 72 and max 148 give 42 and 178, which round to 40 and 180, so all three
        // layers share the range 40 to 180.
        val minYAxisValue = transferYAxisValue(min - 30)
        val maxYAxisValue = transferYAxisValue(max + 30)

        binding.widgetPressureChartYAxis.setYAxisValue(minYAxisValue, maxYAxisValue)
        binding.widgetPressureChartBackground.setYAxisValue(minYAxisValue, maxYAxisValue)
        binding.widgetPressureChartBarLineChart.setYAxisValue(minYAxisValue, maxYAxisValue)
    }

    private fun transferYAxisValue(value: Int): Int {
        // roundToInt rounds halves upward, so 45 becomes 50 and -5 becomes 0; the result is then
        // clamped to 0 through 250.
        var newMin = 10 * (value / 10.0f).roundToInt()
        newMin = if (newMin > 250) 250 else newMin
        newMin = if (newMin < 0) 0 else newMin
        return newMin
    }

    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Gap in pixels between the visible right edge of the scroll view and the X axis right
        // edge; zero means the view is scrolled fully to the end.
        val spaceOfScrollToEnd: Int = binding.widgetPressureChartXAxis.right - (view.width + view.scrollX)
        binding.imagePressureScrollToNewestRecord.visibility = if (spaceOfScrollToEnd == 0) View.GONE else View.VISIBLE
    }

    override fun onClick(view: View) {
        scrollToEnd()
    }

    private fun scrollToEnd() {
        // Animates scrollX over one second toward the X axis right edge.
        val animator = ObjectAnimator.ofInt(
            binding.scrollPressureChartHorizontalScrollView,
            "scrollX",
            binding.widgetPressureChartXAxis.right
        )
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Hides the button once the animation ends, even if no scroll change reported a
                // zero gap.
                if (binding.imagePressureScrollToNewestRecord.visibility == View.VISIBLE) {
                    binding.imagePressureScrollToNewestRecord.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    override fun onTouch(view: View, event: MotionEvent) : Boolean {
        onTouchListener?.invoke(event)
        // Returning false leaves the event for the scroll view to handle, so scrolling keeps
        // working.
        return false
    }
}
