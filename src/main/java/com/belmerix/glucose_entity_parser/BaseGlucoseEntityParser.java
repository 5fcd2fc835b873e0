/*
 * Shared groundwork for turning a meter record received over Bluetooth into a GlucoseRecordEntity.
 * Each subclass implements parser() and calls these helpers. The constructor loads the record DAO
 * and the lower glucose bound from stored configuration, and subclasses pass that bound into every
 * entity they build. Marker mapping, the reverse-time and future-time checks, and the warning
 * formatter keep no state beyond those fields. The helpers here send their log output through
 * onAppendLog into the Bluetooth log under this class's TAG.
 */
package com.belmerix.glucose_entity_parser;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.ble.bgm.belmerix.model.BaseSecurityRecord;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.GlucoseRecordDAO;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.io.InvalidObjectException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class BaseGlucoseEntityParser {
    protected BelmerixBleParameters mBleParameters;
    protected GlucoseRecordDAO mGlucoseDao;
    protected int glucoseMin;
    protected int glucoseMax;
    private final static String TAG = "BaseGlucoseEntityParser";

    public BaseGlucoseEntityParser(BelmerixBleParameters belmerixBleParameters) {
        ConfigurationService configurationService = SQLiteDatabaseManager
                .getInstance()
                .provideConfigurationService();

        mGlucoseDao = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        mBleParameters = belmerixBleParameters;
        // glucoseMax is a fixed 600 and, unlike glucoseMin, is not read from configuration.
        glucoseMax = 600;
        // Integer.valueOf throws NumberFormatException if the stored configuration string is not a
        // plain integer, which aborts construction of any parser.
        glucoseMin = Integer.valueOf(
                configurationService.getConfig(
                        GP920Application.getInstance().getString(R.string.config_section_glycemic_goal),
                        GP920Application.getInstance().getString(R.string.config_name_min_value_by_locale),
                        GP920Application.getInstance().getString(R.string.min_value_by_locale_10)));

    }

    public abstract GlucoseRecordEntity parser() throws InvalidObjectException;

    /**
     * Maps a raw meter marker to a measure mark: 1 gives 2, 3 gives 1, and 0 or any other value
     * gives 0. The none-security and soft-security parsers use this table, while
     * FullGlucoseEntityParser overrides it with its own.
     */
    protected int getMeasureMark(int originMarker) {
        switch (originMarker) {
            case 0:
                break;
            case 1:
                return 2;
            case 3:
                return 1;
            default:
        }
        return 0;
    }

    /**
     * Both UTC times are reduced to minute precision and compared as yyyyMMddHHmm numbers, with a
     * tolerance of 1 in that number. For example, if the newest record's value ends in ...1230, a
     * new record ending ...1229 passes and one ending ...1228 is reverse. Long.valueOf throws
     * NumberFormatException if a formatted string is not numeric.
     */
    protected boolean isReverseTimeRecord(GlucoseRecordEntity newRecord, GlucoseRecordEntity newestRecord) {
        String newRecordDate =
                DateFormatTools.getCustomDateFormat(newRecord.getUtcTime(),
                        "yyyyMMddHHmmss",
                        "yyyyMMddHHmm");
        String newestRecordDate =
                DateFormatTools.getCustomDateFormat(newestRecord.getUtcTime(),
                        "yyyyMMddHHmmss",
                        "yyyyMMddHHmm");

        return Long.valueOf(newRecordDate) < (Long.valueOf(newestRecordDate) - 1) ? true : false;
    }

    /**
     * Uses the same minute-precision numeric form as isReverseTimeRecord, compared against the
     * current UTC time. A record counts as future only when its number exceeds now by more than 1,
     * so a record one minute ahead within the same hour is accepted.
     */
    protected boolean isFutureRecord(GlucoseRecordEntity record) {
        String newRecordDate =
                DateFormatTools.getCustomDateFormat(record.getUtcTime(),
                        "yyyyMMddHHmmss",
                        "yyyyMMddHHmm");
        String currentDateTimeUtcWithoutSeconds = DateFormatTools.getCurrentUTCWithoutSeconds();

        return Long.valueOf(newRecordDate) > Long.valueOf(currentDateTimeUtcWithoutSeconds) + 1;
    }

    /**
     * Codes 2, 3 and 4 each get a message with the record's toString() appended. Any other code,
     * including 0, yields an empty string, which onAppendLog then screens with
     * InputHelper.isNotEmpty.
     */
    protected void appendErrorCodeLog(int errorCode, BaseSecurityRecord record) {
        String message;
        switch (errorCode) {
            case 2:
                message = "Record's measure datetime is reverse or future.\n" + record.toString();
                break;
            case 3:
                message = "Record's Ruid is exist or not correct.\n" + record.toString();
                break;
            case 4:
                message = "Record's uid is empty.\n" + record.toString();
                break;
            default:
                message = "";
                break;
        }
        onAppendLog(message);
    }

    protected void setWarningTimeToLog(String meterSerial, String tag, String utcTime, boolean isFutureTime, String newestRecordDateTimeUtc) {
        // simpleDateFormat reads the compact yyyyMMddHHmmss form, and displayDateFormat writes
        // yyyy/MM/dd HH:mm:ss.
        SimpleDateFormat simpleDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");
        SimpleDateFormat displayDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm:ss");
        tag = tag + "\nMeter Sn: " + meterSerial;
        // If utcTime cannot be parsed, the stack trace is printed and the raw string goes into the
        // message unchanged.
        try {
            Date date = simpleDateFormat.parse(utcTime);
            if (date != null) {
                utcTime = displayDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String message;
        if (isFutureTime) {
            Calendar currentDate = Calendar.getInstance();
            // The UTC zone is set only after utcTime has been reformatted. Parsing and formatting
            // utcTime in the same default zone leaves its clock value as it is, while the device's
            // current time must be shown in UTC to be comparable. Setting the zone earlier would
            // shift utcTime by the device offset.
            displayDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            message = tag + "\n同步資料時間(UTC): " + utcTime + "\n手機時間(UTC): " + displayDateFormat.format(currentDate.getTime());
        } else {
            // The newest record's time is reformatted only when present; otherwise it is appended
            // exactly as given.
            if (InputHelper.isNotEmpty(newestRecordDateTimeUtc)) {
                try {
                    Date date = simpleDateFormat.parse(newestRecordDateTimeUtc);
                    if (date != null) {
                        newestRecordDateTimeUtc = displayDateFormat.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            message = tag + "\n同步資料時間(UTC): " + utcTime + "\n同步最後一筆資料時間(UTC): " + newestRecordDateTimeUtc;
        }
        onAppendLog(message);
    }

    /**
     * Common sink for this class's messages; empty messages are dropped.
     */
    protected void onAppendLog(String message) {
        if (InputHelper.isNotEmpty(message)) {
            Logger.appendLog(LoggerType.BLUETOOTH, TAG, message);
        }
    }
}
