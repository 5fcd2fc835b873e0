/*
 * Shows the fluctuation chart screen as the view half of its contract. onViewCreated builds the
 * presenter from lazily created services. It then requests a first period through setRecordData
 * with empty query strings, the stored day count and downloadData set to false. The presenter
 * drives the screen by calling back the view methods, which write averages, dates and chart data
 * into the inflated layout and toggle the loading window and the no-data panel. Every view method
 * reads the layout through requireView, so calls are valid only between onViewCreated and the
 * view's destruction; outside that span requireView throws.
 */
package com.belmerix.ui.module.over_view.fluctuation_chart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.belmerix.R
import com.belmerix.GP920Application
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.customize.FluctuationChartBackGround
import com.belmerix.gp920beta.customize.FluctuationChartValueBar
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Unit
import com.belmerix.widget.LoadingWindow

import java.util.Locale

class FluctuationChartFragment : Fragment(), FluctuationChartContract.View {

    /**
     * These lazy delegates resolve on first access, which happens when onViewCreated builds the
     * presenter.
     */
    private val glucoseRecord by lazy { GlucosesRecordCalculator(RegularDailySchedule()) }
    private val glucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }
    private val configurationService by lazy { SQLiteDatabaseManager.getInstance().provideConfigurationService() }
    private val resourceService by lazy { GP920Application.getInstance().resourceService }

    private lateinit var presenter: FluctuationChartPresenter
    private var loadingWindow: LoadingWindow? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fluctuation_chart, container, false)
    }

    /**
     * Period length in days. It starts at 7 for the first request in onViewCreated and is
     * overwritten by every setRecordData call.
     */
    private var days = 7

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = FluctuationChartPresenter(
            this,
            glucoseRecord,
            glucoseRecordDAO,
            NetworkController.getInstance(),
            Profile.getInstance(context),
            configurationService,
            resourceService,
            AppExecutorsRun(AppExecutors.getInstance()),
        )

        // Empty query strings make setRecordData hide the custom range layout, and false is passed
        // as downloadData.
        setRecordData("", "", days, false)
    }

    override fun setMgDlTitle(totalAverage: Float, glucoseCount: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageUnit).text =
            getString(R.string.mg_dL)
        // For the EG country code the numbers are formatted with the English locale instead of the
        // device default, so the digits do not follow the device locale. The unit label is set the
        // same way in both branches.
        if (CountryConfig.getInstance().iso2 == "EG") {
            // toInt truncates toward zero, so an average of 123.9 shows as 123.
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageValue).text =
                String.format(Locale.ENGLISH, "%d", totalAverage.toInt())
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageTotal).text =
                String.format(
                    Locale.ENGLISH,
                    getString(R.string.average_glucose_total_count),
                    glucoseCount
                )
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageValue).text =
                String.format(Locale.getDefault(), "%d", totalAverage.toInt())
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageTotal).text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.average_glucose_total_count),
                    glucoseCount
                )
        }

    }

    override fun setMMolTitle(totalAverage: Float, glucoseCount: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageUnit).text =
            getString(R.string.mmol_L)
        if (CountryConfig.getInstance().iso2 == "EG") {
            // %.1f rounds to one decimal place, so an average of 5.46 shows as 5.5.
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageValue).text =
                String.format(Locale.ENGLISH, "%.1f", totalAverage)
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageTotal).text =
                String.format(
                    Locale.ENGLISH,
                    getString(R.string.average_glucose_total_count),
                    glucoseCount
                )
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageValue).text =
                String.format(Locale.getDefault(), "%.1f", totalAverage)
            requireView().findViewById<AppCompatTextView>(R.id.textFluctuationChartGlucoseAverageTotal).text =
                String.format(
                    Locale.getDefault(),
                    getString(R.string.average_glucose_total_count),
                    glucoseCount
                )
        }
    }

    override fun showLoading() {
        // Each call stores a new window, and dismissLoadingView acts on whichever window was
        // stored last. If none has been stored, dismissal does nothing.
        loadingWindow = LoadingWindow(getString(R.string.downloading_data))
        loadingWindow!!.showLoadingWindow(requireActivity().window?.decorView)
    }

    override fun dismissLoadingView() {
        loadingWindow?.onDismissLoadingWindow()
    }

    override fun showHaveDataView() {
        requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
    }

    override fun showNoHaveDataView() {
        requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE

    }

    override fun runFluctuationChartBackground(
        maxValue: Float,
        minValue: Float,
        maxLimit: Float,
        isHaveData: Boolean,
        listValue: List<Float>,
        unit: Unit
    ) {
        // Both custom views get the same maxLimit, unit and isHaveData, so the background and the
        // bars are drawn against the same limit.
        requireView().findViewById<FluctuationChartBackGround>(R.id.columnFluctuationChartBackground)
            .setFluctuationBackgroundDetail(maxValue, minValue, maxLimit, unit, isHaveData)

        requireView().findViewById<FluctuationChartValueBar>(R.id.columnFluctuationChartBar)
            .setFluctuationValueBar(listValue, maxLimit, unit, isHaveData)

    }

    /**
     * Public entry point for changing the period. It needs onViewCreated to have run first,
     * because presenter is lateinit and the layout is read through requireView.
     */
    fun setRecordData(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean) {
        this.days = days

        // An empty startDayQuery means there is no custom range, so the range layout turns
        // INVISIBLE and keeps its space. Any other value makes the layout visible.
        requireView().findViewById<ConstraintLayout>(R.id.constrainFluctuationChartCustomerRange).visibility =
            when (startDayQuery) {
                "" -> View.INVISIBLE
                else -> View.VISIBLE
            }
        // The period is set before the average is formatted, and both calls use the same query
        // strings.
        presenter.setDisplayPeriod(startDayQuery, endDayQuery, days, downloadData)
        presenter.formatAverageView(startDayQuery, endDayQuery)
    }

    override fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int) {
        requireView().findViewById<TextView>(R.id.textFluctuationChartStartDay).text = displayStartDay
        requireView().findViewById<TextView>(R.id.textFluctuationChartEndDay).text = displayEndDay
        // With days set to 7, this reads "(7" followed by the event_days string and ")".
        requireView().findViewById<TextView>(R.id.textFluctuationChartRangeDay).text =
            "(${days}${getString(R.string.event_days)})"
    }
}
