/*
 * Provides one fixed table of view ids for the weekly measurement-plan grid. Each cell marks one
 * day and one time slot. Callers index the table by slot row and then by weekday column.
 */
package com.belmerix.utils

import com.belmerix.R

object MeasurePlanUtils {
	/**
	 * There are eight rows, one per time slot, as the Chinese comments say: fasting, before
	 * breakfast, after breakfast, before lunch, after lunch, before dinner, after dinner, bedtime.
	 * Each row has seven columns, Monday to Sunday. For example, resId[3][2] is the Wednesday
	 * before-lunch cell. Adding a slot or reordering rows changes every caller's row index.
	 */
	private val resId: Array<Array<Int>> = arrayOf(
		// 空腹
		arrayOf(
			R.id.iv_monday_waketime,
			R.id.iv_tuesday_waketime,
			R.id.iv_wednesday_waketime,
			R.id.iv_thursday_waketime,
			R.id.iv_friday_waketime,
			R.id.iv_saturday_waketime,
			R.id.iv_sunday_waketime
		),
		// 早餐餐前
		arrayOf(
			R.id.iv_monday_breakfast_before_meal,
			R.id.iv_tuesday_breakfast_before_meal,
			R.id.iv_wednesday_breakfast_before_meal,
			R.id.iv_thursday_breakfast_before_meal,
			R.id.iv_friday_breakfast_before_meal,
			R.id.iv_saturday_breakfast_before_meal,
			R.id.iv_sunday_breakfast_before_meal
		),
		// 早餐餐後
		arrayOf(
			R.id.iv_monday_breakfast_after_meal,
			R.id.iv_tuesday_breakfast_after_meal,
			R.id.iv_wednesday_breakfast_after_meal,
			R.id.iv_thursday_breakfast_after_meal,
			R.id.iv_friday_breakfast_after_meal,
			R.id.iv_saturday_breakfast_after_meal,
			R.id.iv_sunday_breakfast_after_meal
		),
		// 午餐餐前
		arrayOf(
			R.id.iv_monday_lunch_before_meal,
			R.id.iv_tuesday_lunch_before_meal,
			R.id.iv_wednesday_lunch_before_meal,
			R.id.iv_thursday_lunch_before_meal,
			R.id.iv_friday_lunch_before_meal,
			R.id.iv_saturday_lunch_before_meal,
			R.id.iv_sunday_lunch_before_meal
		),
		// 午餐餐後
		arrayOf(
			R.id.iv_monday_lunch_after_meal,
			R.id.iv_tuesday_lunch_after_meal,
			R.id.iv_wednesday_lunch_after_meal,
			R.id.iv_thursday_lunch_after_meal,
			R.id.iv_friday_lunch_after_meal,
			R.id.iv_saturday_lunch_after_meal,
			R.id.iv_sunday_lunch_after_meal
		),
		// 晚餐餐前
		arrayOf(
			R.id.iv_monday_dinner_before_meal,
			R.id.iv_tuesday_dinner_before_meal,
			R.id.iv_wednesday_dinner_before_meal,
			R.id.iv_thursday_dinner_before_meal,
			R.id.iv_friday_dinner_before_meal,
			R.id.iv_saturday_dinner_before_meal,
			R.id.iv_sunday_dinner_before_meal
		),
		// 晚餐餐後
		arrayOf(
			R.id.iv_monday_dinner_after_meal,
			R.id.iv_tuesday_dinner_after_meal,
			R.id.iv_wednesday_dinner_after_meal,
			R.id.iv_thursday_dinner_after_meal,
			R.id.iv_friday_dinner_after_meal,
			R.id.iv_saturday_dinner_after_meal,
			R.id.iv_sunday_dinner_after_meal
		),
		// 睡前
		arrayOf(
			R.id.iv_monday_bedtime,
			R.id.iv_tuesday_bedtime,
			R.id.iv_wednesday_bedtime,
			R.id.iv_thursday_bedtime,
			R.id.iv_friday_bedtime,
			R.id.iv_saturday_bedtime,
			R.id.iv_sunday_bedtime
		)
	)

	/**
	 * Returns the shared array itself, not a copy, so any write by a caller changes the table for
	 * every later caller.
	 */
	fun getMeasurePlanResIdList(): Array<Array<Int>> {
		return resId
	}
}
