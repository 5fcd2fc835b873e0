/*
 * Pairs each time-of-day period with a before/after meal mark and gives the display string and
 * icon for each pair. It can also pick the glucose target limits that apply to the pair. Lookups
 * by stored index or by (period, mark) codes fall back to MARK_PERIOD_WAKE_UP.
 */
package com.belmerix.utils;

import com.belmerix.R;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;

public enum MarkAndPeriod {
    /** 起床 */
    MARK_PERIOD_WAKE_UP(0, Period.WAKEUP, Mark.NONE, R.string.wakeup, R.drawable.ic_wakeup),

    /** 早餐前 */
    MARK_PERIOD_BEFORE_BREAKFAST(1, Period.BREAKFAST, Mark.BEFORE, R.string.breakfast_before_meal, R.drawable.ic_before_meal),

    /** 早餐後 */
    MARK_PERIOD_AFTER_BREAKFAST(2, Period.BREAKFAST, Mark.AFTER, R.string.breakfast_after_meal, R.drawable.ic_after_meal),

    /** 午餐前 */
    MARK_PERIOD_BEFORE_LUNCH(3, Period.LUNCH, Mark.BEFORE, R.string.lunch_before_meal, R.drawable.ic_before_meal),

    /** 午餐後 */
    MARK_PERIOD_AFTER_LUNCH(4, Period.LUNCH, Mark.AFTER, R.string.lunch_after_meal, R.drawable.ic_after_meal),

    /** 晚餐前 */
    MARK_PERIOD_BEFORE_DINNER(5, Period.DINNER, Mark.BEFORE, R.string.dinner_before_meal, R.drawable.ic_before_meal),

    /** 晚餐後 */
    MARK_PERIOD_AFTER_DINNER(6, Period.DINNER, Mark.AFTER, R.string.dinner_after_meal, R.drawable.ic_after_meal),

    /** 睡前 */
    MARK_PERIOD_BEDTIME(7, Period.BED_TIME, Mark.NONE, R.string.bedtime, R.drawable.ic_bedtime),

    /** 半夜 */
    MARK_PERIOD_MIDNIGHT(8, Period.MIDNIGHT, Mark.NONE, R.string.midnight, R.drawable.ic_midnight),

    /** 其他 */
    MARK_PERIOD_OTHER(9, Period.OTHERS, Mark.NONE, R.string.none_mark, R.drawable.ic_meal_empty);

    /** MarkAndPeriod 對應 index */
    private int index;

    /** 時段 */
    private Period period;

    /** 標記 */
    private Mark mark;

    /** 字串資源 */
    private int stringRes;

    /** ICON */
    private int drawableRes;

    MarkAndPeriod(int index, Period period, Mark mark, int stringRes, int drawableRes) {
        this.index = index;
        this.period = period;
        this.mark = mark;
        this.stringRes = stringRes;
        this.drawableRes = drawableRes;
    }

    /**
     * MarkAndPeriod 的 index 對應參數
     * @param index MarkAndPeriod index
     * @return MarkAndPeriod
     */
    public static MarkAndPeriod getMarkAndPeriod(int index) {
        // Searches by the stored index, not the ordinal, so constants can be reordered without
        // changing saved values.
        for (MarkAndPeriod markAndPeriod : MarkAndPeriod.values()) {
            if (markAndPeriod.index == index) {
                return markAndPeriod;
            }
        }

        // Unknown indexes map to wake-up, not to MARK_PERIOD_OTHER.
        return MARK_PERIOD_WAKE_UP;
    }

    /**
     * 時段、標記的對應參數
     * @param periodIndex 時段 index
     * @param markIndex 標記 index
     * @return MarkAndPeriod
     */
    public static MarkAndPeriod getMarkAndPeriod(int periodIndex, int markIndex) {
        // Example: period 1 (BREAKFAST) with mark 2 (BEFORE) gives MARK_PERIOD_BEFORE_BREAKFAST;
        // wake-up is period 6 with mark 0. A pair no constant uses, such as any pair with STAT,
        // falls back to wake-up.
        for (MarkAndPeriod markAndPeriod : MarkAndPeriod.values()) {
            if (markAndPeriod.period.periodIndex == periodIndex && markAndPeriod.mark.markIndex == markIndex) {
                return markAndPeriod;
            }
        }

        return MARK_PERIOD_WAKE_UP;
    }

    public int getStringRes() {
        return stringRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getPeriodOfMeal() {
        // OTHERS, and any period not listed, maps to R.string.others; bedtime uses
        // R.string.glycemic_bedtime here, not Period's own R.string.bedtime.
        switch (period) {
            case BREAKFAST:
                return R.string.breakfast;
            case LUNCH:
                return R.string.lunch;
            case DINNER:
                return R.string.dinner;
            case WAKEUP:
                return R.string.wakeup;
            case BED_TIME:
                return R.string.glycemic_bedtime;
            case MIDNIGHT:
                return R.string.midnight;
            default:
                return R.string.others;
        }
    }

    /**
     * Returns a string resource id for export labels, not a Mark; NONE and STAT both map to the
     * "not applicable" string.
     */
    public int getMark() {
        switch (mark) {
            case BEFORE:
                return R.string.csv_blood_before;
            case AFTER:
                return R.string.csv_blood_after;
            default:
                return R.string.csv_blood_na;
        }
    }

    /**
     * 取得最大最小血糖
     * @param glucoseRecordEntity 血糖記錄 Entity
     * @param isMax 是否取最大值
     * @return 血糖上限或下限
     */
    public int getGlucoseRecordEntityMaxOrMinimum(GlucoseRecordEntity glucoseRecordEntity, boolean isMax) {
        // Wake-up uses the before-meal limits, and MARK_PERIOD_BEDTIME reaches the default branch
        // and uses the bedtime limits.
        switch (this) {
            case MARK_PERIOD_AFTER_BREAKFAST:
            case MARK_PERIOD_AFTER_LUNCH:
            case MARK_PERIOD_AFTER_DINNER:
                return isMax ? glucoseRecordEntity.getAfterMealMaximum()
                        : glucoseRecordEntity.getAfterMealMinimum();
            case MARK_PERIOD_WAKE_UP:
            case MARK_PERIOD_BEFORE_BREAKFAST:
            case MARK_PERIOD_BEFORE_LUNCH:
            case MARK_PERIOD_BEFORE_DINNER:
                return isMax ? glucoseRecordEntity.getBeforeMealMaximum()
                        : glucoseRecordEntity.getBeforeMealMinimum();
            case MARK_PERIOD_MIDNIGHT:
            case MARK_PERIOD_OTHER:
                // Midnight and other take the widest range of all three limit sets: with bedtime
                // max 180, before 130 and after 200, the max is 200, and the min is the smallest
                // of the three minimums.
                return isMax ? Math.max(glucoseRecordEntity.getBedtimeMaximum(),
                        Math.max(glucoseRecordEntity.getBeforeMealMaximum(), glucoseRecordEntity.getAfterMealMaximum()))
                        : Math.min(glucoseRecordEntity.getBedtimeMinimum(),
                            Math.min(glucoseRecordEntity.getBeforeMealMinimum(), glucoseRecordEntity.getAfterMealMinimum()));
            default:
                return isMax ? glucoseRecordEntity.getBedtimeMaximum()
                        : glucoseRecordEntity.getBedtimeMinimum();
        }
    }
}
