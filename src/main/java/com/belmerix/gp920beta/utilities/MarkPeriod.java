/*
 * Classifies a measurement timestamp into a period code by comparing it with a daily wake-up, meal
 * and bed schedule, using the weekend set on Saturdays and Sundays. The constructor keeps the
 * schedule as HHmm strings. getPeriodIndexWithMeasureMark rebuilds each time as a Date on the
 * measurement's own day, stores that day's midnight in checkZeroGlobal, then applies separate
 * rules for before-meal, after-meal and unmarked readings through private window helpers that read
 * checkZeroGlobal. getPeriod and getMark split a returned code into a meal group and a mark,
 * getPeriodName and getMarkName turn those into keys, and getPeriodNameAndMark maps a key pair to
 * a localized label.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;

import com.belmerix.gp920beta.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * An instance holds one schedule, and checkZeroGlobal is rewritten on every classification call,
 * so calls on the same instance share that field.
 */
public class MarkPeriod {

    // Static field
    public static final int MARK_PERIOD_AFTER_BREAKFAST     = 1;
    public static final int MARK_PERIOD_AFTER_LUNCH         = 2;
    public static final int MARK_PERIOD_AFTER_DINNER        = 3;
    public static final int MARK_PERIOD_BEDTIME             = 4;
    public static final int MARK_PERIOD_BEFORE_BREAKFAST    = 5;
    public static final int MARK_PERIOD_BEFORE_LUNCH        = 6;
    public static final int MARK_PERIOD_BEFORE_DINNER       = 7;
    public static final int MARK_PERIOD_MIDNIGHT            = 8;
    public static final int MARK_PERIOD_WAKE_UP             = 9;
    /**
     * MARK_PERIOD_NONE is returned for an unrecognised measure mark or an unparsable timestamp.
     * The codes 1 to 9 above each pair a meal or sleep period with a before or after sense and are
     * the results of getPeriodIndexWithMeasureMark.
     */
    public static final int MARK_PERIOD_NONE                = 0;

    private final long convertFourHoursToMillis = 240 * 60000;      // 240 * 60 * 1000
    /**
     * Every window below is built from this 3,600,000 ms unit. Because the field is long, products
     * such as 24 * convertOneHoursToMillis are computed in long arithmetic.
     */
    private final long convertOneHoursToMillis = 60 * 60000;        // 60 * 60 * 1000
    private final long convertTwentyFourHoursToMillis = 1440 * 60000;

    /**
     * These say how a reading was tagged. Only MARK_BEFORE, MARK_AFTER and MARK_NONE have a branch
     * in getPeriodIndexWithMeasureMark, so MARK_STAT yields MARK_PERIOD_NONE there.
     */
    public static final int MARK_NONE   = 0;
    public static final int MARK_AFTER  = 1;
    public static final int MARK_BEFORE = 2;
    public static final int MARK_STAT   = 3;

    /**
     * The lower-case keys are mark names from getMarkName and the capitalised ones are period
     * names from getPeriodName; getPeriodNameAndMark compares against these same constants. The
     * mark key none ("None") and the period key None ("NONE") are distinct values.
     */
    public static final String none     = "None";
    public static final String after    = "After";
    public static final String before   = "Before";
    public static final String stat     = "Stat";
    public static final String Breakfast    = "Breakfast";
    public static final String Lunch        = "Lunch";
    public static final String Dinner       = "Dinner";
    public static final String Bedtime      = "Bedtime";
    public static final String Midnight     = "Midnight";
    public static final String WakeUp       = "WakeUp";
    public static final String Others       = "Others";
    public static final String None         = "NONE";

    /**
     * These are meal groups produced by getPeriod, and their numbering is independent of the
     * MARK_PERIOD codes: bedtime is 0 and others is 4.
     */
    public static final int PERIOD_BREAKFAST    = 1;
    public static final int PERIOD_LUNCH        = 2;
    public static final int PERIOD_DINNER       = 3;
    public static final int PERIOD_BEDTIME      = 0;
    public static final int PERIOD_MIDNIGHT     = 5;
    public static final int PERIOD_WAKEUP       = 6;
    public static final int PERIOD_OTHERS       = 4;

    /**
     * Weekday times are kept as HHmm and appended directly to a yyyyMMdd prefix before parsing.
     * Any value not in that four-digit form makes the parse fail, and the classification then
     * returns MARK_PERIOD_NONE.
     */
    private String wakeUpTime;
    private String breakfastTime;
    private String lunchTime;
    private String dinnerTime;
    private String bedTime;
    /**
     * This weekend set is used when the measurement falls on a Saturday or Sunday.
     */
    private String wakeUpTimeWeekend;
    private String breakfastTimeWeekend;
    private String lunchTimeWeekend;
    private String dinnerTimeWeekend;
    private String bedTimeWeekend;

    /**
     * This holds midnight at the start of the day of the last classified measurement.
     * isInAfterSection, isInMiddleSection and isInBeforeSection use it to detect meals near
     * midnight, so it must be set before they run; it is null until the first call.
     */
    private Date checkZeroGlobal = null;

    /**
     * The schedule times are reformatted once here, so each classification only concatenates
     * strings.
     */
    public MarkPeriod(RegularDailySchedule regularDailySchedule) {

        // 將格式更改為 HHmm
        wakeUpTime = DateFormatTools.getCustomDateFormat(regularDailySchedule.getWakeup(), "HH:mm", "HHmm");
        breakfastTime = DateFormatTools.getCustomDateFormat(regularDailySchedule.getBreakfast(), "HH:mm", "HHmm");
        lunchTime = DateFormatTools.getCustomDateFormat(regularDailySchedule.getLunch(), "HH:mm", "HHmm");
        dinnerTime = DateFormatTools.getCustomDateFormat(regularDailySchedule.getDinner(), "HH:mm", "HHmm");
        bedTime = DateFormatTools.getCustomDateFormat(regularDailySchedule.getBedtime(), "HH:mm", "HHmm");
        wakeUpTimeWeekend = DateFormatTools.getCustomDateFormat(regularDailySchedule.getWakeup_weekend(), "HH:mm", "HHmm");
        breakfastTimeWeekend = DateFormatTools.getCustomDateFormat(regularDailySchedule.getBreakfast_weekend(), "HH:mm", "HHmm");
        lunchTimeWeekend = DateFormatTools.getCustomDateFormat(regularDailySchedule.getLunch_weekend(), "HH:mm", "HHmm");
        dinnerTimeWeekend = DateFormatTools.getCustomDateFormat(regularDailySchedule.getDinner_weekend(), "HH:mm", "HHmm");
        bedTimeWeekend = DateFormatTools.getCustomDateFormat(regularDailySchedule.getBedtime_weekend(), "HH:mm", "HHmm");
    }

    /**
     * dateTime is yyyyMMddHHmm or yyyyMMddHHmmss, and measureMark is one of the MARK_ constants.
     * The result is a MARK_PERIOD code, derived only from clock positions on the measurement's own
     * calendar day.
     */
    public int getPeriodIndexWithMeasureMark(String dateTime, int measureMark) {
        // Seconds are dropped from a 14-character stamp. Strings of any other length go straight
        // to the yyyyMMddHHmm parser.
        if (dateTime.length() == 14) {
            dateTime = DateFormatTools.getCustomDateFormat(dateTime, "yyyyMMddHHmmss", "yyyyMMddHHmm");
        }
        // 這裡是為了先得到日期yyyyMMdd
        DateFormat formatYMD = new SimpleDateFormat("yyyyMMdd");
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();

        try {
            Date measureTime = format.parse(dateTime);
            cal.setTime(measureTime);
            cal1.setTime(measureTime);
            cal1.add(Calendar.DATE, -1);
            // Weekend schedule times apply on Sundays and Saturdays.
            boolean checkPeriodWeek = (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
            // Every schedule time is placed on the measurement's own date and never on the
            // previous or next day. Windows that cross midnight are therefore wrapped inside the
            // helpers instead.
            String nowDateForCompare = formatYMD.format(cal.getTime());

            Date wakeUpTimeTemp;
            Date breakfastTimeTemp;
            Date lunchTimeTemp;
            Date dinnerTimeTemp;
            Date bedTimeTemp;
            Date zeroTimeTemp;
            if (checkPeriodWeek) {
                /* ------ 目前為假日 ------ */
                wakeUpTimeTemp = format.parse(nowDateForCompare + wakeUpTimeWeekend);
                breakfastTimeTemp = format.parse(nowDateForCompare + breakfastTimeWeekend);
                lunchTimeTemp = format.parse(nowDateForCompare + lunchTimeWeekend);
                dinnerTimeTemp = format.parse(nowDateForCompare + dinnerTimeWeekend);
                bedTimeTemp = format.parse(nowDateForCompare + bedTimeWeekend);
            } else {
                wakeUpTimeTemp = format.parse(nowDateForCompare + wakeUpTime);
                breakfastTimeTemp = format.parse(nowDateForCompare + breakfastTime);
                lunchTimeTemp = format.parse(nowDateForCompare + lunchTime);
                dinnerTimeTemp = format.parse(nowDateForCompare + dinnerTime);
                bedTimeTemp = format.parse(nowDateForCompare + bedTime);
            }
            // Midnight must be stored before any window helper is called below, because those
            // helpers read checkZeroGlobal.
            zeroTimeTemp = format.parse(nowDateForCompare + "0000");
            checkZeroGlobal = zeroTimeTemp;
            // 隔天 00:00
            long nextZeroTime = zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis);

            // For a before-meal reading, each meal's total window runs roughly from one hour
            // before the meal to four hours after it. Later meals overwrite earlier ones. For
            // example, with breakfast at 07:00 and lunch at 11:00, a reading at 10:30 lies both in
            // breakfast's after window (08:00–11:00) and in lunch's before window, so it ends as
            // BEFORE_LUNCH.
            if (measureMark == MARK_BEFORE) {
                /* ------ 基本時段 ------ */
                int totalSection = MARK_PERIOD_NONE;
                if (isInTotalSection(measureTime, breakfastTimeTemp)) {
                    // 在 after / middle / before beak 之間，再做設定
                    totalSection = MARK_PERIOD_BEFORE_BREAKFAST; //時段走5
                }
                if (isInTotalSection(measureTime, lunchTimeTemp)) {
                    // 在 after / middle / before lunch 之間，再做設定
                    totalSection = MARK_PERIOD_BEFORE_LUNCH; //時段走6
                }
                if (isInTotalSection(measureTime, dinnerTimeTemp)) {
                    // 在 after / middle / before dinner 之間，再做設定
                    totalSection = MARK_PERIOD_BEFORE_DINNER; //時段走7
                }
                // Only the last branch can change the value. A reading in dinner's after window,
                // or in lunch's after window that already resolved to dinner, becomes
                // BEFORE_DINNER.
                boolean inAfterSection = isInAfterSection(measureTime, breakfastTimeTemp);
                if (inAfterSection && totalSection == MARK_PERIOD_BEFORE_BREAKFAST) {
                    totalSection = MARK_PERIOD_BEFORE_BREAKFAST; //時段走5
                } else if (inAfterSection && totalSection == MARK_PERIOD_BEFORE_LUNCH) {
                    totalSection = MARK_PERIOD_BEFORE_LUNCH; //時段走6
                } else if (isInAfterSection(measureTime, lunchTimeTemp) && totalSection == MARK_PERIOD_BEFORE_DINNER
                        || isInAfterSection(measureTime, dinnerTimeTemp)){
                    totalSection = MARK_PERIOD_BEFORE_DINNER; //時段走7
                }

                boolean inMealSection = isInMealSection(measureTime, breakfastTimeTemp, dinnerTimeTemp);  // 是否在三餐區間內
                // The meal window runs from breakfast minus one hour up to dinner plus four hours.
                // Gaps inside it that lie outside every meal's window are filled by position: at
                // or after lunch or dinner gives BEFORE_DINNER; before breakfast gives
                // BEFORE_BREAKFAST from wake-up on; the span between breakfast and lunch keeps
                // BEFORE_LUNCH. For example, with breakfast at 07:00 and lunch at 13:00, 11:30
                // gives BEFORE_LUNCH.
                int mealSection = MARK_PERIOD_BEFORE_LUNCH;
                if (inMealSection && !isInTotalSection(measureTime, breakfastTimeTemp)
                        && !isInTotalSection(measureTime, lunchTimeTemp) && !isInTotalSection(measureTime, dinnerTimeTemp)) {
                    // 在三餐區間內但不在任一餐前後時段，依量測時間決定
                    if (isAfterPeriod(measureTime, dinnerTimeTemp) || isAfterPeriod(measureTime, lunchTimeTemp)) {
                        mealSection = MARK_PERIOD_BEFORE_DINNER;
                    } else if (!isAfterPeriod(measureTime, breakfastTimeTemp)) {
                        if (isAfterPeriod(measureTime, wakeUpTimeTemp)) {
                            mealSection = MARK_PERIOD_BEFORE_BREAKFAST;
                        } else {
                            mealSection = totalSection;
                        }
                    }
                } else {
                    mealSection = totalSection;
                }

                // 當時間在早中晚區間外 measureTime > startTime && measureTime <= endTime => 在三餐之外
                // 進一步判斷是否為"空腹" => 先找出睡眠中心點
                if (!inMealSection) {
                    // The sleep centre is the midpoint between bedtime and wake-up. For bed at
                    // 23:00 and wake-up at 07:00 the span is 1h + 7h = 8h, so the centre is 23:00
                    // + 4h, which wraps to 03:00 of the same day. For bed at 01:00 and wake-up at
                    // 09:00 the else branch gives 05:00.
                    long sleepCenterTime;
                    if (bedTimeTemp.getTime() > wakeUpTimeTemp.getTime()) {
                        /* --------------- 睡覺 -> Zero time + 24 * 60 * 60 * 1000 --------------- */
                        /* -------- --------- Zero time -> 起床 ------ -------------------------- */
                        long count = nextZeroTime - bedTimeTemp.getTime()
                                + (wakeUpTimeTemp.getTime() - zeroTimeTemp.getTime());
                        sleepCenterTime = bedTimeTemp.getTime() + count / 2;
                        // Pulling the centre back by 24h keeps it on the measurement's day, so it
                        // compares directly with the other schedule Dates.
                        if (sleepCenterTime >= zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)) {
                            sleepCenterTime = sleepCenterTime - (24 * convertOneHoursToMillis);
                        }
                    } else {
                        /* --------------- 睡覺 -> 起床 -> Zero time --------------- */
                        long count = wakeUpTimeTemp.getTime() - bedTimeTemp.getTime();
                        sleepCenterTime = wakeUpTimeTemp.getTime() - count / 2;
                    }

                    // empty after dinner vs. before breakfast
                    if (dinnerTimeTemp.getTime() > breakfastTimeTemp.getTime() && breakfastTimeTemp.getTime() > sleepCenterTime) {
                        // This is the usual layout, with the centre before breakfast and breakfast
                        // before dinner. Outside the meal window, readings before the centre or at
                        // or after breakfast (which here can only be late evening) count as before
                        // dinner. With bed at 23:00, wake-up at 07:00, breakfast at 08:00 and
                        // dinner at 18:00: 23:30 gives BEFORE_DINNER, 02:00 gives BEFORE_DINNER
                        // and 05:00 gives BEFORE_BREAKFAST.
                        if (sleepCenterTime > measureTime.getTime() || measureTime.getTime() >= breakfastTimeTemp.getTime()) {
                            return MARK_PERIOD_BEFORE_DINNER;
                        }
                    } else if (sleepCenterTime > dinnerTimeTemp.getTime() && dinnerTimeTemp.getTime() > breakfastTimeTemp.getTime()) {
                        // When the centre falls after dinner on the clock, only readings between
                        // dinner and the centre count as before dinner.
                        if (sleepCenterTime > measureTime.getTime() && measureTime.getTime() > dinnerTimeTemp.getTime()) {
                            return MARK_PERIOD_BEFORE_DINNER;
                        }
                    } else {
                        if (sleepCenterTime > measureTime.getTime() && measureTime.getTime() > dinnerTimeTemp.getTime()) {
                            return MARK_PERIOD_BEFORE_DINNER;
                        }
                    }
                    // Any reading outside the meal window that is not assigned to dinner is
                    // treated as before breakfast.
                    return MARK_PERIOD_BEFORE_BREAKFAST;
                }
                return mealSection;
            }

            // For an after-meal reading, the after windows (1–4h) are overridden by the middle
            // windows (0–1h). The hour before breakfast or lunch is then credited to
            // AFTER_BREAKFAST, and the hour before dinner to AFTER_LUNCH. For example, with lunch
            // at 12:00, a reading at 11:30 gives AFTER_BREAKFAST.
            if (measureMark == MARK_AFTER) {
                /* ------ 餐後時段 ------ */
                int afterSection = isInAfterSection(measureTime, breakfastTimeTemp) ? MARK_PERIOD_AFTER_BREAKFAST : MARK_PERIOD_NONE;
                if (isInAfterSection(measureTime, lunchTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_LUNCH;
                }
                if (isInAfterSection(measureTime, dinnerTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_DINNER;
                }
                if (isInMiddleSection(measureTime, breakfastTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_BREAKFAST;
                }
                if (isInMiddleSection(measureTime, lunchTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_LUNCH;
                }
                if (isInMiddleSection(measureTime, dinnerTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_DINNER;
                }
                if (isInBeforeSection(measureTime, breakfastTimeTemp) || isInBeforeSection(measureTime, lunchTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_BREAKFAST;
                } else if (isInBeforeSection(measureTime, dinnerTimeTemp)) {
                    afterSection = MARK_PERIOD_AFTER_LUNCH;
                }

                boolean inMealSection = isInMealSection(measureTime, breakfastTimeTemp, dinnerTimeTemp);  // 是否在三餐區間內
                // Gaps inside the meal window are filled this way: before breakfast or lunch gives
                // AFTER_BREAKFAST; at or after dinner gives AFTER_DINNER until bedtime and the
                // computed section after it; between lunch and dinner the value stays AFTER_LUNCH.
                // For example, with lunch at 12:00 and dinner at 19:00, 16:30 gives AFTER_LUNCH.
                int mealSection = MARK_PERIOD_AFTER_LUNCH;
                if (inMealSection && !isInTotalSection(measureTime, breakfastTimeTemp)
                        && !isInTotalSection(measureTime, lunchTimeTemp) && !isInTotalSection(measureTime, dinnerTimeTemp)) {
                    // 在三餐區間內但不在任一餐前後時段，依量測時間決定
                    if (isBeforePeriod(measureTime, breakfastTimeTemp) || isBeforePeriod(measureTime, lunchTimeTemp)) {
                        mealSection = MARK_PERIOD_AFTER_BREAKFAST;
                    } else if (!isBeforePeriod(measureTime, dinnerTimeTemp)) {
                        if (isBeforePeriod(measureTime, bedTimeTemp)) {
                            mealSection = MARK_PERIOD_AFTER_DINNER;
                        } else {
                            mealSection = afterSection;
                        }
                    }
                } else {
                    mealSection = afterSection;
                }

                // 在三餐之外 => 先找出睡眠中心點
                if (!inMealSection) {
                    // The sleep centre and the three layouts are the same as in the before-meal
                    // branch. The late-evening and post-midnight span is credited to AFTER_DINNER,
                    // and the rest to AFTER_BREAKFAST.
                    long sleepCenterTime;
                    if (bedTimeTemp.getTime() > wakeUpTimeTemp.getTime()) {
                        long count = nextZeroTime - bedTimeTemp.getTime()
                                + (wakeUpTimeTemp.getTime() - zeroTimeTemp.getTime());
                        sleepCenterTime = bedTimeTemp.getTime() + count / 2;
                        if (sleepCenterTime >= zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)) {
                            sleepCenterTime = sleepCenterTime - (24 * convertOneHoursToMillis);
                        }
                    } else {
                        long count = wakeUpTimeTemp.getTime() - bedTimeTemp.getTime();
                        sleepCenterTime = wakeUpTimeTemp.getTime() - count / 2;
                    }

                    if (dinnerTimeTemp.getTime() > breakfastTimeTemp.getTime() && breakfastTimeTemp.getTime() > sleepCenterTime) {
                        if (sleepCenterTime > measureTime.getTime() || measureTime.getTime() >= breakfastTimeTemp.getTime()) {
                            return MARK_PERIOD_AFTER_DINNER;
                        }
                    } else if (sleepCenterTime > dinnerTimeTemp.getTime() && dinnerTimeTemp.getTime() > breakfastTimeTemp.getTime()) {
                        if (sleepCenterTime > measureTime.getTime() && measureTime.getTime() > dinnerTimeTemp.getTime()) {
                            return MARK_PERIOD_AFTER_DINNER;
                        }
                    } else {
                        if (sleepCenterTime > measureTime.getTime() && measureTime.getTime() > dinnerTimeTemp.getTime()) {
                            return MARK_PERIOD_AFTER_DINNER;
                        }
                    }
                    return MARK_PERIOD_AFTER_BREAKFAST;
                }
                return mealSection;
            }

            // For an unmarked reading the checks run in the order after, then before, then middle,
            // and later ones win. The first hour after a meal therefore maps to that meal's before
            // code. With breakfast at 07:00: 07:30 gives BEFORE_BREAKFAST and 09:00 gives
            // AFTER_BREAKFAST.
            if (measureMark == MARK_NONE) {
                /* ------ 未標記時段 ------ */
                int section = isInAfterSection(measureTime, breakfastTimeTemp) ? MARK_PERIOD_AFTER_BREAKFAST : MARK_PERIOD_NONE;
                if (isInAfterSection(measureTime, lunchTimeTemp)) {
                    section = MARK_PERIOD_AFTER_LUNCH;
                }
                if (isInAfterSection(measureTime, dinnerTimeTemp)) {
                    section = MARK_PERIOD_AFTER_DINNER;
                }
                if (isInBeforeSection(measureTime, breakfastTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                if (isInBeforeSection(measureTime, lunchTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_LUNCH;
                }
                if (isInBeforeSection(measureTime, dinnerTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_DINNER;
                }
                if (isInMiddleSection(measureTime, breakfastTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                if (isInMiddleSection(measureTime, lunchTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_LUNCH;
                }
                if (isInMiddleSection(measureTime, dinnerTimeTemp)) {
                    section = MARK_PERIOD_BEFORE_DINNER;
                }

                boolean inMealSection = isInMealSection(measureTime, breakfastTimeTemp, dinnerTimeTemp);  // 是否在三餐區間內
                // Gaps inside the meal window are filled this way: at or after lunch or dinner
                // gives BEFORE_DINNER; at or after breakfast gives BEFORE_LUNCH; before wake-up
                // gives the computed section; between wake-up and breakfast the value stays
                // BEFORE_BREAKFAST.
                int mealSection = MARK_PERIOD_BEFORE_BREAKFAST;
                if (inMealSection && !isInTotalSection(measureTime, breakfastTimeTemp)
                        && !isInTotalSection(measureTime, lunchTimeTemp) && !isInTotalSection(measureTime, dinnerTimeTemp)) {
                    // 在三餐區間內但不在任一餐前後時段，依量測時間決定
                    if (isAfterPeriod(measureTime, dinnerTimeTemp) || isAfterPeriod(measureTime, lunchTimeTemp)) {
                        mealSection = MARK_PERIOD_BEFORE_DINNER;
                    } else if (isAfterPeriod(measureTime, breakfastTimeTemp)) {
                        mealSection = MARK_PERIOD_BEFORE_LUNCH;
                    } else if (!isAfterPeriod(measureTime, wakeUpTimeTemp)) {
                        mealSection = section;
                    }
                } else {
                    mealSection = section;
                }

                // 在三餐之外 => 以睡眠中心點前後一小時為半夜時段
                if (!inMealSection) {
                    // The midnight window is the sleep centre plus or minus one hour, with each
                    // end wrapped onto the measurement's day on its own. For bed at 23:00 and
                    // wake-up at 07:00 the raw centre is 03:00 the next day; the start becomes
                    // centre − 25h = 02:00 and the end 04:00. Near midnight, the end can land
                    // earlier on the clock than the start.
                    long sleepCenterTime;
                    long midnightEndTime;
                    long midnightStartTime;
                    if (bedTimeTemp.getTime() > wakeUpTimeTemp.getTime()) {
                        long count = nextZeroTime - bedTimeTemp.getTime()
                                + (wakeUpTimeTemp.getTime() - zeroTimeTemp.getTime());
                        long centerTime = bedTimeTemp.getTime() + count / 2;
                        long startTime = centerTime - convertOneHoursToMillis;
                        long endTime = centerTime + convertOneHoursToMillis;
                        sleepCenterTime = centerTime >= zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)
                                ? centerTime - (24 * convertOneHoursToMillis) : centerTime;
                        midnightStartTime = startTime >= zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)
                                ? centerTime - (25 * convertOneHoursToMillis) : startTime;
                        midnightEndTime = endTime >= zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)
                                ? centerTime - (23 * convertOneHoursToMillis) : endTime;
                    } else {
                        sleepCenterTime = wakeUpTimeTemp.getTime() - (wakeUpTimeTemp.getTime() - bedTimeTemp.getTime()) / 2;
                        midnightStartTime = sleepCenterTime - convertOneHoursToMillis;
                        midnightEndTime = sleepCenterTime + convertOneHoursToMillis;
                    }
                    // 晚餐後一小時
                    long dinnerTime = dinnerTimeTemp.getTime();
                    // One hour after dinner marks the end of the after-dinner span. If that passes
                    // the next midnight it is wrapped back, so dinner at 23:30 gives 00:30 of the
                    // same day.
                    long afterDinnerEndTime = dinnerTime + convertOneHoursToMillis;
                    if (afterDinnerEndTime > zeroTimeTemp.getTime() + (24 * convertOneHoursToMillis)) {
                        afterDinnerEndTime = dinnerTime - (23 * convertOneHoursToMillis);
                    }
                    // 早餐前一小時
                    long breakfastTime = breakfastTimeTemp.getTime();
                    // One hour before breakfast marks the start of the before-breakfast span. If
                    // that is before midnight it is wrapped forward, so breakfast at 00:30 gives
                    // 23:30.
                    long beforeBreakfastTime = breakfastTime - convertOneHoursToMillis;
                    long beforeBreakfastStartTime = beforeBreakfastTime < zeroTimeTemp.getTime()
                            ? breakfastTime + (23 * convertOneHoursToMillis) : beforeBreakfastTime;

                    // Each branch matches one clock ordering of the four marks. Typical case:
                    // dinner at 18:00 gives 19:00, breakfast at 07:00 gives 06:00, and the
                    // midnight window is 02:00–04:00. Outside the window, 05:00 gives WAKE_UP and
                    // 23:00 or 00:30 gives BEDTIME. A reading at 03:30 falls through to MIDNIGHT.
                    if (afterDinnerEndTime > beforeBreakfastStartTime && beforeBreakfastStartTime > midnightEndTime
                            && midnightEndTime > sleepCenterTime && sleepCenterTime > midnightStartTime) {
                        if (!isInMidnight(measureTime.getTime(), midnightStartTime, midnightEndTime)) {
                            if (beforeBreakfastStartTime > measureTime.getTime() && measureTime.getTime() > midnightEndTime) {
                                return MARK_PERIOD_WAKE_UP;
                            }
                            return MARK_PERIOD_BEDTIME;
                        }
                    } else if (beforeBreakfastStartTime > midnightEndTime && midnightEndTime > sleepCenterTime
                            && sleepCenterTime > midnightStartTime && midnightStartTime > afterDinnerEndTime) {
                        // The same decision applies when the after-dinner end has wrapped to early
                        // morning, before the midnight window.
                        if (!isInMidnight(measureTime.getTime(), midnightStartTime, midnightEndTime)) {
                            if (beforeBreakfastStartTime > measureTime.getTime() && measureTime.getTime() > midnightEndTime) {
                                return MARK_PERIOD_WAKE_UP;
                            }
                            return MARK_PERIOD_BEDTIME;
                        }
                    } else if (midnightEndTime > sleepCenterTime && sleepCenterTime > midnightStartTime
                            && midnightStartTime > afterDinnerEndTime && afterDinnerEndTime > beforeBreakfastStartTime) {
                        if (!isInMidnight(measureTime.getTime(), midnightStartTime, midnightEndTime)) {
                            // When the midnight window lies latest on the clock, readings after it
                            // or before the after-dinner end count as wake-up, and the rest as
                            // bedtime.
                            if (midnightStartTime <= measureTime.getTime() || measureTime.getTime() < afterDinnerEndTime) {
                                return MARK_PERIOD_WAKE_UP;
                            }
                            return MARK_PERIOD_BEDTIME;
                        }
                    } else if (sleepCenterTime > midnightStartTime && midnightStartTime > afterDinnerEndTime
                            && afterDinnerEndTime > beforeBreakfastStartTime && beforeBreakfastStartTime > midnightEndTime) {
                        // When the window end has wrapped before breakfast, bedtime is the span
                        // from the after-dinner end up to the window start, and wake-up is the
                        // span after the window end before the before-breakfast start. Anything
                        // else falls to MIDNIGHT.
                        if (midnightStartTime > measureTime.getTime() && measureTime.getTime() >= afterDinnerEndTime) {
                            return MARK_PERIOD_BEDTIME;
                        }
                        if (beforeBreakfastStartTime > measureTime.getTime() && measureTime.getTime() > midnightEndTime) {
                            return MARK_PERIOD_WAKE_UP;
                        }
                    } else {
                        if (midnightStartTime > measureTime.getTime() && measureTime.getTime() >= afterDinnerEndTime) {
                            return MARK_PERIOD_BEDTIME;
                        }
                        if (beforeBreakfastStartTime > measureTime.getTime() && measureTime.getTime() > midnightEndTime) {
                            return MARK_PERIOD_WAKE_UP;
                        }
                    }
                    // Every out-of-meal-window reading not returned above, including those inside
                    // the midnight window, becomes MIDNIGHT.
                    mealSection = MARK_PERIOD_MIDNIGHT;
                }
                return mealSection;
            }
            // Reached for MARK_STAT or any other mark value.
            return MARK_PERIOD_NONE;
        } catch (ParseException e) {
            // An unparsable timestamp, or a schedule string that does not parse, gives
            // MARK_PERIOD_NONE instead of an exception.
            return MARK_PERIOD_NONE;
        }
    }

    /**
     * This maps a PERIOD_ group to its key, and unknown values give "NONE". A null argument throws
     * NullPointerException when it is unboxed for the switch.
     */
    public String getPeriodName(Integer period) {

        switch (period) {
            case PERIOD_BREAKFAST:
                return Breakfast;
            case PERIOD_LUNCH:
                return Lunch;
            case PERIOD_DINNER:
                return Dinner;
            case PERIOD_BEDTIME:
                return Bedtime;
            case PERIOD_MIDNIGHT:
                return Midnight;
            case PERIOD_WAKEUP:
                return WakeUp;
            case PERIOD_OTHERS:
                return Others;
            default:
                return None;
        }
    }

    /**
     * MARK_NONE and any unknown value both give "None".
     */
    public String getMarkName(Integer mark) {

        switch (mark) {
            case MARK_AFTER:
                return after;
            case MARK_BEFORE:
                return before;
            case MARK_STAT:
                return stat;
            default:
                return none;
        }
    }

    /**
     * MARK_PERIOD_NONE (0) and unknown codes map to PERIOD_OTHERS (4), not to PERIOD_BEDTIME, even
     * though PERIOD_BEDTIME also has the value 0.
     */
    public Integer getPeriod(Integer periodBits) {

        switch (periodBits) {
            case MARK_PERIOD_AFTER_BREAKFAST:
            case MARK_PERIOD_BEFORE_BREAKFAST:
                return PERIOD_BREAKFAST;
            case MARK_PERIOD_AFTER_LUNCH:
            case MARK_PERIOD_BEFORE_LUNCH:
                return PERIOD_LUNCH;
            case MARK_PERIOD_AFTER_DINNER:
            case MARK_PERIOD_BEFORE_DINNER:
                return PERIOD_DINNER;
            case MARK_PERIOD_BEDTIME:
                return PERIOD_BEDTIME;
            case MARK_PERIOD_MIDNIGHT:
                return PERIOD_MIDNIGHT;
            case MARK_PERIOD_WAKE_UP:
                return PERIOD_WAKEUP;
            default:
                return PERIOD_OTHERS;
        }
    }

    /**
     * Bedtime, midnight, wake-up and none codes carry no before or after sense, so they give
     * MARK_NONE.
     */
    public Integer getMark(Integer periodBits) {
        switch (periodBits) {
            case MARK_PERIOD_AFTER_BREAKFAST:
            case MARK_PERIOD_AFTER_LUNCH:
            case MARK_PERIOD_AFTER_DINNER:
                return MARK_AFTER;
            case MARK_PERIOD_BEFORE_BREAKFAST:
            case MARK_PERIOD_BEFORE_LUNCH:
            case MARK_PERIOD_BEFORE_DINNER:
                return MARK_BEFORE;
            default:
                return MARK_NONE;
        }
    }

    /**
     * A reading is in the after window when it is between 1h and 4h after the meal, including the
     * 1h point and excluding the 4h point.
     */
    private boolean isInAfterSection(Date measureTime, Date startTime) {
        boolean retBool;

        // check if meal time is close to 00:00,
        // put together prev + current day
        if ((startTime.getTime() + (4 * convertOneHoursToMillis)) >= (checkZeroGlobal.getTime() + (24 * convertOneHoursToMillis))) {

            // For meals at or after 20:00 the window crosses midnight, so it is folded onto the
            // same day. For dinner at 21:00 it covers 00:00–00:59 and 22:00–23:59.
            retBool = !(measureTime.getTime() < (startTime.getTime() + (1 * convertOneHoursToMillis))
                    && measureTime.getTime() >= (startTime.getTime() + -(20 * convertOneHoursToMillis)))
                    && measureTime.getTime() >= (startTime.getTime() + -(23 * convertOneHoursToMillis));
        } else {
            retBool = !(measureTime.getTime() - startTime.getTime() >= (4 * convertOneHoursToMillis)
                    || measureTime.getTime() - startTime.getTime() <  (1 * convertOneHoursToMillis)
                    || measureTime.getTime() - startTime.getTime() < 0);
        }

        return retBool;
    }

    /**
     * A reading is in the middle window when it is from the meal time up to, but not including,
     * one hour after it.
     */
    private boolean isInMiddleSection(Date measureTime, Date startTime) {
        boolean retBool;

        // check if meal time is close to 00:00,
        // put together prev + current day
        if ((startTime.getTime() + (1 * convertOneHoursToMillis)) >= (checkZeroGlobal.getTime() + (24 * convertOneHoursToMillis))) {

            // For meals at or after 23:00 the window is folded onto the same day. For 23:30 it
            // covers 00:00–00:29 and 23:30–23:59.
            retBool = !(measureTime.getTime() < startTime.getTime()
                    && measureTime.getTime() >= startTime.getTime() + -(23 * convertOneHoursToMillis));
        } else {
            retBool = !(measureTime.getTime() - startTime.getTime() >= (1 * convertOneHoursToMillis)
                    || measureTime.getTime() - startTime.getTime() < 0);
        }

        return retBool;
    }

    /**
     * A reading is in the before window when it is within the hour before the meal; the exact meal
     * time is excluded.
     */
    private boolean isInBeforeSection(Date measureTime, Date startTime) {
        boolean retBool;

        // check if meal time is close to 00:00,
        // put together prev + current day
        if ((startTime.getTime() - (1 * convertOneHoursToMillis)) < (checkZeroGlobal.getTime())) {

            // For meals before 01:00 the window is folded onto the same day; the double minus adds
            // 23h. For 00:30 it covers 00:00–00:29 and 23:30–23:59.
            retBool = !(measureTime.getTime() >= startTime.getTime()
                    && measureTime.getTime() < startTime.getTime() - -(23 * convertOneHoursToMillis));
        } else {
            retBool = !(startTime.getTime() - measureTime.getTime() > (1 * convertOneHoursToMillis)
                    || startTime.getTime() - measureTime.getTime() <= 0);
        }

        return retBool;
    }

    /**
     * This is the union of the three windows. For a 12:00 meal it runs from 11:00 to just before
     * 16:00.
     */
    private boolean isInTotalSection(Date measureTime, Date checkTime) {
        return isInAfterSection(measureTime, checkTime) || isInMiddleSection(measureTime, checkTime) || isInBeforeSection(measureTime, checkTime);
    }

    private boolean isInMealSection(Date measureTime, Date startTime, Date endTime) {
        // The meal window runs from one hour before the first meal to four hours after the last,
        // with no midnight wrap. Breakfast at 07:00 and dinner at 18:00 give 06:00 up to 22:00.
        return (endTime.getTime() + (4 * convertOneHoursToMillis) - measureTime.getTime())> 0 && measureTime.getTime() - (startTime.getTime() - (1 * convertOneHoursToMillis)) >= 0;
    }

    /**
     * A reading exactly at checkTime counts as after and not before.
     */
    private boolean isAfterPeriod(Date measureTime, Date checkTime){
        return measureTime.getTime() - checkTime.getTime() >= 0;
    }

    private boolean isBeforePeriod(Date measureTime, Date checkTime){
        return measureTime.getTime() - checkTime.getTime() < 0;
    }

    /**
     * This turns the key pair from getPeriodName and getMarkName into a localized label. Only the
     * meal periods use markName, and a null periodName or, for meals, a null markName throws
     * NullPointerException. Unknown names fall to the none label.
     */
    public static String getPeriodNameAndMark(Context context, String periodName, String markName) {
        switch (periodName) {
            case MarkPeriod.Breakfast:
                return markName.equals(MarkPeriod.after) ? context.getString(R.string.breakfast_after_meal)
                        : markName.equals(MarkPeriod.before) ? context.getString(R.string.breakfast_before_meal)
                        : context.getString(R.string.breakfast);
            case MarkPeriod.Lunch:
                return markName.equals(MarkPeriod.after) ? context.getString(R.string.lunch_after_meal)
                        : markName.equals(MarkPeriod.before) ? context.getString(R.string.lunch_before_meal)
                        : context.getString(R.string.lunch);
            case MarkPeriod.Dinner:
                return markName.equals(MarkPeriod.after) ? context.getString(R.string.dinner_after_meal)
                        : markName.equals(MarkPeriod.before) ? context.getString(R.string.dinner_before_meal)
                        : context.getString(R.string.dinner);
            case MarkPeriod.Bedtime:
                return context.getString(R.string.bedtime);
            case MarkPeriod.Midnight:
                return context.getString(R.string.midnight);
            case MarkPeriod.WakeUp:
                return context.getString(R.string.wakeup);
            case MarkPeriod.Others:
                return context.getString(R.string.others);
            default:    // MarkPeriod.None
                return context.getString(R.string.none_mark);
        }
    }

    /**
     * Both ends of the range are inclusive.
     */
    private boolean isInMidnight(long measureTimeValue, long midnightStartValue, long midnightEndValue) {
        return measureTimeValue >= midnightStartValue && measureTimeValue <= midnightEndValue;
    }
}
