/*
 * Shows a bottom sheet that the user cannot cancel and that steps through a version's new-feature
 * pages, each an image with its own title and text. newInstance puts the NewFeatureVersionData in
 * the arguments, and onCreate reads it back. initView then uses it to set up the pager, the texts
 * and the indicator. Reaching the last page enables and restyles the action button. Both ways of
 * closing record the version in the configuration service first, and the action button also hands
 * the intent target to a host activity that implements NewFeatureBottomDialogCallback.
 */
package com.belmerix.utils.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.DialogBottomNewFeatureBinding
import com.belmerix.utils.model.NewFeatureVersionData
import com.belmerix.utils.model.VersionContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class NewFeatureBottomDialog : BottomSheetDialogFragment(), View.OnClickListener {
    private lateinit var bind: DialogBottomNewFeatureBinding
    /**
     * Resolved on first use, which is the first click that closes the dialog.
     */
    private val configService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }
    private lateinit var data: NewFeatureVersionData
    private lateinit var pagerAdapter: NewFeaturePagerAdapter

    companion object {
        val TAG = "NewFeatureBottomDialog"

        /**
         * Puts the data in the fragment arguments as a Serializable, which the framework keeps
         * when it recreates the fragment.
         */
        fun newInstance(data: NewFeatureVersionData) =
            NewFeatureBottomDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        ParamKey.NEW_FEATURE_VERSION_DATA.name,
                        data
                    )
                }
            }
    }

    private enum class ParamKey {
        NEW_FEATURE_VERSION_DATA
    }

    override fun getTheme(): Int =
        R.style.BottomDialogStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getSerializable, and older versions use the untyped call
        // with a safe cast. A missing or mismatched argument falls back to version "0" with a
        // default VersionContent, so data is always set before the view is built.
        data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(
                ParamKey.NEW_FEATURE_VERSION_DATA.name,
                NewFeatureVersionData::class.java
            )
        } else {
            requireArguments().getSerializable(ParamKey.NEW_FEATURE_VERSION_DATA.name) as? NewFeatureVersionData
        } ?: NewFeatureVersionData("0", VersionContent())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = DialogBottomNewFeatureBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }

    private fun initView() {
        // Assumes that title and content each hold one entry for every pager position, with index
        // 0 for the first page.
        bind.textDialogBottomNewFeatureTitle.text = data.versionContent.title[0]
        bind.textDialogBottomNewFeatureContent.text = data.versionContent.content[0]
        bind.imgDialogBottomNewFeatureClose.setOnClickListener(this)
        bind.btnDialogBottomNewFeatureExperience.setOnClickListener(this)

        // 初始化 PagerAdapter
        pagerAdapter = NewFeaturePagerAdapter(data.versionContent.imageList)
        bind.viewPagerNewFeatureImages.adapter = pagerAdapter

        // 監聽輪播頁面變化，調整按鈕狀態
        bind.viewPagerNewFeatureImages.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The action button is enabled only on the last page: with three images, count is 3,
            // so only position 2 enables it. Until a page is selected, the button keeps the state
            // the layout gives it.
            override fun onPageSelected(position: Int) {
                // 僅當最後一頁可以按
                bind.btnDialogBottomNewFeatureExperience.isEnabled =
                    position == pagerAdapter.count - 1

                // Colors and drawables need a context, so the restyling and the text update are
                // skipped while the fragment has no activity.
                activity?.let {
                    // 改變按鈕顏色與背景
                    val buttonTextColor = if (position == pagerAdapter.count - 1) {
                        ContextCompat.getColor(it, R.color.enterprise_white)
                    } else {
                        ContextCompat.getColor(it, R.color.enterprise_light_black)
                    }

                    val buttonBackground = if (position == pagerAdapter.count - 1) {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_button_select_base_full_blue
                        )
                    } else {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_button_corner_stroke_black
                        )
                    }

                    // 改變Title與Content
                    bind.textDialogBottomNewFeatureTitle.text = data.versionContent.title[position]
                    bind.textDialogBottomNewFeatureContent.text = data.versionContent.content[position]

                    bind.btnDialogBottomNewFeatureExperience.setTextColor(buttonTextColor)
                    bind.btnDialogBottomNewFeatureExperience.background = buttonBackground
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        activity?.let {
            bind.circlePageIndicatorNewFeature.fillColor =
                ContextCompat.getColor(it, R.color.enterprise_blue)
            bind.circlePageIndicatorNewFeature.strokeColor =
                ContextCompat.getColor(it, R.color.enterprise_blue)
            bind.circlePageIndicatorNewFeature.setViewPager(bind.viewPagerNewFeatureImages)
        }

        // Blocks dismissal by back press and outside touch, so the dialog closes only through the
        // two click paths in onClick.
        isCancelable = false
    }

    /**
     * Writes "true" under this version's key in the new-feature config section, recording the
     * version as finished.
     */
    private fun setConfigFinish(){
        configService.setConfig(
            getString(R.string.config_section_new_feature),
            data.version,
            "true"
        )
    }

    /**
     * Matches the clicked view's id against the bound views. Both paths save the config before
     * dismissing, whichever way the user leaves.
     */
    override fun onClick(v: View) {
        when (v.id) {
            bind.btnDialogBottomNewFeatureExperience.id -> {
                setConfigFinish()
                dismiss()
                // The intent target is passed on only when the host activity implements the
                // callback; otherwise the dialog just closes.
                if (activity is NewFeatureBottomDialogCallback) {
                    (activity as NewFeatureBottomDialogCallback).onNewFeatureBottomDialogDismiss(
                        data.versionContent.intentTarget
                    )
                }
            }

            bind.imgDialogBottomNewFeatureClose.id -> {
                setConfigFinish()
                dismiss()
            }
        }
    }

    private fun initParam() {

    }
}
