/*
 * Holds a user's glycemic goal: a minimum and maximum reading for five periods (before meal, after
 * meal, bedtime, midnight, wake-up), an A1c target and a last-modified stamp. All of them are
 * configuration entries in a single section. The constructor loads each one through
 * ConfigurationService.getConfig, falling back to getDefaultGoalSetting or a fixed literal. Each
 * setter sends its value to setConfig and then updates the cached field, so getters return what
 * was last read or set without querying again.
 */
package com.belmerix.gp920beta.models;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;

public class GlycemicGoalEntity {
    private int before_min;
    private int before_max;

    private int after_min;
    private int after_max;

    private int bedtime_min;
    private int bedtime_max;

    private int midnight_min;
    private int midnight_max;

    private int wakeup_min;
    private int wakeup_max;

    private String a1c;

    /**
     * Obtained once from the SQLiteDatabaseManager singleton and shared by the constructor and
     * every setter.
     */
    private ConfigurationService configurationService;

    private String last_modify_datetime;

    /**
     * Kept so the setters can resolve the same string-resource section and key names that the
     * constructor read with.
     */
    private Context context;

    public GlycemicGoalEntity(Context context) {
        this.context = context;
        this.configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();

        // The array needs at least ten entries. Indices 0–9 pair up as min/max for before meal,
        // after meal, bedtime, midnight and wake-up, in that order. A shorter array throws
        // ArrayIndexOutOfBoundsException here.
        String[] default_goal_setting = configurationService.getDefaultGoalSetting(); //use default setting as fallback if entry is missing in database

        // Stored values come back as text and are parsed with Integer.valueOf; for example "80"
        // becomes 80. Text that is not a whole number, such as "80.5", throws
        // NumberFormatException and aborts construction.
        this.before_min = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_before_meal_minimum), default_goal_setting[0]));
        this.before_max = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_before_meal_maximum), default_goal_setting[1]));

        this.after_min = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_after_meal_minimum), default_goal_setting[2]));
        this.after_max = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_after_meal_maximum), default_goal_setting[3]));

        this.bedtime_min = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_bedtime_minimum), default_goal_setting[4]));
        this.bedtime_max = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_bedtime_maximum), default_goal_setting[5]));

        this.midnight_min = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_midnight_minimum), default_goal_setting[6]));
        this.midnight_max = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_midnight_maximum), default_goal_setting[7]));
        this.wakeup_min = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_wakeup_minimum), default_goal_setting[8]));
        this.wakeup_max = Integer.valueOf(configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_wakeup_maximum), default_goal_setting[9]));

        // A1c is kept as text rather than parsed, so a decimal such as "7.0" survives unchanged.
        // It has no default-array entry and falls back to the literal.
        this.a1c = configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_glycemic_a1c), "7.0");
        // Reads back as "NONE" until setLast_modify_datetime has stored a value, which lets
        // callers tell a goal that was never saved.
        this.last_modify_datetime = configurationService.getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.goal_last_modify_date_time), "NONE");
    }

    public int getBefore_min() {
        return before_min;
    }

    /**
     * setConfig runs before the field is assigned, so if it throws, the cached value keeps its
     * previous contents. The same order holds in every setter below. No range check is made, so a
     * minimum larger than its maximum is accepted.
     */
    public void setBefore_min(int before_min) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_before_meal_minimum), String.valueOf(before_min));
        this.before_min = before_min;
    }

    public int getBefore_max() {
        return before_max;
    }

    public void setBefore_max(int before_max) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_before_meal_maximum), String.valueOf(before_max));
        this.before_max = before_max;
    }

    public int getAfter_min() {
        return after_min;
    }

    public void setAfter_min(int after_min) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_after_meal_minimum), String.valueOf(after_min));
        this.after_min = after_min;
    }

    public int getAfter_max() {
        return after_max;
    }

    public void setAfter_max(int after_max) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_after_meal_maximum), String.valueOf(after_max));
        this.after_max = after_max;
    }

    public int getBedtime_min() {
        return bedtime_min;
    }

    public void setBedtime_min(int bedtime_min) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_bedtime_minimum), String.valueOf(bedtime_min));
        this.bedtime_min = bedtime_min;
    }

    public int getBedtime_max() {
        return bedtime_max;
    }

    public void setBedtime_max(int bedtime_max) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_bedtime_maximum), String.valueOf(bedtime_max));
        this.bedtime_max = bedtime_max;
    }

    public int getMidnight_min() {
        return midnight_min;
    }

    public void setMidnight_min(int midnight_min) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_midnight_minimum), String.valueOf(midnight_min));
        this.midnight_min = midnight_min;
    }

    public int getMidnight_max() {
        return midnight_max;
    }

    public void setMidnight_max(int midnight_max) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_midnight_maximum), String.valueOf(midnight_max));
        this.midnight_max = midnight_max;
    }

    public int getWakeup_min() {
        return wakeup_min;
    }

    public void setWakeup_min(int wakeup_min) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_wakeup_minimum), String.valueOf(wakeup_min));
        this.wakeup_min = wakeup_min;
    }

    public int getWakeup_max() {
        return wakeup_max;
    }

    public void setWakeup_max(int wakeup_max) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_wakeup_maximum), String.valueOf(wakeup_max));
        this.wakeup_max = wakeup_max;
    }

    public String getLast_modify_datetime() {
        return last_modify_datetime;
    }

    /**
     * Stored verbatim, with no conversion, since the field is already text.
     */
    public void setLast_modify_datetime(String last_modify_datetime) {
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.goal_last_modify_date_time), last_modify_datetime);
        this.last_modify_datetime = last_modify_datetime;
    }

    public void setA1c(String a1c) {
        // String.valueOf on a String returns the same text, so the value stored equals the
        // argument for any non-null input.
        configurationService.setConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.config_name_glycemic_a1c), String.valueOf(a1c));
        this.a1c = a1c;
    }

    public String getA1c() {
        return this.a1c;
    }
}
