/*
 * Turns millisecond durations into localized text, either as time since a past instant or as time
 * left. Each public method splits the duration into days, hours and minutes and hands one or two
 * of these units to checkDay, checkHour or checkMin. Those helpers check the default locale's
 * country. For HR or BA they choose between two word forms based on the count's digits. For any
 * other country they join the count with a string resource, or use a format resource when
 * InputHelper.isLanguageIsCZ() is true for past times. TimeType selects past or remaining wording
 * throughout.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.utils.InputHelper;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ElapsedTime {

    private static final String TAG = "ElapsedTime";
    /**
     * Unit sizes in milliseconds: 1000, 60,000, 3,600,000 and 86,400,000.
     */
    private long secondsInMilli = 1000;
    private long minutesInMilli = secondsInMilli * 60;
    private long hoursInMilli = minutesInMilli * 60;
    private long daysInMilli = hoursInMilli * 24;
    private Context context;

    public ElapsedTime(Context context) {
        this.context = context;
    }

    /**
     * Only the largest nonzero unit is reported. For example, 90,061,000 ms elapsed gives 1 day,
     * so only the day phrase is returned. Under one minute, the seconds resource is returned.
     */
    public String getElapsedTimeString(long pastTime) {
        // getTimeInMillis is epoch-based, so the UTC zone does not change currentTime.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long currentTime = calendar.getTimeInMillis();
        long elapsedTime = currentTime - pastTime;
        long elapsedDays = elapsedTime / daysInMilli;
        elapsedTime = elapsedTime % daysInMilli;
        long elapsedHours = elapsedTime / hoursInMilli;
        elapsedTime = elapsedTime % hoursInMilli;
        long elapsedMin = elapsedTime / minutesInMilli;
        if (elapsedDays != 0) {
            return checkDay(TimeType.BEFORE, elapsedDays);
        } else if (elapsedHours != 0) {
            return checkHour(TimeType.BEFORE, (int) elapsedHours);
        } else if (elapsedMin != 0) {
            return checkMin(TimeType.BEFORE, (int) elapsedMin);
        } else {
            return context.getString(R.string.seconds_ago);
        }
    }

    /**
     * Totals are used here instead of remainders. This yields the same unit and number as the
     * method above, because a smaller unit is only reached once every larger one is zero.
     */
    public String getElapsedTimeForDaysAgo(long pastTime) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        long elapsedTime = currentTime - pastTime;
        long elapsedDays = elapsedTime / daysInMilli;

        long elapsedHours = elapsedTime / hoursInMilli;
        long eplapsedMin = elapsedTime / minutesInMilli;
        if (elapsedDays != 0) {
            return checkDay(TimeType.BEFORE, elapsedDays);
        } else if (elapsedHours != 0) {
            return checkHour(TimeType.BEFORE, (int) elapsedHours);
        } else if (eplapsedMin != 0) {
            return checkMin(TimeType.BEFORE, (int) eplapsedMin);
        } else {
            return context.getString(R.string.seconds_ago);
        }
    }

    /**
     * Treats endTime as a remaining duration and clamps negatives to 0. For example, 90,000,000 ms
     * gives 1 day and 1 hour. Under a day, hours and minutes are both shown, including zeros, so 0
     * gives an hour phrase and a minute phrase for 0.
     */
    String getElapsedEndTime(long endTime) {
        if (endTime < 0) {
            endTime = 0;
        }
        // 1000 * 24 * 3600 is 86,400,000, which is well within int range.
        long elapsedDays = endTime / (1000 * 24 * 3600);
        endTime = endTime % (1000 * 24 * 3600);
        long elapsedHours = endTime / (1000 * 3600);
        endTime = endTime % (1000 * 3600);
        long minutes = endTime / (1000 * 60);
        String after = "";

        if (elapsedDays != 0)
            after += checkDay(TimeType.AFTER, elapsedDays)
                    + " " + checkHour(TimeType.AFTER, (int) elapsedHours);
        else {
            after += checkHour(TimeType.AFTER, (int) elapsedHours)
                    + " " + checkMin(TimeType.AFTER, (int) minutes);
        }
        // The time-left resource is appended after a space in every case.
        after += " " + context.getString(R.string.event_time_left);

        return after;
    }

    private String checkDay(TimeType timeType, long elapsedDays) {
        String string = "";
        // Checks the default locale's country, not its language. For past times, the CZ branch
        // replaces the whole count-plus-unit string with a format resource applied to the count.
        if (!Locale.getDefault().getCountry().equals("HR") && !Locale.getDefault().getCountry().equals("BA")) {
            string = elapsedDays + " ";
            string += timeType == TimeType.BEFORE ? context.getString(R.string.days_ago) : context.getString(R.string.event_days);
            if (InputHelper.isLanguageIsCZ()) {
                if (timeType == TimeType.BEFORE) {
                    string = String.format(Locale.getDefault(), context.getString(R.string.days_ago_cz), elapsedDays);
                }
            }
        } else {
            // The first form is used when the last digit is 1 and the value is not 10–19. For
            // example, 21 takes it, while 11 and 2 take the second form.
            if (elapsedDays % 10 == 1 && elapsedDays / 10 != 1) {
                string =
                        timeType == TimeType.BEFORE ?
                                String.format(Locale.getDefault(), context.getString(R.string.days_ago_singular), String.valueOf(elapsedDays))
                                : elapsedDays + " dan";
            } else {
                string = timeType == TimeType.BEFORE ?
                        String.format(Locale.getDefault(), context.getString(R.string.days_ago_plural), String.valueOf(elapsedDays))
                        : elapsedDays + " dana";
            }
        }

        return string;
    }

    private String checkHour(TimeType timeType, int elapsedHours) {
        String string = "";
        if (!Locale.getDefault().getCountry().equals("HR") && !Locale.getDefault().getCountry().equals("BA")) {
            string = elapsedHours + " ";
            string += timeType == TimeType.BEFORE ? context.getString(R.string.hours_ago) : context.getString(R.string.event_hrs);
            if (InputHelper.isLanguageIsCZ()) {
                if (timeType == TimeType.BEFORE) {
                    string = String.format(Locale.getDefault(), context.getString(R.string.hours_ago_cz), elapsedHours);
                }
            }
            return string;
        } else {
            // The first form covers 1–4 and 21–24. Every other count, including 0 and 5–20, takes
            // the second form.
            if (((elapsedHours / 10) == 0 && (elapsedHours % 10) >= 1 && (elapsedHours % 10) <= 4) || ((elapsedHours / 10) == 2 && (elapsedHours % 10) >= 1 && (elapsedHours % 10) <= 4)) {
                string = timeType == TimeType.BEFORE ?
                        String.format(Locale.getDefault(), context.getString(R.string.hours_ago_plural), String.valueOf(elapsedHours))
                        : elapsedHours + " sata";
            } else {
                string = timeType == TimeType.BEFORE ?
                        String.format(Locale.getDefault(), context.getString(R.string.hours_ago_more_then_4), String.valueOf(elapsedHours))
                        : elapsedHours + " sati";
            }
        }
        return string;
    }

    private String checkMin(TimeType timeType, int elapsedMin) {
        String string = "";
        if (!Locale.getDefault().getCountry().equals("HR") && !Locale.getDefault().getCountry().equals("BA")) {
            string = elapsedMin + " ";
            string += timeType == TimeType.BEFORE ? context.getString(R.string.minutes_ago) : context.getString(R.string.event_mins);
            if (InputHelper.isLanguageIsCZ()) {
                if (timeType == TimeType.BEFORE) {
                    string = String.format(Locale.getDefault(), context.getString(R.string.minutes_ago_cz), elapsedMin);
                }
            }
            return string;
        } else {
            // The first form applies when the last digit is 1–4 and the value is not 10–19. For
            // example, 22 takes the first form, while 12 and 0 take the second.
            string = (elapsedMin % 10) >= 1 && (elapsedMin % 10) <= 4 && (elapsedMin / 10) != 1 ?
                    (timeType == TimeType.BEFORE ?
                            String.format(Locale.getDefault(), context.getString(R.string.mins_ago_singular), String.valueOf(elapsedMin))
                            : elapsedMin + " minute")
                    :
                    (timeType == TimeType.BEFORE ?
                            String.format(Locale.getDefault(), context.getString(R.string.mins_ago_plural), String.valueOf(elapsedMin))
                            : elapsedMin + " minuta");
        }

        return string;
    }

    /**
     * BEFORE selects the "ago" resources and formats. AFTER selects count-plus-unit text for
     * remaining time.
     */
    private enum TimeType {
        BEFORE,
        AFTER
    }
}
