package com.belmerix.widget.pulseChart.module

import com.belmerix.database.entity.healthData.HealthData
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.roundToInt

/**
 * Blood pressure / pulse averages of one day; null fields of the chart mean "no record that day".
 */
data class PulseDayRecord(
    val sbp: Int,
    val dbp: Int,
    val pulse: Int
)

/**
 * The pulse chart's input: one slot per calendar day from the day of the oldest record to the day
 * of the newest one. [data] holds the day's averages or null for a day without records,
 * [firstRecordDate] is the oldest record's day of month, [min]/[max] the lowest/highest value
 * (SBP, DBP or pulse) over all records.
 */
class PulseRecordList(healthDataList: List<HealthData>) {

    val data: List<PulseDayRecord?>
    val firstRecordDate: Int
    val min: Int
    val max: Int

    val size: Int
        get() = data.size

    init {
        val records = healthDataList.filter { it.isDelete == HealthData.isUnDelete }
        if (records.isEmpty()) {
            data = emptyList()
            firstRecordDate = LocalDate.now().dayOfMonth
            min = 0
            max = 0
        } else {
            val zone = ZoneId.systemDefault()
            fun dayOf(record: HealthData): LocalDate =
                Instant.ofEpochMilli(record.createTime).atZone(zone).toLocalDate()

            val byDay = records.groupBy { dayOf(it) }
            val firstDay = byDay.keys.minOrNull()!!
            val lastDay = byDay.keys.maxOrNull()!!
            val days = ChronoUnit.DAYS.between(firstDay, lastDay).toInt() + 1
            data = (0 until days).map { offset ->
                byDay[firstDay.plusDays(offset.toLong())]?.let { dayRecords ->
                    PulseDayRecord(
                        dayRecords.map { it.sbpValue }.average().roundToInt(),
                        dayRecords.map { it.dbpValue }.average().roundToInt(),
                        dayRecords.map { it.heartRate }.average().roundToInt()
                    )
                }
            }
            firstRecordDate = firstDay.dayOfMonth
            val values = records.flatMap { listOf(it.sbpValue, it.dbpValue, it.heartRate) }
            min = values.minOrNull() ?: 0
            max = values.maxOrNull() ?: 0
        }
    }
}
