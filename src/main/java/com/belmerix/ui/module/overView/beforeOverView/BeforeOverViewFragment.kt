/*
 * Shows a pager of monitoring charts whose time window the user picks with 7, 14, 30 or 90 day
 * buttons or, where enabled, a custom date range. Button taps, page swipes, becoming visible again
 * and EventBus network events all lead to presenter.switchMonitoringDays with the current page
 * index, the window in lastDays and a download flag. The View callbacks setAchievementDays and
 * setFluctuationDays pass the window to the pager adapter, adding the stored start and end dates
 * only for a custom range. A custom range is marked by the value customRange (0) and is loaded
 * only once the date picker confirms dates. EventBus registration is dropped on pause or when
 * hidden and restored on resume or when shown.
 */
package com.belmerix.ui.module.overView.beforeOverView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentBeforeOverViewBinding
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.adapter.MonitoringFragmentAdapter
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.dialog.DatePickerDialogFragment
import com.belmerix.utils.dialog.DatePickerDialogFragmentCallback
import com.belmerix.utils.dialog.data.DatePickerData
import com.belmerix.utils.emun.FontSizeType
import com.belmerix.utils.mixpanel.MixPanelHelper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BeforeOverViewFragment : Fragment(), BeforeOverViewContract.View, View.OnClickListener, DatePickerDialogFragmentCallback {
    private lateinit var binding: FragmentBeforeOverViewBinding
    /**
     * Assigned in initParam, which runs after initView; the page listener set up in initView reads
     * it only on later page changes.
     */
    private lateinit var presenter: BeforeOverViewContract.Presenter
    /**
     * Index of the ViewPager page last selected; it is sent with every switchMonitoringDays call.
     */
    private var selectPosition = 0
    private lateinit var adapterViewPager: MonitoringFragmentAdapter
    /**
     * Window in days set by the buttons and stored back by the presenter callbacks; customRange
     * (0) stands for the picked date range.
     */
    private var days = 7
    /**
     * Window last sent to the presenter. onClick compares days against it and skips the reload
     * when they are equal, so tapping 14 twice reloads only on the first tap.
     */
    private var lastDays = 7
    /**
     * Custom range bounds as returned by the picker. showDatePicker parses them with yyyyMMdd, so
     * they must keep that form. Both stay empty until a range is confirmed.
     */
    private var startDayQuery = ""
    private var endDayQuery = ""
    // window in use when the custom range button was pressed
    private var daysBeforePicker = 7
    private val mixPanel by lazy { MixPanelHelper.getInstance() }
    private var fontSize = FontSizeType.GENERALLY
    /**
     * Read once when the fragment is created; when false, initView leaves the button fonts as the
     * layout sets them.
     */
    private var isOpenChangeFontSize = CountryConfig.getInstance().isOpenFontSize()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBeforeOverViewBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initParam, so code in initView must not call the presenter
        // directly.
        initView()
        initParam()
        // The first load uses page 0 and the 7-day window with the download flag true.
        presenter.switchMonitoringDays(selectPosition, lastDays, true)
    }

    private fun initParam() {
        days = 7
        presenter = BeforeOverViewPresenter(this)
    }

    private fun initView() {
        fontSize = getFontSize()
        if (isOpenChangeFontSize) {
            ScreenUtils.setCustomerBtnTextFontSize(binding.btnBeforeOverView7Days, fontSize)
            ScreenUtils.setCustomerBtnTextFontSize(binding.btnBeforeOverView14Days, fontSize)
            ScreenUtils.setCustomerBtnTextFontSize(binding.btnBeforeOverView30Days, fontSize)
            ScreenUtils.setCustomerBtnTextFontSize(binding.btnBeforeOverView90Days, fontSize)
            ScreenUtils.setCustomerBtnTextFontSize(binding.btnBeforeOverViewCustomRange, fontSize)
        }

        binding.btnBeforeOverView7Days.setOnClickListener(this)
        binding.btnBeforeOverView14Days.setOnClickListener(this)
        binding.btnBeforeOverView30Days.setOnClickListener(this)
        binding.btnBeforeOverView90Days.setOnClickListener(this)
        binding.btnBeforeOverViewCustomRange.setOnClickListener(this)
        adapterViewPager = MonitoringFragmentAdapter(
            childFragmentManager
        )
        // The adapter gets childFragmentManager, so the chart pages belong to this fragment.
        binding.viewPagerBeforeOverView.setAdapter(adapterViewPager)
        binding.viewPagerBeforeOverView.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectPosition = position
                // A swipe reloads the newly selected page for the current window with the download
                // flag false.
                presenter.switchMonitoringDays(selectPosition, lastDays, false)
            }
        })
        activity?.let {
            // The 7-day button starts highlighted to match the initial days value of 7.
            binding.btnBeforeOverView7Days.setBackgroundResource(R.drawable.button_corners_blue)
            binding.btnBeforeOverView7Days.setTextColor(
                ContextCompat.getColor(it, R.color.enterprise_white)
            )
            binding.circlePageIndicatorBeforeOverView.setFillColor(
                ContextCompat.getColor(
                    it,
                    R.color.enterprise_black
                )
            )
            binding.circlePageIndicatorBeforeOverView.setStrokeColor(
                ContextCompat.getColor(
                    it,
                    R.color.enterprise_black
                )
            )
        }

        // The indicator follows the pager, so its dots track page changes.
        binding.circlePageIndicatorBeforeOverView.setViewPager(binding.viewPagerBeforeOverView)
        setOtherCountriesView()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun setOtherCountriesView(){
        // Only the Taiwan config makes the custom range button visible; elsewhere its visibility
        // is left as the layout sets it.
        if(CountryConfig.getInstance().isTaiwan()){
            binding.btnBeforeOverViewCustomRange.visibility = View.VISIBLE
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // Events are not received while hidden, so coming back into view reloads with the
            // download flag true.
            presenter.switchMonitoringDays(selectPosition, lastDays, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(network: NetworkEvent) {
        // A null action is ignored, as is any action not listed below.
        network.action?.let {
            when (it) {
                "com.belmerix.gp920.single_record_upload_success", "com.belmerix.gp920.delete_record_success" -> {
                    // After a record upload or delete, a comment count request goes out for the
                    // profile uid and today's date before the charts reload with the download flag
                    // true.
                    NetworkController.getInstance().commentCountNotice(
                        Profile.getInstance(GP920Application.getInstance()).uid.toLong(),
                        DateFormatTools.getCurrentDate(), 120
                    )
                    presenter.switchMonitoringDays(selectPosition, lastDays, true)
                }

                "com.belmerix.gp920.action_refresh_overview", "com.belmerix.gp920.sync_glycemic_goal_complete" -> {
                    // Refresh and glycemic goal sync reload the current page and window with the
                    // download flag false.
                    presenter.switchMonitoringDays(selectPosition, lastDays, false)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Every button is reset first, so only the tapped one ends up highlighted.
        clearButton()
        val id = v.id
        when (id) {
            R.id.btnBeforeOverView14Days -> {
                binding.btnBeforeOverView14Days.setBackgroundResource(R.drawable.button_corners_blue)
                binding.btnBeforeOverView14Days.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.enterprise_white
                    )
                )
                days = 14
            }

            R.id.btnBeforeOverView30Days -> {
                binding.btnBeforeOverView30Days.setBackgroundResource(R.drawable.button_corners_blue)
                binding.btnBeforeOverView30Days.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.enterprise_white
                    )
                )
                days = 30
            }

            R.id.btnBeforeOverView7Days -> {
                binding.btnBeforeOverView7Days.setBackgroundResource(R.drawable.button_corners_blue)
                binding.btnBeforeOverView7Days.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.enterprise_white
                    )
                )
                days = 7
            }

            R.id.btnBeforeOverView90Days -> {
                binding.btnBeforeOverView90Days.setBackgroundResource(R.drawable.button_corners_blue)
                binding.btnBeforeOverView90Days.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.enterprise_white
                    )
                )
                days = 90
            }

            R.id.btnBeforeOverViewCustomRange -> {
                binding.btnBeforeOverViewCustomRange.setBackgroundResource(R.drawable.button_corners_blue)
                binding.btnBeforeOverViewCustomRange.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.enterprise_white
                    )
                )
                // The data is reloaded once a range is picked in the date picker
                daysBeforePicker = lastDays
                // With days and lastDays both 0, the check below returns, so the custom button
                // itself causes no reload. For example, from 14 days: daysBeforePicker becomes 14,
                // days and lastDays become 0, and the picker opens.
                days = customRange
                lastDays = customRange
                showDatePicker()
                mixPanel.trigger(MixPanelHelper.MixPanelEvent.CustomGlucoseDateRange)
            }
            else -> {}
        }
        // Also reached for ids that match no branch, where days keeps its value.
        if (lastDays == days)
            return
        lastDays = days
        presenter.switchMonitoringDays(selectPosition, lastDays, true)
    }

    private fun clearButton() {
        // Without a context, no button is reset.
        val context = context ?: return
        binding.btnBeforeOverView7Days.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverView7Days.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverView14Days.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverView30Days.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverView90Days.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverViewCustomRange.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.transparency_100
            )
        )
        binding.btnBeforeOverView7Days.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.enterprise_black
            )
        )
        binding.btnBeforeOverView14Days.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.enterprise_black
            )
        )
        binding.btnBeforeOverView30Days.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.enterprise_black
            )
        )
        binding.btnBeforeOverView90Days.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.enterprise_black
            )
        )
        binding.btnBeforeOverViewCustomRange.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.enterprise_black
            )
        )
    }

    private fun showDatePicker() {
        // Defaults to the start from getPreviousDay(89L) and today's date. After a range has been
        // confirmed, the picker opens on that range instead.
        var startDate = DateFormatCalculationUtils.getPreviousDay(89L)
        var endDate = LocalDate.parse(
            DateFormatTools.getCurrentDate(),
            DateTimeFormatter.ofPattern("yyyyMMdd")
        )
        // Both bounds must be set, so a half-set pair falls back to the default range.
        if (startDayQuery.isNotEmpty() && endDayQuery.isNotEmpty()) {
            startDate = LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
            endDate = LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        }
        activity?.let {
            // monthValue is 1 to 12, which is the form passed to DatePickerData.
            val rangeStartDate = DatePickerData(
                year = startDate.year,
                month = startDate.monthValue,
                dayOfMonth = startDate.dayOfMonth
            )
            val rangeEndDate =
                DatePickerData(
                    year = endDate.year,
                    month = endDate.monthValue,
                    dayOfMonth = endDate.dayOfMonth
                )
            val datePicker = DatePickerDialogFragment.newInstance(rangeStartDate, rangeEndDate)
            // The dialog cannot be dismissed by back or outside touch, so it closes only through
            // its positive or negative callback.
            datePicker.isCancelable = false
            datePicker.setCanceledOnTouchOutside(false)
            // With no activity, no dialog is shown.
            datePicker.show(it.supportFragmentManager, "DatePickerDialog")
        }
    }

    override fun setAchievementDays(days: Int, downloadData: Boolean) {
        this.days = days
        mixPanel.trigger(MixPanelHelper.MixPanelEvent.Achievement)
        // Fixed windows pass empty dates; only customRange sends the stored start and end. For
        // example, days 30 gives ("", "", 30, flag).
        if (days != customRange) {
            adapterViewPager.setAchievementChartDays("", "", days, downloadData)
        } else {
            adapterViewPager.setAchievementChartDays(
                startDayQuery,
                endDayQuery,
                days,
                downloadData
            )
        }
    }

    override fun setFluctuationDays(days: Int, downloadData: Boolean) {
        this.days = days
        mixPanel.trigger(MixPanelHelper.MixPanelEvent.FluctuationChart)
        // Same choice as setAchievementDays, applied to the fluctuation chart.
        if (days != customRange) {
            adapterViewPager.setFluctuationChartDays("", "", days, downloadData)
        } else {
            adapterViewPager.setFluctuationChartDays(
                startDayQuery,
                endDayQuery,
                days,
                downloadData
            )
        }
    }

    override fun onDatePickerDialogPositiveClick(rangeStartDay: String, rangeEndDay: String) {
        startDayQuery = rangeStartDay
        endDayQuery = rangeEndDay
        // lastDays is already 0 after a custom button tap. This keeps it at customRange, so the
        // chart requests below use the stored dates.
        if (lastDays != customRange) {
            lastDays = customRange
        }
        // Always reloads with the download flag true, even when the same range is confirmed again.
        presenter.switchMonitoringDays(selectPosition, lastDays, true)
    }

    /**
     * Cancelling keeps a range picked before. Without one, the window selected before the picker
     * is restored.
     */
    override fun onDatePickerDialogNegativeClick() {
        if (startDayQuery.isEmpty() || endDayQuery.isEmpty()) {
            // Setting lastDays first makes onClick find days equal to lastDays and return without
            // a reload, so only the button highlight comes back. The custom button tap did not
            // reload either. For example, with daysBeforePicker 30 the 30-day button is
            // highlighted again and days becomes 30.
            lastDays = daysBeforePicker
            onClick(
                when (daysBeforePicker) {
                    14 -> binding.btnBeforeOverView14Days
                    30 -> binding.btnBeforeOverView30Days
                    90 -> binding.btnBeforeOverView90Days
                    else -> binding.btnBeforeOverView7Days
                }
            )
        }
    }

    companion object {
        /**
         * Marker for the custom range window in days and lastDays; it cannot clash with 7, 14, 30
         * or 90.
         */
        const val customRange: Int = 0
    }

    /**
     * Reads the font size setting from the configuration service, defaulting to "1". It falls back
     * to GENERALLY when the fragment is not added, because requireContext would throw then.
     */
    private fun getFontSize(): FontSizeType {
        val configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        return if (isAdded) {
            val config = configurationService.getConfig(
                requireContext().resources.getString(R.string.config_section_font),
                requireContext().resources.getString(R.string.config_font_size),
                "1"
            )
            FontSizeType.getType(config)
        } else {
            FontSizeType.GENERALLY
        }
    }
}
