/*
 * Groups the glucose records of one date into six lists: before and after breakfast, lunch and
 * dinner.
 */
package com.belmerix.gp920beta.item;

import com.belmerix.gp920beta.models.GlucoseRecordEntity;

import java.util.ArrayList;
import java.util.Date;

public class PairsItem {
    private Date date;
    private ArrayList<GlucoseRecordEntity> beforeBreakfast;
    private ArrayList<GlucoseRecordEntity> afterBreakfast;
    private ArrayList<GlucoseRecordEntity> beforeLunch;
    private ArrayList<GlucoseRecordEntity> afterLunch;
    private ArrayList<GlucoseRecordEntity> beforeDinner;
    private ArrayList<GlucoseRecordEntity> afterDinner;

    /**
     * All six lists start empty and are never replaced, and the getters hand out the lists
     * themselves. Callers fill a day by adding to the returned lists and see each other's changes.
     */
    public PairsItem(Date date) {
        this.date = date;
        beforeBreakfast = new ArrayList<>();
        afterBreakfast = new ArrayList<>();
        beforeLunch = new ArrayList<>();
        afterLunch = new ArrayList<>();
        beforeDinner = new ArrayList<>();
        afterDinner = new ArrayList<>();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Changing the date leaves the six lists as they are.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<GlucoseRecordEntity> getBeforeBreakfast() {
        return beforeBreakfast;
    }

    public ArrayList<GlucoseRecordEntity> getAfterBreakfast() {
        return afterBreakfast;
    }

    public ArrayList<GlucoseRecordEntity> getBeforeLunch() {
        return beforeLunch;
    }

    public ArrayList<GlucoseRecordEntity> getAfterLunch() {
        return afterLunch;
    }

    public ArrayList<GlucoseRecordEntity> getBeforeDinner() {
        return beforeDinner;
    }

    public ArrayList<GlucoseRecordEntity> getAfterDinner() {
        return afterDinner;
    }
}
