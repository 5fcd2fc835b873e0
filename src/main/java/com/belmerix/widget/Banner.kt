/*
 * Shows drawable banners in a ViewPager2 that advances on its own every six seconds on the main
 * looper, and passes clicks up to the host. Items enter through setBannerItems and go to
 * BannerAdapter, which calls back into onTouch and onClick here; onClick is relayed to the
 * registered OnBannerClickListener. startPlay schedules a Runnable that reposts itself and that
 * stopPlay cancels. isUserTouch, set from adapter touch events, makes a tick skip moving the page
 * while a finger is down.
 */
package com.belmerix.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetBannerBinding

class Banner(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), BannerAdapter.BannerListener {

    private lateinit var binding: WidgetBannerBinding

    /**
     * Milliseconds between automatic page changes, and between re-checks while the banner is
     * touched.
     */
    private val delay: Long = 6000

    private lateinit var bannerRunnable: Runnable
    private lateinit var bannerHandler: Handler
    private lateinit var bannerAdapter: BannerAdapter

    private var isUserTouch = false

    private var onBannerClickListener: OnBannerClickListener? = null

    init {
        binding = WidgetBannerBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.widget_banner, this)
        )

        initParam()
        initView()
    }

    private fun initParam() {
        bannerHandler = Handler(Looper.getMainLooper())
        // Advances to the next page (wrapping to the first) unless the user is touching the banner
        bannerRunnable = Runnable {
            if (isUserTouch) {
                // While touched, the tick only reschedules itself, so the loop keeps running
                // without moving the page.
                bannerHandler.postDelayed(bannerRunnable, delay)
                return@Runnable
            }
            var nextPosition = binding.viewPager2WidgetBanner.currentItem + 1
            // Wraps after the last page: with 3 items, position 2 plus 1 gives 3, which is at
            // least 3, so the pager returns to 0.
            if (nextPosition >= bannerAdapter.itemCount) {
                nextPosition = 0
            }
            binding.viewPager2WidgetBanner.setCurrentItem(nextPosition, true)
            bannerHandler.postDelayed(bannerRunnable, delay)
        }

        bannerAdapter = BannerAdapter(this)
    }

    private fun initView() {
        binding.viewPager2WidgetBanner.adapter = bannerAdapter
    }

    interface OnBannerClickListener {
        fun onBannerClick(index: Int, item: BannerItem)
    }

    fun setOnBannerClickListener(onBannerClickListener: OnBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener
    }

    data class BannerItem(
        @DrawableRes val drawableId: Int,
        val url: String
    )

    fun setBannerItems(items: List<BannerItem>) {
        bannerAdapter.setData(items)
    }

    fun startPlay() {
        isUserTouch = false
        bannerHandler.postDelayed(bannerRunnable, delay)
    }

    fun stopPlay() {
        // Removes every pending posting of the runnable, so no page change happens until startPlay
        // is called again.
        bannerHandler.removeCallbacks(bannerRunnable)
    }

    override fun onTouch(event: MotionEvent) {
        // Only ACTION_DOWN sets the flag, and every other action, including MOVE and UP, clears
        // it.
        isUserTouch = event.action == MotionEvent.ACTION_DOWN
    }

    override fun onClick(index: Int, item: BannerItem) {
        onBannerClickListener?.onBannerClick(index, item)
    }
}
