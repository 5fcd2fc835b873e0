/*
 * Turns a MyLife meter record into a GlucoseRecordEntity and marks it with an error code by
 * checking its time. parser maps the meal mark to an int, derives the period and display mark from
 * a RegularDailySchedule, and builds the entity. It then calls setErrorCode, which compares the
 * entity's UTC minute with the newest stored legal record for the meter and with the current UTC
 * minute, both through toUtcMinutes. Either warning is written through setWarningTimeToLog and
 * onAppendLog to the BLUETOOTH log. glucoseMin is read from the configuration service once, when
 * the object is first initialized.
 */
package com.belmerix.glucoseEntityParser

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.ble.bgm.common.BGMMark
import com.belmerix.ble.bgm.mylife.model.MyLifeGlucoseRecord
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Logger
import com.belmerix.utils.LoggerType

import java.io.InvalidObjectException
import java.text.ParseException
import java.util.Calendar
import java.util.TimeZone

import kotlin.jvm.JvmStatic

object MyLifeGlucoseEntityParser {

    /**
     * A glucose above this sets the entity flag to 1, so 601 gives 1 and 600 gives 0.
     */
    private var glucoseMax: Int = 600
    /**
     * This is evaluated once when the object initializes, so later config changes are not seen; a
     * non-integer config value makes initialization fail with NumberFormatException.
     */
    private var glucoseMin: Int =
        SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
            GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
            GP920Application.getInstance().getString(R.string.config_name_min_value_by_locale),
            GP920Application.getInstance().getString(R.string.min_value_by_locale_10)
        ).toInt()

    private val TAG = MyLifeGlucoseEntityParser::class.java.simpleName

    @JvmStatic
    @Throws(InvalidObjectException::class)
    fun parser(record: MyLifeGlucoseRecord): GlucoseRecordEntity {

        // A record whose time is the literal sentinel "INVALID" is rejected before any schedule
        // lookup or database access.
        if (record.measureDateTime == "INVALID") {
            throw InvalidObjectException("MeasureDateTime Invalid.")
        }
        val schedule = RegularDailySchedule()
        // The same int goes to the period lookup and into the entity: BEFORE_MEAL gives 2,
        // AFTER_MEAL gives 1, and any other mark gives 0.
        val mark = when (record.mark) {
            BGMMark.BEFORE_MEAL -> 2
            BGMMark.AFTER_MEAL -> 1
            else -> 0
        }
        val period = MarkPeriod(schedule)
        val index: Int = period.getPeriodIndexWithMeasureMark(
            record.measureDateTime,
            mark
        )
        // Period and display mark both come from the single index, so they always refer to the
        // same schedule slot.
        val measurePeriod = period.getPeriod(index)
        val displayMeasureMark = period.getMark(index)

        // from glucose record
        val entity = GlucoseRecordEntity(
            record.uid,
            0,
            record.glucose,
            mark,
            measurePeriod,
            displayMeasureMark,
            if (record.isCS) 1 else 0,
            if (record.glucose > glucoseMax) 1 else 0,
            0,
            0,
            glucoseMin,
            record.meterSN,
            record.modelName,
            record.firmware,
            record.measureDateTime
        )

        // This runs after construction because the checks read utcTime and meterSn from the
        // finished entity and query the database.
        setErrorCode(entity)
        return entity
    }

    /**
     * Returns 2 when a time warning is raised and 0 otherwise; the reverse-time check wins, and
     * the future check runs only when there is no stored record or the time is not reversed.
     */
    private fun getErrorCode(entity: GlucoseRecordEntity): Int {
        var resultCode: Int = 0

        val newestLegalRecordByMeterSerial =
            GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
                .getNewestLegalRecordByMeterSerial(
                    entity, false
                )

        if (newestLegalRecordByMeterSerial != null
            && isReverseTimeRecord(entity, newestLegalRecordByMeterSerial)
        ) {
            // Each branch logs a short message first, then a detailed one with formatted times.
            onAppendLog("MyLifeSecurity \u767c\u751f\u9006\u6d41\u6642\u9593 !")
            resultCode = 2
            setWarningTimeToLog(
                entity.meterSn,
                "MyLifeSecurity \u767c\u751f\u9006\u6d41\u6642\u9593 !",
                entity.utcTime,
                false,
                newestLegalRecordByMeterSerial.utcTime
            )
        } else if (isFutureRecord(entity)) {
            onAppendLog("MyLifeSecurity \u767c\u751f\u672a\u4f86\u6642\u9593 !")
            resultCode = 2
            // Passing true selects the phone-time variant, so no last-record time is needed and an
            // empty string is sent.
            setWarningTimeToLog(
                entity.meterSn,
                "MyLifeSecurity \u767c\u751f\u672a\u4f86\u6642\u9593 !",
                entity.utcTime,
                true,
                ""
            )
        }
        return resultCode
    }

    /**
     * This changes the given entity in place rather than returning a copy.
     */
    private fun setErrorCode(entity: GlucoseRecordEntity) {
        entity.errorCode = getErrorCode(entity)
    }

    private fun isReverseTimeRecord(
        entity: GlucoseRecordEntity,
        lastEntity: GlucoseRecordEntity
    ): Boolean {
        // Both times are cut from yyyyMMddHHmmss to yyyyMMddHHmm; a ParseException from
        // toUtcMinutes is not caught here and propagates out of parser.
        val glucoseRecordUtcFullTimeString = DateFormatTools.getCustomDateFormat(
            entity.utcTime,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmmss,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmm
        )
        val recordDBUtcFullTimeString = DateFormatTools.getCustomDateFormat(
            lastEntity.utcTime,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmmss,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmm
        )
        // Seconds are dropped and the yyyyMMddHHmm times are compared as whole minutes. If the stored
        // record is at ...1005, the threshold is ...1004, so a record at ...1004 passes and one at
        // ...1003 is flagged.
        return toUtcMinutes(glucoseRecordUtcFullTimeString) < (toUtcMinutes(recordDBUtcFullTimeString) - 1)
    }

    private fun isFutureRecord(glucoseEntity: GlucoseRecordEntity): Boolean {
        val glucoseRecordUtcFullTimeString = DateFormatTools.getCustomDateFormat(
            glucoseEntity.utcTime,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmmss,
            DateFormatTools.DATE_TYPE_yyyyMMddHHmm
        )
        val nowUtcTimeString: String = DateFormatTools.getCurrentUTCWithoutSeconds()
        // This flags a record more than 1 minute after the current UTC minute.
        // Parsing throws if either string is not a valid time.
        return toUtcMinutes(glucoseRecordUtcFullTimeString) > (toUtcMinutes(nowUtcTimeString) + 1)
    }

    /**
     * Parses in UTC and divides epoch milliseconds by 60000 to get whole minutes, so
     * "197001010002" gives 120000 ms and returns 2. Forcing UTC keeps both sides of each
     * comparison independent of the device's zone.
     */
    private fun toUtcMinutes(yyyyMMddHHmm: String): Long {
        val df =
            DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat(DateFormatTools.DATE_TYPE_yyyyMMddHHmm)
        df.timeZone = TimeZone.getTimeZone("UTC")
        return df.parse(yyyyMMddHHmm).time / 60000L
    }

    /**
     * Builds a multi-line log entry with the message, the meter serial and the record time
     * reformatted as yyyy/MM/dd HH:mm:ss. The future case appends the phone's current UTC time,
     * and the reverse case appends the last stored record's time.
     */
    private fun setWarningTimeToLog(
        meterSN: String,
        msg: String,
        utcTime: String,
        isFutureTime: Boolean,
        lastGlucoseRecordEntityUtcTime: String
    ) {
        val oldDf =
            DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat(DateFormatTools.DATE_TYPE_yyyyMMddHHmmss)
        val newDf =
            DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm:ss")
        val logMsg = "$msg\nMeter Sn: $meterSN"

        var showUtcTime = utcTime

        var showLastGlucoseRecordEntityUtcTime = lastGlucoseRecordEntityUtcTime

        try {
            // This parses and formats in the same default zone, so the clock fields carry through
            // unchanged; on a ParseException the raw string is kept.
            oldDf.parse(showUtcTime)?.let {
                showUtcTime = newDf.format(it)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val content: String = if (isFutureTime) {
            val cal = Calendar.getInstance()
            // The UTC zone is set only after showUtcTime is reformatted. Setting it earlier would
            // shift the record time by the device's offset.
            newDf.timeZone = TimeZone.getTimeZone("UTC")
            val utcTimeNow: String = newDf.format(cal.time)

            "$logMsg\n\u540c\u6b65\u8cc7\u6599\u6642\u9593(UTC): " + showUtcTime +
                "\n\u624b\u6a5f\u6642\u9593(UTC): " + utcTimeNow
        } else {

            // An empty last time skips parsing and is printed as empty.
            if (InputHelper.isNotEmpty(showLastGlucoseRecordEntityUtcTime)) {
                try {
                    oldDf.parse(showLastGlucoseRecordEntityUtcTime)?.let {
                        showLastGlucoseRecordEntityUtcTime = newDf.format(it)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            "$logMsg\n\u540c\u6b65\u8cc7\u6599\u6642\u9593(UTC): " + showUtcTime +
                "\n\u540c\u6b65\u6700\u5f8c\u4e00\u7b46\u8cc7\u6599\u6642\u9593(UTC): " + showLastGlucoseRecordEntityUtcTime
        }
        onAppendLog(content)
    }

    /**
     * Empty messages are dropped so no blank log lines are written.
     */
    private fun onAppendLog(msg: String) {
        if (InputHelper.isNotEmpty(msg)) {
            Logger.appendLog(LoggerType.BLUETOOTH, TAG, msg)
        }
    }
}
