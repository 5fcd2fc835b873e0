/*
 * Decides whether a glucose record is shown as below or above its target range. For mmol/L each
 * method converts the reading and the record's before-meal, after-meal and bedtime limits with
 * toMMOL, then picks the limit from the display mark and period. For any other unit it returns the
 * flag already stored on the record. The two methods share no state.
 */
package com.belmerix.utils

import com.belmerix.extensions.toMMOL
import com.belmerix.gp920beta.models.GlucoseRecordEntity

object GlucoseDisplayUtils {
    /**
     * 檢查血糖值是否低於目標範圍的最低值
     *
     * @param unit 血糖值單位
     * @param glucoseRecordEntity 要判斷的 GlucoseRecordEntity
     * @return 血糖值是否低於最低值
     */
    fun checkGlucoseIsOutOfMinimum(
        unit: Unit,
        glucoseRecordEntity: GlucoseRecordEntity
    ): Boolean {
        return if (unit == Unit.MMOL) {
            val displayGlucoseValue = glucoseRecordEntity.displayGlucoseValue.toMMOL()
            val beforeMealMinimum = glucoseRecordEntity.beforeMealMinimum.toMMOL()
            val afterMealMinimum = glucoseRecordEntity.afterMealMinimum.toMMOL()
            val bedTimeMinimum = glucoseRecordEntity.bedtimeMinimum.toMMOL()
            // Order matters: mark 0 with period 6 matches the before-meal branch first, so it
            // never reaches the mark-0 branch. Marks other than 0, 1 and 2 return false.
            when {
                glucoseRecordEntity.displayMeasureMark == 1 -> {
                    displayGlucoseValue < afterMealMinimum
                }

                // 以飯前最低值判斷
                glucoseRecordEntity.displayMeasureMark == 2 || (glucoseRecordEntity.displayMeasureMark == 0 && glucoseRecordEntity.displayMeasurePeriod == 6) -> {
                    displayGlucoseValue < beforeMealMinimum
                }

                glucoseRecordEntity.displayMeasureMark == 0 -> {
                    // Within mark 0, period 0 uses the bedtime limit, and periods 4 and 5 use the
                    // lowest of the three limits. Any other period is never reported as low.
                    if (glucoseRecordEntity.displayMeasurePeriod == 0) {
                        displayGlucoseValue < bedTimeMinimum
                    } else if (glucoseRecordEntity.displayMeasurePeriod == 4 || glucoseRecordEntity.displayMeasurePeriod == 5) {
                        // The nested coerceAtMost gives the minimum: bedtime 5.0, before-meal 4.4
                        // and after-meal 3.9 give 3.9.
                        displayGlucoseValue < bedTimeMinimum.coerceAtMost(
                            beforeMealMinimum.coerceAtMost(afterMealMinimum)
                        )
                    } else {
                        false
                    }
                }

                else -> {
                    false
                }
            }
        } else {
            // Any non-mmol unit reads the stored flag, and only the value 1 counts as low.
            glucoseRecordEntity.isOutOfMinimum == 1
        }
    }

    /**
     * 檢查血糖值是否高於目標範圍的最高值
     *
     * @param unit 血糖值單位
     * @param glucoseRecordEntity 要判斷的 GlucoseRecordEntity
     * @return 血糖值是否高於最高值
     */
    fun checkGlucoseIsOutOfMaximum(
        unit: Unit,
        glucoseRecordEntity: GlucoseRecordEntity
    ): Boolean {
        return if (unit == Unit.MMOL) {
            val displayGlucoseValue = glucoseRecordEntity.displayGlucoseValue.toMMOL()
            val beforeMealMaximum = glucoseRecordEntity.beforeMealMaximum.toMMOL()
            val afterMealMaximum = glucoseRecordEntity.afterMealMaximum.toMMOL()
            val bedTimeMaximum = glucoseRecordEntity.bedtimeMaximum.toMMOL()
            when {
                glucoseRecordEntity.displayMeasureMark == 1 -> {
                    displayGlucoseValue > afterMealMaximum
                }

                // 以飯前最高值判斷
                glucoseRecordEntity.displayMeasureMark == 2 || (glucoseRecordEntity.displayMeasureMark == 0 && glucoseRecordEntity.displayMeasurePeriod == 6) -> {
                    displayGlucoseValue > beforeMealMaximum
                }

                glucoseRecordEntity.displayMeasureMark == 0 -> {
                    if (glucoseRecordEntity.displayMeasurePeriod == 0) {
                        displayGlucoseValue > bedTimeMaximum
                    } else if (glucoseRecordEntity.displayMeasurePeriod == 4 || glucoseRecordEntity.displayMeasurePeriod == 5) {
                        // This mirrors the low check: the nested coerceAtLeast takes the largest
                        // limit, so 8.0, 7.2 and 10.0 give 10.0.
                        displayGlucoseValue > bedTimeMaximum.coerceAtLeast(
                            beforeMealMaximum.coerceAtLeast(afterMealMaximum)
                        )
                    } else {
                        false
                    }
                }

                else -> {
                    false
                }
            }
        } else {
            // As in the low check, only a stored 1 counts as high.
            glucoseRecordEntity.isOutOfMaximum == 1
        }
    }

}
