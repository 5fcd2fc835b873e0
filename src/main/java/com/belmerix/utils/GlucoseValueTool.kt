/*
 * Helpers that turn glucose records and settings into display values: the lowest and highest
 * readable value for the configured unit, Hi/Lo checks, the record's vesting day, and
 * mg/dL-to-mmol/L formatting. Settings are read from the configuration service on every call, so
 * the properties and getVestingDay follow the current settings and keep no cache. getVestingDay
 * needs a record whose display date, time, mark and period are filled in. checkVestingDayIsEmpty
 * fills vestingDay through it only when that field is blank.
 */
package com.belmerix.utils

import android.util.Log
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import java.util.Locale
import kotlin.math.ceil

object GlucoseValueTool {
    private const val TAG = "GlucoseValueTool"
    /**
     * Re-reads the unit (default mg/dL) and the configured minimum on every access. The stored
     * minimum must parse as an integer for mg/dL and as a number for mmol/L.
     */
    val minimal: Float
        get() {
            val db = SQLiteDatabaseManager.getInstance()
            val configurationService = db.provideConfigurationService()
            val glucoseUnit = Unit.getUnit(
                configurationService.getConfig(
                    GP920Application.getInstance()
                        .getString(R.string.config_section_glycemic_goal),
                    GP920Application.getInstance()
                        .getString(R.string.config_name_glycemic_unit),
                    Unit.MG.toString()
                )
            )
            val minimalGlucoseValue = configurationService.getConfig(
                GP920Application.getInstance()
                    .getString(R.string.config_section_glycemic_goal),
                GP920Application.getInstance()
                    .getString(R.string.config_name_min_value_by_locale),
                GP920Application.getInstance()
                    .getString(R.string.min_value_by_locale_10)
            )
            // Example in mmol/L with a stored 20: 20 / 18 * 10 = 11.11, ceil gives 12, and
            // dividing by 10 gives 1.2, so the value is rounded up.
            val result = if (glucoseUnit === Unit.MG) {
                minimalGlucoseValue.toInt().toFloat()
            } else {
                // mg/dL 換算為 mmol/L，並無條件進位至小數第一位
                ceil(
                    (minimalGlucoseValue.toFloat() / 18 * 10).toDouble()
                ).toFloat() / 10
            }
            Log.d(TAG, "getMinimal: $result")
            return result
        }

    /**
     * Reads only the unit setting on each access, and any unit other than mg/dL gets the mmol
     * value.
     */
    val maxiaml: Float
        get() {
            val db = SQLiteDatabaseManager.getInstance()
            val configurationService = db.provideConfigurationService()
            val glucoseUnit = Unit.getUnit(
                configurationService.getConfig(
                    GP920Application.getInstance()
                        .getString(R.string.config_section_glycemic_goal),
                    GP920Application.getInstance()
                        .getString(R.string.config_name_glycemic_unit),
                    Unit.MG.toString()
                )
            )
            val result = if (glucoseUnit === Unit.MG) {
                600f
            } else {
                33.3f
            }
            return result
        }

    fun checkGlucoseRecordEntityIsHi(entity: GlucoseRecordEntity): Boolean {
        // && binds tighter than ||, so either stored flag alone marks Hi, while the over-600 test
        // applies only to non-POCT records. The 600 is compared with displayGlucoseValue whatever
        // unit is shown.
        return entity.isHi || entity.isOutOfRange == 1 || entity.dataType != GlucoseRecord.DATA_TYPE_POCT && entity.displayGlucoseValue > 600 // 非 POCT 數據
    }

    /**
     * 檢查 Glucose 是否為 Lo 值
     *
     * @param entity 所要判斷的 Glucose 物件
     * @return 是否為 Lo 值
     */
    fun checkGlucoseRecordEntityIsLo(entity: GlucoseRecordEntity): Boolean {
        // Same shape as the Hi check, but the non-POCT floor comes from CountryConfig, not from
        // the minimal property above.
        return entity.isLo || entity.dataType != GlucoseRecord.DATA_TYPE_POCT && entity.displayGlucoseValue < CountryConfig.getInstance().minimalGlucoseValue // 非 POCT 數據
    }

    /**
     * 獲得紀錄的歸屬日
     *
     * @param entity 所要計算歸屬日的 glucoseRecordEntity
     * @return 所獲得紀錄的歸屬日
     */
    @JvmStatic
    fun getVestingDay(entity: GlucoseRecordEntity): String {
        val resourceService = GP920Application.getInstance().resourceService
        val database = GP920Application.getSqLiteDatabaseManager()
        val configurationService = database.provideConfigurationService()
        val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
            entity.displayMeasurePeriod,
            entity.displayMeasureMark
        )
        val configSection =
            resourceService.getString(R.string.config_section_glycemic_goal)
        val wakeUpTime: String
        // Weekend and weekday have separate wake-up settings but share one default. The record's
        // measure date, not today, picks which one applies.
        wakeUpTime = if (configurationService.getDataForWeekend(entity.displayMeasureDate) == 1) {
            configurationService.getConfig(
                configSection,
                resourceService.getString(R.string.wake_up_time_weekend),
                resourceService.getString(R.string.wake_up_time_default)
            )
        } else {
            configurationService.getConfig(
                configSection,
                resourceService.getString(R.string.wake_up_time),
                resourceService.getString(R.string.wake_up_time_default)
            )
        }
        // Only MARK_PERIOD_BEDTIME, compared by identity, sets the bedtime argument; every other
        // mark and period pair passes false.
        return DateFormatCalculationUtils.calculationVestingDay(
            entity.displayMeasureDate,
            markAndPeriod === MarkAndPeriod.MARK_PERIOD_BEDTIME,
            DateFormatCalculationUtils.isMeasureTimeBeforeWakeUpTime(
                entity.displayMeasureTime,
                wakeUpTime
            )
        )
    }

    /**
     * 檢查歸屬日是否為空值，如果是則清算一次歸屬日
     *
     * @param entity 所要檢查的 glucoseRecordEntity
     */
    @JvmStatic
    fun checkVestingDayIsEmpty(entity: GlucoseRecordEntity) {
        // An existing vestingDay is kept as it is, so later changes to the wake-up settings do not
        // move records that already have one.
        if (InputHelper.isEmpty(entity.vestingDay)) {
            entity.vestingDay = getVestingDay(entity)
        }
    }

    /**
     * 獲得依照單位轉換的血糖數值
     *
     * @param glucoseValue 未轉換單位前的血糖數值
     * @param unit 血糖值單位
     * @return 經過單位轉換後的血糖數值
     */
    @JvmStatic
    fun convertUnitByGlucoseValue(glucoseValue: Int, unit: Unit?): String {
        // A null unit falls to the mmol/L branch. For Egypt, Locale.ENGLISH forces ASCII digits
        // and a dot separator; elsewhere the default locale chooses the digits and the decimal
        // separator. In mmol/L the getMmolFloat result is divided by 10 and printed with one
        // decimal.
        return if (unit === Unit.MG) {
            if (InputHelper.isLanguageIsEgypt()) {
                String.format(Locale.ENGLISH, "%d", glucoseValue)
            } else {
                String.format(Locale.getDefault(), "%d", glucoseValue)
            }
        } else {
            if (InputHelper.isLanguageIsEgypt()) {
                String.format(
                    Locale.ENGLISH,
                    "%.1f",
                    AppUtils.getMmolFloat(glucoseValue) / 10
                )
            } else {
                String.format(
                    Locale.getDefault(),
                    "%.1f",
                    AppUtils.getMmolFloat(glucoseValue) / 10
                )
            }
        }
    }

    /**
     * 根據不同的血糖值單位，獲得不同的單位文字
     *
     * @param unit 血糖值單位
     * @return 根據不同的血糖值單位，獲得不同的單位文字
     */
    @JvmStatic
    fun getUnitTextId(unit: Unit?): Int {
        // Any unit other than MG, including null, maps to the mmol/L text.
        return if (unit == Unit.MG) R.string.mg_dL else R.string.mmol_L
    }

    /**
     * Whole-number readings (chart positions, stored mg/dL values): same as the Float version.
     */
    fun convertUnit(value: Int, unitValue: Unit?): Float = convertUnit(value.toFloat(), unitValue)

    fun convertUnit(value: Float, unitValue: Unit?): Float {
        // In mg/dL the value is set to scale 0. Otherwise it is first rounded to the nearest Int,
        // so 99.6 becomes 100 before getMmolFloat, and the quotient by 10 is set to scale 1. A
        // null unit takes the mmol/L path.
        val roundValue =
            if (unitValue === Unit.MG) BigDecimalUtils.doubleSetScale(
                0,
                value.toDouble()
            ) else BigDecimalUtils.doubleSetScale(
                1,
                (AppUtils.getMmolFloat(Math.round(value)) / 10).toDouble()
            )
        return roundValue.toFloat()
    }
}
