/*
 * Turns one record read from a blood glucose meter into a GlucoseRecordEntity, and gives each
 * subclass shared checks and logging. The constructor takes the glucose DAO and reads the lower
 * glucose limit from configuration, so each parser holds both before its parser() runs. Subclasses
 * build the entity in parser(), then use the DAO together with isReverseTimeRecord and
 * isFutureRecord to choose an error code. They report through appendErrorCodeLog and
 * setWarningTimeToLog, and both of those write through onAppendLog to the Bluetooth log.
 */
package com.belmerix.glucoseEntityParser;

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

    private static final String TAG = "BaseGlucoseEntityParser";

    protected BelmerixBleParameters mBleParameters;
    protected int glucoseMax;
    protected int glucoseMin;
    protected GlucoseRecordDAO mGlucoseDao;

    public BaseGlucoseEntityParser(BelmerixBleParameters mBleParameters) {
        ConfigurationService configurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();

        mGlucoseDao = GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO();
        this.mBleParameters = mBleParameters;
        // Fixed at 600 whatever the configuration says; only the lower limit comes from settings.
        glucoseMax = 600;
        // The value from configuration, or the given default, is parsed with Integer.valueOf, so a
        // stored value that is not numeric throws NumberFormatException from the constructor.
        glucoseMin = Integer.valueOf(configurationService.getConfig(GP920Application.getInstance().getString(R.string.config_section_glycemic_goal), GP920Application.getInstance().getString(R.string.config_name_min_value_by_locale), GP920Application.getInstance().getString(R.string.min_value_by_locale_10)));
    }

    public abstract GlucoseRecordEntity parser() throws InvalidObjectException;

    /**
     * Both times are cut to minutes and compared as whole minutes. A record counts as
     * reverse only when it is more than one minute before the newest stored one, e.g. ...1228 against
     * ...1230 is reverse, but ...1229 is not.
     */
    protected boolean isReverseTimeRecord(GlucoseRecordEntity newEntity, GlucoseRecordEntity newestEntity) {
        String nth = DateFormatTools.getCustomDateFormat(newEntity.getUtcTime(), "yyyyMMddHHmmss", "yyyyMMddHHmm");
        String nnth = DateFormatTools.getCustomDateFormat(newestEntity.getUtcTime(), "yyyyMMddHHmmss", "yyyyMMddHHmm");
        // Comparing whole epoch minutes, and not minute strings, keeps the subtraction right
        // across hour and day boundaries: 00:59 minus one minute is 00:58 of the same count.
        return toEpochMinute(nth) < (toEpochMinute(nnth) - 1);
    }

    private static long toEpochMinute(String minuteTime) {
        // The formatter is set to UTC so that the minute strings, which are already UTC, are not
        // shifted by the phone's zone before division.
        SimpleDateFormat format = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Dividing milliseconds by 60000 gives whole minutes since the epoch. For example
            // 12:30 and 12:28 on the same day differ by exactly 2.
            return format.parse(minuteTime).getTime() / 60000L;
        } catch (ParseException e) {
            // The checked ParseException is rethrown as an unchecked exception, so a badly formed
            // time escapes through parser() to its caller rather than returning a result.
            throw new NumberFormatException(e.getMessage());
        }
    }

    /**
     * A record is future when its minute is more than one minute after the phone's current UTC
     * minute, which allows one minute of clock drift.
     */
    protected boolean isFutureRecord(GlucoseRecordEntity newEntity) {
        String nth = DateFormatTools.getCustomDateFormat(newEntity.getUtcTime(), "yyyyMMddHHmmss", "yyyyMMddHHmm");
        String current = DateFormatTools.getCurrentUTCWithoutSeconds();
        // With the phone at 12:30 UTC, a record at 12:31 passes and a record at 12:32 is future.
        return toEpochMinute(nth) > (toEpochMinute(current) + 1);
    }

    protected void appendErrorCodeLog(int errorCode, BaseSecurityRecord record) {
        String logStr = "";
        switch (errorCode) {
            case 2:
                logStr = "Record's measure datetime is reverse or future.\n";
                logStr += record.toString();
                break;
            case 3:
                logStr = "Record's Ruid is exist or not correct.\n";
                logStr += record.toString();
                break;
            case 4:
                logStr = "Record's uid is empty.\n";
                logStr += record.toString();
                break;
            default:
                break;
        }
        // Codes without a case, including 0, leave the message empty, and onAppendLog then writes
        // nothing.
        onAppendLog(logStr);
    }

    protected void setWarningTimeToLog(String meterSN, String message, String utcTime, boolean isFutureTime, String lastGlucoseRecordEntityUtcTime) {
        SimpleDateFormat simpleDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyyMMddHHmmss");
        // Both formatters parse and format in the same default zone, so the digits are only
        // regrouped for display, e.g. 123045 at the end becomes 12:30:45.
        SimpleDateFormat inputDisplay = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm:ss");
        String msgString = message + "\nMeter Sn: " + meterSN;
        try {
            Date newDate = simpleDateFormat.parse(utcTime); //parse utc time
            if (newDate != null) {
                utcTime = inputDisplay.format(newDate);  //convert to yyyy/MM/dd HH:mm:ss for display on log
            }
        } catch (ParseException e) {
            // On a parse failure the raw string stays in the message unchanged.
            e.printStackTrace();
        }
        if (isFutureTime) {
            Calendar calendar = Calendar.getInstance();
            // The zone is switched to UTC only after the record time was formatted, so the record
            // digits stay as given while the phone's clock is printed in UTC.
            inputDisplay.setTimeZone(TimeZone.getTimeZone("UTC"));
            msgString += "\n同步資料時間(UTC): " + utcTime + "\n手機時間(UTC): " + inputDisplay.format(calendar.getTime());
        } else {
            // In the reverse case the newest stored time is shown next to the record time. An
            // empty value is printed as is, without parsing.
            if (InputHelper.isNotEmpty(lastGlucoseRecordEntityUtcTime)) {
                try {
                    Date lastDate = simpleDateFormat.parse(lastGlucoseRecordEntityUtcTime);
                    if (lastDate != null) {
                        lastGlucoseRecordEntityUtcTime = inputDisplay.format(lastDate);  //convert to yyyy/MM/dd HH:mm:ss for display on log
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            msgString += "\n同步資料時間(UTC): " + utcTime + "\n同步最後一筆資料時間(UTC): " + lastGlucoseRecordEntityUtcTime;
        }
        onAppendLog(msgString);
    }


    protected void onAppendLog(String log) {
        if (InputHelper.isNotEmpty(log))
            Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, log);
    }

    // Maps the meter's marker to the app's measure mark
    protected int getMeasureMark(int modeSetting){
        // FullGlucoseEntityParser overrides this with its own marker values, so this mapping (1 to
        // 2, 3 to 1, anything else 0) is used only by the other parsers.
        if (modeSetting == 1){
            return 2;
        } else if (modeSetting == 3){
            return 1;
        } else {
            return 0;
        }
    }
}
