/*
 * Holds wake-up, meal and bed times for weekdays and weekends, read from a JSONObject and kept in
 * step with it. The constructor copies ten string values into fields. Each setter changes both its
 * field and the matching key in that same object, and getJsonString serializes the object, so
 * setter edits appear in its output. MarkPeriod reads the values through the getters and reformats
 * them with the pattern "HH:mm".
 */
package com.belmerix.bionimeutils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularDailySchedule {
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
    /**
     * Kept by reference as passed in, so the setters' put calls also change the caller's
     * JSONObject.
     */
    private JSONObject schedule;

    /**
     * All ten keys are required: getString throws JSONException for a missing or null value, so an
     * incomplete schedule fails here instead of leaving null fields.
     */
    public RegularDailySchedule(JSONObject schedule) throws JSONException {
        this.schedule = schedule;
        wakeup = schedule.getString("wake_up_time");
        breakfast = schedule.getString("breakfast_time");
        lunch = schedule.getString("lunch_time");
        dinner = schedule.getString("dinner_time");
        bedtime = schedule.getString("bed_time");
        wakeup_weekend = schedule.getString("wake_up_time_weekend");
        breakfast_weekend = schedule.getString("breakfast_time_weekend");
        lunch_weekend = schedule.getString("lunch_time_weekend");
        dinner_weekend = schedule.getString("dinner_time_weekend");
        bedtime_weekend = schedule.getString("bed_time_weekend");
    }

    public String getWakeup() {
        return wakeup;
    }

    /**
     * The field is assigned before put, so if put throws the exception is only printed and the
     * field and the JSON disagree; every setter below follows this pattern.
     */
    public void setWakeup(String wakeup) {
        this.wakeup = wakeup;
        try {
            schedule.put("wake_up_time", wakeup);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
        try {
            schedule.put("breakfast_time", breakfast);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
        try {
            schedule.put("lunch_time", lunch);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
        try {
            schedule.put("dinner_time", dinner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBedtime() {
        return bedtime;
    }

    public void setBedtime(String bedtime) {
        this.bedtime = bedtime;
        try {
            schedule.put("bed_time", bedtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getWakeup_weekend() {
        return wakeup_weekend;
    }

    public void setWakeup_weekend(String wakeup_weekend) {
        this.wakeup_weekend = wakeup_weekend;
        try {
            schedule.put("wake_up_time_weekend", wakeup_weekend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBreakfast_weekend() {
        return breakfast_weekend;
    }

    public void setBreakfast_weekend(String breakfast_weekend) {
        this.breakfast_weekend = breakfast_weekend;
        try {
            schedule.put("breakfast_time_weekend", breakfast_weekend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getLunch_weekend() {
        return lunch_weekend;
    }

    public void setLunch_weekend(String lunch_weekend) {
        this.lunch_weekend = lunch_weekend;
        try {
            schedule.put("lunch_time_weekend", lunch_weekend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDinner_weekend() {
        return dinner_weekend;
    }

    public void setDinner_weekend(String dinner_weekend) {
        this.dinner_weekend = dinner_weekend;
        try {
            schedule.put("dinner_time_weekend", dinner_weekend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getBedtime_weekend() {
        return bedtime_weekend;
    }

    public void setBedtime_weekend(String bedtime_weekend) {
        this.bedtime_weekend = bedtime_weekend;
        try {
            schedule.put("bed_time_weekend", bedtime_weekend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the whole held object, including any keys it carries beyond the ten read here.
     */
    public String getJsonString() {
        return schedule.toString();
    }
}
