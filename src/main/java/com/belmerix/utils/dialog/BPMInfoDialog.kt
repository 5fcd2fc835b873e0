/*
 * Shows a full-screen dialog with a swipeable pager of drawables, a tab strip tracking the current
 * page and a caption above it. CountryConfig.isMalaysia picks both the pictures and the captions:
 * one picture for Malaysia, two otherwise. initView sets the first caption and registers a page
 * callback that rewrites it whenever a page is selected. The close button unregisters that
 * callback and then dismisses.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.viewpager2.widget.ViewPager2
import com.belmerix.R
import com.belmerix.databinding.DialogBpmInfoBinding
import com.belmerix.utils.CountryConfig
import com.google.android.material.tabs.TabLayoutMediator

class BPMInfoDialog(context: Context) : Dialog(context), View.OnClickListener {
    private lateinit var bind: DialogBpmInfoBinding
    private var bpmInfoImageAdapter = BPMInfoImageAdapter()

    // country config
    private val countryConfig = CountryConfig.getInstance()

    private var onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Page 0 gets the Malaysian or default first name; any other page exists only in the
            // two-picture list and gets the second name, so swiping to position 1 outside Malaysia
            // shows rossmax_x5.
            if (position == 0) {
                val name = if (countryConfig.isMalaysia())
                    R.string.rightest_pals_101
                else
                    R.string.rossmax_x3
                this@BPMInfoDialog.bind.textBPMInfoBPMName.setText(name)
            } else {
                this@BPMInfoDialog.bind.textBPMInfoBPMName.setText(R.string.rossmax_x5)
            }
        }
    }

    /**
     * Overwrite
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // bind must exist before initView and the page callback use it.
        bind = DialogBpmInfoBinding.inflate(layoutInflater)
        setContentView(bind.root)
        // Stretches the window over the whole screen in both directions, after the content view is
        // set.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        initView()
        // Images are set after the adapter and mediator are attached, so notifyDataSetChanged
        // refreshes the pager and the mediator rebuilds the tabs: one tab for Malaysia, two
        // otherwise.
        if (countryConfig.isMalaysia()) bpmInfoImageAdapter.setImages(arrayListOf(R.drawable.ic_bpm_microlife)) else bpmInfoImageAdapter.setImages(arrayListOf(R.drawable.ic_bpm_x3, R.drawable.ic_bpm_x5))
    }

    private fun initView() {
        // set BPM name
        val isMalaysia = countryConfig.isMalaysia()
        // Sets the caption up front, the same choice the callback makes for page 0.
        when (isMalaysia) {
            true -> bind.textBPMInfoBPMName.setText(R.string.rightest_pals_101)
            else -> bind.textBPMInfoBPMName.setText(R.string.rossmax_x3)
        }
        // view Pager2
        bind.viewPager2BPMInfoImage.adapter = bpmInfoImageAdapter
        bind.viewPager2BPMInfoImage.registerOnPageChangeCallback(onPageChangeCallback)
        TabLayoutMediator(
            bind.tabLayoutBPMInfoIndicator,
            bind.viewPager2BPMInfoImage,
            TabLayoutMediator.TabConfigurationStrategy { _, _ -> }
        ).attach()

        bind.imgBPMInfoClose.setOnClickListener(this)
    }

    /**
     * Overwrite Util
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgBPMInfoClose -> {
                // Unregistered before dismiss so the pager stops calling back into this dialog.
                bind.viewPager2BPMInfoImage.unregisterOnPageChangeCallback(onPageChangeCallback)
                dismiss()
            }
        }
    }
}
