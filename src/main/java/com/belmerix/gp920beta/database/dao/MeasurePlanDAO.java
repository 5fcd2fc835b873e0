/*
 * Stores and reads a measurement-plan table in which each row is addressed by a plan day and a
 * plan period from 0 to 7, and holds an enable flag, a reminder-enable flag and a reminder time
 * string. One lazily created instance holds a writable database handle, the table helper and a
 * configuration service, and every method shares them. saveMeasurePlan rewrites all eight period
 * rows of one day. It combines the plan entity's flags with reminder offsets applied to profile
 * times. updateReminderEnable and updateReminderTime change one kind of reminder across every day,
 * and for days 6 and 7 they use the profile keys named for the weekend.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.tables.MeasurePlan;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.models.MeasurePlanEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class MeasurePlanDAO
{
    /**
     * Created on the first getInstance call and reused afterwards, so the context passed on later
     * calls is ignored.
     */
    private static MeasurePlanDAO mInstance = null;
    /**
     * Kept for resolving string resources into configuration section and key names, and it lives
     * as long as the shared instance.
     */
    private Context context;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Opened once in the constructor; every query and update in this class runs on this one
     * handle.
     */
    private SQLiteDatabase db;
    /**
     * Table helper whose query and update calls receive the shared handle; it does not hold its
     * own database.
     */
    private MeasurePlan measurePlan;
    private ConfigurationService configurationService;

    /**
     * Only the first call's context is used to build the helper, database handle and string
     * lookups.
     */
    public static MeasurePlanDAO getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MeasurePlanDAO(context);
        }

        return mInstance;
    }

    /**
     * The database helper must be obtained before the writable database is requested from it; the
     * configuration service comes from the separate SQLiteDatabaseManager singleton.
     */
    private MeasurePlanDAO(Context context) {
        this.context = context;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        db = mDatabaseHelper.getWritableDatabase();
        measurePlan = new MeasurePlan();
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
    }

    /**
     * Filters on plan day only, so when a day has several period rows the entity is built from
     * whichever row the cursor returns first, e.g. day 3 builds the condition PLAN_DAY = 3.
     */
    public MeasurePlanEntity getMeasurePlanEntity(int day) {
        MeasurePlanEntity measurePlanEntity = null;
        String where = MeasurePlan.PLAN_DAY + " = " + day;
        // try-with-resources closes the cursor even if building the entity throws.
        try (Cursor cursor = measurePlan.query(db, null, where)) {
            // On an empty result moveToFirst is false and null is returned, so callers must handle
            // a missing day.
            if (cursor.moveToFirst()) {
                measurePlanEntity = new MeasurePlanEntity(cursor);
            }
        }
        return measurePlanEntity;
    }

    /**
     * The entity's getType value is used as the plan day, and each period row is rewritten with a
     * separate update. Nothing is inserted, so a day or period with no existing row stays absent.
     */
    public void saveMeasurePlan(MeasurePlanEntity measurePlanEntity, MeasurePlanAlertEntity measurePlanAlertEntity) {
        // These starting values are overwritten by every switch case, because the loop runs only
        // over 0 to 7 and each of those values has a case.
        int isEnable = 0;
        int isReminderEnable = 0;
        String reminderTime = "00:00";
        for (int i = 0; i <= 7; i++) {
            // Combining day and period targets a single row; for type 6 and period 2 the condition
            // reads PLAN_DAY = 6 AND PLAN_PERIOD = 2.
            String where = MeasurePlan.PLAN_DAY + " = " + measurePlanEntity.getType() + " AND " + MeasurePlan.PLAN_PERIOD + " = " + i;
            // Before-meal periods 1, 3 and 5 share one reminder flag and one minute offset, and
            // after-meal periods 2, 4 and 6 share another. Only the meal time read from the
            // profile differs among them.
            switch (i) {
                case 0: {
                    isEnable = measurePlanEntity.getWakeup();
                    isReminderEnable = measurePlanAlertEntity.getReminder_wakeup_meal_enable();
                    // Types 6 and 7 read the weekend wake-up key, and other types read the weekday
                    // key; both fall back to the value stored under the default key. The boolean
                    // passed to getMeasurePlantime is true for before-meal and bedtime rows and
                    // false for wake-up and after-meal rows.
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.wake_up_time_weekend), context.getString(R.string.wake_up_time_default)), measurePlanAlertEntity.getReminder_wakeup_meal_minutes(), false);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.wake_up_time), context.getString(R.string.wake_up_time_default)), measurePlanAlertEntity.getReminder_wakeup_meal_minutes(), false);
                    break;
                }
                // Breakfast before-meal row, combining the breakfast profile time with the shared
                // before-meal minutes.
                case 1: {
                    isEnable = measurePlanEntity.getBreakfast_ac();
                    isReminderEnable = measurePlanAlertEntity.getReminder_before_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time_weekend), context.getString(R.string.breakfast_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time), context.getString(R.string.breakfast_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    break;
                }
                // After-meal rows use the same breakfast time as the before-meal row, but with the
                // after-meal minutes and the boolean set to false.
                case 2: {
                    isEnable = measurePlanEntity.getBreakfast_pc();
                    isReminderEnable = measurePlanAlertEntity.getReminder_after_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time_weekend), context.getString(R.string.breakfast_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time), context.getString(R.string.breakfast_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    break;
                }
                // Lunch before-meal row.
                case 3: {
                    isEnable = measurePlanEntity.getLunch_ac();
                    isReminderEnable = measurePlanAlertEntity.getReminder_before_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time_weekend), context.getString(R.string.lunch_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time), context.getString(R.string.lunch_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    break;
                }
                // Lunch after-meal row.
                case 4: {
                    isEnable = measurePlanEntity.getLunch_pc();
                    isReminderEnable = measurePlanAlertEntity.getReminder_after_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time_weekend), context.getString(R.string.lunch_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time), context.getString(R.string.lunch_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    break;
                }
                // Dinner before-meal row.
                case 5: {
                    isEnable = measurePlanEntity.getDinner_ac();
                    isReminderEnable = measurePlanAlertEntity.getReminder_before_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time_weekend), context.getString(R.string.dinner_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time), context.getString(R.string.dinner_time_default)), measurePlanAlertEntity.getReminder_before_meal_minutes(), true);
                    break;
                }
                // Dinner after-meal row.
                case 6: {
                    isEnable = measurePlanEntity.getDinner_pc();
                    isReminderEnable = measurePlanAlertEntity.getReminder_after_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time_weekend), context.getString(R.string.dinner_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time), context.getString(R.string.dinner_time_default)), measurePlanAlertEntity.getReminder_after_meal_minutes(), false);
                    break;
                }
                // Bedtime row, with its own flag and minute offset, and the boolean set to true.
                case 7: {
                    isEnable = measurePlanEntity.getBed();
                    isReminderEnable = measurePlanAlertEntity.getReminder_bedtime_meal_enable();
                    if(measurePlanEntity.getType() == 6 || measurePlanEntity.getType() == 7)
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.bed_time_weekend), context.getString(R.string.bed_time_default)), measurePlanAlertEntity.getReminder_bedtime_meal_minutes(), true);
                    else
                        reminderTime = DateFormatTools.getMeasurePlantime(configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.bed_time), context.getString(R.string.bed_time_default)), measurePlanAlertEntity.getReminder_bedtime_meal_minutes(), true);
                    break;
                }
            }
            // Eight separate update calls are made with no transaction opened here, so an
            // exception partway through leaves the earlier periods already written.
            measurePlan.update(db, getContentValues(isEnable, isReminderEnable, reminderTime), where, null);
        }
    }

    /**
     * Builds the three columns that saveMeasurePlan writes for each period row.
     */
    private ContentValues getContentValues(int isEnable, int isReminderEnable, String reminderTime) {
        ContentValues values = new ContentValues();
        values.put(MeasurePlan.IS_ENABLE, isEnable);
        values.put(MeasurePlan.IS_REMINDER_ENABLE, isReminderEnable);
        values.put(MeasurePlan.REMINDER_TIME, reminderTime);
        return values;
    }

    // type: 1 wake-up, 2 before meals, 3 after meals, 4 bedtime; any other value updates all rows
    public void updateReminderEnable(int type, int isReminderEnable) {
        // A type outside 1 to 4 leaves this null. Since the condition has no day filter, a known
        // type changes the matching periods on every day; for example, type 3 sets periods 2, 4
        // and 6 of all days.
        String where = null;
        switch (type) {
            case 1: {
                where = MeasurePlan.PLAN_PERIOD + " = 0";
                break;
            }
            case 2: {
                where = MeasurePlan.PLAN_PERIOD + " = 1 OR " + MeasurePlan.PLAN_PERIOD + " = 3 OR " + MeasurePlan.PLAN_PERIOD + " = 5";
                break;
            }
            case 3: {
                where = MeasurePlan.PLAN_PERIOD + " = 2 OR " + MeasurePlan.PLAN_PERIOD + " = 4 OR " + MeasurePlan.PLAN_PERIOD + " = 6";
                break;
            }
            case 4: {
                where = MeasurePlan.PLAN_PERIOD + " = 7";
                break;
            }
        }
        // Only the reminder-enable column is written; the enable flag and the reminder time are
        // left as they are.
        ContentValues values = new ContentValues();
        values.put(MeasurePlan.IS_REMINDER_ENABLE, isReminderEnable);
        measurePlan.update(db, values, where, null);
    }

    /**
     * reminderTime is a minute offset that getMeasurePlantime combines with the profile time of
     * each meal. Each case writes rows with day below 6 from the weekday key, and rows with day 6
     * or above from the weekend key. For example, type 2 makes six updates, for periods 1, 3 and 5
     * in both day groups. Any other type changes nothing.
     */
    public void updateReminderTime(int type, int reminderTime) {
        ContentValues values = new ContentValues();
        // Separate value sets for the weekday and weekend updates. Each holds only REMINDER_TIME,
        // so the clear calls between meals just reset them before the next put.
        ContentValues valuesWeekend = new ContentValues();
        String where;
        switch (type) {
            // Wake-up reminders affect period 0 only and pass false, matching saveMeasurePlan.
            case 1: {
                where = MeasurePlan.PLAN_PERIOD + " = 0 AND " + MeasurePlan.PLAN_DAY + " < 6";
                String time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.wake_up_time), context.getString(R.string.wake_up_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 0 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.wake_up_time_weekend), context.getString(R.string.wake_up_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, valuesWeekend, where, null);
                break;
            }
            // Before-meal reminders update periods 1, 3 and 5 with breakfast, lunch and dinner
            // times in turn, always passing true.
            case 2: {
                where = MeasurePlan.PLAN_PERIOD + " = 1 AND " + MeasurePlan.PLAN_DAY + " < 6";
                String time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time), context.getString(R.string.breakfast_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 1 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time_weekend), context.getString(R.string.breakfast_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, valuesWeekend, where, null);
                values.clear();
                valuesWeekend.clear();

                where = MeasurePlan.PLAN_PERIOD + " = 3 AND " + MeasurePlan.PLAN_DAY + " < 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time), context.getString(R.string.lunch_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 3 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time_weekend), context.getString(R.string.lunch_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, valuesWeekend, where, null);
                values.clear();
                valuesWeekend.clear();

                where = MeasurePlan.PLAN_PERIOD + " = 5 AND " + MeasurePlan.PLAN_DAY + " < 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time), context.getString(R.string.dinner_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 5 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time_weekend), context.getString(R.string.dinner_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, valuesWeekend, where, null);
                break;
            }
            // After-meal reminders update periods 2, 4 and 6 with the same meal times as the
            // before-meal case, but pass false.
            case 3: {
                where = MeasurePlan.PLAN_PERIOD + " = 2 AND " + MeasurePlan.PLAN_DAY + " < 6";
                String time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time), context.getString(R.string.breakfast_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 2 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.breakfast_time_weekend), context.getString(R.string.breakfast_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, valuesWeekend, where, null);
                values.clear();
                valuesWeekend.clear();

                where = MeasurePlan.PLAN_PERIOD + " = 4 AND " + MeasurePlan.PLAN_DAY + " < 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time), context.getString(R.string.lunch_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 4 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.lunch_time_weekend), context.getString(R.string.lunch_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, valuesWeekend, where, null);
                values.clear();
                valuesWeekend.clear();

                where = MeasurePlan.PLAN_PERIOD + " = 6 AND " + MeasurePlan.PLAN_DAY + " < 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time), context.getString(R.string.dinner_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, values, where, null);
                where = MeasurePlan.PLAN_PERIOD + " = 6 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.dinner_time_weekend), context.getString(R.string.dinner_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, false));
                measurePlan.update(db, valuesWeekend, where, null);
                break;
            }
            // Bedtime reminders update period 7 only and pass true.
            case 4: {
                where = MeasurePlan.PLAN_PERIOD + " = 7 AND " + MeasurePlan.PLAN_DAY + " < 6";
                String time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.bed_time), context.getString(R.string.bed_time_default));
                values.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, values, where, null);
                values.clear();
                valuesWeekend.clear();

                where = MeasurePlan.PLAN_PERIOD + " = 7 AND " + MeasurePlan.PLAN_DAY + " >= 6";
                time = configurationService.getConfig(context.getString(R.string.config_section_profile), context.getString(R.string.bed_time_weekend), context.getString(R.string.bed_time_default));
                valuesWeekend.put(MeasurePlan.REMINDER_TIME, DateFormatTools.getMeasurePlantime(time, reminderTime, true));
                measurePlan.update(db, valuesWeekend, where, null);
                break;
            }
        }
    }
}
