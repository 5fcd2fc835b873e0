/*
 * Shows glucose achievement results as three animated percentage labels, three range labels that
 * fade in after a delay, and nine three-part sub bars, all filled in by an
 * AchievementChartPresenter through the View callbacks. The presenter is built in onViewCreated
 * from lazily resolved data services, and setRecordData then asks it for a period, so
 * setRecordData must not run before that. The interUpAnimation flags are shared by both label
 * animations for each index. rangeHandler and rangeAnimators hold the delayed work that
 * onDestroyView cancels.
 */
package com.belmerix.ui.module.overView.achievementChart

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.FragmentAchievementChartBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.ScreenUtils
import com.belmerix.utils.emun.FontSizeType
import com.belmerix.widget.LoadingWindow

class AchievementChartFragment : Fragment(), AchievementChartContract.View {

    private lateinit var presenter: AchievementChartPresenter
    /**
     * Period length in days; 7 is what the first load in onViewCreated passes, and setRecordData
     * replaces it later.
     */
    private var days = 7
    private var loadingWindow: LoadingWindow? = null
    lateinit var binding: FragmentAchievementChartBinding
    private var fontSize = FontSizeType.GENERALLY
    /**
     * Read once when the fragment is constructed; it decides whether onViewCreated resizes the six
     * labels.
     */
    private val isOpenChangeFontSize = CountryConfig.getInstance().isOpenFontSize()
    /**
     * One flag per label index 0 to 2. True means the label shows its placeholder, and running
     * animators check it on every frame, so an older animation cannot overwrite a newer
     * placeholder.
     */
    private var interUpAnimation = booleanArrayOf(false, false, false)
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
     * fragment.
     */
    private val rangeHandler = Handler()
    private val rangeAnimators = mutableListOf<ValueAnimator>()
    /**
     * These lazy values are resolved on first access, which is the presenter construction in
     * onViewCreated.
     */
    private val glucoseRecord by lazy { GlucosesRecordCalculator(RegularDailySchedule()) }
    private val glucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }
    private val configurationService by lazy { SQLiteDatabaseManager.getInstance().provideConfigurationService() }
    private val resourceService by lazy { GP920Application.getInstance().resourceService }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAchievementChartBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before setRecordData, which calls the lateinit presenter straight away.
        presenter = AchievementChartPresenter(
            this,
            glucoseRecord,
            glucoseRecordDAO,
            NetworkController.getInstance(),
            Profile.getInstance(context),
            configurationService,
            resourceService, AppExecutorsRun(AppExecutors.getInstance())
        )
        fontSize = this.getFontSize()
        // The first load passes empty queries, which hide the date header, and does not request a
        // download.
        setRecordData("", "", days, false)

        if (isOpenChangeFontSize) {
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartBreakFast, fontSize)
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartLunch, fontSize)
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartDinner, fontSize)
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartHypoPercentBottom, fontSize)
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartNormalPercentBottom, fontSize)
            ScreenUtils.setCustomerFontSize(binding.textAchievementChartHeightPercentBottom, fontSize)
        }
    }

    override fun onDestroyView() {
        // Pending delayed fade-ins are dropped first, so none can start an animator after the list
        // is cancelled and cleared; otherwise their listeners would still write to the destroyed
        // view's TextViews.
        rangeHandler.removeCallbacksAndMessages(null)
        rangeAnimators.forEach { it.cancel() }
        rangeAnimators.clear()
        super.onDestroyView()
    }

    /**
     * showPercentageAnimation
     *
     * @param resultAchievementDisplay
     */
    override fun showPercentageAnimation(resultAchievementDisplay: IntArray) {
        // The array needs at least three entries. Index 0 goes to the hypo label, 1 to normal and
        // 2 to high, and the same index selects the interUpAnimation flag.
        runPercentageAnimation(binding.textAchievementChartHypoPercent, resultAchievementDisplay[0], 0)
        runPercentageAnimation(binding.textAchievementChartNormalPercent, resultAchievementDisplay[1], 1)
        runPercentageAnimation(binding.textAchievementChartHeightPercent, resultAchievementDisplay[2], 2)
    }


    /**
     * showRangeFadeIn
     *
     * @param resultRangeDisplayStr
     */
    override fun showRangeFadeIn(resultRangeDisplayStr: Array<String>) {
        // Uses the same index layout as showPercentageAnimation, so each range label shares its
        // flag with the percentage label of the same index.
        runRangeFadeIn(binding.textAchievementChartHypoPercentValueRange, resultRangeDisplayStr[0], 0)
        runRangeFadeIn(binding.textAchievementChartNormalValueRange, resultRangeDisplayStr[1], 1)
        runRangeFadeIn(binding.textAchievementChartHeightPercentValueRange, resultRangeDisplayStr[2], 2)
    }

    /**
     * showRunSubBarAchievementChart
     *
     * @param values
     */
    override fun showRunSubBarAchievementChart(values: List<Int>) {
        // Indices 0 to 2 are not read here. The nine bars take consecutive triples from 3 to 29,
        // e.g. midnight gets values 3, 4, 5 and bedtime 27, 28, 29, so the list must hold at least
        // 30 items.
        binding.apply {
            achievementSubBarAchievementChartMidnight.setAchievementDisplayPercent(
                values[3],
                values[4],
                values[5]
            )
            achievementSubBarAchievementChartWakeUp.setAchievementDisplayPercent(
                values[6],
                values[7],
                values[8]
            )
            achievementSubBarAchievementChartBreakFast.setAchievementDisplayPercent(
                values[9],
                values[10],
                values[11]
            )
            achievementSubBarAchievementChartAfterBreakfast.setAchievementDisplayPercent(
                values[12],
                values[13],
                values[14]
            )
            achievementSubBarAchievementChartBeforeLunch.setAchievementDisplayPercent(
                values[15],
                values[16],
                values[17]
            )
            achievementSubBarAchievementChartAfterLunch.setAchievementDisplayPercent(
                values[18],
                values[19], values[20]
            )
            achievementSubBarAchievementChartBeforeDinner.setAchievementDisplayPercent(
                values[21],
                values[22],
                values[23]
            )
            achievementSubBarAchievementChartAfterDinner.setAchievementDisplayPercent(
                values[24],
                values[25], values[26]
            )
            achievementSubBarAchievementChartBedtime.setAchievementDisplayPercent(
                values[27],
                values[28], values[29]
            )
        }
    }

    /**
     * showLoading
     */
    override fun showLoading() {
        // A new window is created on every call and replaces the stored one, so dismissLoadingView
        // acts only on the most recent window.
        loadingWindow = LoadingWindow(
            getString(
                R.string.downloading_data
            )
        )
        loadingWindow?.showLoadingWindow(requireActivity().window?.decorView)
    }

    /**
     * dismissLoadingView
     */
    override fun dismissLoadingView() {
        loadingWindow?.onDismissLoadingWindow()
    }

    /**
     * start Percentage Animation
     *
     * @param textTv textTv
     * @param value  value
     */
    private fun runPercentageAnimation(textTv: TextView, value: Int, faction: Int) {
        interUpAnimation[faction] = false
        // A zero value shows " - " and raises the flag, so any animator still running for this
        // index also keeps showing " - ".
        if (value == 0) {
            interUpAnimation[faction] = true
            textTv.text = " - "
        } else {
            interUpAnimation[faction] = false
            // Counts from 0 to the value over 1300 ms; e.g. 45 steps through the integers up to
            // the formatted percent of 45. Each frame rechecks the flag before writing.
            val valueAnimator = ValueAnimator.ofInt(0, value).apply {
                if (isRunning) {
                    resume()
                }
                duration = 1300
                addUpdateListener { animation ->
                    if (interUpAnimation[faction]) {
                        textTv.text = " - "
                    } else {
                        textTv.text = textTv.context.getString(R.string.achievement_chart_percent, animation.animatedValue)
                    }
                }
            }
            valueAnimator.start()
        }
    }


    /**
     * start range fade in
     *
     * @param textTv
     * @param Value
     */
    private fun runRangeFadeIn(textTv: TextView, Value: String, faction: Int) {
        interUpAnimation[faction] = false
        // "--" is the placeholder: it is shown at once at full opacity, and the flag makes any
        // fade still pending for this index show "--" as well.
        if (Value == "--") {
            interUpAnimation[faction] = true
            textTv.alpha = 1.0f
            textTv.text = "--"
        } else {
            interUpAnimation[faction] = false
            // The label is hidden first so nothing shows during the 1300 ms delay; the 500 ms fade
            // then takes alpha from 0 to 1.
            textTv.alpha = 0.0f
            val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 500

            }
            // Kept so onDestroyView can cancel it. Entries are only removed there, so the list
            // grows with each non-placeholder call.
            rangeAnimators.add(valueAnimator)
            // Delayed 1300 ms so the range fades in after the percentage count finishes. It is
            // posted on rangeHandler so onDestroyView can drop it.
            rangeHandler.postDelayed(
                {
                    valueAnimator.apply {
                        // The listener is attached only when the delay elapses, and it sets both
                        // alpha and text on every frame.
                        addUpdateListener { animation ->
                            if (interUpAnimation[faction]) {
                                textTv.alpha = 1.0f
                                textTv.text = "--"
                            } else {
                                textTv.alpha = animation.animatedValue as Float
                                textTv.text = Value
                            }
                        }
                        start()
                    }
                },
                1300
            )
        }
    }


    /**
     * setRecordData (public use)
     *
     * @param startDayQuery
     * @param endDayQuery
     * @param days(last week....etc)
     * @param downloadData
     */
    fun setRecordData(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean) {
        // Can be called from outside only after onViewCreated, because presenter and binding are
        // lateinit. The period is set before formatAverageView asks for the values.
        this.days = days
        presenter.setDisplayPeriod(startDayQuery, endDayQuery, days, downloadData)
        // A non-empty start query shows the date header; the empty query of the first load hides
        // it.
        binding.groupAchievementChartHeader.visibility = if (startDayQuery != "") {
            View.VISIBLE
        } else View.GONE
        presenter.formatAverageView(startDayQuery, endDayQuery)
    }


    override fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int) {
        binding.textAchievementChartStartDay.text = displayStartDay
        binding.textAchievementChartEndDay.text = displayEndDay
        // For example, days 7 gives "(7" followed by the event_days string and ")".
        binding.textAchievementChartRangeDay.text = "(" + days + getString(R.string.event_days) + ")"
    }


    /**
     * 取得字型大小
     *
     * @return 字型大小 type
     */
    private fun getFontSize(): FontSizeType {
        val configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        // requireContext throws when the fragment is not attached, so the GENERALLY size is
        // returned in that case.
        return if (isAdded) {
            val fontSizeString = configurationService.getConfig(
                requireContext().resources.getString(R.string.config_section_font),
                requireContext().resources.getString(R.string.config_font_size),
                "1"
            )
            FontSizeType.getType(fontSizeString)
        } else {
            FontSizeType.GENERALLY
        }
    }

}
