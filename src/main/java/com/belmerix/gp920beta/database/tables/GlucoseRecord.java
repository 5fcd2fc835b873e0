/*
 * Creates the glucose_record table, with one row per glucose reading. Each row has measured and
 * display copies of value, date, time, mark and period, along with range limits, out-of-range
 * flags, tag columns, and sync and delete state. The string constants name the columns for this
 * statement and for other code. The int constants are codes stored in DATA_TYPE. No rows are
 * seeded.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class GlucoseRecord extends Table {
    public static String ID = "record_id";
    public static String USER_ID = "user_id";
    public static String CREATE_DATE = "create_date";
    /**
     * UTC and the other DATE columns get numeric affinity in SQLite. A value that reads as a
     * number is stored as one, while formatted date strings stay text, so comparisons depend on
     * which form the writers use.
     */
    public static String UTC = "utc";
    public static String TIMEZONE = "timezone";
    /**
     * Each reading has a raw and a display copy of its value, date time, date, time, mark and
     * period. The schema does not link the pairs, so changing one copy leaves the other as it was.
     */
    public static String GLUCOSE_VALUE = "glucose_value";
    public static String DISPLAY_GLUCOSE_VALUE = "display_glucose_value";
    public static String MEASURE_DATE_TIME = "measure_datetime";
    public static String DISPLAY_DATE_TIME = "display_datetime";
    public static String MEASURE_DATE = "measure_date";
    public static String DISPLAY_MEASURE_DATE = "display_measure_date";
    public static String MEASURE_TIME = "measure_time";
    public static String DISPLAY_MEASURE_TIME = "display_time";
    public static String SEQUENCE_COUNT = "sequence_count";
    public static String MEASURE_MARK = "measure_mark";
    public static String DISPLAY_MEASURE_MARK = "display_measure_mark";
    public static String MEASURE_PERIOD = "measure_period";
    public static String DISPLAY_MEASURE_PERIOD = "display_measure_period";
    public static String IS_CS_DATA = "is_cs_data";
    public static String IS_OUT_OF_TEMPERATURE = "is_out_of_temperature";
    public static String IS_OUT_OF_RANGE = "is_out_of_range";
    public static String IS_OUT_OF_AVG = "is_out_of_avg";
    public static String DATA_TYPE = "data_type";
    public static String MODEL_NAME = "model_name";
    public static String METER_SN = "meter_sn";
    public static String IS_WEEKEND = "is_weekend";
    public static String LAST_MODIFY_TIME = "last_modify_time";
    public static String GPS_LNG = "gps_lng";
    public static String GPS_LAT = "gps_lat";
    /**
     * Flag columns like this one are INTEGER, so 0 and 1 compare as numbers. SQLite does not
     * restrict them to those two values.
     */
    public static String IS_SYNCED = "is_synced"; // cloud synced flag
    /**
     * Range limits are stored on each row rather than referenced, so every reading carries its own
     * copy of the before-meal, after-meal and bedtime bounds.
     */
    public static String BEFORE_MEAL_MAXIMUM = "before_meal_maximum";
    public static String BEFORE_MEAL_MINIMUM = "before_meal_minimum";
    public static String AFTER_MEAL_MAXIMUM = "after_meal_maximum";
    public static String AFTER_MEAL_MINIMUM = "after_meal_minimum";
    public static String BEDTIME_MAXIMUM = "bedtime_maximum";
    public static String BEDTIME_MINIMUM = "bedtime_minimum";
    public static String IS_OUT_OF_MAXIMUM = "is_out_of_maximum";
    public static String IS_OUT_OF_MINIMUM = "is_out_of_minimum";
    public static String IS_DELETE = "is_delete";
    public static String RUID = "ruid";
    public static String ERROR_CODE = "error_code";
    public static String NOTE_TAG = "note";
    public static String PHOTO_TAG = "photo";
    /**
     * The constant's name and its column name differ. Queries must use the value "comment", which
     * this table holds as an INTEGER.
     */
    public static String COMMENT_UNREAD_COUNT = "comment";
    public static String MEDICINE_TAG = "medicine";
    public static String CARBOHYDRATES_TAG = "carbohydrates";
    public static String INSULIN_TAG = "insulin";
    public static String SPORT_TAG = "sport";
    public static String UNSENT_COMMENT = "unsent_comment"; // 待送出的備註
    public static String HI = "hi";
    public static String LO = "lo";
    /**
     * The value is held as TEXT in zero-padded yyyy-MM-dd form, so string order matches date
     * order. Day ranges can therefore be selected with plain string comparisons.
     */
    public static String VESTING_DAY = "vesting_day"; // 歸屬日,預設為utc(測量時間) , yyyy-MM-dd
    public static String DELETE_TYPE = "delete_type"; // 0:default,1:不在同步至雲端 ; 2:同步至雲端 如果 任何group 都沒資料就刪除
    public static String DELETE_REASON = "delete_reason"; // 說明為什麼不列入計算,UI無法顯示, IS_CS_DATA變成1, 同genealbox的is_delete_note
    /**
     * The column is TEXT, so numeric states bound here are stored as strings such as "1".
     */
    public static String CLAIM_STATUS = "claim_status"; // 認領狀態, null:預設, 0:不呼叫api, 1:可認領設備, 2:不可認領設備
    public static String FIRMWARE = "firmware"; //metre firmware version
    /**
     * Codes written to the DATA_TYPE column. Only 0, 1, 2, 3 and 8 have constants here.
     */
    public static int DATA_TYPE_METER = 0;
    public static int DATA_TYPE_MANUAL = 1;
    public static int DATA_TYPE_POCT = 2;
    public static int DATA_TYPE_940 = 3;
    public static int DATA_TYPE_KETONES = 8;

    public GlucoseRecord() {
        tableName = "glucose_record";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        // AUTOINCREMENT means SQLite never reuses a record_id, even after the highest row is
        // deleted. A plain CREATE TABLE throws if glucose_record already exists.
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + USER_ID + " INTEGER, "
                + CREATE_DATE + " DATE, "
                + UTC + " DATE, "
                + TIMEZONE + " TEXT, "
                + GLUCOSE_VALUE + " INTEGER, "
                + DISPLAY_GLUCOSE_VALUE + " INTEGER, "
                + MEASURE_DATE_TIME + " DATE, "
                + DISPLAY_DATE_TIME + " DATE, "
                + MEASURE_DATE + " TEXT, "
                + DISPLAY_MEASURE_DATE + " DATE, "
                + MEASURE_TIME + " TEXT, "
                + DISPLAY_MEASURE_TIME + " TEXT, "
                + SEQUENCE_COUNT + " INTEGER, "
                + MEASURE_MARK + " INTEGER, "
                + DISPLAY_MEASURE_MARK + " INTEGER, "
                + MEASURE_PERIOD + " INTEGER, "
                + DISPLAY_MEASURE_PERIOD + " INTEGER, "
                + IS_CS_DATA + " INTEGER, "
                + IS_OUT_OF_TEMPERATURE + " INTEGER, "
                + IS_OUT_OF_RANGE + " INTEGER, "
                + IS_OUT_OF_AVG + " INTEGER, "
                + DATA_TYPE + " INTEGER, "
                + MODEL_NAME + " TEXT, "
                + METER_SN + " TEXT, "
                + IS_WEEKEND + " INTEGER, "
                + LAST_MODIFY_TIME + " DATE, "
                + GPS_LNG + " REAL, "
                + GPS_LAT + " REAL, "
                + IS_SYNCED + " INTEGER, "
                + BEFORE_MEAL_MAXIMUM + " INTEGER, "
                + BEFORE_MEAL_MINIMUM + " INTEGER, "
                + AFTER_MEAL_MAXIMUM + " INTEGER, "
                + AFTER_MEAL_MINIMUM + " INTEGER, "
                + BEDTIME_MAXIMUM + " INTEGER, "
                + BEDTIME_MINIMUM + " INTEGER, "
                + IS_OUT_OF_MAXIMUM + " INTEGER, "
                + IS_OUT_OF_MINIMUM + " INTEGER, "
                + IS_DELETE + " INTEGER, "
                + RUID + " INTEGER, "
                + ERROR_CODE + " INTEGER, "
                + NOTE_TAG + " INTEGER, "
                + PHOTO_TAG + " INTEGER, "
                + COMMENT_UNREAD_COUNT + " INTEGER, "
                + MEDICINE_TAG + " INTEGER, "
                + CARBOHYDRATES_TAG + " INTEGER, "
                + INSULIN_TAG + " INTEGER, "
                + SPORT_TAG + " INTEGER,"
                + UNSENT_COMMENT + " TEXT, "
                + HI + " INTEGER, "
                + LO + " INTEGER,"
                + VESTING_DAY + " TEXT, "
                + DELETE_TYPE + " INTEGER, "
                + DELETE_REASON + " TEXT, "
                + CLAIM_STATUS + " TEXT, "
                + FIRMWARE + " TEXT"
                + " );");
    }

    @Override
    public void initData(SQLiteDatabase db) {}
}
