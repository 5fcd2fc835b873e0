/*
 * Shows the glucose achievement chart for a chosen date range as the view half of the contract.
 * onViewCreated builds the presenter from database, network, profile and resource services.
 * setRecordData then asks the presenter for the default seven-day period, and the presenter
 * answers through the show methods. Three summary slots (hypo, normal, high) count their
 * percentages up over 1300 ms, and their range texts fade in after that same delay. A shared
 * per-slot flag array and a list of animators tie the two animations together, and onDestroyView
 * stops any still pending.
 */
package com.belmerix.ui.module.over_view.achievement_chart

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.executor.AppExecutors
import com.belmerix.executor.AppExecutorsRun
import com.belmerix.gp920beta.customize.AchievementSubBar
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.resource.ResourceService
import com.belmerix.widget.LoadingWindow

class AchievementChartFragment : Fragment(), AchievementChartContract.View {

    /**
     * Assigned only in onViewCreated, so calling setRecordData before the view exists throws an
     * uninitialized-property error.
     */
    private lateinit var presenter: AchievementChartPresenter
    /**
     * One flag per summary slot (0 hypo, 1 normal, 2 high), shared by the percentage and range
     * animations; when it is true, a running update listener for that slot writes the placeholder
     * instead of its animated value.
     */
    private var interUpAnimation = booleanArrayOf(false, false, false)
    /**
     * Only overwritten by setRecordData; the initial 7 is what onViewCreated passes for the first
     * query.
     */
    private var days = 7   // 儲存fragment裡面傳入的天數，預設為7
    private var loadingWindow: LoadingWindow? = null
    /**
     * Holds the delayed range fade-in starts, so onDestroyView can drop any that have not run yet.
     */
    private val rangeHandler = Handler()
    /**
     * Keeps every range animator created, so onDestroyView can cancel them.
     */
    private val rangeAnimators = mutableListOf<ValueAnimator>()

    private val glucoseRecord: GlucosesRecordCalculator by lazy { GlucosesRecordCalculator(RegularDailySchedule()) }
    private val glucoseRecordDAO: GlucoseRecordDAO by lazy { GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO() }
    private val configurationService: ConfigurationService by lazy { SQLiteDatabaseManager.getInstance().provideConfigurationService() }
    private val resourceService: ResourceService by lazy { GP920Application.getInstance().resourceService }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_achievement_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = AchievementChartPresenter(
            this,
            glucoseRecord,
            glucoseRecordDAO,
            NetworkController.getInstance(),
            Profile.getInstance(context),
            configurationService,
            resourceService,
            AppExecutorsRun(AppExecutors.getInstance()),
        )
        // Empty start and end dates with no download request the default period; the empty start
        // also hides the header group in setRecordData.
        setRecordData("", "", days, false)     //赋予查詢分頁初始化內容
    }

    override fun onDestroyView() {
        // Drops posted fade-in starts and cancels animators before the view goes, so no listener
        // touches text views of a destroyed layout.
        rangeHandler.removeCallbacksAndMessages(null)
        rangeAnimators.forEach { it.cancel() }
        rangeAnimators.clear()
        super.onDestroyView()
    }

    override fun showPercentageAnimation(resultAchievementDisplay: IntArray) {
        // 判斷分頁裡面百分比是--或數值顯示動畫
        val textAchievementChartHypoPercent = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartHypoPercent)
        // Entries 0, 1 and 2 of the array feed the hypo, normal and high slots; the third argument
        // picks the matching flag.
        runPercentageAnimation(textAchievementChartHypoPercent, resultAchievementDisplay[0], 0)
        val textAchievementChartNormalPercent = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartNormalPercent)
        runPercentageAnimation(textAchievementChartNormalPercent, resultAchievementDisplay[1], 1)
        val textAchievementChartHeightPercent = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartHeightPercent)
        runPercentageAnimation(textAchievementChartHeightPercent, resultAchievementDisplay[2], 2)
    }

    override fun showRangeFadeIn(resultRangeDisplayStr: Array<String>) {
        // 判斷分頁裡面三個區間單位是--或數值顯示動畫
        val textAchievementChartHypoPercentValueRange = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartHypoPercentValueRange)
        runRangeFadeIn(textAchievementChartHypoPercentValueRange, resultRangeDisplayStr[0], 0)
        val textAchievementChartNormalValueRange = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartNormalValueRange)
        runRangeFadeIn(textAchievementChartNormalValueRange, resultRangeDisplayStr[1], 1)
        val textAchievementChartHeightPercentValueRange = requireView().findViewById<AppCompatTextView>(R.id.textAchievementChartHeightPercentValueRange)
        runRangeFadeIn(textAchievementChartHeightPercentValueRange, resultRangeDisplayStr[2], 2)
    }

    override fun showRunSubBarAchievementChart(values: List<Int>) {
        // Values 0 to 2 are not read here; from index 3 on, each of the nine day-period bars takes
        // three consecutive values (midnight gets 3, 4, 5, bedtime 27, 28, 29), so the list needs
        // at least 30 entries.
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartMidnight).setAchievementDisplayPercent(values[3], values[4], values[5])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartWakeUp).setAchievementDisplayPercent(values[6], values[7], values[8])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartBreakFast).setAchievementDisplayPercent(values[9], values[10], values[11])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartAfterBreakfast).setAchievementDisplayPercent(values[12], values[13], values[14])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartBeforeLunch).setAchievementDisplayPercent(values[15], values[16], values[17])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartAfterLunch).setAchievementDisplayPercent(values[18], values[19], values[20])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartBeforeDinner).setAchievementDisplayPercent(values[21], values[22], values[23])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartAfterDinner).setAchievementDisplayPercent(values[24], values[25], values[26])
        requireView().findViewById<AchievementSubBar>(R.id.achievementSubBarAchievementChartBedtime).setAchievementDisplayPercent(values[27], values[28], values[29])
    }

    override fun showLoading() {
        // Each call makes a new window and keeps only the latest in loadingWindow, which
        // dismissLoadingView later closes.
        val window = LoadingWindow(getString(R.string.downloading_data))
        loadingWindow = window
        window.showLoadingWindow(requireActivity().window?.decorView)
    }

    override fun dismissLoadingView() {
        // Does nothing if showLoading never ran.
        loadingWindow?.onDismissLoadingWindow()
    }

    //執行百分比數字動畫
    private fun runPercentageAnimation(textTv: TextView, value: Int, faction: Int) {
        interUpAnimation[faction] = false
        // A zero shows " - " without animating and sets the slot flag, so a count-up still running
        // for this slot also switches to the placeholder on its next frame.
        if (value == 0) {
            interUpAnimation[faction] = true
            textTv.text = " - "
        } else {
            interUpAnimation[faction] = false
            // Counts from 0 to the value over 1300 ms and writes each integer step into the text
            // view; a value of 42 ends showing 42.
            val valAnimator = ValueAnimator.ofInt(0, value)
            if (valAnimator.isRunning) {
                valAnimator.resume()
            }
            valAnimator.duration = 1300
            valAnimator.addUpdateListener {
                if (interUpAnimation[faction]) {
                    textTv.text = " - "
                } else {
                    textTv.text = it.animatedValue.toString()
                }
            }
            valAnimator.start()
        }
    }

    //執行範圍fade in動畫
    private fun runRangeFadeIn(textTv: TextView, value: String, faction: Int) {
        interUpAnimation[faction] = false
        // "--" marks an empty range: it is shown fully opaque at once, and the set flag makes a
        // pending fade-in for this slot write "--" too.
        if (value == "--") {
            interUpAnimation[faction] = true
            textTv.alpha = 1F
            textTv.text = "--"
        } else {
            interUpAnimation[faction] = false
            // Hidden first, so the range stays invisible while the percentage counts up.
            textTv.alpha = 0F
            val valAnimator = ValueAnimator.ofFloat(0F, 1F)
            valAnimator.duration = 500
            rangeAnimators.add(valAnimator)

            // The 1300 ms delay equals the percentage animation length, so the range fades in over
            // 500 ms only after the number has finished counting.
            rangeHandler.postDelayed({
                valAnimator.addUpdateListener {
                    if (interUpAnimation[faction]) {
                        textTv.alpha = 1F
                        textTv.text = "--"
                    } else {
                        textTv.alpha = it.animatedValue as Float
                        textTv.text = value
                    }
                }
                valAnimator.start()
            }, 1300L)
        }
    }

    //指定顯示區間日期
    fun setRecordData(startDayQuery: String, endDayQuery: String, days: Int, downloadData: Boolean) {
        this.days = days
        // The presenter gets the period first and then the average view for the same dates; both
        // receive the raw query strings.
        presenter.setDisplayPeriod(startDayQuery, endDayQuery, days, downloadData)
        // The header group with the start and end dates is shown only when a start date is given,
        // so the default empty query hides it.
        requireView().findViewById<Group>(R.id.groupAchievementChartHeader).visibility = if (startDayQuery != "") View.VISIBLE else View.GONE
        presenter.formatAverageView(startDayQuery, endDayQuery)
    }

    override fun showDisplayDate(displayStartDay: String, displayEndDay: String, days: Int) {
        requireView().findViewById<TextView>(R.id.textAchievementChartStartDay).text = displayStartDay      //顯示查詢分頁開始日期
        requireView().findViewById<TextView>(R.id.textAchievementChartEndDay).text = displayEndDay          //顯示查詢分頁結束日期
        // For days = 7 the text is "(7" followed by the event_days string and ")".
        requireView().findViewById<TextView>(R.id.textAchievementChartRangeDay).text = "($days${getString(R.string.event_days)})"   //顯示查詢期間日期天數
    }
}
