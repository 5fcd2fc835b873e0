/*
 * Stores and reads key-value settings in a Configuration table keyed by section and name, using
 * the writable database obtained from DatabaseHelper, and derives reminder times and glucose goal
 * ranges from them. Reads go through getConfig, which also inserts the supplied default when no
 * row matches, so the first read of any key persists that default. Writes go through setConfig,
 * which updates or inserts. updateReminderTime combines reminder offsets with weekday and weekend
 * meal times, writes the results into MeasurePlan rows for each day and period, then starts a new
 * thread that initializes a ReminderReceiver. Goal getters fall back to a comma-separated default
 * list read once at construction.
 */
package com.belmerix.gp920beta.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.tables.Configuration;
import com.belmerix.gp920beta.database.tables.MeasurePlan;
import com.belmerix.gp920beta.reminder.ReminderReceiver;
import com.belmerix.ui.resource.ResourceService;
import com.belmerix.utils.DateFormatCalculationUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ConfigurationService {
    private static final String TAG = "ConfigurationService";

    /**
     * Writable handle taken once in the constructor and shared by every query, update and insert
     * here, including the MeasurePlan updates.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Table helper for the settings table; each query, update and insert passes it the shared
     * database handle.
     */
    private Configuration configuration;
    private ResourceService resourceService;
    /**
     * Kept only so the reminder thread can pass it to ReminderReceiver.initialize.
     */
    private Context context;
    /**
     * Default goal values from one resource string; the goal getters use indexes 0 to 5 as
     * before-meal min/max, after-meal min/max and bedtime min/max.
     */
    private String[] goalDefaultSetting;

    public ConfigurationService(Context context, ResourceService resourceService) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        this.resourceService = resourceService;
        sqLiteDatabase = databaseHelper.getWritableDatabase();

        configuration = new Configuration();
        this.context = context;
        // Must run after resourceService is assigned above, because getDefaultGoalSetting reads
        // from it.
        goalDefaultSetting = getDefaultGoalSetting();
    }

    /**
     * 取得設定內容
     *
     * @param section      設定種類
     * @param name         設定名稱
     * @param defaultValue 預設值
     * @return Value
     */
    public String getConfig(String section, String name, String defaultValue) {
        // Returns the first stored value for this section and name, or defaultValue when no row
        // matches or a SQLiteException occurs.
        String retVal = defaultValue;
        // The selection matches both section and name, with each value wrapped in single quotes in
        // the SQL text.
        String queryString = Configuration.CONFIGURATION_SECTION + " = " + "'" + section + "'" + " AND " +
                Configuration.CONFIGURATION_NAME + " = " + "'" + name + "'";
        try (Cursor cursor = configuration.query(sqLiteDatabase, new String[]{Configuration.VALUE},
                queryString, null, null, null)) {

            // Logs the match count only for the broadcast_token key.
            if (name.equals("broadcast_token")) {
                Log.d(TAG, "getConfig: " + cursor.getCount());
            }

            // When several rows match, only the first one is read.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                retVal = cursor.getString(0);
            } else {
                // Stores the default so the key exists afterwards; a later getConfig with a
                // different default still returns this first stored value.
                insertConfig(section, name, defaultValue);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "getConfig is  SQLiteException -> " + e.getMessage());
        }
        return retVal;
    }

    /**
     * 設定內容
     *
     * @param section 設定種類
     * @param name    設定名稱
     * @param value   更新內容
     */
    public void setConfig(String section, String name, String value) {
        // Updates the value when the section and name pair exists and inserts it otherwise; a
        // SQLiteException is logged and swallowed, so a failed write gives the caller no signal.
        try {
            String queryString = Configuration.CONFIGURATION_SECTION + " = " + "'" + section + "'" + " AND " +
                    Configuration.CONFIGURATION_NAME + " = " + "'" + name + "'";
            try (Cursor cursor = configuration.query(sqLiteDatabase, new String[]{Configuration.VALUE}, queryString, null,
                    null, null)) {
                // The update reuses the same selection, so it rewrites every matching row, not
                // only the first.
                if (cursor.getCount() > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(Configuration.VALUE, value);
                    configuration.update(sqLiteDatabase, contentValues, queryString, null);
                } else {
                    insertConfig(section, name, value);
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.e(TAG, "setConfig is  SQLiteException -> " + e.getMessage());
        }
    }

    /**
     * Adds one row with section, name and value. It has no existence check of its own, so both
     * callers query first.
     */
    private void insertConfig(String section, String name, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Configuration.CONFIGURATION_SECTION, section);
        contentValues.put(Configuration.CONFIGURATION_NAME, name);
        contentValues.put(Configuration.VALUE, value);
        configuration.insert(sqLiteDatabase, null, contentValues);
    }

    /**
     * 判斷日期週末或是平日
     *
     * @param date 日期
     * @return 1是週末 0是平日
     */
    public int getDataForWeekend(String date) {
        // Input must be yyyyMMdd. Any other form raises ParseException, and the method then
        // returns 0.
        DateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMdd");
        int retVal = 0;
        try {
            Date d = dateFormat.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            // Saturday and Sunday give 1. Every other day gives 0, and so does unparseable input.
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                retVal = 1;
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e(TAG, "getDataForWeekend is  ParseException -> " + e.getMessage());
        }
        return retVal;
    }

    /**
     * 更新提醒時間
     */
    public void updateReminderTime() {
        // Offsets are in minutes. Wake-up and after-meal offsets are added, while before-meal and
        // bedtime offsets are negated so those reminders fall before the set time. A non-numeric
        // stored value makes parseInt throw NumberFormatException, which is not caught here.
        Integer wakeMin = Integer.parseInt(getConfig(resourceService.getString(R.string.config_section_reminder), resourceService.getString(R.string.config_name_wakeup_minutes), resourceService.getString(R.string.wakeup_minutes_default)));
        Integer beforeMealMin = Integer.parseInt(getConfig(resourceService.getString(R.string.config_section_reminder), resourceService.getString(R.string.config_name_before_meal_minutes), resourceService.getString(R.string.before_meal_minutes_default))) * -1;
        Integer afterMealMin = Integer.parseInt(getConfig(resourceService.getString(R.string.config_section_reminder), resourceService.getString(R.string.config_name_after_meal_minutes), resourceService.getString(R.string.after_meal_minutes_default)));
        Integer bedTimeMin = Integer.parseInt(getConfig(resourceService.getString(R.string.config_section_reminder), resourceService.getString(R.string.config_name_bedtime_minutes), resourceService.getString(R.string.bedtime_minutes_default))) * -1;

        // Weekend times. Each falls back to the same default as its weekday counterpart, and
        // getConfig stores that default on first read.
        String wakeTimeHoliday = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.wake_up_time_weekend), resourceService.getString(R.string.wake_up_time_default));
        String breakFastTimeHoliday = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.breakfast_time_weekend), resourceService.getString(R.string.breakfast_time_default));
        String lunchTimeHoliday = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.lunch_time_weekend), resourceService.getString(R.string.lunch_time_default));
        String dinnerTimeHoliday = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.dinner_time_weekend), resourceService.getString(R.string.dinner_time_default));
        String bedTimeHoliday = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.bed_time_weekend), resourceService.getString(R.string.bed_time_default));

        // Weekday times, read with the same defaults.
        String wakeTime = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.wake_up_time), resourceService.getString(R.string.wake_up_time_default));
        String breakFastTime = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.breakfast_time), resourceService.getString(R.string.breakfast_time_default));
        String lunchTime = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.lunch_time), resourceService.getString(R.string.lunch_time_default));
        String dinnerTime = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.dinner_time), resourceService.getString(R.string.dinner_time_default));
        String bedTime = getConfig(resourceService.getString(R.string.config_section_glycemic_goal), resourceService.getString(R.string.bed_time), resourceService.getString(R.string.bed_time_default));

        MeasurePlan measurePlan = new MeasurePlan();

        // Days run from 1 to 7, and days 6 and 7 take the weekend times. Periods 0 to 7 map to
        // wake-up, breakfast before and after, lunch before and after, dinner before and after,
        // and bedtime. Example: breakfast at 08:00 with a before-meal setting of 30 gives period 1
        // a reminder of 07:30.
        for (int i = 1; i <= 7; i++) {
            String timeString = "";
            ContentValues contentValues;
            for (int j = 0; j <= 7; j++) {
                if (i == 6 || i == 7) {
                    if (j == 0) {
                        timeString = getReminderTime(wakeTimeHoliday, wakeMin);
                    } else if (j == 1) {
                        timeString = getReminderTime(breakFastTimeHoliday, beforeMealMin);
                    } else if (j == 2) {
                        timeString = getReminderTime(breakFastTimeHoliday, afterMealMin);
                    } else if (j == 3) {
                        timeString = getReminderTime(lunchTimeHoliday, beforeMealMin);
                    } else if (j == 4) {
                        timeString = getReminderTime(lunchTimeHoliday, afterMealMin);
                    } else if (j == 5) {
                        timeString = getReminderTime(dinnerTimeHoliday, beforeMealMin);
                    } else if (j == 6) {
                        timeString = getReminderTime(dinnerTimeHoliday, afterMealMin);
                    } else {
                        timeString = getReminderTime(bedTimeHoliday, bedTimeMin);
                    }
                } else {
                    if (j == 0) {
                        timeString = getReminderTime(wakeTime, wakeMin);
                    } else if (j == 1) {
                        timeString = getReminderTime(breakFastTime, beforeMealMin);
                    } else if (j == 2) {
                        timeString = getReminderTime(breakFastTime, afterMealMin);
                    } else if (j == 3) {
                        timeString = getReminderTime(lunchTime, beforeMealMin);
                    } else if (j == 4) {
                        timeString = getReminderTime(lunchTime, afterMealMin);
                    } else if (j == 5) {
                        timeString = getReminderTime(dinnerTime, beforeMealMin);
                    } else if (j == 6) {
                        timeString = getReminderTime(dinnerTime, afterMealMin);
                    } else {
                        timeString = getReminderTime(bedTime, bedTimeMin);
                    }
                }
                // Only existing MeasurePlan rows for this day and period are updated. If no row
                // matches, nothing is written for that slot.
                String planSelection = MeasurePlan.PLAN_DAY + " = " + "'" + i + "'" + " AND " +
                        MeasurePlan.PLAN_PERIOD + " = " + "'" + j + "'";

                contentValues = new ContentValues();
                contentValues.put(MeasurePlan.REMINDER_TIME, timeString);
                measurePlan.update(sqLiteDatabase, contentValues, planSelection, null);
            }
        }
        // Starts only after all 56 slot updates have run. Initialization happens on the new
        // thread, so this method returns without waiting for it.
        new ThreadReminderFunction().start();
    }

    /**
     * Shifts an HH:mm time by addMin minutes: it attaches today's date, parses the result, adds
     * the minutes on a Calendar and formats back to HH:mm. The date part is dropped, so results
     * wrap at midnight; for example, 00:10 with -30 gives 23:40. Any ParseException yields 00:00.
     */
    private String getReminderTime(String timeString, int addMin) {
        DateFormat dateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy-MM-dd");
        DateFormat dateTimeFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy-MM-dd HH:mm");
        DateFormat timeFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        // Today's date is prepended only so the string parses as a full date-time.
        String dateTimeString = dateFormat.format(new Date()) + " " + timeString;
        Date date;
        String retVal;
        Calendar c;
        try {
            c = Calendar.getInstance();
            date = dateTimeFormat.parse(dateTimeString);
            c.setTime(date);
            c.add(Calendar.MINUTE, addMin);
            retVal = timeFormat.format(c.getTime());
        } catch (ParseException e) {
            retVal = "00:00";
        }
        return retVal;
    }

    //====================取得個人化目標===========================================
    public String[] getDefaultGoalSetting() {
        // Splits on commas with no trimming or count check, so the goal getters' indexes 0 to 5
        // need at least six entries.
        return resourceService.getString(R.string.goal_combine_original).split(",");
    }

    //====================設定是否為新使用者===========================================
    public void setIsNewUser(boolean isNewUser) {
        // Stored as the text true or false in the profile section.
        setConfig(resourceService.getString(R.string.config_section_profile),
                resourceService.getString(R.string.config_name_is_new_user),
                isNewUser ? "true" : "false");
    }

    //====================是否為測試人員===========================================
    public void setIsDeveloper(boolean isDeveloper) {
        setConfig(resourceService.getString(R.string.config_section_profile),
                resourceService.getString(R.string.config_name_is_developer),
                isDeveloper ? "true" : "false");
    }

    /**
     * Returns false for anything other than the exact text true, including a missing key, which is
     * stored as false on first read.
     */
    public boolean getIsDeveloper() {
        String isDeveloper = getConfig(resourceService.getString(R.string.config_section_profile),
                resourceService.getString(R.string.config_name_is_developer),
                "false");
        return isDeveloper.equals("true");
    }

    //====================取得個人化目標===========================================
    //餐前目標
    public int getBeforeMealMin() {
        // Returns the lower of the before-meal and after-meal minimums, which default to entries 0
        // and 2; for example, 70 and 80 give 70.
        int beforeMealMin = Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_before_meal_minimum),
                goalDefaultSetting[0]));

        int afterMealMin = Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_after_meal_minimum),
                goalDefaultSetting[2]));

        return Math.min(beforeMealMin, afterMealMin);
    }

    public int getBeforeMealMax() {
        // Returns the higher of the before-meal and after-meal maximums, which default to entries
        // 1 and 3; for example, 130 and 180 give 180, so the range covers both meals.
        int beforeMealMax = Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_before_meal_maximum),
                goalDefaultSetting[1]));

        int afterMealMax = Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_after_meal_maximum),
                goalDefaultSetting[3]));

        return Math.max(beforeMealMax, afterMealMax);
    }

    //睡前目標
    public int getBedtimeMin() {
        // Bedtime minimum, defaulting to entry 4. Integer.valueOf throws NumberFormatException on
        // a non-numeric stored value.
        return Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_bedtime_minimum),
                goalDefaultSetting[4]));
    }

    public int getBedtimeMax() {
        // Bedtime maximum, defaulting to entry 5.
        return Integer.valueOf(getConfig(resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_bedtime_maximum),
                goalDefaultSetting[5]));
    }

    //====================同步設定===========================================
    public boolean isSyncAllDating() {
        // True only when the stored flag is exactly 1. A missing key is stored as 0 and reads as
        // false.
        return getConfig(resourceService.getString(R.string.config_section_sync_data),
                resourceService.getString(R.string.config_name_sync_data_syncing),
                "0").equals("1");
    }

    public boolean isNeedToUploadSilentLog() {
        // Uses the same 1/0 flag rule as isSyncAllDating, in the silent-log section.
        return getConfig(resourceService.getString(R.string.config_section_silent_log),
                resourceService.getString(R.string.config_name_upload_silent_log),
                "0").equals("1");
    }

    /**
     * Runs ReminderReceiver initialization off the calling thread, using the context kept by this
     * service.
     */
    private class ThreadReminderFunction extends Thread {
        @Override
        public void run() {
            ReminderReceiver reminderReceiver = new ReminderReceiver();
            reminderReceiver.initialize(context);
        }
    }
}
