/*
 * Shows an average-glucose summary and a two-layer fluctuation chart for a date range, acting as
 * the View side of FluctuationChartContract. onViewCreated builds a FluctuationChartPresenter from
 * the calculator, DAO, network, profile, configuration, resource and executor dependencies, then
 * loads the default 7-day range through setRecordData. The presenter drives the screen by calling
 * back into the override methods for titles, loading state, the no-data panel, date labels and the
 * chart layers. setRecordData must not run before onViewCreated, because binding and presenter are
 * lateinit and would throw if read earlier.
 */
package com.belmerix.ui.module.overView.fluctuationChart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentFluctuationChartBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.resource.ResourceService
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.emun.FontSizeType
import com.belmerix.widget.LoadingWindow
import java.util.Locale

class FluctuationChartFragment : Fragment(), FluctuationChartContract.View {

    /**
     * Set in onCreateView and used by every view callback; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentFluctuationChartBinding
    private lateinit var presenter: FluctuationChartPresenter

    private var loadingWindow: LoadingWindow? = null

    /**
     * Starts at 7, is replaced on each setRecordData call, and is what onViewCreated passes for
     * the first load.
     */
    private var days = 7//default
    private var fontSize = FontSizeType.GENERALLY
    /**
     * Read once when the fragment is constructed, so a later change to the country config does not
     * affect this instance.
     */
    private var isOpenChangeFontSize: Boolean = CountryConfig.getInstance().isOpenFontSize

    /**
     * Lazy, so the calculator and the data services below are first created when onViewCreated
     * hands them to the presenter.
     */
    private val glucoseRecord: GlucosesRecordCalculator by lazy {
        GlucosesRecordCalculator(RegularDailySchedule())
    }
    private val glucoseRecordDAO: GlucoseRecordDAO by lazy {
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
    }
    private val configurationService: ConfigurationService by lazy {
        SQLiteDatabaseManager.getInstance().provideConfigurationService()
    }
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }

    /**
     * Drops the fraction with toInt rather than rounding, so 123.8 shows as "123". For iso2 "EG"
     * it formats with Locale.ENGLISH to get ASCII digits; elsewhere it uses the device locale's
     * digits.
     */
    override fun setMgDlTitle(totalAverage: Float, glucoseCount: Int) {
        binding.textFluctuationChartGlucoseAverageUnit.text = getString(R.string.mg_dL)

        if (CountryConfig.getInstance().iso2 == "EG") {
            binding.textFluctuationChartGlucoseAverageValue.text =
                String.format(Locale.ENGLISH, "%d", totalAverage.toInt())
            // glucoseCount both selects the plural form and fills the number in that form, so a
            // count of 1 and a count of 5 can get different wording.
            binding.textFluctuationChartGlucoseAverageTotal.text =
                String.format(
                    Locale.ENGLISH, resources.getQuantityString(R.plurals.average_glucose_total_count, glucoseCount), glucoseCount
                )
        } else {
            binding.textFluctuationChartGlucoseAverageValue.text =
                String.format(Locale.getDefault(), "%d", totalAverage.toInt())

            binding.textFluctuationChartGlucoseAverageTotal.text =
                String.format(
                    Locale.getDefault(), resources.getQuantityString(R.plurals.average_glucose_total_count, glucoseCount), glucoseCount
                )
        }
    }

    /**
     * Keeps one decimal with Java's half-up rounding, so 6.66 shows as "6.7". The locale choice
     * matches setMgDlTitle.
     */
    override fun setMMolTitle(totalAverage: Float, glucoseCount: Int) {
        binding.textFluctuationChartGlucoseAverageUnit.text = getString(R.string.mmol_L)

        if (CountryConfig.getInstance().iso2 == "EG") {
            binding.textFluctuationChartGlucoseAverageValue.text =
                String.format(Locale.ENGLISH, "%.1f", totalAverage)
            binding.textFluctuationChartGlucoseAverageTotal.text =
                String.format(
                    Locale.ENGLISH, resources.getQuantityString(R.plurals.average_glucose_total_count, glucoseCount), glucoseCount
                )
        } else {
            binding.textFluctuationChartGlucoseAverageValue.text =
                String.format(Locale.getDefault(), "%.1f", totalAverage)
            binding.textFluctuationChartGlucoseAverageTotal.text =
                String.format(
                    Locale.getDefault(), resources.getQuantityString(R.plurals.average_glucose_total_count, glucoseCount), glucoseCount
                )
        }
    }

    override fun showLoading() {
        loadingWindow = LoadingWindow(getString(R.string.downloading_data))
        // requireActivity throws if the fragment is detached, while a null decorView is passed
        // through as null.
        loadingWindow?.showLoadingWindow(requireActivity().window?.decorView)
    }

    override fun dismissLoadingView() {
        // Dismisses only the window created by the latest showLoading and does nothing if none was
        // ever shown.
        if (null != loadingWindow) loadingWindow?.onDismissLoadingWindow()
    }

    override fun showHaveDataView() {
        binding.llNoData.visibility = View.GONE
    }

    override fun showNoHaveDataView() {
        binding.llNoData.visibility = View.VISIBLE
    }

    override fun runFluctuationChartBackground(
        maxValue: Float, minValue: Float, maxLimit: Float, isHaveData: Boolean,
        listValue: List<Float>, unit: com.belmerix.utils.Unit
    ) {
        // The background and the bar layer receive the same maxLimit, unit and isHaveData values.
        binding.columnFluctuationChartBackground.setFluctuationBackgroundDetail(
            maxValue, minValue, maxLimit, unit, isHaveData
        )
        binding.columnFluctuationChartBar.setFluctuationValueBar(
            listValue, maxLimit, unit, isHaveData
        )
    }

    /**
     * 調整起始日結束日，顯示血糖資料
     */
    fun setRecordData(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean) {
        // Stored first so the field matches the range this call requests.
        this.days = days
        // An empty start string means no custom range. INVISIBLE hides the range row but keeps its
        // layout space, so the views around it do not shift.
        binding.constrainFluctuationChartCustomerRange.visibility = if (startDayQuery == "") {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // Both presenter calls get the same start and end strings, and the display period is set
        // before the average view is formatted.
        presenter.setDisplayPeriod(startDayQuery, endDayQuery, days, downloadData)
        presenter.formatAverageView(startDayQuery, endDayQuery)
    }

    override fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int) {
        binding.textFluctuationChartStartDay.text = displayStartDay
        binding.textFluctuationChartEndDay.text = displayEndDay
        // With days = 7 the label reads "(7", then the event_days string, then ")".
        binding.textFluctuationChartRangeDay.text = "($days${getString(R.string.event_days)})"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentFluctuationChartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here rather than at construction so the lazy services, the context for Profile and
        // the binding already exist when the presenter starts calling back.
        presenter = FluctuationChartPresenter(
            this, glucoseRecord, glucoseRecordDAO, NetworkController.getInstance(),
            Profile.getInstance(context), configurationService, resourceService, AppExecutorsRun(AppExecutors.getInstance())
        )

        // Read after the presenter exists, while the fragment is attached.
        fontSize = getFontSize()

        // First load: an empty range hides the custom-range row, and false is passed for
        // downloadData.
        setRecordData("", "", days, false)

        // Custom sizes are applied only to the nine labels listed here, and only when the country
        // config enables it.
        if (isOpenChangeFontSize) {
            binding.apply {
                ScreenUtils.setCustomerFontSize(textFluctuationChartBreakFast, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartLunch, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartDinner, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartGlucoseAverageTitle, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartGlucoseAverageTotal, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartGlucoseAverageUnit, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartGlucoseAverageValue, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartNoData, fontSize)
                ScreenUtils.setCustomerFontSize(textFluctuationChartNoDataSub, fontSize)
            }
        }
    }

    /**
     * Reads the font-size entry, defaulting to "1", and maps it with FontSizeType.getType. It
     * returns GENERALLY when the fragment is not added, because requireContext would throw in that
     * case.
     */
    private fun getFontSize(): FontSizeType {
        val service = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        return if (isAdded){
            val total = service.getConfig(
                    requireContext().resources.getString(R.string.config_section_font),
                    requireContext().resources.getString(R.string.config_font_size), "1"
            )
            FontSizeType.getType(total)
        } else {
            FontSizeType.GENERALLY
        }
    }
}
