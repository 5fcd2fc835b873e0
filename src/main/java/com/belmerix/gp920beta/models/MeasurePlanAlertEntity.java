/*
 * Carries the four glucose-measurement reminders (wake-up, before meal, after meal, bedtime), each
 * as a minute count and an enable flag. One constructor fills the values from a JSON array and
 * does not write them anywhere. The other reads them from the configuration section, using
 * string-resource defaults. Both constructors first run getTags to resolve the section name, keys
 * and defaults. Every setter then writes through ConfigurationService.setConfig with those keys,
 * so getTags must have run before any setter is called.
 */
package com.belmerix.gp920beta.models;

import android.content.Context;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MeasurePlanAlertEntity {
    /**
     * Section name and per-reminder configuration keys, resolved from string resources by getTags.
     */
    private String section_reminder_tag;
    private String wakeup_minutes_tag;
    private String wakeup_enable_tag;
    private String before_meal_minutes_tag;
    private String before_meal_enable_tag;
    private String after_meal_minutes_tag;
    private String after_meal_enable_tag;
    private String bedtime_minutes_tag;
    private String bedtime_enable_tag;

    /**
     * Fallback values, as text, used only by the configuration-reading constructor when an entry
     * is absent.
     */
    private String wakeup_minutes_default;
    private String wakeup_enable_default;
    private String before_meal_minutes_default;
    private String before_meal_enable_default;
    private String after_meal_minutes_default;
    private String after_meal_enable_default;
    private String bedtime_minutes_default;
    private String bedtime_enable_default;

    /**
     * Cached reminder values. Any reminder not supplied by the JSON constructor stays at the int
     * default 0.
     */
    private int reminder_before_meal_minutes;
    private int reminder_before_meal_enable;
    private int reminder_after_meal_minutes;
    private int reminder_after_meal_enable;
    private int reminder_wakeup_meal_minutes;
    private int reminder_wakeup_meal_enable;
    private int reminder_bedtime_meal_minutes;
    private int reminder_bedtime_meal_enable;

    private ConfigurationService configurationService;

    /**
     * Builds the entity from an array of objects, each with integer "type", "time" and "enable"
     * members. The values are only cached, so call the setters to store them. Gson's get returns
     * null for a missing member, so an item lacking one of these three throws
     * NullPointerException.
     */
    public MeasurePlanAlertEntity(JsonArray alert, Context context) {
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        getTags(context);
        // If two items share a type, the later one wins. For example,
        // [{"type":2,"time":30,"enable":1}] gives before-meal 30 minutes, enabled, and leaves the
        // other three reminders at 0/0.
        for (int i = 0; i < alert.size(); i++) {
            JsonObject alert_item = alert.get(i).getAsJsonObject();
            // Type codes map 1 to wake-up, 2 to before meal, 3 to after meal and 4 to bedtime.
            // Other codes match no case and are skipped silently.
            switch (alert_item.get("type").getAsInt()) {
                case 1:
                    this.reminder_wakeup_meal_minutes = alert_item.get("time").getAsInt();
                    this.reminder_wakeup_meal_enable = alert_item.get("enable").getAsInt();
                    break;
                case 2:
                    this.reminder_before_meal_minutes = alert_item.get("time").getAsInt();
                    this.reminder_before_meal_enable = alert_item.get("enable").getAsInt();
                    break;
                case 3:
                    this.reminder_after_meal_minutes = alert_item.get("time").getAsInt();
                    this.reminder_after_meal_enable = alert_item.get("enable").getAsInt();
                    break;
                case 4:
                    this.reminder_bedtime_meal_minutes = alert_item.get("time").getAsInt();
                    this.reminder_bedtime_meal_enable = alert_item.get("enable").getAsInt();
                    break;
            }
        }
    }


    /**
     * Loads all eight values from the reminder section, using the resource defaults when an entry
     * is missing.
     */
    public MeasurePlanAlertEntity(Context context) {
        configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        getTags(context);
        // Each stored or default text is parsed with Integer.valueOf. A non-integer value,
        // including a non-numeric default resource, throws NumberFormatException.
        this.reminder_wakeup_meal_minutes = Integer.valueOf(configurationService.getConfig(section_reminder_tag, wakeup_minutes_tag, wakeup_minutes_default));
        this.reminder_wakeup_meal_enable = Integer.valueOf(configurationService.getConfig(section_reminder_tag, wakeup_enable_tag, wakeup_enable_default));
        this.reminder_before_meal_minutes = Integer.valueOf(configurationService.getConfig(section_reminder_tag, before_meal_minutes_tag, before_meal_minutes_default));
        this.reminder_before_meal_enable = Integer.valueOf(configurationService.getConfig(section_reminder_tag, before_meal_enable_tag, before_meal_enable_default));
        this.reminder_after_meal_minutes = Integer.valueOf(configurationService.getConfig(section_reminder_tag, after_meal_minutes_tag, after_meal_minutes_default));
        this.reminder_after_meal_enable = Integer.valueOf(configurationService.getConfig(section_reminder_tag, after_meal_enable_tag, after_meal_enable_default));
        this.reminder_bedtime_meal_minutes = Integer.valueOf(configurationService.getConfig(section_reminder_tag, bedtime_minutes_tag, bedtime_minutes_default));
        this.reminder_bedtime_meal_enable = Integer.valueOf(configurationService.getConfig(section_reminder_tag, bedtime_enable_tag, bedtime_enable_default));
    }

    /**
     * Caches the section name, keys and defaults from string resources. Constructors call it
     * first, because the config-reading constructor and every setter depend on these fields being
     * non-null.
     */
    private void getTags(Context context){
        this.section_reminder_tag = context.getString(R.string.config_section_reminder);
        this.wakeup_minutes_tag = context.getString(R.string.config_name_wakeup_minutes);
        this.wakeup_enable_tag = context.getString(R.string.config_name_wakeup_enable);
        this.wakeup_minutes_default = context.getString(R.string.wakeup_minutes_default);
        this.wakeup_enable_default = context.getString(R.string.wakeup_enable_default);
        this.before_meal_minutes_tag = context.getString(R.string.config_name_before_meal_minutes);
        this.before_meal_enable_tag = context.getString(R.string.config_name_before_meal_enable);
        this.before_meal_minutes_default = context.getString(R.string.before_meal_minutes_default);
        this.before_meal_enable_default = context.getString(R.string.before_meal_enable_default);
        this.after_meal_minutes_tag = context.getString(R.string.config_name_after_meal_minutes);
        this.after_meal_enable_tag = context.getString(R.string.config_name_after_meal_enable);
        this.after_meal_minutes_default = context.getString(R.string.after_meal_minutes_default);
        this.after_meal_enable_default = context.getString(R.string.after_meal_enable_default);
        this.bedtime_minutes_tag = context.getString(R.string.config_name_bedtime_minutes);
        this.bedtime_enable_tag = context.getString(R.string.config_name_bedtime_enable);
        this.bedtime_minutes_default = context.getString(R.string.bedtime_minutes_default);
        this.bedtime_enable_default = context.getString(R.string.bedtime_enable_default);
    }

    public int getReminder_before_meal_minutes() {
        return reminder_before_meal_minutes;
    }

    /**
     * Writes through setConfig first and only then updates the cached field. The minutes and
     * enable flag are stored as separate keys, so changing one leaves the other untouched. Values
     * are not range-checked.
     */
    public void setReminder_before_meal_minutes(int reminder_before_meal_minutes) {
        this.configurationService.setConfig(section_reminder_tag, before_meal_minutes_tag, String.valueOf(reminder_before_meal_minutes));
        this.reminder_before_meal_minutes = reminder_before_meal_minutes;
    }

    public int getReminder_before_meal_enable() {
        return reminder_before_meal_enable;
    }

    public void setReminder_before_meal_enable(int reminder_before_meal_enable) {
        this.configurationService.setConfig(section_reminder_tag, before_meal_enable_tag, String.valueOf(reminder_before_meal_enable));
        this.reminder_before_meal_enable = reminder_before_meal_enable;
    }

    public int getReminder_after_meal_minutes() {
        return reminder_after_meal_minutes;
    }

    public void setReminder_after_meal_minutes(int reminder_after_meal_minutes) {
        this.configurationService.setConfig(section_reminder_tag, after_meal_minutes_tag, String.valueOf(reminder_after_meal_minutes));
        this.reminder_after_meal_minutes = reminder_after_meal_minutes;
    }

    public int getReminder_after_meal_enable() {
        return reminder_after_meal_enable;
    }

    public void setReminder_after_meal_enable(int reminder_after_meal_enable) {
        this.configurationService.setConfig(section_reminder_tag, after_meal_enable_tag, String.valueOf(reminder_after_meal_enable));
        this.reminder_after_meal_enable = reminder_after_meal_enable;
    }

    public int getReminder_wakeup_meal_minutes() {
        return reminder_wakeup_meal_minutes;
    }

    public void setReminder_wakeup_meal_minutes(int reminder_wakeup_meal_minutes) {
        this.configurationService.setConfig(section_reminder_tag, wakeup_minutes_tag, String.valueOf(reminder_wakeup_meal_minutes));
        this.reminder_wakeup_meal_minutes = reminder_wakeup_meal_minutes;
    }

    public int getReminder_wakeup_meal_enable() {
        return reminder_wakeup_meal_enable;
    }

    public void setReminder_wakeup_meal_enable(int reminder_wakeup_meal_enable) {
        this.configurationService.setConfig(section_reminder_tag, wakeup_enable_tag, String.valueOf(reminder_wakeup_meal_enable));
        this.reminder_wakeup_meal_enable = reminder_wakeup_meal_enable;
    }

    public int getReminder_bedtime_meal_minutes() {
        return reminder_bedtime_meal_minutes;
    }

    public void setReminder_bedtime_meal_minutes(int reminder_bedtime_meal_minutes) {
        this.configurationService.setConfig(section_reminder_tag, bedtime_minutes_tag, String.valueOf(reminder_bedtime_meal_minutes));
        this.reminder_bedtime_meal_minutes = reminder_bedtime_meal_minutes;
    }

    public int getReminder_bedtime_meal_enable() {
        return reminder_bedtime_meal_enable;
    }

    public void setReminder_bedtime_meal_enable(int reminder_bedtime_meal_enable) {
        this.configurationService.setConfig(section_reminder_tag, bedtime_enable_tag, String.valueOf(reminder_bedtime_meal_enable));
        this.reminder_bedtime_meal_enable = reminder_bedtime_meal_enable;
    }
}
