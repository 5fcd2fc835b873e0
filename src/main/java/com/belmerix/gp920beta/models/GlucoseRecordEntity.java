/*
 * Models one blood-glucose measurement record as a serializable value object that carries raw and
 * display copies of the reading, its mark, its period and its timestamps, along with tag counters,
 * delete state, GPS coordinates and the glycemic goal bounds in force when it was made. Records
 * come from a database cursor row, from a server JSON object, as a blank manual entry built from a
 * Context, or from meter readings through three positional constructors. Constructors derive the
 * date and time parts, the weekend flag, the range flags and the UTC times from the supplied
 * datetime string. setGoalValue loads the six goal bounds from the configuration service and then
 * calls resetIsOutOfGoal, which sets the goal flags from the display value, mark and period.
 * Because of this, the value, mark and period must be assigned before the goal bounds are loaded.
 * Equality and hashing look only at glucoseValue.
 */
package com.belmerix.gp920beta.models;

import android.content.Context;
import android.database.Cursor;

import com.belmerix.GP920Application;
import com.belmerix.ble.bgm.belmerix.utils.TimeZoneUtils;
import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.MyLocation;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.JsonUtils;
import com.belmerix.utils.ServerType;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Integer fields whose names start with "is" hold 0 or 1 wherever this class computes them itself,
 * but values read from the cursor or the JSON are stored exactly as given.
 */
public class GlucoseRecordEntity implements Serializable {

    private static final String TAG = "GlucoseRecordEntity";

    /**
     * Stays 0 in every constructor except the cursor one, which reads the stored row id, so
     * freshly built records carry no row id until setId is called.
     */
    private int id;

    private long userId;

    /**
     * This raw reading is the only field that equals and hashCode compare.
     */
    private int glucoseValue;

    /**
     * resetIsOutOfGoal, isHi and isLo all test this display value rather than the raw one; the
     * meter constructors copy the raw value into it.
     */
    private int displayGlucoseValue;

    /**
     * Two-digit seconds suffix of measureDatetime: parsed from the seconds of the JSON time, set
     * to the current second for manual entries, set to ruid % 60 or 0 in the meter constructors,
     * or supplied by the caller.
     */
    private int sequenceCount;

    private int measureMark;

    /**
     * resetIsOutOfGoal picks the goal band from this value (1, 2 or 0) combined with
     * displayMeasurePeriod.
     */
    private int displayMeasureMark;

    private int measurePeriod;

    private int displayMeasurePeriod;

    private String timezone;

    /**
     * Full measurement timestamp, parsed with the pattern yyyyMMddHHmmss in the JSON constructor;
     * the meter constructors build it by appending two seconds digits to the string they are
     * given.
     */
    private String measureDatetime;

    private int isWeekend;

    /**
     * Date part in yyyyMMdd form; setMeasureDatetime does not keep it in step.
     */
    private String measureDate;

    /**
     * Hour and minute part in HHmm form, with no seconds.
     */
    private String measureTime;

    private String displayMeasureDatetime;

    private String displayMeasureDate;

    private String displayMeasureTime;

    private int isCsData;

    /**
     * Where computed here, this is 1 when the value is below 10 or above 600; the meter
     * constructors instead copy the flag the caller passes in.
     */
    private int isOutOfRange;

    private int isOutOfTemperature;

    private int isOutOfAvg;

    private String meterSn;

    private String modelName;

    private String firmware;

    /**
     * UTC form of the measurement time, produced by DateFormatTools.meterTimeConvertUTC from a
     * datetime string and the timezone field.
     */
    private String utcTime;

    private String lastModifyTime;

    private String createDate;

    /**
     * Set to 1 by the meter constructors when the value exceeds 600 or the caller flags the value
     * as out of range; isHi also treats a display value above 600 as high.
     */
    private int hi;

    /**
     * Set to 1 by the meter constructors when the value falls below the caller's minimum; isLo
     * also treats a display value below 10 as low.
     */
    private int lo;

    private int dataType;

    /**
     * 1 for records built from server JSON; 0 for records created locally by the manual or meter
     * constructors.
     */
    private int isSynced;

    /**
     * getIsDelete reports 1 whenever deleteType is nonzero, whatever value this field holds.
     */
    private int isDelete;

    private int errorCode;

    private int note;

    private int photo;

    /**
     * Filled from the COMMENT_UNREAD_COUNT column and the JSON "comment" key, so it is a count,
     * not a 0/1 tag.
     */
    private int comment;

    private int medicine;

    private int insulin;

    private int carbohydrates;

    private String unsentComment;

    /**
     * Computed by GlucoseValueTool.getVestingDay from this record in the meter constructors; the
     * getter turns null or empty into "".
     */
    private String vestingDay;

    private int sport;

    /**
     * The six goal bounds below come from JSON, from the cursor, or from configuration with
     * defaults of 120/70 before meal, 140/90 after meal and 150/90 at bedtime.
     */
    private int beforeMealMaximum;

    private int beforeMealMinimum;

    private int afterMealMaximum;

    private int afterMealMinimum;

    private int bedtimeMaximum;

    private int bedtimeMinimum;

    /**
     * Goal flags written by resetIsOutOfGoal; at most one of the pair is 1 after a matching branch
     * runs.
     */
    private int isOutOfMaximum;

    private int isOutOfMinimum;

    /**
     * The coordinates stay 0.0 when no location is known or the JSON value is null or empty.
     */
    private double gpsLng;

    private double gpsLat;

    private long ruid;

    private int deleteType;

    private String deleteReason;

    /**
     * Kept as a string; getClaimStatus turns null or empty into "0".
     */
    private String claimStatus;

    /**
     * Copies every column by name from the cursor's current row, so the caller must position the
     * cursor and include every listed column in the projection, because getColumnIndex returns -1
     * for a column that is absent. The goal flags and range flags are taken as stored and are not
     * recomputed here.
     */
    public GlucoseRecordEntity(Cursor cursorResults) {
        this.id = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.ID));
        this.userId = cursorResults.getLong(cursorResults.getColumnIndex(GlucoseRecord.USER_ID));
        this.glucoseValue = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.GLUCOSE_VALUE));
        this.displayGlucoseValue = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_GLUCOSE_VALUE));
        this.sequenceCount = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.SEQUENCE_COUNT));
        this.measureMark = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.MEASURE_MARK));
        this.displayMeasureMark = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_MEASURE_MARK));
        this.measurePeriod = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.MEASURE_PERIOD));
        this.displayMeasurePeriod = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_MEASURE_PERIOD));
        this.isCsData = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_CS_DATA));
        this.isOutOfTemperature = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_OUT_OF_TEMPERATURE));
        this.isOutOfRange = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_OUT_OF_RANGE));
        this.isOutOfAvg = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_OUT_OF_AVG));
        this.dataType = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.DATA_TYPE));
        this.isWeekend = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_WEEKEND));
        this.createDate = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.CREATE_DATE));
        this.measureDatetime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.MEASURE_DATE_TIME));
        this.displayMeasureDatetime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_DATE_TIME));
        this.measureDate = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.MEASURE_DATE));
        this.displayMeasureDate = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_MEASURE_DATE));
        this.measureTime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.MEASURE_TIME));
        this.displayMeasureTime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.DISPLAY_MEASURE_TIME));
        this.modelName = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.MODEL_NAME));
        this.firmware = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.FIRMWARE));
        this.meterSn = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.METER_SN));
        this.lastModifyTime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.LAST_MODIFY_TIME));
        this.isSynced = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_SYNCED));
        // The UTC column fills utcTime, while timezone holds the zone string that was stored with
        // the row.
        this.utcTime = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.UTC));
        this.timezone = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.TIMEZONE));

        this.beforeMealMaximum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.BEFORE_MEAL_MAXIMUM));
        this.beforeMealMinimum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.BEFORE_MEAL_MINIMUM));
        this.afterMealMaximum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.AFTER_MEAL_MAXIMUM));
        this.afterMealMinimum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.AFTER_MEAL_MINIMUM));
        this.bedtimeMaximum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.BEDTIME_MAXIMUM));
        this.bedtimeMinimum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.BEDTIME_MINIMUM));
        // The stored goal flags are loaded directly, so they reflect the goal bounds in force when
        // the row was written.
        this.isOutOfMaximum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_OUT_OF_MAXIMUM));
        this.isOutOfMinimum = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_OUT_OF_MINIMUM));

        this.gpsLat = cursorResults.getDouble(cursorResults.getColumnIndex(GlucoseRecord.GPS_LAT));
        this.gpsLng = cursorResults.getDouble(cursorResults.getColumnIndex(GlucoseRecord.GPS_LNG));

        this.ruid = cursorResults.getLong(cursorResults.getColumnIndex(GlucoseRecord.RUID));

        this.isDelete = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.IS_DELETE));
        this.errorCode = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.ERROR_CODE));
        this.note = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.NOTE_TAG));
        this.photo = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.PHOTO_TAG));
        // Unread comment count, stored in the comment field.
        this.comment = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.COMMENT_UNREAD_COUNT));
        this.medicine = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.MEDICINE_TAG));
        this.carbohydrates = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.CARBOHYDRATES_TAG));
        this.insulin = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.INSULIN_TAG));
        this.sport = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.SPORT_TAG));

        this.unsentComment = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.UNSENT_COMMENT));
        this.hi = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.HI));
        this.lo = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.LO));
        this.vestingDay = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.VESTING_DAY));
        this.deleteType = cursorResults.getInt(cursorResults.getColumnIndex(GlucoseRecord.DELETE_TYPE));
        this.deleteReason = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.DELETE_REASON));
        this.claimStatus = cursorResults.getString(cursorResults.getColumnIndex(GlucoseRecord.CLAIM_STATUS));
    }

    /**
     * Builds a record from a server JSON object and marks it synced. Every key read through
     * json.get must be present, because Gson's get returns null for a missing member. Only lon,
     * lat and ruid may be JSON null or empty, and only the three keys read through JsonUtils use
     * that helper.
     */
    public GlucoseRecordEntity(long uid, JsonObject json) {
        this.id = 0;
        this.userId = uid;
        this.createDate = DateFormatTools.getCurrentDateTime();
        // With a time that ends in 083045, measureTime becomes "0830" and sequenceCount becomes
        // 45; measureDate takes the first eight digits.
        String time = json.get("time").getAsString();
        this.measureDatetime = time;
        this.measureDate = DateFormatTools.getCustomDateFormat(time, "yyyyMMddHHmmss", "yyyyMMdd");
        this.measureTime = DateFormatTools.getCustomDateFormat(time, "yyyyMMddHHmmss", "HHmm");
        // The display date and time come from a separate displayTime key, so they can differ from
        // the measured ones.
        String displayTime = json.get("displayTime").getAsString();
        this.displayMeasureDatetime = displayTime;
        this.displayMeasureDate = DateFormatTools.getCustomDateFormat(displayTime, "yyyyMMddHHmmss", "yyyyMMdd");
        this.displayMeasureTime = DateFormatTools.getCustomDateFormat(displayTime, "yyyyMMddHHmmss", "HHmm");
        this.utcTime = json.get("utcTime").getAsString();
        this.timezone = json.get("timezone").getAsString();
        // The seconds field is parsed back to an int, so a seconds value of "05" gives 5.
        this.sequenceCount = Integer.valueOf(DateFormatTools.getCustomDateFormat(time, "yyyyMMddHHmmss", "ss"));
        this.glucoseValue = json.get("result").getAsInt();
        this.displayGlucoseValue = json.get("displayResult").getAsInt();
        this.measureMark = json.get("mark").getAsInt();
        this.displayMeasureMark = json.get("displayMark").getAsInt();
        this.measurePeriod = json.get("period").getAsInt();
        this.displayMeasurePeriod = json.get("displayPeriod").getAsInt();
        this.isCsData = json.get("cs").getAsInt();
        this.isOutOfTemperature = json.get("temp").getAsInt();
        this.isOutOfAvg = json.get("avg").getAsInt();
        // Derived from the display value rather than read from the JSON; for example, a
        // displayResult of 605 gives 1 and one of 300 gives 0.
        this.isOutOfRange = generateIsOutOfRange(this.displayGlucoseValue);
        this.dataType = json.get("src").getAsInt();
        this.meterSn = json.get("sn").getAsString();
        this.lastModifyTime = json.get("update").getAsString();
        this.modelName = "";
        this.firmware = "";
        // The weekend flag follows the display time, not the raw time.
        this.isWeekend = DateFormatTools.isWeekend(displayTime, "yyyyMMddHHmmss");
        this.isSynced = 1;
        this.beforeMealMaximum = json.get("acHi").getAsInt();
        this.beforeMealMinimum = json.get("acLo").getAsInt();
        this.afterMealMaximum = json.get("pcHi").getAsInt();
        this.afterMealMinimum = json.get("pcLo").getAsInt();
        this.bedtimeMaximum = json.get("bedHi").getAsInt();
        this.bedtimeMinimum = json.get("bedLo").getAsInt();
        // The goal flags can only be computed here, after all six bounds and the display value,
        // mark and period are assigned; any earlier and they would be compared against zero
        // bounds.
        resetIsOutOfGoal();
        // The isJsonNull check must come first because JsonNull rejects getAsString; when the
        // check fails or the string is empty, the field keeps its default of 0.
        if (!json.get("lon").isJsonNull() && !json.get("lon").getAsString().equals("")) {
            this.gpsLng = json.get("lon").getAsDouble();
        }
        if (!json.get("lat").isJsonNull() && !json.get("lat").getAsString().equals("")) {
            this.gpsLat = json.get("lat").getAsDouble();
        }
        if (!json.get("ruid").isJsonNull() && !json.get("ruid").getAsString().equals("")) {
            this.ruid = json.get("ruid").getAsLong();
        }
        this.errorCode = json.get("errCode").getAsInt();
        this.note = json.get("note").getAsInt();
        this.photo = json.get("photo").getAsInt();
        this.comment = json.get("comment").getAsInt();
        this.medicine = json.get("medicine").getAsInt();
        this.insulin = json.get("insulin").getAsInt();
        this.sport = json.get("sport").getAsInt();
        this.carbohydrates = json.get("carbohydrates").getAsInt();
        this.hi = json.get("hi").getAsInt();
        this.lo = json.get("lo").getAsInt();
        this.vestingDay = JsonUtils.INSTANCE.getString(json, "vestingDay");
        this.deleteType = JsonUtils.INSTANCE.getInt(json, "deleteType");
        this.deleteReason = JsonUtils.INSTANCE.getString(json, "deleteReason");
        // any delete type other than 0 marks the record as deleted
        this.isDelete = getDeleteType() == 0 ? json.get("deleteTag").getAsInt() : 1;
        // The claimStatus field is still null at this point, so the getter returns "0" and that
        // value is stored.
        this.claimStatus = getClaimStatus();
    }

    /**
     * Creates a blank manual entry stamped with the current local time in the device's default
     * zone. It uses meterSn "MANUAL", is unsynced, and has every tag at zero. It then loads the
     * goal bounds from configuration and the last known location through the given Context.
     */
    public GlucoseRecordEntity(Context context) {
        String time = DateFormatTools.getCurrentDateTime();
        this.userId = 0;
        this.createDate = time;
        this.glucoseValue = 0;
        this.displayGlucoseValue = 0;
        // utcTime and lastModifyTime come from two separate current-UTC calls, so they can differ
        // by the time that passes between them.
        this.utcTime = DateFormatTools.getCurrentUTC();
        this.timezone = TimeZone.getDefault().getID();
        this.measureDatetime = time;
        this.measureDate = DateFormatTools.getCustomDateFormat(time, "yyyyMMddHHmmss", "yyyyMMdd");
        this.measureTime = DateFormatTools.getCustomDateFormat(time, "yyyyMMddHHmmss", "HHmm");
        this.isWeekend = DateFormatTools.isWeekend(time, "yyyyMMddHHmmss");
        this.lastModifyTime = DateFormatTools.getCurrentUTC();
        this.displayMeasureDatetime = this.measureDatetime;
        this.displayMeasureDate = this.measureDate;
        this.displayMeasureTime = this.measureTime;
        this.measureMark = 0;
        this.measurePeriod = 0;
        this.displayMeasureMark = 0;
        this.displayMeasurePeriod = 0;
        this.modelName = "";
        this.firmware = "";
        this.meterSn = "MANUAL";
        // The current second serves as the seconds suffix, matching the ss part of time.
        this.sequenceCount = DateFormatTools.getCurrentSeconds();
        this.isCsData = 0;
        this.isOutOfTemperature = 0;
        this.isOutOfRange = 0;
        this.isOutOfAvg = 0;
        this.dataType = 0;
        this.isSynced = 0;
        this.isDelete = 0;
        this.errorCode = 0;
        this.note = 0;
        this.photo = 0;
        this.comment = 0;
        this.medicine = 0;
        this.insulin = 0;
        this.sport = 0;
        this.carbohydrates = 0;
        this.unsentComment = "";
        this.hi = 0;
        this.lo = 0;
        this.vestingDay = "";
        this.deleteType = 0;
        this.deleteReason = "";
        this.claimStatus = "0";
        // With value 0, mark 0 and period 0, resetIsOutOfGoal takes the bedtime branch; 0 is below
        // the default minimum of 90, so isOutOfMinimum starts at 1.
        setGoalValue(context);
        getGPS(context);
    }


    /**
     * Builds an unsynced record from a meter reading identified by ruid. measureDateTime is given
     * without seconds, and the seconds are taken from ruid. markerBit, isHi, glucoseMin and
     * dataType decide the sport tag and the hi and lo flags. The goal bounds and GPS come through
     * the application singleton Context.
     */
    public GlucoseRecordEntity(long ruid, long uid, int value, int markerBit, int measureMark, int measurePeriod,
                               int displayMeasureMark, int isCS, int isHi, int glucoseMin, String meterSN, String modelName,
                               String firmware, int timeZone, String measureDateTime, int dataType) {
        this.ruid = ruid;
        this.userId = uid;
        this.glucoseValue = value;
        this.displayGlucoseValue = value;
        this.measureMark = measureMark;
        this.measurePeriod = measurePeriod;
        this.displayMeasureMark = displayMeasureMark;
        this.displayMeasurePeriod = measurePeriod;
        // For example, ruid 125 gives 125 % 60 = 5, so "05" is appended to measureDateTime.
        this.sequenceCount = (int) (ruid % 60);
        this.timezone = TimeZoneUtils.getTimezoneString(timeZone, TimeZone.getDefault(), GregorianCalendar.getInstance().getTimeInMillis());
        this.measureDatetime = String.format(Locale.ENGLISH, "%s%02d", measureDateTime, this.sequenceCount);
        this.isWeekend = DateFormatTools.isWeekend(this.measureDatetime, "yyyyMMddHHmm");
        // The date and time parts come from the calendar parsed from the input string without
        // seconds, formatted as yyyyMMdd and HHmm.
        Calendar cal = DateFormatCalculationUtils.Companion.getGlucoseRecordEntityMeasureDateTimeToCalendar(measureDateTime);
        this.measureDate = String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td", cal);
        this.measureTime = String.format(Locale.ENGLISH, "%1$tH%1$tM", cal);
        this.displayMeasureDatetime = this.measureDatetime;
        this.displayMeasureDate = this.measureDate;
        this.displayMeasureTime = this.measureTime;
        this.isCsData = isCS;
        this.isOutOfRange = isHi;
        this.meterSn = meterSN;
        this.modelName = modelName;
        this.firmware = firmware;
        // Both datetimes hold the same string here, so utcTime and lastModifyTime convert the same
        // value.
        this.utcTime = DateFormatTools.meterTimeConvertUTC(this.displayMeasureDatetime, this.timezone);
        this.lastModifyTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.createDate = DateFormatTools.getCurrentDateTime();
        // Only markerBit 5 sets the sport tag, to 7 under ServerType._69 and to 1 otherwise; any
        // other markerBit leaves sport at 0.
        if (markerBit == 5) {
            if (CountryConfig.getInstance().getServerType() == ServerType._69) {
                this.sport = 7;
            } else {
                this.sport = 1;
            }
        }
        // Ketone records never get hi or lo. For other data, with glucoseMin 20, a value of 15
        // sets lo, a value of 650 or an isHi of 1 sets hi, and a value of 100 with isHi 0 leaves
        // both at 0.
        if (dataType != GlucoseRecord.DATA_TYPE_KETONES) {
            if (this.glucoseValue < glucoseMin) {
                this.hi = 0;
                this.lo = 1;
            } else if (this.glucoseValue > 600 || this.isOutOfRange == 1) {
                this.hi = 1;
                this.lo = 0;
            }
        } else {
            this.hi = 0;
            this.lo = 0;
        }
        this.isOutOfTemperature = 0;
        this.isOutOfAvg = 0;
        this.dataType = dataType;
        this.isSynced = 0;
        this.isDelete = 0;
        this.errorCode = 0;
        this.note = 0;
        this.photo = 0;
        this.comment = 0;
        this.medicine = 0;
        this.insulin = 0;
        this.carbohydrates = 0;
        this.unsentComment = "";
        // This must run after the date and time fields are filled, because the whole record is
        // passed to the calculation.
        this.vestingDay = GlucoseValueTool.getVestingDay(this);

        // The application instance stands in for the Context that setGoalValue and getGPS require.
        setGoalValue(GP920Application.getInstance());
        getGPS(GP920Application.getInstance());
    }

    /**
     * Builds an unsynced record from a meter reading whose ruid is passed as an int. The seconds
     * are fixed at "00" and dataType at 0. Unlike the ruid and dataType constructor, it takes the
     * out-of-average and temperature flags from the caller, applies no ketone exception and leaves
     * sport at 0.
     */
    public GlucoseRecordEntity(int getRuidMarkNumber, long getUserId, int getGlucose, int getMarkNumber, int getPeriodNumber, int getDisplayMarkNumber, int getIsCsData, int getHi, int getOutOfAvg, int getIsOutOfTemperature, int getMinStandard, String getMeterSn, String getModelName, String getFirmware,
                               int getTimeZone, String measureDatetime) {
        // The calendar is parsed from the caller's string, which has no seconds, before the
        // seconds are appended.
        Calendar cal = DateFormatCalculationUtils.Companion.getGlucoseRecordEntityMeasureDateTimeToCalendar(measureDatetime);

        this.ruid = getRuidMarkNumber;
        this.userId = getUserId;
        this.glucoseValue = getGlucose;
        this.displayGlucoseValue = getGlucose;
        this.measureMark = getMarkNumber;
        this.measurePeriod = getPeriodNumber;
        this.displayMeasureMark = getDisplayMarkNumber;
        this.displayMeasurePeriod = getPeriodNumber;
        this.sequenceCount = 0;
        this.timezone = TimeZoneUtils.getTimezoneString(getTimeZone, TimeZone.getDefault(), GregorianCalendar.getInstance().getTimeInMillis());
        // With sequenceCount 0, this always appends "00".
        this.measureDatetime = String.format(Locale.ENGLISH, "%s%02d", measureDatetime, this.sequenceCount);
        this.isWeekend = DateFormatTools.isWeekend(this.measureDatetime, "yyyyMMddHHmm");
        this.measureDate = String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td", cal);
        this.measureTime = String.format(Locale.ENGLISH, "%1$tH%1$tM", cal);
        this.displayMeasureDatetime = this.measureDatetime;
        this.displayMeasureDate = this.measureDate;
        this.displayMeasureTime = this.measureTime;
        this.isCsData = getIsCsData;
        this.isOutOfRange = getHi;
        this.isOutOfTemperature = getIsOutOfTemperature;
        this.isOutOfAvg = getOutOfAvg;
        this.meterSn = getMeterSn;
        this.modelName = getModelName;
        this.firmware = getFirmware;
        // Both UTC values convert measureDatetime, which is identical to the display datetime in
        // this constructor.
        this.utcTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.lastModifyTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.createDate = DateFormatTools.getCurrentDateTime();

        // The classification matches the other meter constructors: below the minimum sets lo, and
        // above 600 or a flagged value sets hi; otherwise both stay 0.
        if (getGlucose < getMinStandard) {
            this.hi = 0;
            this.lo = 1;
        } else if (getGlucose > 600 || this.isOutOfRange == 1) {
            this.hi = 1;
            this.lo = 0;
        }

        this.dataType = 0;
        this.isSynced = 0;
        this.isDelete = 0;
        this.errorCode = 0;
        this.note = 0;
        this.photo = 0;
        this.comment = 0;
        this.medicine = 0;
        this.insulin = 0;
        this.carbohydrates = 0;
        this.unsentComment = "";
        this.vestingDay = GlucoseValueTool.getVestingDay(this);

        setGoalValue(GP920Application.getInstance());
        getGPS(GP920Application.getInstance());
    }

    /**
     * Builds an unsynced record from a meter reading using the caller's sequence count as the
     * seconds suffix and the device's default zone ID instead of a meter-supplied zone. ruid and
     * dataType are set to 0.
     */
    public GlucoseRecordEntity(long getUserId, int getSeqCount, int getGlucose, int getMarkNumber, int getPeriodNumber, int getDisplayMarkNumber, int getIsCSData, int getHi, int getOutOfAvg, int getIsOutOfTemperature, int getMinStandard, String getMeterSN,
                               String getMeterModel, String getMeterFirmware, String getMeasureTime) {
        this.userId = getUserId;
        this.glucoseValue = getGlucose;
        this.displayGlucoseValue = getGlucose;
        this.measureMark = getMarkNumber;
        this.measurePeriod = getPeriodNumber;
        this.displayMeasureMark = getDisplayMarkNumber;
        this.displayMeasurePeriod = getPeriodNumber;
        this.sequenceCount = getSeqCount;
        this.timezone = TimeZone.getDefault().getID();
        // A getSeqCount of 7 appends "07"; values of 100 or more would append three digits.
        this.measureDatetime = String.format(Locale.ENGLISH, "%s%02d", getMeasureTime, getSeqCount);
        this.isWeekend = DateFormatTools.isWeekend(this.measureDatetime, "yyyyMMddHHmm");
        Calendar cal = DateFormatCalculationUtils.Companion.getGlucoseRecordEntityMeasureDateTimeToCalendar(getMeasureTime);
        this.measureDate = String.format(Locale.ENGLISH, "%1$tY%1$tm%1$td", cal);
        this.measureTime = String.format(Locale.ENGLISH, "%1$tH%1$tM", cal);
        this.displayMeasureDatetime = this.measureDatetime;
        this.displayMeasureDate = this.measureDate;
        this.displayMeasureTime = this.measureTime;
        this.isCsData = getIsCSData;
        this.isOutOfRange = getHi;
        this.isOutOfTemperature = getIsOutOfTemperature;
        this.isOutOfAvg = getOutOfAvg;
        this.meterSn = getMeterSN;
        this.modelName = getMeterModel;
        this.firmware = getMeterFirmware;
        this.utcTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.lastModifyTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.createDate = DateFormatTools.getCurrentDateTime();

        if (getGlucose < getMinStandard) {
            this.hi = 0;
            this.lo = 1;
        } else if (getGlucose > 600 || this.isOutOfRange == 1) {
            this.hi = 1;
            this.lo = 0;
        }

        this.ruid = 0;
        this.dataType = 0;
        this.isSynced = 0;
        this.isDelete = 0;
        this.errorCode = 0;
        this.note = 0;
        this.photo = 0;
        this.comment = 0;
        this.medicine = 0;
        this.insulin = 0;
        this.carbohydrates = 0;
        this.unsentComment = "";
        this.vestingDay = GlucoseValueTool.getVestingDay(this);

        setGoalValue(GP920Application.getInstance());
        getGPS(GP920Application.getInstance());
    }

    /**
     * Reads each goal bound from the glycemic goal section of the configuration, using the stated
     * default when the key is absent, and then recomputes the goal flags. Integer.valueOf throws
     * NumberFormatException if a stored value is not numeric.
     */
    private void setGoalValue(Context context) {
        ConfigurationService config_service = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        this.beforeMealMaximum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_before_meal_maximum), String.valueOf(120)));
        this.beforeMealMinimum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_before_meal_minimum), String.valueOf(70)));
        this.afterMealMaximum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_after_meal_maximum), String.valueOf(140)));
        this.afterMealMinimum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_after_meal_minimum), String.valueOf(90)));
        this.bedtimeMaximum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_bedtime_maximum), String.valueOf(150)));
        this.bedtimeMinimum = Integer.valueOf(config_service.getConfig(context.getString(R.string.config_section_glycemic_goal),
                context.getString(R.string.config_name_bedtime_minimum), String.valueOf(90)));
        // This depends on displayGlucoseValue, displayMeasureMark and displayMeasurePeriod already
        // being assigned by the caller.
        resetIsOutOfGoal();
    }

    /**
     * When no best location is available, the coordinates keep their current values, which are 0.0
     * in a new record.
     */
    private void getGPS(Context context) {
        if(MyLocation.getInstance(context).getCurrentBestLocation() != null){
            this.gpsLat = MyLocation.getInstance(context).getCurrentBestLocation().getLatitude();
            this.gpsLng = MyLocation.getInstance(context).getCurrentBestLocation().getLongitude();
        }
    }

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public int getGlucoseValue() {
        return glucoseValue;
    }

    public int getDisplayGlucoseValue() {
        return displayGlucoseValue;
    }

    public int getSequenceCount() {
        return sequenceCount;
    }

    public int getMeasureMark() {
        return measureMark;
    }

    public int getDisplayMeasureMark() {
        return displayMeasureMark;
    }

    public int getMeasurePeriod() {
        return measurePeriod;
    }

    public int getDisplayMeasurePeriod() {
        return displayMeasurePeriod;
    }

    public int getIsCsData() {
        return isCsData;
    }

    public int getIsOutOfTemperature() { return isOutOfTemperature;}

    public int getIsOutOfRange() {
        return isOutOfRange;
    }

    public int getIsOutOfAvg() {
        return isOutOfAvg;
    }

    public int getDataType() {
        return dataType;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMeasureDatetime() {
        return measureDatetime;
    }

    public String getDisplayMeasureDatetime() {
        return displayMeasureDatetime;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public String getDisplayMeasureDate() {
        return displayMeasureDate;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public String getDisplayMeasureTime() {
        return displayMeasureTime;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getMeterSn() {
        return meterSn;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Recomputes isOutOfRange from the raw value. The goal flags and hi/lo are not updated, so
     * resetIsOutOfGoal must be called after changing the value.
     */
    public void setGlucoseValue(int glucoseValue) {
        this.glucoseValue = glucoseValue;
        this.isOutOfRange = generateIsOutOfRange(glucoseValue);
    }

    /**
     * Also recomputes isOutOfRange, so whichever value setter runs last decides the flag.
     */
    public void setDisplayGlucoseValue(int displayGlucoseValue) {
        this.displayGlucoseValue = displayGlucoseValue;
        this.isOutOfRange = generateIsOutOfRange(displayGlucoseValue);
    }

    public void setSequenceCount(int sequenceCount) {
        this.sequenceCount = sequenceCount;
    }

    /**
     * Appends the zero-padded sequence count to both datetimes and recomputes utcTime and
     * lastModifyTime. It assumes the datetimes have no seconds yet, and calling it twice appends
     * the digits again. For example, a sequence count of 7 turns a twelve-digit string into one
     * ending in "07".
     */
    public void setTimeAfterGetSeqCount(){
        String seqCount;
        if(this.sequenceCount < 10){
            seqCount = "0" + String.valueOf(this.sequenceCount);
        }else{
            seqCount = String.valueOf(this.sequenceCount);
        }
        this.measureDatetime = this.measureDatetime + seqCount;
        this.displayMeasureDatetime = this.displayMeasureDatetime + seqCount;
        this.utcTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
        this.lastModifyTime = DateFormatTools.meterTimeConvertUTC(this.measureDatetime, this.timezone);
    }

    public void setMeasureMark(int measureMark) {
        this.measureMark = measureMark;
    }

    public void setDisplayMeasureMark(int displayMeasureMark) {
        this.displayMeasureMark = displayMeasureMark;
    }

    public void setMeasurePeriod(int measurePeriod) {
        this.measurePeriod = measurePeriod;
    }

    public void setDisplayMeasurePeriod(int displayMeasurePeriod) {
        this.displayMeasurePeriod = displayMeasurePeriod;
    }

    public void setIsCsData(int isCsData) {
        this.isCsData = isCsData;
    }

    public void setIsOutOfTemperature(int isOutOfTemperature) {
        this.isOutOfTemperature = isOutOfTemperature;
    }

    /**
     * Overrides the value derived by the value setters until one of them is called again.
     */
    public void setIsOutOfRange(int isOutOfRange) {
        this.isOutOfRange = isOutOfRange;
    }

    public void setIsOutOfAvg(int isOutOfAvg) {
        this.isOutOfAvg = isOutOfAvg;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Only this field changes; the date and time parts, weekend flag and UTC times keep their old
     * values.
     */
    public void setMeasureDatetime(String measureDatetime) {
        this.measureDatetime = measureDatetime;
    }

    public void setDisplayMeasureDatetime(String displayMeasureDatetime) {
        this.displayMeasureDatetime = displayMeasureDatetime;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public void setDisplayMeasureDate(String displayMeasureDate) {
        this.displayMeasureDate = displayMeasureDate;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }

    public void setDisplayMeasureTime(String displayMeasureTime) {
        this.displayMeasureTime = displayMeasureTime;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setMeterSn(String meterSn) {
        this.meterSn = meterSn;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    public int getBeforeMealMaximum() {
        return beforeMealMaximum;
    }

    public void setBeforeMealMaximum(int beforeMealMaximum) {
        this.beforeMealMaximum = beforeMealMaximum;
    }

    public int getBeforeMealMinimum() {
        return beforeMealMinimum;
    }

    public void setBeforeMealMinimum(int beforeMealMinimum) {
        this.beforeMealMinimum = beforeMealMinimum;
    }

    public int getAfterMealMaximum() {
        return afterMealMaximum;
    }

    public void setAfterMealMaximum(int afterMealMaximum) {
        this.afterMealMaximum = afterMealMaximum;
    }

    public int getAfterMealMinimum() {
        return afterMealMinimum;
    }

    public void setAfterMealMinimum(int afterMealMinimum) {
        this.afterMealMinimum = afterMealMinimum;
    }

    public int getBedtimeMaximum() {
        return bedtimeMaximum;
    }

    public void setBedtimeMaximum(int bedtimeMaximum) {
        this.bedtimeMaximum = bedtimeMaximum;
    }

    public int getBedtimeMinimum() {
        return bedtimeMinimum;
    }

    public void setBedtimeMinimum(int bedtimeMinimum) {
        this.bedtimeMinimum = bedtimeMinimum;
    }

    public int getIsOutOfMaximum() {
        return isOutOfMaximum;
    }

    public void setIsOutOfMaximum(int isOutOfMaximum) {
        this.isOutOfMaximum = isOutOfMaximum;
    }

    public int getIsOutOfMinimum() {
        return isOutOfMinimum;
    }

    public void setIsOutOfMinimum(int isOutOfMinimum) {
        this.isOutOfMinimum = isOutOfMinimum;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public long getRuid() {
        return ruid;
    }

    public void setRuid(long ruid) {
        this.ruid = ruid;
    }

    /**
     * Reloads all six bounds from configuration, discarding any set through the setters, and then
     * recomputes the goal flags.
     */
    public void resetIsOutOfGoal(Context context) {
        setGoalValue(context);
    }

    /**
     * Compares displayGlucoseValue against the band selected by display mark and period, using
     * strict comparisons so a value equal to a bound counts as in range. For example, mark 1,
     * value 150 and an after-meal maximum of 140 give isOutOfMaximum 1. Combinations matched by no
     * branch, such as mark 0 with period 1 or mark 3, leave both flags unchanged.
     */
    public void resetIsOutOfGoal() {
        if(this.displayMeasureMark == 1){ // after meal
            if(this.displayGlucoseValue > this.afterMealMaximum){
                this.isOutOfMaximum = 1;
                this.isOutOfMinimum = 0;
            }else if(this.displayGlucoseValue < this.afterMealMinimum){
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 1;
            }else {
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 0;
            }
        } else if (this.displayMeasureMark == 2 || (this.displayMeasureMark == 0 && this.displayMeasurePeriod == 6)) { // before meal
            if(this.displayGlucoseValue > this.beforeMealMaximum){
                this.isOutOfMaximum = 1;
                this.isOutOfMinimum = 0;
            }else if(this.displayGlucoseValue < this.beforeMealMinimum){
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 1;
            }else {
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 0;
            }
        } else if (this.displayMeasureMark == 0 && this.displayMeasurePeriod == 0) { // bed time
            if(this.displayGlucoseValue > this.bedtimeMaximum){
                this.isOutOfMaximum = 1;
                this.isOutOfMinimum = 0;
            }else if(this.displayGlucoseValue < this.bedtimeMinimum){
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 1;
            }else {
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 0;
            }
        } else if (this.displayMeasureMark == 0 && (this.displayMeasurePeriod == 4 || this.displayMeasurePeriod == 5)) { // widest range of all goals
            // With the default bounds, the widest band runs from min(90,70,90)=70 to
            // max(150,120,140)=150, so a value of 160 sets isOutOfMaximum and 65 sets
            // isOutOfMinimum.
            if(this.displayGlucoseValue > Math.max(this.bedtimeMaximum,Math.max(this.beforeMealMaximum, this.afterMealMaximum))){
                this.isOutOfMaximum = 1;
                this.isOutOfMinimum = 0;
            }else if(this.displayGlucoseValue < Math.min(this.bedtimeMinimum, Math.min(this.beforeMealMinimum, this.afterMealMinimum))){
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 1;
            }else {
                this.isOutOfMaximum = 0;
                this.isOutOfMinimum = 0;
            }
        }
    }

    /**
     * A nonzero deleteType forces the result to 1 even when the isDelete field holds 0.
     */
    public int getIsDelete() {
        if(getDeleteType() != 0){
            return 1;
        }
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setNote(int noteBackend) {
        this.note = noteBackend;
    }

    public int getNote() {
        return note;
    }

    public void setPhoto(int photoBackend) {
        this.photo = photoBackend;
    }

    public int getPhoto() {
        return photo;
    }

    public void setComment(int commentBackend) {
        this.comment = commentBackend;
    }

    public int getComment() {
        return comment;
    }

    public void setMedicine(int medicineBackend) {
        this.medicine = medicineBackend;
    }

    public int getMedicine() {
        return medicine;
    }

    public void setCarbohydrates(int carbohydratesBackend) {
        this.carbohydrates = carbohydratesBackend;
    }

    public int getCarbohydrates() {
        return carbohydrates;
    }

    public void setInsulin(int insulinBackend) {
        this.insulin = insulinBackend;
    }

    public int getInsulin() {
        return insulin;
    }

    public void setSport(int sportBackend) {
        this.sport = sportBackend;
    }

    public int getSport() {
        return sport;
    }

    public String getUnsentComment() {
        return unsentComment;
    }

    public void setUnsentComment(String unsentComment) {
        this.unsentComment = unsentComment;
    }

    public int getHi() {
        return hi;
    }

    public void setHi(int hi) {
        this.hi = hi;
    }

    public int getLo() {
        return lo;
    }

    public void setLo(int lo) {
        this.lo = lo;
    }

    /**
     * True when the hi flag is set or the display value exceeds 600, so a value of 601 counts as
     * high even with hi at 0.
     */
    public boolean isHi() {
        return this.hi == 1 || this.displayGlucoseValue > 600;
    }

    /**
     * True when the lo flag is set or the display value is below 10.
     */
    public boolean isLo() {
        return this.lo == 1 || this.displayGlucoseValue < 10;
    }

    public String getVestingDay() {
        return InputHelper.isNotEmpty(vestingDay) ? vestingDay : "";
    }

    public void setVestingDay(String vestingDay) {
        this.vestingDay = vestingDay;
    }

    public int getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public String getDeleteReason() {
        return InputHelper.isNotEmpty(this.deleteReason) ? this.deleteReason : "";
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }

    /**
     * Falls back to "0" when the stored status is null or empty.
     */
    public String getClaimStatus() {
        return InputHelper.isNotEmpty(this.claimStatus) ? this.claimStatus : "0";
    }

    public void setClaimStatus(String claimStatus) {
        this.claimStatus = claimStatus;
    }

    /**
     * Both bounds are exclusive: 10 and 600 give 0, while 9 and 601 give 1.
     */
    private int generateIsOutOfRange(int glucoseValue) {
        return (glucoseValue < 10
                || glucoseValue > 600) ? 1 : 0;
    }

    /**
     * Only glucoseValue is compared, so two distinct records with the same raw reading are equal
     * and collapse to one entry in a hash-based set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GlucoseRecordEntity that = (GlucoseRecordEntity) o;

        return glucoseValue == that.glucoseValue;
    }

    /**
     * Hashes the same single field as equals, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(glucoseValue);
    }
}
