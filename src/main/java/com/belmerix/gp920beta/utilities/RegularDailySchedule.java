/*
 * Keeps the user's daily routine times, five for weekdays and five for weekends, plus the time the
 * schedule was last modified. All are stored as strings in the glycemic-goal section of the
 * configuration store. The no-argument constructor reads each value once, with keys and fallback
 * defaults taken from string resources. Each setter then updates the field and writes through to
 * the store at once. The ten-argument constructor only fills the fields in memory and touches no
 * store.
 */
package com.belmerix.gp920beta.utilities;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.ui.resource.ResourceService;

public class RegularDailySchedule {
    private ResourceService resourceService;
    private ConfigurationService configurationService;
    /**
     * Section name under which every schedule key is read and written.
     */
    private String glycemicGoal;

    private String wakeup;
    private String breakfast;
    private String lunch;
    private String dinner;
    private String bedtime;
    private String wakeup_weekend;
    private String breakfast_weekend;
    private String lunch_weekend;
    private String dinner_weekend;
    private String bedtime_weekend;

    private String last_modify_date_time;

    /**
     * Reads the store only once, so changes made later through another instance are not seen here.
     */
    public RegularDailySchedule() {
        resourceService = GP920Application.getInstance().getResourceService();
        configurationService = GP920Application.getSqLiteDatabaseManager().provideConfigurationService();
        glycemicGoal = resourceService.getString(R.string.config_section_glycemic_goal);
        wakeup = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.wake_up_time), resourceService.getString(R.string.wake_up_time_default));
        breakfast = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.breakfast_time), resourceService.getString(R.string.breakfast_time_default));
        lunch = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.lunch_time), resourceService.getString(R.string.lunch_time_default));
        dinner = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.dinner_time), resourceService.getString(R.string.dinner_time_default));
        bedtime = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.bed_time), resourceService.getString(R.string.bed_time_default));

        // Weekend keys fall back to the weekday defaults. An unset weekend wake-up time therefore
        // equals the default weekday wake-up time, not a stored weekday value.
        wakeup_weekend = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.wake_up_time_weekend), resourceService.getString(R.string.wake_up_time_default));
        breakfast_weekend = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.breakfast_time_weekend), resourceService.getString(R.string.breakfast_time_default));
        lunch_weekend = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.lunch_time_weekend), resourceService.getString(R.string.lunch_time_default));
        dinner_weekend = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.dinner_time_weekend), resourceService.getString(R.string.dinner_time_default));
        bedtime_weekend = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.bed_time_weekend), resourceService.getString(R.string.bed_time_default));

        // "NONE" marks a schedule that setLast_modify_date_time has never stamped.
        last_modify_date_time = configurationService.getConfig(glycemicGoal, resourceService.getString(R.string.schedule_last_modify_date_time), "NONE");
    }

    /**
     * Leaves resourceService, configurationService, glycemicGoal and last_modify_date_time null.
     * The setters and setLast_modify_date_time therefore need an instance from the no-argument
     * constructor.
     */
    public RegularDailySchedule(String wakeup, String breakfast, String lunch, String dinner, String bedtime,
                                String wakeup_weekend, String breakfast_weekend, String lunch_weekend,
                                String dinner_weekend, String bedtime_weekend) {
        this.wakeup = wakeup;
        this.breakfast = breakfast;
        this.lunch = lunch;
        this.dinner = dinner;
        this.bedtime = bedtime;

        this.wakeup_weekend = wakeup_weekend;
        this.breakfast_weekend = breakfast_weekend;
        this.lunch_weekend = lunch_weekend;
        this.dinner_weekend = dinner_weekend;
        this.bedtime_weekend = bedtime_weekend;
    }

    public String getWakeup() {
        return wakeup;
    }

    public void setWakeup(String wakeup) {
        this.wakeup = wakeup;
        // Write-through: the new value is stored at once under the weekday wake-up key.
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.wake_up_time), wakeup);
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.breakfast_time), breakfast);
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.lunch_time), lunch);
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.dinner_time), dinner);
    }

    public String getBedtime() {
        return bedtime;
    }

    public void setBedtime(String bedtime) {
        this.bedtime = bedtime;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.bed_time), bedtime);
    }

    public String getWakeup_weekend() {
        return wakeup_weekend;
    }

    public String getLast_modify_date_time() {
        return last_modify_date_time;
    }

    public void setLast_modify_date_time() {
        // Stores the current UTC time from DateFormatTools but leaves last_modify_date_time as
        // loaded. getLast_modify_date_time reports the new stamp only on a newly built instance.
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.schedule_last_modify_date_time), DateFormatTools.getCurrentUTC());
    }

    public void setWakeup_weekend(String wakeup_weekend) {
        this.wakeup_weekend = wakeup_weekend;
        // Weekend setters write to the separate weekend keys and leave the weekday values
        // untouched.
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.wake_up_time_weekend), wakeup_weekend);
    }

    public String getBreakfast_weekend() {
        return breakfast_weekend;
    }

    public void setBreakfast_weekend(String breakfast_weekend) {
        this.breakfast_weekend = breakfast_weekend;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.breakfast_time_weekend), breakfast_weekend);
    }

    public String getLunch_weekend() {
        return lunch_weekend;
    }

    public void setLunch_weekend(String lunch_weekend) {
        this.lunch_weekend = lunch_weekend;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.lunch_time_weekend), lunch_weekend);
    }

    public String getDinner_weekend() {
        return dinner_weekend;
    }

    public void setDinner_weekend(String dinner_weekend) {
        this.dinner_weekend = dinner_weekend;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.dinner_time_weekend), dinner_weekend);
    }

    public String getBedtime_weekend() {
        return bedtime_weekend;
    }

    public void setBedtime_weekend(String bedtime_weekend) {
        this.bedtime_weekend = bedtime_weekend;
        configurationService.setConfig(glycemicGoal, resourceService.getString(R.string.bed_time_weekend), bedtime_weekend);
    }
}
