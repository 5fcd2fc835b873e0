/*
 * Shows two pages of monitoring charts in a ViewPager. Buttons choose a 7, 14, 30 or 90 day
 * window, and in the Taiwan config a custom date range can be picked in a dialog. Button clicks,
 * page swipes, un-hiding and EventBus network events all call the presenter with the current page
 * and the last requested window. The presenter calls back setAchievementDays or
 * setFluctuationDays, which pass the window to the adapter, plus the picked bounds when the window
 * is the custom value 0. lastDays holds the requested window, days the applied one, and
 * startDayQuery/endDayQuery the custom bounds. EventBus registration follows resume/pause and the
 * hidden state.
 */
package com.belmerix.ui.module.over_view.before_over_view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.event.NetworkEvent
import com.belmerix.gp920beta.adapter.MonitoringFragmentAdapter
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.dialog.DatePickerDialogFragment
import com.belmerix.utils.dialog.data.DatePickerData
import com.viewpagerindicator.CirclePageIndicator

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts both as the contract view and as the click listener for all five window buttons; onClick
 * branches on the clicked view id.
 */
class BeforeOverViewFragment : Fragment(), BeforeOverViewContract.View,
    View.OnClickListener {
    /**
     * Created in initView and set on the ViewPager; setAchievementDays and setFluctuationDays push
     * windows and custom bounds into it.
     */
    private lateinit var adapterViewPager: MonitoringFragmentAdapter
    private lateinit var presenter: BeforeOverViewContract.Presenter
    /**
     * Index of the page shown in the ViewPager; the presenter treats 0 as the achievement page and
     * any other index as fluctuation.
     */
    private var selectPosition = 0
    /**
     * Window last applied through the view callbacks, or customRange (0) for a custom range;
     * onClick compares it with lastDays to decide whether to query.
     */
    private var days = 7

    //after custom range set, record last query days
    private var lastDays = 7
    /**
     * Custom range bounds in yyyyMMdd form, empty until the picker's positive button sets them.
     * Nothing clears them later, so once set they are reused as the picker's defaults.
     */
    private var startDayQuery = ""
    private var endDayQuery = ""

    //window in use when the custom range button was pressed
    private var daysBeforePicker = 7

    /**
     * Only inflates the layout; buttons, pager and indicator are wired in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_before_over_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
        // presenter is assigned in initParam, so initParam must run before this first query, which
        // downloads data for the current page and window.
        presenter.switchMonitoringDays(selectPosition, lastDays, true)
    }

    private fun initParam() {
        // Resets the applied window to match the 7-day button that initView highlights.
        days = 7
        presenter = BeforeOverViewPresenter(this)
    }

    private fun initView() {
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView14Days)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView30Days)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView90Days)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverViewCustomRange)
            .setOnClickListener(this)

        //adapter only choose monitor item
        adapterViewPager =
            MonitoringFragmentAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.viewPagerBeforeOverView).adapter =
            adapterViewPager
        // Swiping redraws the newly shown page with the current window, without asking for a
        // download.
        requireView().findViewById<ViewPager>(R.id.viewPagerBeforeOverView).addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    selectPosition = position

                    presenter.switchMonitoringDays(selectPosition, lastDays, false)
                }
            })

        //button select
        activity?.let {
            requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
                .setBackgroundResource(R.drawable.button_corners_blue)
            requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days).setTextColor(
                ContextCompat.getColor(
                    it, R.color.enterprise_white
                )
            )
            requireView().findViewById<CirclePageIndicator>(R.id.circlePageIndicatorBeforeOverView)
                .setFillColor(
                    ContextCompat.getColor(
                        it, R.color.enterprise_black
                    )
                )
            requireView().findViewById<CirclePageIndicator>(R.id.circlePageIndicatorBeforeOverView)
                .setStrokeColor(
                    ContextCompat.getColor(
                        it, R.color.enterprise_black
                    )
                )
        }

        // Binds the page dots to the ViewPager so they follow swipes.
        requireView().findViewById<CirclePageIndicator>(R.id.circlePageIndicatorBeforeOverView)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.viewPagerBeforeOverView))

        //then belmerix tw locate have this button
        setOtherCountriesView()
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws on a second register, so resume and onHiddenChanged both check
        // isRegistered before changing registration.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().register(this)
    }

    private fun setOtherCountriesView() {
        // Only the Taiwan config shows the custom range button; elsewhere the layout's own
        // visibility is left as is.
        if (CountryConfig.getInstance().isTaiwan) {

            //custom range button set visible
            val customRangeButton: AppCompatButton =
                this.requireView()
                    .findViewById(R.id.btnBeforeOverViewCustomRange)
            customRangeButton.visibility = View.VISIBLE
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (EventBus.getDefault()
                    .isRegistered(this)
            ) EventBus.getDefault().unregister(this)
        } else {
            if (!EventBus.getDefault()
                    .isRegistered(this)
            ) EventBus.getDefault().register(this)
            // Becoming visible again re-queries with download, since events sent while hidden were
            // not delivered to this fragment.
            presenter.switchMonitoringDays(selectPosition, lastDays, true)
        }
    }

    /**
     * Delivered on the main thread, so the presenter callbacks can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(network: NetworkEvent) {
        when (network.action) {
            "com.belmerix.gp920.action_refresh_overview", "com.belmerix.gp920.sync_glycemic_goal_complete" -> {
                // Refresh and goal-sync events redraw the current page without a download.
                presenter.switchMonitoringDays(selectPosition, lastDays, false)
            }
            "com.belmerix.gp920.single_record_upload_success", "com.belmerix.gp920.delete_record_success" -> {
                // After a record is uploaded or deleted, asks the network controller for the
                // comment count notice for today's date, then re-queries with download.
                NetworkController.getInstance().commentCountNotice(
                    Profile.getInstance(GP920Application.getInstance() as Context).uid,
                    DateFormatTools.getCurrentDate(), 120
                )
                presenter.switchMonitoringDays(selectPosition, lastDays, true)
            }
            else -> {}
        }
    }

    /**
     * Each window button clears all highlights, highlights itself and sets days; the shared check
     * at the end then queries only when the window changed. Example: lastDays is 7 and 14 is
     * tapped, so days becomes 14 ≠ 7, lastDays becomes 14 and the presenter downloads for 14; a
     * second tap on 14 runs no query.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnBeforeOverView7Days -> {
                clearButton()
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
                    .setBackgroundResource(R.drawable.button_corners_blue)
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.enterprise_white
                        )
                    )
                days = 7
            }
            R.id.btnBeforeOverView14Days -> {
                clearButton()
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView14Days)
                    .setBackgroundResource(R.drawable.button_corners_blue)
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView14Days)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.enterprise_white
                        )
                    )
                days = 14
            }
            R.id.btnBeforeOverView30Days -> {
                clearButton()
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView30Days)
                    .setBackgroundResource(R.drawable.button_corners_blue)
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView30Days)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.enterprise_white
                        )
                    )
                days = 30
            }
            R.id.btnBeforeOverView90Days -> {
                clearButton()
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView90Days)
                    .setBackgroundResource(R.drawable.button_corners_blue)
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView90Days)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.enterprise_white
                        )
                    )
                days = 90
            }
            R.id.btnBeforeOverViewCustomRange ->{
                clearButton()
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverViewCustomRange)
                    .setBackgroundResource(R.drawable.button_corners_blue)
                requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverViewCustomRange)
                    .setTextColor(
                        ContextCompat.getColor(
                            requireContext(), R.color.enterprise_white
                        )
                    )
                // Remembers the window in use so that cancelling the picker without any bounds can
                // restore it.
                daysBeforePicker = lastDays
                // Setting both to customRange makes the check below equal, so no query runs here;
                // the query waits for the picker's positive button.
                days = customRange
                lastDays = customRange
                showDatePicker()
            }

        }
        if (lastDays != days) {
            lastDays = days
            presenter.switchMonitoringDays(selectPosition, lastDays, true)
        }
    }

    private fun clearButton() {
        // Does nothing if detached; otherwise resets all five buttons to transparent with black
        // text before the caller highlights one.
        val context = context ?: return
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView14Days)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView30Days)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView90Days)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverViewCustomRange)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.transparency_100))

        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView7Days)
            .setTextColor(
                ContextCompat.getColor(
                    context, R.color.enterprise_black
                )
            )
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView14Days)
            .setTextColor(
                ContextCompat.getColor(
                    context, R.color.enterprise_black
                )
            )
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView30Days)
            .setTextColor(
                ContextCompat.getColor(
                    context, R.color.enterprise_black
                )
            )
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverView90Days)
            .setTextColor(
                ContextCompat.getColor(
                    context, R.color.enterprise_black
                )
            )
        requireView().findViewById<AppCompatButton>(R.id.btnBeforeOverViewCustomRange)
            .setTextColor(
                ContextCompat.getColor(
                    context, R.color.enterprise_black
                )
            )
    }

    private fun showDatePicker() {
        // Defaults: the start comes from getPreviousDay(89) and the end is today, parsed from
        // getCurrentDate as yyyyMMdd; saved custom bounds replace both once present.
        var startDatePickerData = DateFormatCalculationUtils.getPreviousDay(89)
        var endDatePickerData = LocalDate.parse(
            DateFormatTools.getCurrentDate(),
            DateTimeFormatter.ofPattern("yyyyMMdd")
        )
        // Both bounds must be set to be reused; LocalDate.parse throws DateTimeParseException if a
        // stored value does not match yyyyMMdd.
        if (startDayQuery.isNotEmpty() && endDayQuery.isNotEmpty()) {
            startDatePickerData =
                LocalDate.parse(startDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
            endDatePickerData =
                LocalDate.parse(endDayQuery, DateTimeFormatter.ofPattern("yyyyMMdd"))
        }
        activity?.let {
            val fragment = DatePickerDialogFragment(
                DatePickerData(
                    startDatePickerData.year, startDatePickerData.monthValue,
                    startDatePickerData.dayOfMonth
                ),
                DatePickerData(
                    endDatePickerData.year, endDatePickerData.monthValue,
                    endDatePickerData.dayOfMonth
                )
            )
            // Back presses and outside touches cannot dismiss the dialog, so only the positive or
            // negative button closes it and runs its handler.
            fragment.isCancelable = false
            fragment.setCanceledOnTouchOutside(false)
            // Stores the chosen bounds and queries with lastDays, which onClick set to
            // customRange, so the view callbacks pass these bounds to the adapter.
            fragment.setPositive { rangeStartDay, rangeEndDay ->
                startDayQuery = rangeStartDay
                endDayQuery = rangeEndDay
                presenter.switchMonitoringDays(selectPosition, lastDays, true)
                fragment.dismiss()
            }
            // Cancelling keeps the previous custom bounds and runs no query. Without any bounds,
            // the window selected before the picker is restored.
            fragment.setNegative {
                if (startDayQuery.isEmpty() || endDayQuery.isEmpty()) {
                    // Setting lastDays first makes the trailing comparison in onClick equal, so
                    // the restored button is highlighted and days reset without a new query.
                    // Example: 30 was active, so daysBeforePicker is 30 and the 30-day button is
                    // re-highlighted with days 30.
                    lastDays = daysBeforePicker
                    onClick(requireView().findViewById<View>(windowButtonId(daysBeforePicker)))
                }
                fragment.dismiss()
            }
            fragment.show(it.supportFragmentManager, this::class.java.simpleName)
        }
    }

    /**
     * Maps a window to its button; 7 and any other value, including customRange, fall back to the
     * 7-day button.
     */
    private fun windowButtonId(window: Int): Int = when (window) {
        14 -> R.id.btnBeforeOverView14Days
        30 -> R.id.btnBeforeOverView30Days
        90 -> R.id.btnBeforeOverView90Days
        else -> R.id.btnBeforeOverView7Days
    }

    /**
     * Called back by the presenter for page 0; stores the window in days, which onClick later
     * compares with lastDays. Only the custom window sends the picked bounds; fixed windows send
     * empty strings.
     */
    override fun setAchievementDays(days: Int, downloadData: Boolean) {
        this.days = days
        if (days != customRange) {
            adapterViewPager.setAchievementChartDays("", "", days, downloadData)
        } else {
            adapterViewPager.setAchievementChartDays(startDayQuery, endDayQuery, days, downloadData)
        }
    }

    override fun setFluctuationDays(days: Int, downloadData: Boolean) {
        this.days = days
        // 0 is the customRange value, so this follows the same rule as setAchievementDays.
        if (days != 0) {
            adapterViewPager.setFluctuationChartDays("", "", days, downloadData)
        } else {
            adapterViewPager.setFluctuationChartDays(startDayQuery, endDayQuery, days, downloadData)
        }
    }
    companion object{
        /**
         * Window value that marks a custom date range; 0 is not one of the fixed button windows.
         */
        const val customRange = 0
    }
}
