/*
 * Classifies the glucose rise after each meal for a list of records, as states for the line
 * segments drawn between before-meal and after-meal points. The constructor reads a configured
 * lower bound. generateResult then sorts the valid records by meal and mark and runs the pairing,
 * elapsed-time, difference, line-state and hi/lo repair passes in that fixed order, because each
 * pass reads maps filled by the ones before it. Results are kept in maps keyed by record id and
 * read through the public getters; nothing is recomputed after construction.
 */
package com.belmerix.gp920beta.utilities;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.ui.resource.ResourceService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class InformationRiseState implements Serializable {
    private final String TAG = InformationRiseState.class.getSimpleName();

    /**
     * State codes stored in leftState and rightState. Both setDiffValueByPeriod and
     * setStateByPeriod map a rise above 60 to HIGH_INCREASE, a rise below 30 (including any fall)
     * to SMALL_INCRESE, and 30 to 60 inclusive to GOOD.
     */
    public final int DEFAULT = 0;
    public final int GOOD = 1;
    public final int HIGH_INCREASE = 2;
    public final int SMALL_INCRESE = 3;

    /**
     * Id of each meal's base before-meal record, set in setDiffValueByPeriod; 0 means the meal had
     * no before-meal records, and setStateByPeriod then skips that meal.
     */
    private int breakfastBaseEntityId = 0;
    private int lunchBaseEntityId = 0;
    private int dinnerBaseEntityId = 0;
    /**
     * Lower bound for a normal value; isNotNormalEntity drops records below it.
     */
    private int min_value_by_locale;
    /**
     * Maps keyed by record id: diffValue holds the after-minus-before glucose difference,
     * leftState and rightState the state of the segment on each side of a point, time the
     * elapsed-time label of an after-meal record, and hasPaired whether a record belongs to a
     * before/after pair.
     */
    private HashMap<Integer, Integer> diffValue = new HashMap<>();
    private HashMap<Integer, Integer> leftState = new HashMap<>();
    private HashMap<Integer, Integer> rightState = new HashMap<>();
    private HashMap<Integer, String> time = new HashMap<>();
    private HashMap<Integer, Boolean> hasPaired = new HashMap<>();
    private ArrayList<GlucoseRecordEntity> breakfastBefore = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> breakfastAfter = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> lunchBefore = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> lunchAfter = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> dinnerBefore = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> dinnerAfter = new ArrayList<>();
    private ArrayList<GlucoseRecordEntity> otherPeriod = new ArrayList<>();
    /**
     * Full input list in the caller's order; repairStateLine walks it by position, so adjacency in
     * this list decides which neighbour a hi or lo record copies.
     */
    private ArrayList<GlucoseRecordEntity> entities;
    /**
     * Transient, so it is left out of the serialized form; it is used only while the constructor
     * runs.
     */
    private transient ResourceService resourceService;

    public InformationRiseState(ArrayList<GlucoseRecordEntity> entityArray) {
        this.entities = entityArray;
        resourceService = GP920Application.getInstance().getResourceService();
        // A configured value that is not numeric makes parseInt throw NumberFormatException, and
        // construction fails.
        min_value_by_locale = Integer.parseInt(SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(
                resourceService.getString(R.string.config_section_glycemic_goal),
                resourceService.getString(R.string.config_name_min_value_by_locale),
                resourceService.getString(R.string.min_value_by_locale_10)));
        // Runs every pass now, so the getters are ready as soon as the constructor returns.
        generateResult();
    }

    private void generateResult() {
        for (GlucoseRecordEntity element : entities) {
            // Hi, lo, above-600, out-of-average and below-minimum records go into no bucket and no
            // map; only repairStateLine may later give hi and lo records a state.
            if (isNotNormalEntity(element)) {
                continue;
            }

            // A meal-period record whose mark is neither before nor after goes into no list; a
            // record of any other period goes to otherPeriod and is marked unpaired.
            switch (element.getDisplayMeasurePeriod()) {
                case MarkPeriod.PERIOD_BREAKFAST:
                    if (element.getDisplayMeasureMark() == MarkPeriod.MARK_BEFORE) {
                        breakfastBefore.add(element);
                    } else if (element.getDisplayMeasureMark() == MarkPeriod.MARK_AFTER) {
                        breakfastAfter.add(element);
                    }
                    break;
                case MarkPeriod.PERIOD_LUNCH:
                    if (element.getDisplayMeasureMark() == MarkPeriod.MARK_BEFORE) {
                        lunchBefore.add(element);
                    } else if (element.getDisplayMeasureMark() == MarkPeriod.MARK_AFTER) {
                        lunchAfter.add(element);
                    }
                    break;
                case MarkPeriod.PERIOD_DINNER:
                    if (element.getDisplayMeasureMark() == MarkPeriod.MARK_BEFORE) {
                        dinnerBefore.add(element);
                    } else if (element.getDisplayMeasureMark() == MarkPeriod.MARK_AFTER) {
                        dinnerAfter.add(element);
                    }
                    break;
                default:
                    otherPeriod.add(element);
                    hasPaired.put(element.getId(), false);
                    break;
            }
        }
        // The order is required: the difference and line-state passes act only on paired records,
        // so pairing comes first; setDiffValue sets the base ids that setLineState reads; and the
        // repair pass copies right states written by the earlier passes.
        setHasPaired();
        setTime();
        setDiffValue();
        setLineState();
        repairStateLine();
    }

    private void setTime() {
        if (breakfastBefore.size() > 0) {
            // The base is the last before-meal record (see getFirstElement). Every after-meal
            // record gets a label, paired or not, and the labels compare clock time only.
            long timeBase = DateFormatTools.getTimeInMillis(getFirstElement(breakfastBefore).getDisplayMeasureTime(), "HHmm");
            for (GlucoseRecordEntity element : breakfastAfter) {
                addTimeDataToArray(element, timeBase);
            }
        }

        if (lunchBefore.size() > 0) {
            long timeBase = DateFormatTools.getTimeInMillis(getFirstElement(lunchBefore).getDisplayMeasureTime(), "HHmm");
            for (GlucoseRecordEntity element : lunchAfter) {
                addTimeDataToArray(element, timeBase);
            }
        }

        if (dinnerBefore.size() > 0) {
            long timeBase = DateFormatTools.getTimeInMillis(getFirstElement(dinnerBefore).getDisplayMeasureTime(), "HHmm");
            for (GlucoseRecordEntity element : dinnerAfter) {
                addTimeDataToArray(element, timeBase);
            }
        }
    }

    private void addTimeDataToArray(GlucoseRecordEntity element, long timeBase) {
        long timeMeasured = DateFormatTools.getTimeInMillis(element.getDisplayMeasureTime(), "HHmm");
        time.put(element.getId(), getTimeString(timeBase, timeMeasured));
    }

    /**
     * Builds a label from the clock difference. For example, a base of 07:30 and a measurement at
     * 09:45 differ by 8,100,000 ms, giving hours 2 and minutes 15, so the text is " 2" (padded to
     * width 2), the hour unit, "15" and the minute unit. A zero or negative difference yields an
     * empty string, and a whole number of hours ends with a trailing space.
     */
    private String getTimeString(long timeBase, long timeMeasured) {
        StringBuilder result = new StringBuilder();
        long timeDiffMillis = timeMeasured - timeBase;
        int hours = (int) (timeDiffMillis / 3600000L);
        int minutes = (int) (timeDiffMillis / (60 * 1000) % 60);

        if (hours >= 1) {
            result.append(String.format(Locale.ENGLISH, "%2d", hours));
            result.append(" ");
            result.append(resourceService.getString(R.string.h));
            result.append(" ");
        }
        if (minutes >= 1) {
            result.append(minutes);
            result.append(" ");
            result.append(resourceService.getString(R.string.m));
        }
        return result.toString();
    }

    private void setDiffValue() {
        setDiffValueByPeriod(breakfastBefore, breakfastAfter);
        setDiffValueByPeriod(lunchBefore, lunchAfter);
        setDiffValueByPeriod(dinnerBefore, dinnerAfter);
    }

    /**
     * Takes the last before-meal record as the base and records its id even when that record is
     * not itself paired.
     */
    private void setDiffValueByPeriod(ArrayList<GlucoseRecordEntity> arrayBefore, ArrayList<GlucoseRecordEntity> arrayAfter) {
        if (arrayBefore.size() > 0) {
            GlucoseRecordEntity tempBefore = getFirstElement(arrayBefore);
            int id = tempBefore.getDisplayMeasurePeriod();
            switch (id) {
                case MarkPeriod.PERIOD_BREAKFAST:
                    breakfastBaseEntityId = tempBefore.getId();
                    break;
                case MarkPeriod.PERIOD_LUNCH:
                    lunchBaseEntityId = tempBefore.getId();
                    break;
                case MarkPeriod.PERIOD_DINNER:
                    dinnerBaseEntityId = tempBefore.getId();
                    break;
                default:
                    break;
            }
            int baseValue = tempBefore.getDisplayGlucoseValue();
            for (int index = 0; index < arrayAfter.size(); index++) {
                GlucoseRecordEntity temp = arrayAfter.get(index);
                // Each paired after record writes the base's diffValue again, so the base ends up
                // holding the difference of the last paired after record in list order.
                if (getHasPaired(temp.getId())) {
                    int diff = temp.getDisplayGlucoseValue() - baseValue;
                    diffValue.put(temp.getId(), diff);
                    diffValue.put(tempBefore.getId(), diff);
                    // The segment into the base and the segment out of each after record start as
                    // DEFAULT; the segment between them gets the category. For example, base 100
                    // and after 175 give diff 75, which is above 60, so HIGH_INCREASE.
                    leftState.put(tempBefore.getId(), DEFAULT);
                    rightState.put(temp.getId(), DEFAULT);
                    if (diff > 60) {
                        rightState.put(tempBefore.getId(), HIGH_INCREASE);
                        leftState.put(temp.getId(), HIGH_INCREASE);
                    } else if (diff < 30) {
                        rightState.put(tempBefore.getId(), SMALL_INCRESE);
                        leftState.put(temp.getId(), SMALL_INCRESE);
                    } else if (diff >= 30 && diff <= 60) {
                        rightState.put(tempBefore.getId(), GOOD);
                        leftState.put(temp.getId(), GOOD);
                    }
                }
            }
        }
    }

    private void setHasPaired() {
        setHasPairedByPeriod(breakfastBefore, breakfastAfter);
        setHasPairedByPeriod(lunchBefore, lunchAfter);
        setHasPairedByPeriod(dinnerBefore, dinnerAfter);
    }

    /**
     * Decides which records of one meal form its pair; when either list is empty, nothing in that
     * meal pairs.
     */
    private void setHasPairedByPeriod(ArrayList<GlucoseRecordEntity> arrayBefore, ArrayList<GlucoseRecordEntity> arrayAfter) {
        if (arrayBefore.size() == 0 || arrayAfter.size() == 0) {
            for (GlucoseRecordEntity element : arrayBefore) {
                hasPaired.put(element.getId(), false);
            }
            for (GlucoseRecordEntity element : arrayAfter) {
                hasPaired.put(element.getId(), false);
            }
            return;
        }

        // Pairing uses the full UTC timestamp, unlike the clock-only labels of setTime, so records
        // on different days do not pair. An after record 2 h past the base is 7,200,000 ms, inside
        // the window; one exactly 4 h later, or earlier than the base, is outside it.
        long timeBase = DateFormatTools.getTimeInMillis(getFirstElement(arrayBefore).getUtcTime(), "yyyyMMddHHmmss");
        int checkedCount = 0;
        for (GlucoseRecordEntity element : arrayAfter) {
            long timeMeasured = DateFormatTools.getTimeInMillis(element.getUtcTime(), "yyyyMMddHHmmss");
            long timeDiff = timeMeasured - timeBase;
            // an after-meal record pairs if measured within 4 hours after the base record
            if (timeDiff < 14400000L && timeDiff >= 0 && !element.isHi() && !element.isLo()) {
                hasPaired.put(element.getId(), true);
                checkedCount += 1;
            } else {
                hasPaired.put(element.getId(), false);
            }
        }
        boolean checked = false;
        // Scans from the end, so the last before record with a value from 10 to 600 becomes the
        // single paired base, and only when at least one after record paired; every other before
        // record is unpaired.
        for (int index = arrayBefore.size() - 1; index >= 0; index--) {
            GlucoseRecordEntity element = arrayBefore.get(index);
            if (element.getDisplayGlucoseValue() >= 10 && element.getDisplayGlucoseValue() <= 600) {
                if (!checked && checkedCount != 0) {
                    hasPaired.put(arrayBefore.get(index).getId(), true);
                    checked = true;
                } else {
                    hasPaired.put(arrayBefore.get(index).getId(), false);
                }
            } else {
                hasPaired.put(arrayBefore.get(index).getId(), false);
            }
        }
    }

    private void setLineState() {
        setStateByPeriod(breakfastAfter, breakfastBaseEntityId);
        setStateByPeriod(lunchAfter, lunchBaseEntityId);
        setStateByPeriod(dinnerAfter, dinnerBaseEntityId);
    }

    /**
     * Gives the middle after-meal points of one meal the category of the base's stored difference.
     * Returns early when the meal has no after records, has no base id, or its last before record
     * did not become the paired base.
     */
    private void setStateByPeriod(ArrayList<GlucoseRecordEntity> arrayAfter, int idBase) {
        if (arrayAfter.size() == 0 || idBase == 0 || !getHasPaired(idBase)) {
            return;
        }

        // diffValue always holds this id here: a paired base implies that some after record
        // paired, and setDiffValueByPeriod then stored the base's difference.
        int diff = getDiffValue(idBase);
        for (int index = 0; index < arrayAfter.size(); index++) {
            GlucoseRecordEntity element = arrayAfter.get(index);
            if (!getHasPaired(element.getId())) {
                // When the last after record is unpaired, the nearest paired record before it gets
                // rightState DEFAULT, so the line ends at that record.
                if (index == arrayAfter.size() - 1) {
                    for (int tempIndex = 1; tempIndex < arrayAfter.size(); tempIndex++) {
                        GlucoseRecordEntity findElement = arrayAfter.get(index - tempIndex);
                        if (getHasPaired(findElement.getId())) {
                            rightState.put(findElement.getId(), DEFAULT);
                            break;
                        }
                    }
                }
            } else if (index != arrayAfter.size() - 1) {
                if (diff > 60) {
                    leftState.put(element.getId(), HIGH_INCREASE);
                    rightState.put(element.getId(), HIGH_INCREASE);
                } else if (diff < 30) {
                    leftState.put(element.getId(), SMALL_INCRESE);
                    rightState.put(element.getId(), SMALL_INCRESE);
                } else if (diff >= 30 && diff <= 60) {
                    leftState.put(element.getId(), GOOD);
                    rightState.put(element.getId(), GOOD);
                }
            }
        }
    }

    /**
     * Hi and lo records, excluded from every earlier pass, take the right state of the record just
     * before them in the input list on both sides. A run of them passes the same state along; one
     * at index 0, or after a record with no right state, stays without states.
     */
    private void repairStateLine() {
        int previousValue;
        for (int index = 1; index < entities.size(); index++) {
            GlucoseRecordEntity element = entities.get(index);
            if (element.isHi() || element.isLo()) {
                if (!isIdExistInRightState(entities.get(index - 1).getId())) {
                    continue;
                }
                previousValue = getRightState(entities.get(index - 1).getId());
                leftState.put(element.getId(), previousValue);
                rightState.put(element.getId(), previousValue);
            }
        }
    }

    /**
     * Returns the last element, not the first; it throws IndexOutOfBoundsException on an empty
     * list, so every caller checks the size first.
     */
    private GlucoseRecordEntity getFirstElement(ArrayList<GlucoseRecordEntity> target) {
        return target.get(target.size() - 1);
    }

    private boolean isNotNormalEntity(GlucoseRecordEntity entity) {
        return entity.isHi() || entity.getDisplayGlucoseValue() > 600 || entity.getIsOutOfAvg() == 1
                || entity.getDisplayGlucoseValue() < min_value_by_locale || entity.isLo();
    }

    public String getTime(int id) {
        return time.get(id);
    }

    /**
     * getDiffValue, getLeftState and getRightState unbox the map value, so an absent id throws
     * NullPointerException; check with the matching isIdExistIn method first. getTime returns null
     * for records with no label.
     */
    public int getDiffValue(int id) {
        return diffValue.get(id);
    }

    public boolean isIdExistInLeftState(int id) {
        return leftState.containsKey(id);
    }

    public boolean isIdExistInRightState(int id) {
        return rightState.containsKey(id);
    }

    public int getLeftState(int id) {
        return leftState.get(id);
    }

    public int getRightState(int id) {
        return rightState.get(id);
    }

    /**
     * Unknown ids count as unpaired.
     */
    public boolean getHasPaired(int id) {
        if (!isIdExistInHasPaired(id)) {
            return false;
        }
        return hasPaired.get(id);
    }

    private boolean isIdExistInHasPaired(int id) {
        return hasPaired.containsKey(id);
    }
}
