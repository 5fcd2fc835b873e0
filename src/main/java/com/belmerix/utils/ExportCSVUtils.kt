/*
 * Builds the rows of a glucose-reading CSV export as a list of string arrays, one array per row.
 * getCSVReportByGlucoseRecordEntityList writes summary rows (name, date range, export date,
 * average, highest and lowest reading), a blank row and a column-title row, then
 * createCSVReportByGlucoseRecordEntityList appends one row per record. Each record row joins date,
 * time and glucose formatting with per-record lookups through the note DAOs for insulin,
 * carbohydrates, exercise and notes. The lazily read unit and 24-hour settings are shared by every
 * formatter, so all values in one instance use the same settings, read once at first use.
 */
package com.belmerix.utils

import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.database.dao.NoteDAO
import com.belmerix.gp920beta.database.dao.NoteInfoDAO
import com.belmerix.gp920beta.database.dao.NoteOptionDAO
import com.belmerix.gp920beta.database.tables.NoteOption
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.GlucosesRecordCalculator
import com.belmerix.ui.resource.ResourceService
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

class ExportCSVUtils(
    private val resourceService: ResourceService,
    private val glucoseRecord: GlucosesRecordCalculator,
    private val configurationService: ConfigurationService,
    private val noteDAO: NoteDAO,
    private val noteInfoDAO: NoteInfoDAO,
    private val noteOptionDAO: NoteOptionDAO
) {

    /**
     * Read from configuration on first access and then cached for the life of this instance, so a
     * later change of the setting is not seen here; Unit.MG's string is passed to getConfig as its
     * fallback argument.
     */
    private val unitValue: Unit by lazy {
        val unitStr = configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.config_name_glycemic_unit),
            Unit.MG.toString()
        )
        Unit.getUnit(unitStr)
    }

    /**
     * Only the exact stored string "1" selects 24-hour times; any other value gives the 12-hour
     * format with an AM/PM marker. Cached after first access like unitValue.
     */
    private val is24hour: Boolean by lazy {
        val is24hourStr = configurationService.getConfig(
            resourceService.getString(R.string.config_section_glycemic_goal),
            resourceService.getString(R.string.is_24_hour_view),
            resourceService.getString(R.string.is_24_hour_view_default)
        )
        is24hourStr == "1"
    }

    /**
     * The caller supplies daysText already formatted and name as shown text. Eight fixed rows
     * always come first, so record rows start at index 8 of the result. The average is truncated
     * by toInt before unit conversion, so 123.7 is reported as 123 mg/dL.
     */
    fun getCSVReportByGlucoseRecordEntityList(
        glucoseRecordEntityList: ArrayList<GlucoseRecordEntity?>,
        daysText: String,
        name: String
    ): ArrayList<Array<String>> {
        val entries = ArrayList<Array<String>>()
        val nameValue = arrayOf(resourceService.getString(R.string.csv_name), name)
        val dateRangeValue =
            arrayOf(resourceService.getString(R.string.csv_date_range), daysText)
        val dateExportValue =
            arrayOf(
                resourceService.getString(R.string.csv_date_exported),
                DateFormatTools.getTodayStr()
            )
        val avgValue = arrayOf(
            resourceService.getString(R.string.csv_avg),
            convertUnit(glucoseRecord.getGlucosesRecordAverage(glucoseRecordEntityList).toInt())
        )
        val highValue = arrayOf(
            resourceService.getString(R.string.csv_high),
            convertUnit(getMaxGlucoseValue(glucoseRecordEntityList))
        )
        val lowValue = arrayOf(
            resourceService.getString(R.string.csv_low),
            convertUnit(getMinGlucoseValue(glucoseRecordEntityList))
        )
        // The one-cell array gives a blank separator row between the summary and the table.
        val emptyValue = arrayOf("")
        // Thirteen column titles; each record row built below lists its thirteen values in this
        // same order, so adding or moving a column needs both places changed together.
        val title = arrayOf(
            resourceService.getString(R.string.csv_day_week),
            resourceService.getString(R.string.csv_date),
            resourceService.getString(R.string.csv_time),
            resourceService.getString(R.string.csv_timezone),
            convertGlucoseReadingUnit(),
            resourceService.getString(R.string.csv_meal),
            resourceService.getString(R.string.csv_before_after),
            resourceService.getString(R.string.csv_insulin_type),
            resourceService.getString(R.string.csv_insulin_units),
            resourceService.getString(R.string.csv_carbohydrates),
            resourceService.getString(R.string.csv_exercise_type),
            resourceService.getString(R.string.csv_exercise_minutes),
            resourceService.getString(R.string.csv_notes)
        )
        entries.addAll(
            arrayOf(
                nameValue,
                dateRangeValue,
                dateExportValue,
                avgValue,
                highValue,
                lowValue,
                emptyValue,
                title
            )
        )
        createCSVReportByGlucoseRecordEntityList(entries, glucoseRecordEntityList)
        return entries
    }

    /**
     * Appends rows in the list's own order with no sorting. Each record triggers DAO queries for
     * insulin twice, exercise twice and the note once, so the cost grows with the list length.
     */
    private fun createCSVReportByGlucoseRecordEntityList(
        entries: ArrayList<Array<String>>,
        glucoseRecordEntityList: ArrayList<GlucoseRecordEntity?>
    ) {
        for (res in glucoseRecordEntityList) {
            val dayOfWeek = DateFormatTools.getWeekday(
                res!!.displayMeasureDatetime,
                resourceService
            )
            // The stored yyyyMMdd text is reparsed and rewritten in yyyy/MM/dd form with slashes.
            val date = DateFormatTools.getCustomDateFormat(
                res.displayMeasureDate,
                "yyyyMMdd",
                "yyyy/MM/dd"
            )
            val time: String?
            time = if (is24hour) {
                DateFormatTools.getCustomDateFormat(
                    res.displayMeasureTime,
                    "HHmm",
                    "HH:mm"
                )
            } else {
                DateFormatTools.getCustomDateFormat(
                    res.displayMeasureTime,
                    "HHmm",
                    "hh:mm aa"
                )
            }
            val timeZone = res.timezone
            val glucoseUnitReading = convertUnitReading(res)

            // markAndPeriod
            val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
                res.displayMeasurePeriod,
                res.displayMeasureMark
            )

            // 檢查胰島素、碳水、運動、記事
            val insulinType = getInsulinTypeByGlucoseID(res)
            // Each helper returns "-" when the record's flag says no entry exists, the stored
            // value when one is found, and "v" when the flag is set but nothing usable is found.
            val insulinUnit = getInsulinUnitsByGlucoseID(res)
            val carbohydrates = getCarbohydratesGramsByGlucoseID(res)
            val exercise = getExerciseTypeByGlucoseID(res)
            val exerciseTime = getExerciseTimeByGlucoseID(res)
            val notes = getNoteByGlucoseID(res)
            // The meal and before/after columns are the strings of the resource IDs that
            // MarkAndPeriod returns for the record's period and mark.
            val array = arrayOf(
                dayOfWeek,
                date,
                time!!,
                timeZone,
                glucoseUnitReading,
                resourceService.getString(markAndPeriod.periodOfMeal),
                resourceService.getString(markAndPeriod.mark),
                insulinType,
                insulinUnit,
                carbohydrates,
                exercise,
                exerciseTime,
                notes
            )
            entries.add(array)
        }
    }

    /**
     * Title of the reading column: the reading label, " - ", then the mg/dL or mmol/L label chosen
     * by unitValue.
     */
    private fun convertGlucoseReadingUnit(): String {
        val glucoseReadingText = resourceService.getString(R.string.csv_glucose_read)
        val unitText =
            if (unitValue == Unit.MG) resourceService.getString(R.string.mg_dL) else resourceService.getString(
                R.string.mmol_L
            )
        return String.format(
            Locale.getDefault(),
            "%s - %s",
            glucoseReadingText,
            unitText
        )
    }

    /**
     * Used for the summary rows. With the MG setting the integer is printed with "mg/dL";
     * otherwise getMmolFloat(record) is divided by 10 and printed with one decimal and "mmol/L".
     * Locale.getDefault() means some locales print a comma as the decimal separator.
     */
    private fun convertUnit(record: Int): String {
        return if (unitValue == Unit.MG) String.format(
            Locale.getDefault(),
            "%d mg/dL",
            record
        ) else String.format(
            Locale.getDefault(),
            "%.1f mmol/L",
            AppUtils.getMmolFloat(record) / 10
        )
    }

    /**
     * Hi and Lo flags take precedence over the numeric value in both units and print without a
     * unit, since the unit is in the column title. Hi is checked first, so a record flagged both
     * ways prints "Hi".
     */
    private fun convertUnitReading(glucoseRecordEntity: GlucoseRecordEntity): String {
        return if (unitValue == Unit.MG) {
            if (glucoseRecordEntity.isHi) {
                // Hi
                "Hi"
            } else if (glucoseRecordEntity.isLo) {
                // Lo
                "Lo"
            } else String.format(
                Locale.getDefault(),
                "%d",
                glucoseRecordEntity.displayGlucoseValue
            )
        } else {
            if (glucoseRecordEntity.isHi) {
                // Hi
                "Hi"
            } else if (glucoseRecordEntity.isLo) {
                // Lo
                "Lo"
            } else {
                val glucoseValue = AppUtils.getMmolFloat(glucoseRecordEntity.displayGlucoseValue) / 10
                String.format(Locale.getDefault(), "%.1f", glucoseValue)
            }
        }
    }

    /**
     * Only readings that are neither Hi nor Lo are compared, so out-of-range readings never become
     * the High value.
     */
    private fun getMaxGlucoseValue(glucoseRecordEntityList: ArrayList<GlucoseRecordEntity?>): Int {
        val glucoseMaxList = ArrayList<Int>()
        for (res in glucoseRecordEntityList) {
            if (res!!.isHi || res.isLo) {
                continue
            }
            glucoseMaxList.add(res.displayGlucoseValue)
        }
        // When no reading is neither Hi nor Lo (or the input is empty), 0 is returned.
        if (glucoseMaxList.isEmpty()) return 0
        return Collections.max(glucoseMaxList)
    }

    /**
     * Mirrors getMaxGlucoseValue, with the same exclusion of Hi and Lo readings.
     */
    private fun getMinGlucoseValue(glucoseRecordEntityList: ArrayList<GlucoseRecordEntity?>): Int {
        val glucoseMinList = ArrayList<Int>()
        for (res in glucoseRecordEntityList) {
            if (res!!.isHi || res.isLo) {
                continue
            }
            glucoseMinList.add(res.displayGlucoseValue)
        }
        // Same as the maximum: if every record is Hi or Lo, or the list is empty,
        // this returns 0.
        if (glucoseMinList.isEmpty()) return 0
        return Collections.min(glucoseMinList)
    }

    /**
     * Only insulin == 1 counts as having insulin; any other value gives "-". The option text is
     * read from the first row of the cursor for the entity's option_id, and the cursor is closed
     * before returning. A missing entity or empty text falls through to "v".
     */
    private fun getInsulinTypeByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.insulin == 1) {
            val insulinEntity = noteInfoDAO.getInsulin(
                res.id
            )
            if (insulinEntity != null) {
                val cursor = noteOptionDAO.getOption(insulinEntity.option_id)
                cursor.moveToFirst()
                val option_text =
                    cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT))
                cursor.close()
                if (InputHelper.isNotEmpty(option_text)) {
                    return option_text
                }
            }
        } else {
            return "-"
        }
        return "v"
    }

    /**
     * The unit amount is the text of the insulin entity's value, looked up again by record id.
     */
    private fun getInsulinUnitsByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.insulin == 1) {
            val insulinEntity = noteInfoDAO.getInsulin(
                res.id
            )
            if (insulinEntity != null) {
                return if (InputHelper.isNotEmpty(insulinEntity.value.toString())) {
                    insulinEntity.value.toString()
                } else {
                    "v"
                }
            }
        } else {
            return "-"
        }
        return "v"
    }

    /**
     * The stored amount is truncated by toInt, so 45.8 grams is written as "45"; a null value or
     * missing entity gives "v".
     */
    private fun getCarbohydratesGramsByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.carbohydrates == 1) {
            val carbsEntity = noteInfoDAO.getCarbs(
                res.id
            )
            if (carbsEntity != null) {
                val value = carbsEntity.value
                if (value != null) {
                    return value.toInt().toString()
                }
            }
        } else {
            return "-"
        }
        return "v"
    }

    /**
     * Unlike insulin, carbohydrates and notes, exercise counts as present when sport is any
     * positive number, not only 1.
     */
    private fun getExerciseTypeByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.sport > 0) {
            val exerciseEntity = noteInfoDAO.getExercise(
                res.id
            )
            if (exerciseEntity != null) {
                val cursor = noteOptionDAO.getOption(exerciseEntity.option_id)
                cursor.moveToFirst()
                val option_text =
                    cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT))
                cursor.close()
                if (InputHelper.isNotEmpty(option_text)) {
                    return option_text
                }
            }
        } else {
            return "-"
        }
        return "v"
    }

    /**
     * Minutes are truncated by toInt, so 30.9 is written as "30".
     */
    private fun getExerciseTimeByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.sport > 0) {
            val exerciseEntity = noteInfoDAO.getExercise(
                res.id
            )
            if (exerciseEntity != null) {
                val exerciseTime = exerciseEntity.value.toInt().toString()
                return if (InputHelper.isNotEmpty(exerciseTime)) {
                    exerciseTime
                } else {
                    "v"
                }
            }
        } else {
            return "-"
        }
        return "v"
    }

    /**
     * The note text is returned as stored, looked up by the record id.
     */
    private fun getNoteByGlucoseID(res: GlucoseRecordEntity): String {
        if (res.note == 1) {
            val noteEntity = noteDAO.getNoteById(res.id)
            if (noteEntity != null) return noteEntity.note
        } else {
            return "-"
        }
        return "v"
    }
}
