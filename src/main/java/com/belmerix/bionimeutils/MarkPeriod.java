/*
 * Assigns a measurement timestamp to a meal-relative period: before or after breakfast, lunch or
 * dinner, bedtime, midnight or wake-up. It does this from a daily schedule of wake-up, meal and
 * bed times, with separate weekday and weekend sets. The schedule is fixed at construction as
 * four-digit HHmm strings. getPeriodIndexWithMeasureMark places those times on the measurement's
 * own day and stores that day's midnight in checkZeroGlobal. It then runs the private window
 * tests, which read that field, so the field must be set before any of them runs. getPeriod and
 * getMark split the resulting MARK_PERIOD_* code into a PERIOD_* code and a MARK_* code, which
 * getPeriodName, getMarkName and the static getPeriodNameAndMark turn into names and localized
 * labels.
 */
package com.belmerix.bionimeutils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MarkPeriod {
    /**
     * Mark types say how a reading was tagged against a meal. getPeriodIndexWithMeasureMark
     * handles MARK_AFTER, MARK_BEFORE and MARK_NONE; any other value, MARK_STAT included, falls
     * through to a return of MARK_NONE.
     */
    public static final int MARK_NONE               = 0;
    public static final int MARK_AFTER              = 1;
    public static final int MARK_BEFORE             = 2;
    public static final int MARK_STAT               = 3;
    /**
     * Codes returned by getPeriodIndexWithMeasureMark. MARK_PERIOD_NONE shares the value 0 with
     * MARK_NONE, which is also the result when parsing fails.
     */
    public static final int MARK_PERIOD_NONE        = 0;
    public static final int MARK_PERIOD_AFTER_BREAKFAST = 1;
    public static final int MARK_PERIOD_AFTER_LUNCH     = 2;
    public static final int MARK_PERIOD_AFTER_DINNER    = 3;
    public static final int MARK_PERIOD_BEDTIME         = 4;
    public static final int MARK_PERIOD_BEFORE_BREAKFAST = 5;
    public static final int MARK_PERIOD_BEFORE_LUNCH     = 6;
    public static final int MARK_PERIOD_BEFORE_DINNER    = 7;
    public static final int MARK_PERIOD_MIDNIGHT         = 8;
    public static final int MARK_PERIOD_WAKE_UP          = 9;

    /**
     * A second numbering for the period alone, produced by getPeriod. Its values overlap the
     * MARK_PERIOD_* codes (PERIOD_OTHERS and MARK_PERIOD_BEDTIME are both 4), so each value must
     * be read with the right set in mind.
     */
    public static final int PERIOD_BEDTIME          = 0;
    public static final int PERIOD_BREAKFAST        = 1;
    public static final int PERIOD_LUNCH            = 2;
    public static final int PERIOD_DINNER           = 3;
    public static final int PERIOD_OTHERS           = 4;
    public static final int PERIOD_MIDNIGHT         = 5;
    public static final int PERIOD_WAKEUP           = 6;

    /**
     * Names returned by getPeriodName and matched as case labels in getPeriodNameAndMark; the
     * fallback is the upper-case "NONE".
     */
    public static final String Bedtime      = "Bedtime";
    public static final String Breakfast    = "Breakfast";
    public static final String Lunch        = "Lunch";
    public static final String Dinner       = "Dinner";
    public static final String Others       = "Others";
    public static final String Midnight     = "Midnight";
    public static final String WakeUp       = "WakeUp";
    public static final String None         = "NONE";

    /**
     * Names returned by getMarkName and compared case-sensitively in getPeriodNameAndMark; this
     * fallback is "None", spelled differently from the period fallback.
     */
    public static final String before       = "Before";
    public static final String after        = "After";
    public static final String stat         = "Stat";
    public static final String none         = "None";

    /**
     * Each time is appended to a yyyyMMdd date and parsed with yyyyMMddHHmm, so it must be a
     * four-digit HHmm string. A null value becomes the text "null", fails that parse and makes the
     * lookup return MARK_NONE.
     */
    private String wakeUpTime = null;
    private String breakfastTime = null;
    private String lunchTime = null;
    private String dinnerTime = null;
    private String bedTime = null;

    /**
     * Weekend counterparts, chosen when the measurement falls on a Saturday or Sunday.
     */
    private String wakeUpTimeWeekend = null;
    private String breakfastTimeWeekend = null;
    private String lunchTimeWeekend = null;
    private String dinnerTimeWeekend = null;
    private String bedTimeWeekend = null;

    /**
     * Window widths in milliseconds: 14,400,000 for four hours, 3,600,000 for one and 86,400,000
     * for a day. Each product fits in an int before it widens to long.
     */
    private final long convertFourHoursToMillis = 1000*60*60*4;
    private final long convertOneHoursToMillis = 1000*60*60*1;
    private final long convertTwentyFourHoursToMillis = 1000*60*60*24;
    /**
     * Midnight at the start of the measurement's day, rewritten by every
     * getPeriodIndexWithMeasureMark call. The section helpers use it as the day's lower bound and
     * this value plus 24 hours as the upper bound; it is null until the first call.
     */
    private Date checkZeroGlobal = null;


    /**
     * Passes each getter's value to DateFormatUtils.getCustomDateFormat with the patterns "HH:mm"
     * and "HHmm", the four-digit form the lookup appends to a date.
     */
    public MarkPeriod(RegularDailySchedule regularDailySchedule) {
        this.wakeUpTime = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getWakeup(),
                "HH:mm",
                "HHmm");
        this.breakfastTime = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getBreakfast(),
                "HH:mm",
                "HHmm");
        this.lunchTime = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getLunch(),
                "HH:mm",
                "HHmm");
        this.dinnerTime = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getDinner(),
                "HH:mm",
                "HHmm");
        this.bedTime = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getBedtime(),
                "HH:mm",
                "HHmm");

        this.wakeUpTimeWeekend = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getWakeup_weekend(),
                "HH:mm",
                "HHmm");
        this.breakfastTimeWeekend = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getBreakfast_weekend(),
                "HH:mm",
                "HHmm");
        this.lunchTimeWeekend = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getLunch_weekend(),
                "HH:mm",
                "HHmm");
        this.dinnerTimeWeekend = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getDinner_weekend(),
                "HH:mm",
                "HHmm");
        this.bedTimeWeekend = DateFormatUtils.getCustomDateFormat(
                regularDailySchedule.getBedtime_weekend(),
                "HH:mm",
                "HHmm");
    }

    /**
     * Stores the ten times unchanged, so callers must already pass HHmm strings such as "0700".
     */
    public MarkPeriod(String wakeUpTime,
                      String breakfastTime,
                      String lunchTime,
                      String dinnerTime,
                      String bedTime,
                      String wakeUpTimeWeekend,
                      String breakfastTimeWeekend,
                      String lunchTimeWeekend,
                      String dinnerTimeWeekend,
                      String bedTimeWeekend) {

        this.wakeUpTime = wakeUpTime;
        this.breakfastTime = breakfastTime;
        this.lunchTime = lunchTime;
        this.dinnerTime = dinnerTime;
        this.bedTime = bedTime;

        this.wakeUpTimeWeekend = wakeUpTimeWeekend;
        this.breakfastTimeWeekend = breakfastTimeWeekend;
        this.lunchTimeWeekend = lunchTimeWeekend;
        this.dinnerTimeWeekend = dinnerTimeWeekend;
        this.bedTimeWeekend = bedTimeWeekend;
    }

    /**
     * Returns a MARK_PERIOD_* code for a 12-digit (yyyyMMddHHmm) or 14-digit (yyyyMMddHHmmss)
     * timestamp and a MARK_* type. All schedule times sit on the measurement's calendar day, so
     * windows that cross midnight are folded by the helpers rather than moved to another day.
     * Inside each branch later checks overwrite earlier ones, so the order of the checks settles
     * overlapping windows.
     */
    public int getPeriodIndexWithMeasureMark(String measureDate, int markType) {

        // Seconds are dropped so the string fits the minute-precision parser below; any other
        // length is parsed as given.
        if (measureDate.length() == 14) { /* 14 digits - yyyyMmDdHhMmSs */
            measureDate = DateFormatUtils.getCustomDateFormat(
                    measureDate,
                    "yyyyMMddHHmmss",
                    "yyyyMMddHHmm");
        }

        // Both formatters and both calendars use the default time zone, so the weekend test and
        // the midnight anchor follow the device's local day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmm");
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        Date measureTimeDate = null;
        Date measureDateBefore = null;
        Date wakeUpTimeDate = null;
        Date breakfastTimeDate = null;
        Date lunchTimeDate = null;
        Date dinnerTimeDate = null;
        Date checkZeroDate = null;
        Date bedTimeDate = null;

        try {
            measureTimeDate = sdf1.parse(measureDate);
            calendar.setTime(measureTimeDate);
            calendar2.setTime(measureTimeDate);
            calendar2.add(Calendar.DATE, -1);


            // A Saturday or Sunday reading selects the weekend set of times; every other day uses
            // the weekday set.
            int dayOfWeekend = 0;
            String beforeDate = null;
            /* weekend day 7=Saturday */
            /* weekend day 1=Sunday */
            if( calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ||
                    calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                dayOfWeekend = 1;
            }
            // The measurement's own day as yyyyMMdd, the prefix for every schedule time; for
            // example "0700" becomes 07:00 of that day.
            beforeDate   = sdf.format(calendar.getTime());

            if (dayOfWeekend != 0) {
                wakeUpTimeDate     = sdf1.parse(beforeDate+this.wakeUpTimeWeekend);
                breakfastTimeDate  = sdf1.parse(beforeDate+this.breakfastTimeWeekend);
                lunchTimeDate      = sdf1.parse(beforeDate+this.lunchTimeWeekend);
                dinnerTimeDate     = sdf1.parse(beforeDate+this.dinnerTimeWeekend);
                bedTimeDate        = sdf1.parse(beforeDate+this.bedTimeWeekend);
            }else {
                wakeUpTimeDate     = sdf1.parse(beforeDate+this.wakeUpTime);
                breakfastTimeDate  = sdf1.parse(beforeDate+this.breakfastTime);
                lunchTimeDate      = sdf1.parse(beforeDate+this.lunchTime);
                dinnerTimeDate     = sdf1.parse(beforeDate+this.dinnerTime);
                bedTimeDate        = sdf1.parse(beforeDate+this.bedTime);
            }

            // The anchor must be stored in checkZeroGlobal before any helper below runs, because
            // each helper folds its window against it.
            checkZeroDate = sdf1.parse(beforeDate+"0000");
            checkZeroGlobal = checkZeroDate;
            // For an after-meal reading, a meal's own hour and the next three hours name that
            // meal. The hour before breakfast or lunch counts as after breakfast, and the hour
            // before dinner as after lunch. With breakfast 07:00, lunch 12:00 and dinner 18:00:
            // 09:30 gives AFTER_BREAKFAST, 11:30 gives AFTER_BREAKFAST and 17:30 gives
            // AFTER_LUNCH.
            if(markType == MARK_AFTER) {
                int totalPeriod=MARK_PERIOD_NONE;

                if (isInAfterSection(measureTimeDate, breakfastTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                }
                if (isInAfterSection(measureTimeDate, lunchTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_LUNCH;
                }
                if (isInAfterSection(measureTimeDate, dinnerTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_DINNER;
                }

                /* Check breakfast section */
                if (isInMiddleSection(measureTimeDate, breakfastTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                }
                /* Check lunch section */
                if (isInMiddleSection(measureTimeDate, lunchTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_LUNCH;
                }
                /* Check dinner section */
                if (isInMiddleSection(measureTimeDate, dinnerTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_DINNER;
                }

                // Runs after the meal-hour checks, so it wins wherever those windows overlap.
                if (isInBeforeSection(measureTimeDate, breakfastTimeDate) == true ||
                        isInBeforeSection(measureTimeDate, lunchTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                }
                else if (isInBeforeSection(measureTimeDate, dinnerTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_AFTER_LUNCH;
                }


                // A reading inside the span from one hour before breakfast to four hours after
                // dinner, but outside every meal's five-hour window, goes to the latest meal
                // already begun. With lunch 12:00 and dinner 18:00, lunch's window ends at 16:00,
                // so 16:30 is before dinner and gives AFTER_LUNCH.
                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==true) {
                    if ((isInTotalSection(measureTimeDate, breakfastTimeDate) ||
                            isInTotalSection(measureTimeDate, lunchTimeDate)      ||
                            isInTotalSection(measureTimeDate, dinnerTimeDate)          ) == false) {
                        if (isBeforePeriod(measureTimeDate, breakfastTimeDate) ||
                                isBeforePeriod(measureTimeDate, lunchTimeDate)) {
                            totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                        } else if (isBeforePeriod(measureTimeDate, dinnerTimeDate)) {
                            totalPeriod = MARK_PERIOD_AFTER_LUNCH;
                        } else if (isBeforePeriod(measureTimeDate, bedTimeDate)) {
                            totalPeriod = MARK_PERIOD_AFTER_DINNER;
                        }
                    }
                }

                // Outside that span the reading is split around mw, the midpoint of the sleep on
                // the same day's clock. With bed 23:00 and wake 07:00, tf is 1 h + 7 h = 8 h, and
                // mw is 23:00 + 4 h, pulled back 24 hours to 03:00.
                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==false) {
                    long mw;
                    if (bedTimeDate.getTime() > wakeUpTimeDate.getTime()) {
                        long tf = (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis - bedTimeDate.getTime()) + (wakeUpTimeDate.getTime() - checkZeroDate.getTime());
                        mw = bedTimeDate.getTime() + tf/2;
                        if (mw >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                            mw = mw - MarkPeriod.this.convertTwentyFourHoursToMillis;
                    }
                    else {
                        // Bed time not after wake-up, e.g. bed 01:00 and wake 08:00: ti is 7 h and
                        // mw is 04:30. Subtracting and then adding checkZeroDate cancels out.
                        long ti = wakeUpTimeDate.getTime() - bedTimeDate.getTime();
                        mw = (wakeUpTimeDate.getTime() - checkZeroDate.getTime()) - (ti/2);
                        mw = mw + checkZeroDate.getTime();
                    }

                    // Usual layout (mw, then breakfast, then dinner). Readings before mw, or from
                    // breakfast on (which here means from four hours after dinner), count as after
                    // dinner; readings from mw to the span's start count as after breakfast. With
                    // mw 03:00, breakfast 07:00 and dinner 18:00: 23:00 and 01:00 give
                    // AFTER_DINNER, 04:00 gives AFTER_BREAKFAST.
                    if (dinnerTimeDate.getTime() > breakfastTimeDate.getTime() && breakfastTimeDate.getTime() > mw) {
                        if ((mw > measureTimeDate.getTime()) || (measureTimeDate.getTime() >= breakfastTimeDate.getTime())) {
                            totalPeriod = MARK_PERIOD_AFTER_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                        }
                    }
                    else if (mw > dinnerTimeDate.getTime() && dinnerTimeDate.getTime() > breakfastTimeDate.getTime()) {
                        if (mw > measureTimeDate.getTime() && measureTimeDate.getTime() > dinnerTimeDate.getTime()) {
                            totalPeriod = MARK_PERIOD_AFTER_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                        }
                    }
                    else {
                        if (mw > measureTimeDate.getTime() && measureTimeDate.getTime() > dinnerTimeDate.getTime()) {
                            totalPeriod = MARK_PERIOD_AFTER_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                        }
                    }

                }

                return totalPeriod;
            }
            else if(markType == MARK_BEFORE) {
                int totalPeriod=MARK_PERIOD_NONE;

                if (isInTotalSection(measureTimeDate, breakfastTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                if (isInTotalSection(measureTimeDate, lunchTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                }
                if (isInTotalSection(measureTimeDate, dinnerTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                }

                // Only the last alternative can change the value: a reading in dinner's after
                // window ends as BEFORE_DINNER. The first two alternatives assign the value they
                // have just tested for.
                if (isInAfterSection(measureTimeDate, breakfastTimeDate) == true &&
                        totalPeriod == MARK_PERIOD_BEFORE_BREAKFAST) {
                    totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                else if (isInAfterSection(measureTimeDate, breakfastTimeDate) == true &&
                        totalPeriod == MARK_PERIOD_BEFORE_LUNCH) {
                    totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                }
                else if ((isInAfterSection(measureTimeDate, lunchTimeDate) == true &&
                        totalPeriod == MARK_PERIOD_BEFORE_DINNER) ||
                        isInAfterSection(measureTimeDate, dinnerTimeDate) == true) {
                    totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                }

                // In gaps between meal windows the next meal is named. With lunch 12:00 and dinner
                // 18:00, 16:30 comes after lunch and gives BEFORE_DINNER; a gap after breakfast
                // but before lunch would give BEFORE_LUNCH.
                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==true) {
                    if ((isInTotalSection(measureTimeDate, breakfastTimeDate) ||
                            isInTotalSection(measureTimeDate, lunchTimeDate) ||
                            isInTotalSection(measureTimeDate, dinnerTimeDate)) == false) {
                        if (isAfterPeriod(measureTimeDate, dinnerTimeDate) ||
                                isAfterPeriod(measureTimeDate, lunchTimeDate)) {
                            totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                        } else if (isAfterPeriod(measureTimeDate, breakfastTimeDate)) {
                            totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                        } else if (isAfterPeriod(measureTimeDate, wakeUpTimeDate)) {
                            totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                        }
                    }
                }

                // The same sleep-midpoint split as the after branch, labelled BEFORE_DINNER and
                // BEFORE_BREAKFAST. With mw 03:00, 04:00 gives BEFORE_BREAKFAST and 23:00 gives
                // BEFORE_DINNER.
                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==false) {
                    long mw;
                    if (bedTimeDate.getTime() > wakeUpTimeDate.getTime()) {
                        long tf = (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis - bedTimeDate.getTime()) + (wakeUpTimeDate.getTime() - checkZeroDate.getTime());
                        mw = bedTimeDate.getTime() + tf/2;
                        if (mw >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                            mw = mw - MarkPeriod.this.convertTwentyFourHoursToMillis;
                    }
                    else {
                        long ti = wakeUpTimeDate.getTime() - bedTimeDate.getTime();
                        mw = (wakeUpTimeDate.getTime() - checkZeroDate.getTime()) - (ti/2);
                        mw = mw + checkZeroDate.getTime();
                    }

                    if (dinnerTimeDate.getTime() > breakfastTimeDate.getTime() && breakfastTimeDate.getTime() > mw) {
                        if ((mw > measureTimeDate.getTime()) || (measureTimeDate.getTime() >= breakfastTimeDate.getTime())) {
                            totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                        }
                    }
                    else if (mw > dinnerTimeDate.getTime() && dinnerTimeDate.getTime() > breakfastTimeDate.getTime()) {
                        if (mw > measureTimeDate.getTime() && measureTimeDate.getTime() > dinnerTimeDate.getTime()) {
                            totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                        }
                    }
                    else {
                        if (mw > measureTimeDate.getTime() && measureTimeDate.getTime() > dinnerTimeDate.getTime()) {
                            totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                        } else {
                            totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                        }
                    }
                }

                return totalPeriod;
            }
            else if(markType == MARK_NONE) {
                int totalPeriod=MARK_PERIOD_NONE;

                if (isInAfterSection(measureTimeDate, breakfastTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_AFTER_BREAKFAST;
                }
                if (isInAfterSection(measureTimeDate, lunchTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_AFTER_LUNCH;
                }
                if (isInAfterSection(measureTimeDate, dinnerTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_AFTER_DINNER;
                }

                if (isInBeforeSection(measureTimeDate, breakfastTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                if (isInBeforeSection(measureTimeDate, lunchTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                }
                if (isInBeforeSection(measureTimeDate, dinnerTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                }

                /* Check breakfast section */
                if (isInMiddleSection(measureTimeDate, breakfastTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                }
                /* Check lunch section */
                if (isInMiddleSection(measureTimeDate, lunchTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                }
                /* Check dinner section */
                if (isInMiddleSection(measureTimeDate, dinnerTimeDate)==true) {
                    totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                }

                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==true) {
                    if ((isInTotalSection(measureTimeDate, breakfastTimeDate)==true ||
                            isInTotalSection(measureTimeDate, lunchTimeDate)==true ||
                            isInTotalSection(measureTimeDate, dinnerTimeDate)==true) == false) {

                        /* dinner + 4 hours */
                        if (isAfterPeriod(measureTimeDate, dinnerTimeDate)==true ||
                                isAfterPeriod(measureTimeDate, lunchTimeDate)==true) {
                            totalPeriod = MARK_PERIOD_BEFORE_DINNER;
                        }
                        /* breakfast */
                        else if (isAfterPeriod(measureTimeDate, breakfastTimeDate) == true) {
                            totalPeriod = MARK_PERIOD_BEFORE_LUNCH;
                        }
                        /* wakeup */
                        else if (isAfterPeriod(measureTimeDate, wakeUpTimeDate) == true) {
                            totalPeriod = MARK_PERIOD_BEFORE_BREAKFAST;
                        }
                    }
                }

                // Outside the meal span the night is split into bedtime, midnight and wake-up. lb
                // and ub are mw minus and plus one hour, tc is one hour after dinner and ti
                // (reused) one hour before breakfast, each wrapped into the day. With bed 23:00,
                // wake 07:00, breakfast 07:00 and dinner 18:00, these are lb 02:00, mw 03:00, ub
                // 04:00, ti 06:00 and tc 19:00.
                if (isInMealSection(measureTimeDate, breakfastTimeDate, dinnerTimeDate)==false) {
                    long tc, mw, ub, lb, ti;
                    /* Midpoint of the sleep time, with a one hour window on each side */
                    if (bedTimeDate.getTime() > wakeUpTimeDate.getTime()) {
                        long tf = (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis - bedTimeDate.getTime()) + (wakeUpTimeDate.getTime() - checkZeroDate.getTime());
                        mw = bedTimeDate.getTime() + tf/2;
                        // lb and ub come from mw before mw is wrapped, and each is wrapped
                        // separately, so one bound can wrap while the other does not.
                        ub = mw + MarkPeriod.this.convertOneHoursToMillis;
                        lb = mw - MarkPeriod.this.convertOneHoursToMillis;
                        if (mw >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                            mw = mw - MarkPeriod.this.convertTwentyFourHoursToMillis;
                        if (lb >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                            lb = lb - MarkPeriod.this.convertTwentyFourHoursToMillis;
                        if (ub >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                            ub = ub - MarkPeriod.this.convertTwentyFourHoursToMillis;
                    }
                    else {
                        ti = wakeUpTimeDate.getTime() - bedTimeDate.getTime();
                        mw = wakeUpTimeDate.getTime() - (ti/2);
                        lb = mw - MarkPeriod.this.convertOneHoursToMillis;
                        ub = mw + MarkPeriod.this.convertOneHoursToMillis;
                    }

                    tc = dinnerTimeDate.getTime() + MarkPeriod.this.convertOneHoursToMillis; /* + 1 hours */
                    if (tc >= (checkZeroDate.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis))
                        tc = tc - MarkPeriod.this.convertTwentyFourHoursToMillis;

                    ti = breakfastTimeDate.getTime() - MarkPeriod.this.convertOneHoursToMillis; /* - 1 hours */
                    if (ti < checkZeroDate.getTime())
                        ti = ti + MarkPeriod.this.convertTwentyFourHoursToMillis;

                    // The branches cover the orders these points can take around the day; here lb
                    // < mw < ub < ti < tc. Readings in [lb, ub] are midnight, those strictly
                    // between ub and ti are wake-up, and the rest are bedtime. With the numbers
                    // above, 03:30 gives MIDNIGHT, 05:00 gives WAKE_UP, and 01:00 or 23:00 gives
                    // BEDTIME.
                    if (tc > ti && ti > ub && ub > mw && mw > lb) {
                        if (isInMidnight(measureTimeDate.getTime(),lb,ub) == true) {
                            totalPeriod = MarkPeriod.MARK_PERIOD_MIDNIGHT;
                        } else {
                            if (ti > measureTimeDate.getTime() && measureTimeDate.getTime() > ub) {
                                totalPeriod = MarkPeriod.MARK_PERIOD_WAKE_UP;
                            } else {
                                totalPeriod = MarkPeriod.MARK_PERIOD_BEDTIME;
                            }
                        }
                    }
                    else if (ti > ub && ub > mw && mw > lb && lb > tc) {
                        if (isInMidnight(measureTimeDate.getTime(),lb,ub) ==true) {
                            totalPeriod = MarkPeriod.MARK_PERIOD_MIDNIGHT;
                        } else {
                            if (ti > measureTimeDate.getTime() && measureTimeDate.getTime() > ub) {
                                totalPeriod = MarkPeriod.MARK_PERIOD_WAKE_UP;
                            } else {
                                totalPeriod = MarkPeriod.MARK_PERIOD_BEDTIME;
                            }
                        }
                    }
                    else if (ub > mw && mw > lb && lb > tc && tc > ti) {
                        if (isInMidnight(measureTimeDate.getTime(),lb,ub)==true) {
                            totalPeriod = MarkPeriod.MARK_PERIOD_MIDNIGHT;
                        }
                        else {
                            if (lb > measureTimeDate.getTime() && measureTimeDate.getTime() >= tc) {
                                totalPeriod = MarkPeriod.MARK_PERIOD_BEDTIME;
                            } else {
                                totalPeriod = MarkPeriod.MARK_PERIOD_WAKE_UP;
                            }
                        }
                    }
                    else if (mw > lb && lb > tc && tc > ti && ti > ub) {
                        if (lb > measureTimeDate.getTime() && measureTimeDate.getTime() >= tc) {
                            totalPeriod = MarkPeriod.MARK_PERIOD_BEDTIME;
                        }
                        else {
                            if (ti > measureTimeDate.getTime() && measureTimeDate.getTime() > ub) {
                                totalPeriod = MarkPeriod.MARK_PERIOD_WAKE_UP;
                            } else {
                                totalPeriod = MarkPeriod.MARK_PERIOD_MIDNIGHT;
                            }
                        }
                    }
                    else {
                        if (lb > measureTimeDate.getTime() && measureTimeDate.getTime() >= tc) {
                            totalPeriod = MarkPeriod.MARK_PERIOD_BEDTIME;
                        }
                        else {
                            if (ti > measureTimeDate.getTime() && measureTimeDate.getTime() > ub) {
                                totalPeriod = MarkPeriod.MARK_PERIOD_WAKE_UP;
                            } else {
                                totalPeriod = MarkPeriod.MARK_PERIOD_MIDNIGHT;
                            }
                        }
                    }

                }

                return totalPeriod;
            }
        }
        catch (ParseException e) {
            //no-op
        }

        // Reached when a parse throws, for example on a null schedule time, or when markType is
        // not one of the three handled types.
        return MARK_NONE;
    }

    /**
     * Maps a PERIOD_* code, as returned by getPeriod, to its name; other values give "NONE". A
     * null argument throws NullPointerException when the switch unboxes it.
     */
    public String getPeriodName(Integer periodIndex) {
        switch (periodIndex) {
            case PERIOD_BEDTIME:
                return Bedtime;
            case PERIOD_BREAKFAST:
                return Breakfast;
            case PERIOD_LUNCH:
                return Lunch;
            case PERIOD_DINNER:
                return Dinner;
            case PERIOD_OTHERS:
                return Others;
            case PERIOD_MIDNIGHT:
                return Midnight;
            case PERIOD_WAKEUP:
                return WakeUp;
        }

        return None;
    }

    /**
     * MARK_NONE and unknown values give "None"; a null argument throws when unboxed.
     */
    public String getMarkName(Integer markIndex) {
        switch (markIndex) {
            case MARK_AFTER:
                return after;
            case MARK_BEFORE:
                return before;
            case MARK_STAT:
                return stat;
        }

        return none;
    }

    /**
     * Drops the before/after part of a code. MARK_PERIOD_BEFORE_LUNCH (6) and
     * MARK_PERIOD_AFTER_LUNCH (2) both give PERIOD_LUNCH (2); MARK_PERIOD_NONE and unknown codes
     * give PERIOD_OTHERS.
     */
    public Integer getPeriod(Integer markPeriod) {
        switch (markPeriod) {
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
                break;
        }

        return PERIOD_OTHERS;
    }

    /**
     * Keeps only the before/after part; bedtime, midnight, wake-up and none codes give MARK_NONE.
     */
    public Integer getMark(Integer markPeriod) {
        switch (markPeriod) {
            case MARK_PERIOD_AFTER_BREAKFAST:
            case MARK_PERIOD_AFTER_LUNCH:
            case MARK_PERIOD_AFTER_DINNER:
                return MARK_AFTER;
            case MARK_PERIOD_BEFORE_BREAKFAST:
            case MARK_PERIOD_BEFORE_LUNCH:
            case MARK_PERIOD_BEFORE_DINNER:
                return MARK_BEFORE;
        }

        return MARK_NONE;
    }

    /**
     * True from one hour up to, but not including, four hours after the meal time, e.g. 08:00 to
     * 10:59 for breakfast at 07:00. For a meal from 20:00 up to 23:00 the window crosses midnight
     * and is folded onto the same day. For a 21:00 meal, readings from 01:00 (meal − 20 h) up to
     * 22:00 (meal + 1 h) are rejected and all others count.
     */
    private boolean isInAfterSection(Date measureDate, Date timeSectionDate) {
        if ((timeSectionDate.getTime() + MarkPeriod.this.convertOneHoursToMillis < checkZeroGlobal.getTime()+MarkPeriod.this.convertTwentyFourHoursToMillis) &&
                (timeSectionDate.getTime() + MarkPeriod.this.convertFourHoursToMillis >= checkZeroGlobal.getTime() + MarkPeriod.this.convertTwentyFourHoursToMillis)) {
            if ((measureDate.getTime() < (timeSectionDate.getTime() + MarkPeriod.this.convertOneHoursToMillis)) &&
                    (measureDate.getTime() >= (timeSectionDate.getTime() + -20*convertOneHoursToMillis))) {
                return false;
            }
            else {
                return true;
            }
        }
        else {
            // Unfolded window. For a meal at 23:00 or later it begins after the day ends, so no
            // same-day reading falls in it.
            if (measureDate.getTime() - timeSectionDate.getTime() >= MarkPeriod.this.convertFourHoursToMillis) {
                return false;
            }
            if (measureDate.getTime() - timeSectionDate.getTime() < MarkPeriod.this.convertOneHoursToMillis) {
                return false;
            }
            if (measureDate.getTime() - timeSectionDate.getTime() < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * True from the meal time up to, but not including, one hour later, e.g. 12:00 to 12:59 for
     * lunch at 12:00. For a meal at 23:00 or later the hour is folded: for 23:30, readings from
     * 23:30 on or before 00:30 (meal − 23 h) count.
     */
    private boolean isInMiddleSection(Date measureDate, Date timeSectionDate) {
        if (timeSectionDate.getTime() + MarkPeriod.this.convertOneHoursToMillis >= checkZeroGlobal.getTime()+ MarkPeriod.this.convertTwentyFourHoursToMillis) {
            if (measureDate.getTime() < (timeSectionDate.getTime()) &&
                    (measureDate.getTime() >= (timeSectionDate.getTime() + -23*convertOneHoursToMillis))) {
                return false;
            }
            else {
                return true;
            }
        }

        if (measureDate.getTime() - timeSectionDate.getTime() >= MarkPeriod.this.convertOneHoursToMillis) {
            return false;
        }
        if (measureDate.getTime() - timeSectionDate.getTime() < 0) {
            return false;
        }

        return true;
    }

    /**
     * True from one hour before the meal up to, but not including, the meal time, e.g. 17:00 to
     * 17:59 for dinner at 18:00. For a meal before 01:00 the hour is folded: for 00:30, readings
     * before 00:30 or from 23:30 (meal + 23 h) on count.
     */
    private boolean isInBeforeSection(Date measureDate, Date timeSectionDate) {
        if (timeSectionDate.getTime() - MarkPeriod.this.convertOneHoursToMillis < checkZeroGlobal.getTime()) {
            if (measureDate.getTime() >= (timeSectionDate.getTime()) &&
                    (measureDate.getTime() < (timeSectionDate.getTime() + 23*convertOneHoursToMillis))) {
                return false;
            }
            else {
                return true;
            }
        }

        if (timeSectionDate.getTime() - measureDate.getTime() > MarkPeriod.this.convertOneHoursToMillis) {
            return false;
        }

        if (timeSectionDate.getTime() - measureDate.getTime() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * The three parts join into one five-hour window from one hour before the meal, e.g. 06:00 to
     * 10:59 for breakfast at 07:00, with each part folded as above.
     */
    private boolean isInTotalSection(Date measureDate, Date timeSectionDate) {
        if (isInAfterSection(measureDate,timeSectionDate)==true ||
                isInMiddleSection(measureDate,timeSectionDate)==true ||
                isInBeforeSection(measureDate,timeSectionDate)==true) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * True from one hour before breakfast up to, but not including, four hours after dinner, e.g.
     * 06:00 to 21:59 for 07:00 and 18:00. Nothing is folded, so the span is empty whenever dinner
     * + 4 h is not later than breakfast − 1 h.
     */
    private boolean isInMealSection(Date measureDate, Date breakfastTimeDate, Date dinnerTimeDate) {
        if (((dinnerTimeDate.getTime() + MarkPeriod.this.convertFourHoursToMillis) - measureDate.getTime()) > 0) {
            if ((measureDate.getTime() - (breakfastTimeDate.getTime() - MarkPeriod.this.convertOneHoursToMillis)) >= 0) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Compares epoch milliseconds; a reading exactly at the period time counts as after.
     */
    private boolean isAfterPeriod(Date measureDate, Date periodDate) {
        if ((measureDate.getTime()-periodDate.getTime()) >= 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Strict test, so a reading exactly at the period time is not before it.
     */
    private boolean isBeforePeriod(Date measureDate, Date periodDate) {
        if ((measureDate.getTime()-periodDate.getTime()) < 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Builds a localized label from the names given by getPeriodName and getMarkName. A meal type
     * gets its after-meal or before-meal string when mark equals "After" or "Before" exactly, and
     * the plain meal string otherwise; bedtime, wake-up, midnight and others ignore mark. Unknown
     * types, "NONE" included, give none_mark. A null type throws in the string switch, and a null
     * mark throws only for meal types.
     */
    public static String getPeriodNameAndMark(Context context, String type, String mark){
        switch (type) {
            case Breakfast:
                if (mark.equals(MarkPeriod.after)) {
                    return context.getString(R.string.breakfast_after_meal);
                } else if (mark.equals(MarkPeriod.before)) {
                    return context.getString(R.string.breakfast_before_meal);
                } else {
                    return context.getString(R.string.breakfast);
                }

            case Lunch:
                if (mark.equals(MarkPeriod.after)) {
                    return context.getString(R.string.lunch_after_meal);
                } else if (mark.equals(MarkPeriod.before)) {
                    return context.getString(R.string.lunch_before_meal);
                } else {
                    return context.getString(R.string.lunch);
                }

            case Dinner:
                if (mark.equals(MarkPeriod.after)) {
                    return context.getString(R.string.dinner_after_meal);
                } else if (mark.equals(MarkPeriod.before)) {
                    return context.getString(R.string.dinner_before_meal);
                } else {
                    return context.getString(R.string.dinner);
                }

            case Bedtime:
                return context.getString(R.string.bedtime);

            case WakeUp:
                return context.getString(R.string.wakeup);

            case Midnight:
                return context.getString(R.string.midnight);

            case Others:
                return context.getString(R.string.others);

        }
        return context.getString(R.string.none_mark);
    }

    /**
     * Inclusive at both ends, so readings exactly at lb or ub count as midnight.
     */
    private boolean isInMidnight(long time,long from,long to) {
        if(time>=from&&time<=to){
            return true;
        }else{
            return false;
        }
    }
}
