/*
 * Shows today's glucose readings as a bar chart split into nine daily periods, with an insulin
 * icon per period and rise panels for breakfast, lunch and dinner. After the view is created, the
 * fragment builds a TodayGlucosePresenter over the glucose record data source and a MarkPeriod.
 * The presenter then drives the screen through the TodayGlucoseContract.View callbacks below. No
 * query starts until updateTodayData is called, which reads the glucose unit and wake time from
 * configuration and hands them to the presenter. The insulin icons sit in a list whose order
 * matches the indexes of the boolean list the presenter sends.
 */
package com.belmerix.ui.module.todayGlucose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentTodayGlucoseBinding
import com.belmerix.extensions.getCompatColor
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dataSource.IGlucoseRecordDataSource
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.PeriodRiseState
import com.belmerix.utils.Unit

import java.util.Locale

/**
 * This Class Description Is Today Fragment UI
 */
class TodayGlucoseFragment : Fragment(), TodayGlucoseContract.View {
    companion object {
        val TAG = "TodayGlucoseFragment"
    }

    private lateinit var binding: FragmentTodayGlucoseBinding
    /**
     * Holds the nine insulin icons in period order, midnight through bedtime. It is filled in
     * initView and cleared in onDestroyView, so a recreated view does not append a second nine
     * that point at destroyed views.
     */
    private val insulinImageViewList: MutableList<AppCompatImageView> = mutableListOf()
    /**
     * Assigned only in initParam during onViewCreated, so calling updateTodayData before the view
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: TodayGlucoseContract.Presenter

    /**
     * Resolved on first use, which is presenter creation in initParam.
     */
    private val glucoseRecordDataSource: IGlucoseRecordDataSource by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDataSource()
    }
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }
    private val configurationService: ConfigurationService by lazy {
        GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
    }
    /**
     * Built over a RegularDailySchedule and passed to the presenter, which uses it alongside the
     * record data source.
     */
    private val markPeriod: MarkPeriod by lazy { MarkPeriod(RegularDailySchedule()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTodayGlucoseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills the icon list before the presenter is created, so any
        // showInsulinViewByPositionList callback finds all nine views in place.
        initView()
        initParam()
    }

    override fun onDestroyView() {
        // Drops the references to this view's icons; the binding itself is left assigned.
        insulinImageViewList.clear()
        super.onDestroyView()
    }

    private fun initView() {
        insulinImageViewList.apply {
            add(binding.imgTodayGlucoseMidnightInsulin)
            add(binding.imgTodayGlucoseWakeupInsulin)
            add(binding.imgTodayGlucoseBeforeBreakfastInsulin)
            add(binding.imgTodayGlucoseAfterBreakfastInsulin)
            add(binding.imgTodayGlucoseBeforeLunchInsulin)
            add(binding.imgTodayGlucoseAfterLunchInsulin)
            add(binding.imgTodayGlucoseBeforeDinnerInsulin)
            add(binding.imgTodayGlucoseAfterDinnerInsulin)
            add(binding.imgTodayGlucoseBedtimeInsulin)
        }
    }

    private fun initParam() {
        presenter = TodayGlucosePresenter(this, glucoseRecordDataSource, markPeriod)
    }

    override fun showNoDataView() {
        inVisibleHaveDataOrNoData(false)
    }

    /**
     * Switches the screen to its data state before drawing. It passes the nine per-period position
     * lists and the current unit to the bar chart, and the same maxValue to the background so both
     * share one vertical scale.
     */
    override fun setTodayGlucoseBarData(
        maxValue: Float,
        markAndPeriodPositionList: MutableList<Int>,
        midnightPosition: MutableList<Int>,
        wakeUpPosition: MutableList<Int>,
        beforeBreakfastPosition: MutableList<Int>,
        afterBreakfastPosition: MutableList<Int>,
        beforeLunchPosition: MutableList<Int>,
        afterLunchPosition: MutableList<Int>,
        beforeDinnerPosition: MutableList<Int>,
        afterDinnerPosition: MutableList<Int>,
        bedtimePosition: MutableList<Int>
    ) {
        inVisibleHaveDataOrNoData(true)
        binding.chartBarTodayGlucose.setTodayChartBarData(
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
        // checkGlucoseUnit runs a second time here, so each of the two calls reads the
        // configuration again.
        binding.chartBackgroundTodayGlucose.setChartBackgroundData(maxValue, checkGlucoseUnit())
    }

    /**
     * True gives a light gray bar area, hides the no-data layout and shows the rise row. False
     * gives white, shows the no-data layout, and hides the rise row and all three meal panels. All
     * of this runs inside context?.apply, so nothing changes while the fragment is detached;
     * getCompatColor is called on that Context.
     */
    private fun inVisibleHaveDataOrNoData(isVisible: Boolean) {
        context?.apply {
            if (isVisible) {
                binding.constrainTodayGlucoseBarView.setBackgroundColor(getCompatColor(R.color.enterprise_lightgray))
                binding.includeTodayGlucoseNoData.root.visibility = View.GONE
                binding.viewTodayGlucoseRiseValue.visibility = View.VISIBLE
            } else {
                binding.constrainTodayGlucoseBarView.setBackgroundColor(getCompatColor(R.color.enterprise_white))
                binding.includeTodayGlucoseNoData.root.visibility = View.VISIBLE
                binding.viewTodayGlucoseRiseValue.visibility = View.GONE
                binding.constraintTodayGlucoseBreakfastRiseValue.visibility = View.GONE
                binding.constraintTodayGlucoseLunchRiseValue.visibility = View.GONE
                binding.constraintTodayGlucoseDinnerRiseValue.visibility = View.GONE
            }
            // Passing true only shows the container; each icon keeps whatever visibility
            // showInsulinViewByPositionList last gave it.
            showOrGoneInsulinView(isVisible)
        }
    }

    override fun setNowTimeView(nowFormat: String, stringRes: Int) {
        // Fills the format resource with two arguments: the formatted value, then the string
        // looked up by stringRes.
        binding.textTodayGlucoseLastGlucoseValue.text =
            String.format(
                Locale.getDefault(),
                resourceService.getString(R.string.entries_glucose_value_unit),
                nowFormat,
                resourceService.getString(stringRes)
            )
    }

    override fun setNowTimeXAxisBackground(nowTimeXAxisPosition: Int) {
        binding.chartBackgroundTodayGlucose.setNowTimeXAxisBackground(nowTimeXAxisPosition)
    }

    override fun showInsulinViewByPositionList(insulinPosition: MutableList<Boolean>) {
        // Index i maps to the i-th icon. Entries past the ninth are ignored, and a shorter list
        // leaves the remaining icons unchanged. For example, [true, false, true] shows midnight,
        // hides wake-up, shows before breakfast, and leaves the other six as they were.
        insulinPosition.forEachIndexed { index, it ->
            if (index in insulinImageViewList.indices) {
                insulinImageViewList[index].visibility = if (it) View.VISIBLE else View.GONE
            }
        }
    }

    private fun checkGlucoseUnit(): Unit {
        // Reads the stored unit from the glycemic goal section and falls back to
        // Unit.MG.toString() when nothing is stored.
        return Unit.getUnit(
            configurationService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_glycemic_unit),
                Unit.MG.toString()
            )
        )
    }

    private fun getWakeTime(): String {
        resourceService.getString(R.string.config_section_glycemic_goal).let {
            // Weekends read the weekend wake-up key and weekdays read the weekday key; both fall
            // back to the same default string.
            return if (DateFormatCalculationUtils.isWeekend())
                configurationService.getConfig(
                    it,
                    resourceService.getString(R.string.wake_up_time_weekend),
                    resourceService.getString(R.string.wake_up_time_default)
                )
            else
                configurationService.getConfig(
                    it,
                    resourceService.getString(R.string.wake_up_time),
                    resourceService.getString(R.string.wake_up_time_default)
                )
        }
    }

    private fun showOrGoneInsulinView(showOrGone: Boolean) {
        if (showOrGone) {
            binding.viewTodayGlucoseInsulin.visibility = View.VISIBLE
        } else {
            binding.viewTodayGlucoseInsulin.visibility = View.GONE
            insulinImageViewList.forEach {
                it.visibility = View.GONE
            }
        }
    }

    override fun setRiseStateView(
        riseState: TodayGlucosePresenter.RiseState,
        periodRiseState: PeriodRiseState,
        diffValue: String,
        diffTime: String?
    ) {
        // Only the matching meal panel is updated. It becomes visible with the state's background
        // and icon, and a null diffTime shows empty text while the time view stays visible. Any
        // other RiseState value changes nothing.
        when (riseState) {
            TodayGlucosePresenter.RiseState.Breakfast -> {
                binding.constraintTodayGlucoseBreakfastRiseValue.visibility = View.VISIBLE
                binding.textTodayGlucoseBreakfastRiseValueTime.visibility = View.VISIBLE
                binding.constraintTodayGlucoseBreakfastRiseValue.setBackgroundResource(periodRiseState.backgroundDrawable)
                binding.textTodayGlucoseBreakfastRiseValue.text = diffValue
                binding.imgTodayGlucoseBreakfastRiseValue.setImageResource(periodRiseState.drawableRes)
                binding.textTodayGlucoseBreakfastRiseValueTime.text = diffTime ?: ""
            }
            TodayGlucosePresenter.RiseState.Lunch -> {
                binding.constraintTodayGlucoseLunchRiseValue.visibility = View.VISIBLE
                binding.textTodayGlucoseLunchRiseValueTime.visibility = View.VISIBLE
                binding.constraintTodayGlucoseLunchRiseValue.setBackgroundResource(periodRiseState.backgroundDrawable)
                binding.textTodayGlucoseLunchRiseValue.text = diffValue
                binding.imgTodayGlucoseLunchRiseValue.setImageResource(periodRiseState.drawableRes)
                binding.textTodayGlucoseLunchRiseValueTime.text = diffTime ?: ""

            }
            TodayGlucosePresenter.RiseState.Dinner -> {
                binding.constraintTodayGlucoseDinnerRiseValue.visibility = View.VISIBLE
                binding.textTodayGlucoseDinnerRiseValueTime.visibility = View.VISIBLE
                binding.constraintTodayGlucoseDinnerRiseValue.setBackgroundResource(periodRiseState.backgroundDrawable)
                binding.textTodayGlucoseDinnerRiseValue.text = diffValue
                binding.imgTodayGlucoseDinnerRiseValue.setImageResource(periodRiseState.drawableRes)
                binding.textTodayGlucoseDinnerRiseValueTime.text = diffTime ?: ""
            }
            else -> {}
        }
    }

    /**
     * Hides the breakfast panel and its time text; the lunch and dinner variants below do the same
     * for their own panels.
     */
    override fun setBreakfastNotHaveDiffValue() {
        binding.constraintTodayGlucoseBreakfastRiseValue.visibility = View.GONE
        binding.textTodayGlucoseBreakfastRiseValueTime.visibility = View.GONE
    }

    override fun setLunchNotHaveDiffValue() {
        binding.constraintTodayGlucoseLunchRiseValue.visibility = View.GONE
        binding.textTodayGlucoseLunchRiseValueTime.visibility = View.GONE
    }

    override fun setDinnerNotHaveDiffValue() {
        binding.constraintTodayGlucoseDinnerRiseValue.visibility = View.GONE
        binding.textTodayGlucoseDinnerRiseValueTime.visibility = View.GONE
    }

    fun updateTodayData() {
        // Reads the unit and wake time again on every call, so configuration changes apply on the
        // next update.
        presenter.startQueryTodayViewData(checkGlucoseUnit(), getWakeTime())
    }

}
