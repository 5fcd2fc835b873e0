/*
 * Turns one stored glucose or ketone record into a row ready for a history list. The constructor
 * copies dates, value, type and flags out of a GlucoseRecordEntity. It then asks the NoteInfoDAO
 * for insulin, carbohydrate and exercise amounts and formats them with the default locale, so the
 * DAO is needed only during construction. Later the getters combine the stored flags to pick the
 * shown value text, its colour resource, and the icons for data type and exercise.
 */
package com.belmerix.gp920beta.item;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.models.NoteEntity;
import com.belmerix.utils.GlucoseDisplayUtils;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.KetonesValueTool;
import com.belmerix.utils.Unit;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

public class EntriesHistoryItem implements Serializable {

    /**
     * These are the dataType values checked by getDataTypeIcon and isDataTypeIsManualType;
     * TYPE_940 shares the meter icon.
     */
    private static final int METER_TYPE = 0;
    private static final int MANUAL_TYPE = 1;
    private static final int SERVER_TYPE = 2;
    private static final int TYPE_940 = 3;

    private int recordId;
    private String recordHeader;
    private String recordPeriodName;
    private String recordTime;
    private int recordValue;
    private Unit recordUnit;
    private int dataType;
    /**
     * This is the lower bound getRecordValueString uses for glucose that is neither ketones nor
     * POCT; raw values under it show as "LO".
     */
    private int min_value_by_locale;
    private int is_out_of_maximum;
    private int is_out_of_minimum;
    private int is_out_of_range;
    private boolean isHasNote;
    private boolean isHasInsulin;
    private boolean isHasExercise;
    private boolean isHasCarbohydrates;
    private String recordTimezone;

    private boolean hi;
    private boolean lo;

    private boolean hasComment;

    /**
     * These texts stay empty unless the matching flag is set and the DAO returns an amount above
     * zero.
     */
    private String insulinText = "";
    private String exerciseText = "";
    private String carbohydratesText = "";

    /**
     * Stays 0 when the record has no sport id above zero, so 0 means no exercise icon was chosen.
     */
    private int exerciseRes = 0;

    /**
     * The first is true when the entity's synced flag is 0. The second is true only when a note
     * entity exists and its own synced flag is 0.
     */
    private boolean isSyncedServer;
    private boolean isNoteEntitySyncedServer;

    private GlucoseRecordEntity entity;

    public String getUtcTime() {
        return utcTime;
    }

    private String utcTime;

    public String getRecordHeader() {
        return recordHeader;
    }

    public String getRecordTimezone() {
        return recordTimezone;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Any record flagged out of range, hi or lo reports 999 instead of its stored value, e.g. a lo
     * record holding 15 returns 999.
     */
    public int getRecordValue() {
        return is_out_of_range == 1 || hi || lo ? 999 : recordValue;
    }

    /**
     * The order of checks decides the text. Ketones skip every HI/LO test. For glucose, the lo
     * flag wins over hi and out-of-range, so a record flagged both shows "LO". POCT records skip
     * the locale bounds. The rest compare the raw value: with min_value_by_locale 20, a value of
     * 15 gives "LO", 601 gives "HI", and 600 is converted to the record unit.
     */
    public String getRecordValueString() {
        String value;
        if(dataType == GlucoseRecord.DATA_TYPE_KETONES) {
            value = getKetonesValue();
        }else {
            if(lo) {
                value = "LO";
            }else if(is_out_of_range == 1 || hi) {
                value = "HI";
            } else if(dataType == GlucoseRecord.DATA_TYPE_POCT) {
                value = getValue();
            }else if(recordValue < min_value_by_locale) {
                value = "LO";
            }else if(recordValue > 600) {
                value = "HI";
            }else {
                value = getValue();
            }
        }
        return value;
    }

    private String getValue() {
        return GlucoseValueTool.convertUnitByGlucoseValue(recordValue, recordUnit);
    }

    private String getKetonesValue() {
        return KetonesValueTool.convertKetonesValue(recordValue);
    }

    public String getRecordPeriodName() {
        return recordPeriodName;
    }

    public Unit getRecordUnit() {
        return recordUnit;
    }

    public int getRecordUnitStringId() {
        return GlucoseValueTool.getUnitTextId(recordUnit);
    }

    /**
     * The minimum check runs first, so a value failing both bounds is light blue. The out-of-range
     * flag only turns it red when the minimum check passes.
     */
    public int getRecordTextColor() {
        if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMinimum(recordUnit, getGlucoseEntity())){
            return R.color.enterprise_lightblue;
        } else if (GlucoseDisplayUtils.INSTANCE.checkGlucoseIsOutOfMaximum(recordUnit, getGlucoseEntity()) || is_out_of_range == 1) {
            return R.color.enterprise_red;
        } else {
            return R.color.enterprise_darkgreen;
        }
    }

    /**
     * Server records and any unknown data type share the POCT icon through the default branch.
     */
    public int getDataTypeIcon() {
        int icon;
	    switch(dataType) {
            case METER_TYPE:
            case TYPE_940:
                icon = R.drawable.ic_data_meter;
                break;
            case MANUAL_TYPE:
                icon = R.drawable.ic_synced_data_empty;
                break;
            case SERVER_TYPE:
            default:
                icon = R.drawable.ic_data_poct;
                break;
        }
	    return icon;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isDataTypeIsManualType() {
        return dataType == MANUAL_TYPE;
    }

    /**
     * Returns true when either the record or its note entity has a synced flag of 0.
     */
    public boolean getIsNotSyncedServer() {
        return isSyncedServer || isNoteEntitySyncedServer;
    }

    public boolean isHasNote() {
        return isHasNote;
    }

    public boolean isHasInsulin() {
        return isHasInsulin;
    }

    public boolean isHasCarbohydrates() {
        return isHasCarbohydrates;
    }

    public boolean isHasExercise() {
        return isHasExercise;
    }

    public GlucoseRecordEntity getGlucoseEntity() {
        return entity;
    }

    public Unit getUnit(){
        return recordUnit;
    }

    public boolean hasComment(){
        return hasComment;
    }

    public String getInsulinText() {
        return insulinText;
    }

    public String getExerciseText() {
        return exerciseText;
    }

    public String getCarbohydratesText() {
        return carbohydratesText;
    }

    public int getExerciseRes() {
        return exerciseRes;
    }

    /**
     * entity is dereferenced at once and must be non-null. noteInfoDAO is used only by the three
     * checks at the end, and only for the kinds of data the record flags, so a record with none of
     * them never touches it.
     */
    public EntriesHistoryItem(GlucoseRecordEntity entity, Unit unit, String periodName, int min_value_by_locale, NoteEntity noteEntity, boolean hasComment, NoteInfoDAO noteInfoDAO){
        this.entity = entity;
        this.recordId = entity.getId();
        this.recordHeader = entity.getDisplayMeasureDate();
        this.recordPeriodName = periodName;
        this.recordTime = entity.getDisplayMeasureTime();
        this.recordValue = entity.getDisplayGlucoseValue();
        this.recordUnit = unit;
        this.dataType = entity.getDataType();
        this.min_value_by_locale = min_value_by_locale;
        this.is_out_of_maximum = entity.getIsOutOfMaximum();
        this.is_out_of_minimum = entity.getIsOutOfMinimum();
        this.is_out_of_range = entity.getIsOutOfRange();
        // A note or a photo both count as having a note.
        this.isHasNote = entity.getNote() == 1 || entity.getPhoto() == 1;
        this.isHasInsulin = entity.getInsulin() == 1;
        int exerciseSportId = entity.getSport();
        this.isHasExercise = exerciseSportId > 0;
        this.isHasCarbohydrates = entity.getCarbohydrates() == 1;
        this.recordTimezone = entity.getTimezone();
        this.hi = entity.isHi();
        this.lo = entity.isLo();
        this.hasComment = hasComment;
        this.isSyncedServer = entity.getIsSynced() == 0;
        this.isNoteEntitySyncedServer = noteEntity != null && noteEntity.getIs_synced() == 0;
        this.utcTime = entity.getUtcTime();

        // These run last because they take the flag fields and record id set above; each makes at
        // most one DAO lookup.
        checkInsulinValue(isHasInsulin, recordId, noteInfoDAO);
        checkCarbohydrates(isHasCarbohydrates, recordId, noteInfoDAO);
        checkExercise(exerciseSportId, recordId, noteInfoDAO);
    }

    private void checkInsulinValue(boolean isHasInsulin, int entityId, NoteInfoDAO noteInfoDAO) {
        if(isHasInsulin) {
            double insulinValue = noteInfoDAO.getValueByType(entityId, NoteInfoDAO.INSULIN_TYPE);
            if(insulinValue > 0){
                // NumberFormat uses the default locale's separators and at most three fraction
                // digits. For example, 2.5 shows as "2,5" where a comma is the decimal mark, and
                // 1.23456 shows as "1.235".
                insulinText = NumberFormat.getInstance(Locale.getDefault()).format(insulinValue);
            }
        }
    }

    private void checkCarbohydrates(boolean isHasCarbohydrates, int entityId, NoteInfoDAO noteInfoDAO) {
        if(isHasCarbohydrates) {
            double carbohydratesValue = noteInfoDAO.getValueByType(entityId, NoteInfoDAO.CARBOHYDRATES_TYPE);
            if(carbohydratesValue > 0){
                carbohydratesText = NumberFormat.getInstance(Locale.getDefault()).format(carbohydratesValue);
            }
        }
    }

    private void checkExercise(int exerciseTypeId, int entityId, NoteInfoDAO noteInfoDAO) {
        if(exerciseTypeId > 0) {
            double exerciseValue = noteInfoDAO.getValueByType(entityId, NoteInfoDAO.EXERCISE_TYPE);
            if(exerciseValue > 0){
                exerciseText = NumberFormat.getInstance(Locale.getDefault()).format(exerciseValue);
            }
            // The icon is set for any positive sport id even when the stored amount is zero, so an
            // icon can appear with an empty exerciseText.
            exerciseRes = getExerciseDrawable(exerciseTypeId);
        }
    }

    /**
     * Ids 2 to 7 have their own icons; any other id, such as 1 or 9, falls to the bike icon.
     */
    private int getExerciseDrawable(int exerciseTypeId) {
        int exerciseDrawable;
        switch (exerciseTypeId) {
            case 2:
                exerciseDrawable = R.drawable.ic_readings_strength;
                break;
            case 3:
                exerciseDrawable = R.drawable.ic_readings_swim;
                break;
            case 4:
                exerciseDrawable = R.drawable.ic_readings_jog;
                break;
            case 5:
                exerciseDrawable = R.drawable.ic_readings_cardio;
                break;
            case 6:
                exerciseDrawable = R.drawable.ic_readings_yoga;
                break;
            case 7:
                exerciseDrawable = R.drawable.ic_readings_walk;
                break;
            default:
                exerciseDrawable = R.drawable.ic_readings_bike;
                break;
        }

        return exerciseDrawable;
    }
}
