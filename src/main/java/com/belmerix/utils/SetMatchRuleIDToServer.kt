/*
 * Evaluates a list of glucose article rules against one day's glucose readings in a JavaScript
 * script engine. For the first rule whose checks all pass, it stores and sends a scheduled
 * message. calculationGlucoseData drives the run: it loads the day's valid records and computes
 * high and low counts, the mean and the standard deviation, then hands these to the engine. For
 * each rule it then runs the rule's script and evaluates its when, condition, times and optional
 * interval expressions in that fixed order. The condition check fills a shared list of matched
 * records that the times and interval checks then read, so these checks must run in that order. If
 * no rule is pushed and no script error occurs, the day's stored push schedule may be deleted
 * instead.
 */
package com.belmerix.utils

import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRule
import com.belmerix.database.entity.glucoseArticleRule.GlucoseArticleRulePushServer
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.resource.ResourceService
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Collections
import java.util.Date
import javax.script.ScriptEngine
import javax.script.ScriptEngineManager
import javax.script.ScriptException
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Per-run results live in fields and are read across methods. Counts, the value list and the
 * matched-record list are filled during a run and consumed by the later checks and the message
 * builders.
 */
class SetMatchRuleIDToServer {

    /**
     * Rules are tried in list order, and evaluation stops at the first full match, so list order
     * decides which rule is pushed.
     */
    private var glucoseArticleRuleList: List<GlucoseArticleRule>
    private val TAG: String

    private val engine: ScriptEngine
    private var glucoseRecordEntityList = ArrayList<GlucoseRecordEntity>()
    /**
     * Holds the records that satisfied the last per-record condition. Every condition check
     * rebuilds it, and the times and interval checks read it.
     */
    private var glucoseRecordEntityListHaveRules = ArrayList<GlucoseRecordEntity>()
    /**
     * Holds the display glucose values in query order. Its toString form, for example [100, 105],
     * is evaluated as a JavaScript array literal and is also saved with the pushed record.
     */
    private var glucoseRecordEntityGlucoseValues = ArrayList<Int>()
    private var hiCount = 0
    private var loCount = 0
    private var aveRage: Double = 0.0
    private var sdRage: Double = 0.0
    /**
     * Kept as a Double because it is put into the engine and read back after the times expression,
     * which may change it before it fills {matchCount}.
     */
    private var matchCount: Double = 0.0
    /**
     * Set true at the start of a run and cleared by a push or by a caught script error. The
     * finally block deletes the push schedule only while this is still true.
     */
    private var needToDeletePushSchedule = false
    /**
     * Span between the latest and earliest matched records from the last interval check; it is
     * used only in the log text.
     */
    private var intervalValue = 0.0
    private val databaseManager: IDatabaseManager
    /**
     * Passed to every DateFormatCalculationUtils call here that picks the day or the push time,
     * and written into the label of special-time records.
     */
    private val specialTimeClock = "9:00"

    constructor(glucoseArticleRuleList: List<GlucoseArticleRule>) {
        this.glucoseArticleRuleList = glucoseArticleRuleList
        TAG = "SetMatchRuleIDToServer"
        val manager = ScriptEngineManager()
        // All rule scripts and expressions run in this one engine, so its global variables persist
        // from rule to rule for the life of the instance.
        engine = manager.getEngineByName("javascript")
        databaseManager = GP920Application.getDatabaseManager()
    }

    /**
     * Loads the records for the day chosen from specialTimeClock that have error code 0 and are
     * not deleted, and derives the statistics the rules read. It adds to the existing counters and
     * value list rather than starting them from zero.
     */
    private fun initGlucoseRecordData() {
        val dao: GlucoseRecordDAO = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
        val time: String = DateFormatCalculationUtils.getTodayOrYesterdayStrFromDateToSetMatchRuleID(
            false, specialTimeClock
        )
        glucoseRecordEntityList = dao.getGlucoseRecordEntityByWhere(
            GlucoseRecord.DISPLAY_MEASURE_DATE + " = " + time + " AND " +
                    GlucoseRecord.ERROR_CODE + " = 0 AND " +
                    GlucoseRecord.IS_DELETE + " = 0"
        )
        for (entity: GlucoseRecordEntity in glucoseRecordEntityList) {
            // The two flags are checked independently, so a record with both set counts toward
            // both loCount and hiCount.
            if (entity.isOutOfMinimum == 1) loCount++
            if (entity.isOutOfMaximum == 1) hiCount++
            glucoseRecordEntityGlucoseValues.add(entity.displayGlucoseValue)
        }
        // For an empty day both average and SD come out 0.0, with no division by zero.
        aveRage = getGlucoseRecordAverage(glucoseRecordEntityList)
        sdRage = getGlucoseSDRage(glucoseRecordEntityList, aveRage)
    }

    fun calculationGlucoseData() {
        initGlucoseRecordData()
        // Assumed true until a push clears it; a run that matches no rule therefore ends by trying
        // to delete the day's schedule.
        needToDeletePushSchedule = true
        try {
            // These four names are what rule scripts and expressions can read; they keep the same
            // values for every rule in this run.
            engine.put("hiCount", hiCount)
            engine.put("loCount", loCount)
            engine.put("avg", aveRage)
            engine.put("sd", sdRage)
            // The first rule that matches is pushed; the rest are skipped
            for (glucoseArticleRule: GlucoseArticleRule in glucoseArticleRuleList) {
                // Re-runs the values assignment before each rule's script, so a script that
                // altered values does not affect the next rule.
                setArticleRuleToScript(glucoseArticleRule)
                if (checkArticleRuleToWhen(glucoseArticleRule)) {
                    if (checkArticleRuleToCondition(glucoseArticleRule)) {
                        if (checkArticleRuleToTimes(glucoseArticleRule)) {
                            // A rule with an empty interval is pushed as soon as its times check
                            // passes. A rule whose interval check fails falls through to the next
                            // rule.
                            if (InputHelper.isNotEmpty(glucoseArticleRule.interval)) {
                                if (checkArticleRuleToInterval(glucoseArticleRule)) {
                                    val matchRuleID: Int = glucoseArticleRule.matchRuleID
                                    val message: String = glucoseArticleRule.message
                                    val messageReplaceCount: String =
                                        replaceMessageToServer(message, matchCount.toInt())
                                    pushScheduleArticleToServer(
                                        matchRuleID,
                                        messageReplaceCount,
                                        "Have be finish interval -> when -> " + glucoseArticleRule.`when` +
                                                " \n" + "condition -> " + glucoseArticleRule.condition +
                                                " \n" + "matchCount -> " + matchCount.toInt() +
                                                " \n" + "matchRuleID " + matchRuleID +
                                                " \n" + "message " + messageReplaceCount +
                                                "\n" + "interval " + intervalValue
                                    )
                                    break
                                }
                            } else {
                                val matchRuleID: Int = glucoseArticleRule.matchRuleID
                                val message: String = glucoseArticleRule.message
                                val messageReplaceCount: String =
                                    replaceMessageToServer(message, matchCount.toInt())
                                pushScheduleArticleToServer(
                                    matchRuleID, messageReplaceCount,
                                    "Have be finish Not have interval " +
                                            "\n" +
                                            "when -> " + glucoseArticleRule.`when` +
                                            " \n" + "condition -> " + glucoseArticleRule.condition +
                                            " \n" + "matchCount -> " + matchCount.toInt() +
                                            " \n" + "matchRuleID " + matchRuleID +
                                            " \n" + "message " + messageReplaceCount
                                )
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: ScriptException) {
            e.printStackTrace()
            // A ScriptException from any rule ends the loop, and clearing the flag stops the
            // finally block from deleting. Other exception types are not caught here; the finally
            // block still runs before they propagate.
            needToDeletePushSchedule = false
            Log.d(TAG, "Failed " + e.message)
        } finally {
            // True only when the loop finished without a push and without a caught script error.
            if (needToDeletePushSchedule) {
                doDeletePushSchedule()
            }
        }
    }

    fun getGlucoseRecordAverage(glucoseRecordEntityList: ArrayList<GlucoseRecordEntity>): Double {
        var totalGlucoseAverage: Double = 0.0
        for (entity: GlucoseRecordEntity in glucoseRecordEntityList) {
            totalGlucoseAverage += entity.displayGlucoseValue
        }
        val decimalFormat: DecimalFormat = getDecimalFormat()
        // A zero sum returns 0.0, which also covers the empty list. Rounding goes through the
        // "0.0" pattern and back; for example, 316 / 3 = 105.33 becomes 105.3.
        val average: Double =
            if (totalGlucoseAverage > 0) decimalFormat.format(totalGlucoseAverage / glucoseRecordEntityList.size).toDouble()
            else 0.0
        return average
    }

    /**
     * Computes a population standard deviation: each squared deviation is divided by n before
     * summing, then the square root is rounded to one decimal. For values 100 and 110 with average
     * 105, 25/2 + 25/2 = 25, and its square root gives 5.0. All-equal values or an empty list give
     * 0.0.
     */
    fun getGlucoseSDRage(
        glucoseRecordEntityList: ArrayList<GlucoseRecordEntity>,
        average: Double
    ): Double {
        var totalGlucose = 0.0
        for (entity: GlucoseRecordEntity in glucoseRecordEntityList) {
            totalGlucose += ((entity.displayGlucoseValue - average).pow(2.0)) / glucoseRecordEntityList.size
        }
        val decimalFormat: DecimalFormat = getDecimalFormat()
        val total: Double =
            if (totalGlucose > 0) decimalFormat.format(sqrt(totalGlucose)).toDouble() else 0.0
        return total
    }

    private fun getDecimalFormat(): DecimalFormat {
        // The pattern has one fractional digit and no grouping, so the output is plain digits plus
        // one decimal.
        val decimalFormat = DecimalFormat("0.0")
        val decimalFormatSymbols = DecimalFormatSymbols()
        decimalFormatSymbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols
        return decimalFormat
    }

    /**
     * Collections.max and Collections.min throw NoSuchElementException on an empty list, so
     * callers must pass at least one record, as checkArticleRuleToInterval does.
     */
    fun getMaxOrMinMeasureDatetime(
        glucoseRecordEntityList: ArrayList<GlucoseRecordEntity>,
        isMax: Boolean
    ): Long {
        val times: MutableList<Long> = ArrayList()
        val size: Int = glucoseRecordEntityList.size
        for (i in 0 until size) {
            times.add(
                DateFormatTools.getTimeToMinute(
                    glucoseRecordEntityList[i].displayMeasureDatetime
                )
            )
        }
        return if (isMax) {
            Collections.max(times)
        } else {
            Collections.min(times)
        }
    }

    /**
     * {matchCount} is filled from the argument, not the field. Placeholders absent from the
     * message are skipped, and any unrecognised brace text stays literal.
     */
    private fun replaceMessageToServer(message: String, matchCount: Int): String {
        var messageFix: String = message
        if (messageFix.contains("{date}")) {
            val date: String =
                DateFormatCalculationUtils.getTodayOrYesterdayStrFromDateToSetMatchRuleID(
                    true,
                    specialTimeClock
                )
            messageFix = messageFix.replace("{date}", date)
        }
        if (messageFix.contains("{loCount}")) {
            messageFix = messageFix.replace(
                "{loCount}",
                loCount.toString()
            )
        }
        if (messageFix.contains("{hiCount}")) {
            messageFix = messageFix.replace(
                "{hiCount}",
                hiCount.toString()
            )
        }
        if (messageFix.contains("{matchCount}")) {
            messageFix = messageFix.replace(
                "{matchCount}",
                matchCount.toString()
            )
        }
        messageFix = replaceMessageToRuleScript(messageFix)
        return messageFix
    }


    /**
     * Reads optional variables that a rule script may have defined in the engine. Each one present
     * must be a Double and is rounded with roundToInt, so 2.5 becomes 3. A placeholder whose
     * variable is undefined stays in the text. Because the engine is shared, a value may come from
     * an earlier rule's script.
     */
    private fun replaceMessageToRuleScript(message: String): String {
        var messageFix: String = message
        var insight: Any? = engine["criLoCount"]
        insight = if (insight != null) insight as Double else null
        if (insight != null && messageFix.contains("{criLoCount}")) {
            messageFix = messageFix.replace("{criLoCount}", insight.roundToInt().toString())
        }
        insight = engine["criHiCount"]
        insight = if (insight != null) insight as Double else null
        if (insight != null && messageFix.contains("{criHiCount}")) {
            messageFix = messageFix.replace("{criHiCount}", insight.roundToInt().toString())
        }
        insight = engine["midHiCount"]
        insight = if (insight != null) insight as Double else null
        if (insight != null && messageFix.contains("{midHiCount}")) {
            messageFix = messageFix.replace("{midHiCount}", insight.roundToInt().toString())
        }
        insight = engine["midLoCount"]
        insight = if (insight != null) insight as Double else null
        if (insight != null && messageFix.contains("{midLoCount}")) {
            messageFix = messageFix.replace("{midLoCount}", insight.roundToInt().toString())
        }
        return messageFix
    }

    @Throws(ScriptException::class)
    private fun setArticleRuleToScript(glucoseArticleRule: GlucoseArticleRule) {
        engine.eval("var values = $glucoseRecordEntityGlucoseValues")
        val script: String = glucoseArticleRule.script
        engine.eval(script)
    }

    @Throws(ScriptException::class)
    private fun checkArticleRuleToWhen(glucoseArticleRule: GlucoseArticleRule): Boolean {
        val whenStr: String = glucoseArticleRule.`when`
        engine.put("outputWhen", false)
        engine.eval("if($whenStr) {  outputWhen = true  } ")
        return engine["outputWhen"] as Boolean
    }

    @Throws(ScriptException::class)
    private fun checkArticleRuleToCondition(glucoseArticleRule: GlucoseArticleRule): Boolean {
        val condition: String = glucoseArticleRule.condition
        val matchRule: Boolean
        // Conditions that use "value" are evaluated once per glucose record
        if (condition.contains("value")) {
            var isHaveRule = false
            glucoseRecordEntityListHaveRules = ArrayList()
            val size: Int = glucoseRecordEntityList.size
            for (i in 0 until size) {
                // Reset for every record, so only records whose own evaluation succeeds are added.
                engine.put("outputConditionList", false)
                val glucoseRecordEntity: GlucoseRecordEntity = glucoseRecordEntityList[i]
                val displayGlucoseValue: Int = glucoseRecordEntity.displayGlucoseValue
                // normalMax and normalMin come from the MarkAndPeriod chosen by the record's
                // measure period and mark, so limits can differ from record to record.
                val markAndPeriod: MarkAndPeriod = MarkAndPeriod.getMarkAndPeriod(
                    glucoseRecordEntity.displayMeasurePeriod,
                    glucoseRecordEntity.displayMeasureMark
                )
                val max: Int = markAndPeriod.getGlucoseRecordEntityMaxOrMinimum(
                    glucoseRecordEntity,
                    true
                )
                val min: Int = markAndPeriod.getGlucoseRecordEntityMaxOrMinimum(
                    glucoseRecordEntity,
                    false
                )
                engine.put("value", displayGlucoseValue)
                engine.put("normalMax", max)
                engine.put("normalMin", min)
                engine.eval("if($condition) {   outputConditionList = true  } ")
                if (engine["outputConditionList"] as Boolean) {
                    glucoseRecordEntityListHaveRules.add(glucoseRecordEntity)
                    isHaveRule = true
                }
            }
            // True when at least one record matched; an empty day gives false.
            matchRule = isHaveRule
        } else {
            // Cleared so the times and interval checks see no records matched by an earlier rule.
            glucoseRecordEntityListHaveRules = ArrayList()
            engine.put("outputCondition", false)
            engine.eval("if($condition) {   outputCondition = true  } ")
            matchRule = engine["outputCondition"] as Boolean
        }
        return matchRule
    }

    @Throws(ScriptException::class)
    private fun checkArticleRuleToTimes(glucoseArticleRule: GlucoseArticleRule): Boolean {
        val times: String = glucoseArticleRule.times
        matchCount =
            if (glucoseRecordEntityListHaveRules.size > 1) glucoseRecordEntityListHaveRules.size.toDouble() else 1.0
        engine.put("outputTimes", false)
        engine.put("matchCount", matchCount)
        engine.eval("if($times) {   outputTimes = true  } ")
        // The value read back must still be a Double, or the cast fails.
        matchCount = engine["matchCount"] as Double
        return engine["outputTimes"] as Boolean
    }

    @Throws(ScriptException::class)
    private fun checkArticleRuleToInterval(glucoseArticleRule: GlucoseArticleRule): Boolean {
        val interval: String = glucoseArticleRule.interval
        intervalValue =
            if (glucoseRecordEntityListHaveRules.isEmpty()) 0.0
            else (getMaxOrMinMeasureDatetime(
                glucoseRecordEntityListHaveRules,
                true
            ) - getMaxOrMinMeasureDatetime(
                glucoseRecordEntityListHaveRules,
                false
            )).toDouble()
        engine.put("interval", intervalValue)
        engine.put("outputInterval", false)
        engine.eval("if($interval) {  outputInterval = true  } ")
        return engine["outputInterval"] as Boolean
    }

    /**
     * Returns the configured wake-up time string from the glycemic goal section, using the weekend
     * key on weekends and the weekday key otherwise, with the default resource as fallback.
     */
    private fun getWakeUpTimeIsWeekend(): String {
        val configService: ConfigurationService =
            GP920Application.getSqLiteDatabaseManager().provideConfigurationService()
        val resourceService: ResourceService = GP920Application.getInstance().resourceService
        val getWakeUpTime: String
        if (DateFormatCalculationUtils.isWeekend()) {
            getWakeUpTime = configService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.wake_up_time_weekend),
                resourceService.getString(R.string.wake_up_time_default)
            )
        } else {
            getWakeUpTime = configService.getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.wake_up_time),
                resourceService.getString(R.string.wake_up_time_default)
            )
        }
        return getWakeUpTime
    }

    private fun pushScheduleArticleToServer(matchRuleID: Int, message: String, logMsg: String) {
        // Cleared first so that the finally block in calculationGlucoseData does not delete the
        // schedule after a successful push.
        needToDeletePushSchedule = false
        val isWeekend: String = getWakeUpTimeIsWeekend()
        val pushTime: String
        val isSpecialTimeClock: Boolean =
            DateFormatCalculationUtils.isTimeInTodayNeedToPushRuleId(specialTimeClock)
        // The special push time is used when isTimeInTodayNeedToPushRuleId accepts
        // specialTimeClock; otherwise the push time is derived from the configured wake-up time.
        pushTime = if (isSpecialTimeClock) {
            DateFormatCalculationUtils.getSpecialTimeToPushServer()
        } else {
            DateFormatCalculationUtils.getWakeUpTimeToPushServer(isWeekend)
        }
        val glucoseArticleRulePushServer = insertGlucoseArticleRulePushServer(
            matchRuleID,
            message,
            pushTime, isSpecialTimeClock
        )
        // The record is already saved locally, so with no connectivity it stays only in the
        // database and no network call is made.
        if (NetworkUtil.getConnectivityEnable(GP920Application.getInstance())) {
            NetworkController.getInstance().pushScheduleArticle(glucoseArticleRulePushServer)
        }
        Log.d(TAG, "logMsg - > $logMsg" + " \n" + "pushTime-> $pushTime")
    }

    /**
     * Builds the record from the timestamp label, the value list, the message, the rule id and the
     * push time, saves it, and returns the same object for the network push.
     */
    private fun insertGlucoseArticleRulePushServer(
        matchRuleID: Int,
        message: String,
        pushTime: String,
        isSpecialTimeClock: Boolean
    ): GlucoseArticleRulePushServer {
        val getTodayStrIsSpecialTimeClock: String =
            getTodayStrIsSpecialTimeClock(isSpecialTimeClock)
        val glucoseArticleRulePushServer = GlucoseArticleRulePushServer(
            getTodayStrIsSpecialTimeClock,
            glucoseRecordEntityGlucoseValues.toString(),
            message,
            matchRuleID,
            pushTime, 0, ""
        )
        databaseManager.insertGlucoseArticleRulePushServer(glucoseArticleRulePushServer)
        return glucoseArticleRulePushServer
    }

    /**
     * Runs only after a run that pushed nothing. It looks up the stored push record for the day
     * and removes its schedule over the network.
     */
    private fun doDeletePushSchedule() {
        val time: String =
            DateFormatCalculationUtils.getTodayOrYesterdayStrFromDateToSetMatchRuleID(
                true,
                specialTimeClock
            )
        databaseManager.queryGlucoseArticleRulePushServerIsPushSuccessful(time) { t ->
            if (t != null && glucoseRecordEntityList.size < 4) {
                if (NetworkUtil.getConnectivityEnable(GP920Application.getInstance())) {
                    NetworkController.getInstance().deletePushSchedule(t)
                }
            }
        }
    }

    /**
     * Labels the record with the current time formatted "yyyy/MM/dd HH:mm" in an English locale.
     * Special-time pushes get the suffix " - isSpecialTimeClock [9:00]".
     */
    private fun getTodayStrIsSpecialTimeClock(isSpecialTimeClock: Boolean): String {
        val date = DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat(
            "yyyy/MM/dd HH:mm"
        ).format(Date())
        return if (isSpecialTimeClock) {
            "$date - isSpecialTimeClock [$specialTimeClock]"
        } else {
            date
        }
    }
}
