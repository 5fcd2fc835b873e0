/*
 * Holds one day-type's measurement plan: nine ints, an enable value for each of eight periods from
 * wake-up to bedtime, plus the plan type. It is filled either by walking database rows (one row
 * per period) or from a JSON object with one member per period. The setters only change the
 * in-memory fields and write nothing back.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;

import com.belmerix.gp920beta.database.tables.MeasurePlan;
import com.google.gson.JsonObject;

public class MeasurePlanEntity {
    private int type;
    private int wakeup;
    private int breakfast_ac;
    private int breakfast_pc;
    private int lunch_ac;
    private int lunch_pc;
    private int dinner_ac;
    private int dinner_pc;
    private int bed;

    /**
     * The cursor must already sit on a valid row, for example after moveToFirst. The do-while
     * reads the current row before advancing, and then it consumes every remaining row, leaving
     * the cursor past the end.
     */
    public MeasurePlanEntity(Cursor cursor){
        // The day comes from the first row only. Rows that follow are assumed to belong to the
        // same day and are not checked.
        this.type = cursor.getInt(cursor.getColumnIndex(MeasurePlan.PLAN_DAY));
            do {
                // Period codes 0–7 map to wake-up, breakfast before and after, lunch before and
                // after, dinner before and after, and bedtime. Other codes are ignored. A repeated
                // code keeps the last row's value, and a period with no row stays 0.
                switch (cursor.getInt(cursor.getColumnIndex(MeasurePlan.PLAN_PERIOD))) {
                    case 0:
                        this.wakeup = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 1:
                        this.breakfast_ac = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 2:
                        this.breakfast_pc = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 3:
                        this.lunch_ac = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 4:
                        this.lunch_pc = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 5:
                        this.dinner_ac = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 6:
                        this.dinner_pc = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                    case 7:
                        this.bed = cursor.getInt(cursor.getColumnIndex(MeasurePlan.IS_ENABLE));
                        break;
                }
            } while (cursor.moveToNext());
    }

    /**
     * All nine members must be present. Gson's get returns null for a missing one, which throws
     * NullPointerException at getAsInt.
     */
    public MeasurePlanEntity(JsonObject plan){
        this.type = plan.get("type").getAsInt();
        this.wakeup = plan.get("wakeup").getAsInt();
        this.breakfast_ac = plan.get("breakfastAc").getAsInt();
        this.breakfast_pc = plan.get("breakfastPc").getAsInt();
        this.lunch_ac = plan.get("lunchAc").getAsInt();
        this.lunch_pc = plan.get("lunchPc").getAsInt();
        this.dinner_ac = plan.get("dinnerAc").getAsInt();
        this.dinner_pc = plan.get("dinnerPc").getAsInt();
        this.bed = plan.get("bed").getAsInt();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWakeup() {
        return wakeup;
    }

    public void setWakeup(int wakeup) {
        this.wakeup = wakeup;
    }

    public int getBreakfast_ac() {
        return breakfast_ac;
    }

    public void setBreakfast_ac(int breakfast_ac) {
        this.breakfast_ac = breakfast_ac;
    }

    public int getBreakfast_pc() {
        return breakfast_pc;
    }

    public void setBreakfast_pc(int breakfast_pc) {
        this.breakfast_pc = breakfast_pc;
    }

    public int getLunch_ac() {
        return lunch_ac;
    }

    public void setLunch_ac(int lunch_ac) {
        this.lunch_ac = lunch_ac;
    }

    public int getLunch_pc() {
        return lunch_pc;
    }

    public void setLunch_pc(int lunch_pc) {
        this.lunch_pc = lunch_pc;
    }

    public int getDinner_ac() {
        return dinner_ac;
    }

    public void setDinner_ac(int dinner_ac) {
        this.dinner_ac = dinner_ac;
    }

    public int getDinner_pc() {
        return dinner_pc;
    }

    public void setDinner_pc(int dinner_pc) {
        this.dinner_pc = dinner_pc;
    }

    public int getBed() {
        return bed;
    }

    public void setBed(int bed) {
        this.bed = bed;
    }
}
