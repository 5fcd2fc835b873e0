/*
 * Shows today's glucose chart, an insulin marker for each of nine daily periods and the breakfast,
 * lunch and dinner rise-value badges, acting as the View side of TodayGlucoseContract. Once the
 * view exists, initView gathers the insulin icons in a fixed period order and initParam builds the
 * presenter from the glucose record data source and a MarkPeriod. updateTodayData reads the
 * glucose unit and wake-up time from configuration and hands them to the presenter. The contract
 * overrides then switch between the data and no-data layouts and fill the chart, insulin icons and
 * badges. updateTodayData must not run before onViewCreated, because the presenter is only
 * assigned there.
 */
package com.belmerix.ui.module.today_glucose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.data_source.IGlucoseRecordDataSource
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.PeriodRiseState
import com.belmerix.utils.Unit
import com.belmerix.widget.today_glucose.TodayGlucoseChartBackground
import com.belmerix.widget.today_glucose.TodayGlucoseChartBar

import java.util.Locale

class TodayGlucoseFragment : Fragment(), TodayGlucoseContract.View {

    companion object {
        val TAG = "TodayGlucoseFragment"
    }

    /**
     * Assigned only in initParam, so any call to updateTodayData before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TodayGlucoseContract.Presenter
    /**
     * Holds the nine insulin icons in period order, midnight first and bedtime last. Index i here
     * matches index i of the list given to showInsulinViewByPositionList.
     */
    private val insulinImageViewList = mutableListOf<AppCompatImageView>()
    /**
     * Resolved lazily on first use, which is when initParam hands it to the presenter.
     */
    private val glucoseRecordDataSource: IGlucoseRecordDataSource by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource()
    }
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }
    /**
     * Built around a RegularDailySchedule and created when initParam first reads it.
     */
    private val markPeriod: MarkPeriod by lazy { MarkPeriod(RegularDailySchedule()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_today_glucose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before any presenter-driven update, because the insulin methods index
        // into the list it fills.
        initView()
        initParam()
    }

    override fun onDestroyView() {
        // Without this, a recreated view would append a second set of nine icons. Indices 0 to 8
        // would then still point at the destroyed view's icons.
        insulinImageViewList.clear()
        super.onDestroyView()
    }

    /**
     * The add order fixes the index-to-period mapping used by showInsulinViewByPositionList, so
     * reordering these calls changes which icon each flag controls.
     */
    private fun initView() {
        val insulinImageViewMidnight: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseMidnightInsulin)
        insulinImageViewList.add(insulinImageViewMidnight)

        val insulinImageViewWakeup: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseWakeupInsulin)
        insulinImageViewList.add(insulinImageViewWakeup)

        val insulinImageViewBeforeBreakfast: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseBeforeBreakfastInsulin)
        insulinImageViewList.add(insulinImageViewBeforeBreakfast)

        val insulinImageViewAfterBreakfast: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseAfterBreakfastInsulin)
        insulinImageViewList.add(insulinImageViewAfterBreakfast)

        val insulinImageViewBeforeLunch: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseBeforeLunchInsulin)
        insulinImageViewList.add(insulinImageViewBeforeLunch)

        val insulinImageViewAfterLunch: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseAfterLunchInsulin)
        insulinImageViewList.add(insulinImageViewAfterLunch)

        val insulinImageViewBeforeDinner: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseBeforeDinnerInsulin)
        insulinImageViewList.add(insulinImageViewBeforeDinner)

        val insulinImageViewAfterDinner: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseAfterDinnerInsulin)
        insulinImageViewList.add(insulinImageViewAfterDinner)

        val insulinImageViewBedtime: AppCompatImageView = requireView().findViewById(R.id.imgTodayGlucoseBedtimeInsulin)
        insulinImageViewList.add(insulinImageViewBedtime)
    }

    /**
     * The presenter receives this fragment as its view together with the shared data source and
     * period marker.
     */
    private fun initParam() {
        presenter = TodayGlucosePresenter(this, glucoseRecordDataSource, markPeriod)

    }

    /**
     * Switches to the empty-state layout, which also hides every meal badge and insulin icon.
     */
    override fun showNoDataView() {
        inVisibleHaveDataOrNoData(false)

    }

    override fun setTodayGlucoseBarData(
        maxValue: Float,
        markAndPeriodPositionList: List<Int>,
        midnightPosition: List<Int>,
        wakeUpPosition: List<Int>,
        beforeBreakfastPosition: List<Int>,
        afterBreakfastPosition: List<Int>,
        beforeLunchPosition: List<Int>,
        afterLunchPosition: List<Int>,
        beforeDinnerPosition: List<Int>,
        afterDinnerPosition: List<Int>,
        bedtimePosition: List<Int>
    ) {
        // Switches to the data layout before pushing values, so the no-data placeholder is hidden
        // whenever a chart is drawn.
        inVisibleHaveDataOrNoData(true)
        requireView().findViewById<TodayGlucoseChartBar>(R.id.chartBarTodayGlucose)
            .setTodayChartBarData(
                maxValue,
                markAndPeriodPositionList,
                midnightPosition,
                wakeUpPosition,
                beforeBreakfastPosition,
                afterBreakfastPosition,
                beforeLunchPosition,
                afterLunchPosition,
                beforeDinnerPosition,
                afterDinnerPosition,
                bedtimePosition,
                checkGlucoseUnit()
            )
        // The background gets the same maxValue and unit as the bar chart, so the grid scale and
        // the bars line up. checkGlucoseUnit reads the configuration again for each of the two
        // calls.
        requireView().findViewById<TodayGlucoseChartBackground>(R.id.chartBackgroundTodayGlucose)
            .setChartBackgroundData(maxValue, checkGlucoseUnit())
    }

    /**
     * Does nothing when the fragment has no context. With true it shows the light gray chart area
     * and the rise-value row and hides the placeholder. With false it shows the white background
     * and the placeholder and hides the row.
     */
    private fun inVisibleHaveDataOrNoData(isVisible: Boolean) {
        context?.let {
            if (isVisible) {
                requireView().findViewById<ConstraintLayout>(R.id.constrainTodayGlucoseBarView)
                    .setBackgroundColor(it.getCompatColor(R.color.enterprise_lightgray))
                requireView().findViewById<View>(R.id.includeTodayGlucoseNoData).visibility = View.GONE
                requireView().findViewById<View>(R.id.viewTodayGlucoseRiseValue).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.constrainTodayGlucoseBarView)
                    .setBackgroundColor(it.getCompatColor(R.color.enterprise_white))
                requireView().findViewById<View>(R.id.includeTodayGlucoseNoData).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.viewTodayGlucoseRiseValue).visibility =
                    View.GONE
                // In the no-data state all three meal badges are forced hidden. In the data state
                // their visibility is left to setRiseStateView and the set*NotHaveDiffValue
                // methods.
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseBreakfastRiseValue).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseLunchRiseValue).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseDinnerRiseValue).visibility = View.GONE
            }
            // Keeps the insulin row in step with the chart: it is shown with data and hidden
            // together with every icon without it.
            showOrGoneInsulinView(isVisible)
        }

    }

    /**
     * Builds the last-value text from the entries_glucose_value_unit format string, with nowFormat
     * as the first argument and the text of stringRes as the second.
     */
    override fun setNowTimeView(nowFormat: String, stringRes: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseLastGlucoseValue).text =
            String.format(
                Locale.getDefault(),
                resourceService.getString(R.string.entries_glucose_value_unit),
                nowFormat,
                resourceService.getString(stringRes)
            )
    }

    override fun setNowTimeXAxisBackground(nowTimeXAxisPosition: Int) {
        requireView().findViewById<TodayGlucoseChartBackground>(R.id.chartBackgroundTodayGlucose)
            .setNowTimeXAxisBackground(nowTimeXAxisPosition)
    }

    /**
     * Flags are applied by position. Entries past the ninth are ignored, and with a shorter list
     * the remaining icons keep their state. For example, [true, false] shows the midnight icon,
     * hides the wake-up icon and leaves the other seven untouched.
     */
    override fun showInsulinViewByPositionList(insulinPosition: List<Boolean>) {
        val size = insulinPosition.size
        for (i in 0 until size) {
            val isInsulinRecord = insulinPosition[i]
            if (i >= 0 && i < insulinImageViewList.size) {
                val insulinView = insulinImageViewList[i]
                if (isInsulinRecord) {
                    insulinView.visibility = View.VISIBLE
                } else {
                    insulinView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Reads the glycemic unit setting from the glycemic goal section and falls back to Unit.MG's
     * string when it is unset. Unit.getUnit then turns the stored string back into a Unit.
     */
    private fun checkGlucoseUnit(): Unit {
        return Unit.getUnit(configurationService.getConfig(
            resourceService.getString
                (R.string.config_section_glycemic_goal),
            resourceService.getString(
                R.string
                    .config_name_glycemic_unit
            ),
            Unit.MG.toString()
        ))
    }

    /**
     * Chooses the weekend or weekday wake-up key according to
     * DateFormatCalculationUtils.isWeekend, then reads it from the same glycemic goal section. The
     * wake_up_time_default string is used when the key is missing.
     */
    private fun getWakeTime(): String =
        configurationService.getConfig(
            resourceService.getString
                (R.string.config_section_glycemic_goal),
            if (DateFormatCalculationUtils.isWeekend()) {
                resourceService.getString(
                    R.string
                        .wake_up_time_weekend
                )
            } else {
                resourceService.getString(R.string.wake_up_time)
            },
            resourceService.getString(R.string.wake_up_time_default)
        )

    /**
     * Hiding clears the container and every icon. Showing only reveals the container, so icons
     * hidden earlier stay hidden until showInsulinViewByPositionList sets them again.
     */
    private fun showOrGoneInsulinView(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<View>(R.id.viewTodayGlucoseInsulin).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewTodayGlucoseInsulin).visibility = View.GONE
            val size = insulinImageViewList.size
            for (i in 0 until size) {
                insulinImageViewList[i].visibility = View.GONE
            }
        }
    }

    /**
     * Fills only the badge named by riseState. It makes the badge and its time label visible,
     * takes the background and arrow icon from periodRiseState and sets the difference text. Any
     * other RiseState value changes nothing.
     */
    override fun setRiseStateView(
        riseState: TodayGlucosePresenter.RiseState,
        periodRiseState: PeriodRiseState,
        diffValue: String,
        diffTime: String?
    ) {
        when (riseState) {
            TodayGlucosePresenter.RiseState.Breakfast -> {
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseBreakfastRiseValue).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseBreakfastRiseValueTime).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseBreakfastRiseValue)
                    .setBackgroundResource(periodRiseState.getBackgroundDrawable())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseBreakfastRiseValue).text =
                    diffValue
                requireView().findViewById<AppCompatImageView>(R.id.imgTodayGlucoseBreakfastRiseValue)
                    .setImageResource(periodRiseState.getDrawableRes())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseBreakfastRiseValueTime).text =
                    diffTime ?: ""
            }
            TodayGlucosePresenter.RiseState.Lunch -> {
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseLunchRiseValue).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseLunchRiseValueTime).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseLunchRiseValue)
                    .setBackgroundResource(periodRiseState.getBackgroundDrawable())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseLunchRiseValue).text =
                    diffValue
                requireView().findViewById<AppCompatImageView>(R.id.imgTodayGlucoseLunchRiseValue)
                    .setImageResource(periodRiseState.getDrawableRes())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseLunchRiseValueTime).text =
                    diffTime ?: ""
            }
            TodayGlucosePresenter.RiseState.Dinner -> {
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseDinnerRiseValue).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseDinnerRiseValueTime).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseDinnerRiseValue)
                    .setBackgroundResource(periodRiseState.getBackgroundDrawable())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseDinnerRiseValue).text =
                    diffValue
                requireView().findViewById<AppCompatImageView>(R.id.imgTodayGlucoseDinnerRiseValue)
                    .setImageResource(periodRiseState.getDrawableRes())
                requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseDinnerRiseValueTime).text =
                    diffTime ?: ""
            }
            else -> {
            }
        }
    }

    /**
     * Hides the breakfast badge and its time label. The lunch and dinner methods below do the same
     * for their meals.
     */
    override fun setBreakfastNotHaveDiffValue() {
        requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseBreakfastRiseValue).visibility =
            View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseBreakfastRiseValueTime).visibility =
            View.GONE
    }

    override fun setLunchNotHaveDiffValue() {
        requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseLunchRiseValue).visibility =
            View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseLunchRiseValueTime).visibility =
            View.GONE
    }

    override fun setDinnerNotHaveDiffValue() {
        requireView().findViewById<ConstraintLayout>(R.id.constraintTodayGlucoseDinnerRiseValue).visibility =
            View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.textTodayGlucoseDinnerRiseValueTime).visibility =
            View.GONE
    }

    /**
     * Public entry point for a refresh. It reads the unit and wake-up time again on every call, so
     * configuration changes are picked up.
     */
    fun updateTodayData() {
        presenter.startQueryTodayViewData(checkGlucoseUnit(), getWakeTime())
    }

}
