/*
 * Converts a soft-security meter record into a GlucoseRecordEntity, drops exact repeats and flags
 * time anomalies. After the INVALID check, mark, period and exercise are derived as in the
 * none-security parser. The entity is built with the record's ruid and the connection's meter uid,
 * and the DAO is queried for stored records at the same measure date and time. An equal stored
 * record makes parser() log and return null. Otherwise, other same-time records make it suffix the
 * measure time, and getErrorCode then sets 0 or 2.
 */
package com.belmerix.glucose_entity_parser;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.SoftSecurityRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.io.InvalidObjectException;
import java.util.ArrayList;
import java.util.Locale;

public class SoftGlucoseEntityParser extends BaseGlucoseEntityParser {
    private SoftSecurityRecord record;
    private int ruidFromMeter;
    private final static String TAG = "SoftGlucoseEntityParser";

    public SoftGlucoseEntityParser(BelmerixBleParameters bleParameters,
                                   SoftSecurityRecord record,
                                   int ruidFromMeter) {
        super(bleParameters);
        this.record = record;
        this.ruidFromMeter = ruidFromMeter;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }

        RegularDailySchedule dailySchedule = new RegularDailySchedule();
        int measureMark = getMeasureMark(record.getMarker());
        // exercise is 1 only for marker 2, matching the none-security parser.
        int exercise = (record.getMarker() == 0 || record.getMarker() != 2) ? 0 : 1;
        MarkPeriod markPeriod = new MarkPeriod(dailySchedule);
        int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
        int measurePeriod = markPeriod.getPeriod(periodIndex);
        int mark = markPeriod.getMark(periodIndex);
        boolean isTemperature = record.isTemperature();
        boolean isHi = record.isHi();
        GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(
                record.getRuid(),
                mBleParameters.getMeterUid(),
                record.getGlucose(),
                measureMark,
                measurePeriod,
                mark,
                Integer.compare(record.isCS() ? 1 : 0, 0),
                Integer.compare(isHi ? 1 : 0, 0),
                exercise,
                Integer.compare(isTemperature ? 1 : 0, 0),
                glucoseMin,
                record.getMeterSN(),
                record.getModelName(),
                record.getTimeZone(),
                record.getMeasureDateTime()
        );

        // The lookup uses the unsuffixed date and time, so its size counts the records already
        // stored at that moment. The contains check relies on GlucoseRecordEntity.equals.
        ArrayList<GlucoseRecordEntity> soft_sameTimes = mGlucoseDao.getGlucoseRecordEntityByDateTime(
                glucoseRecordEntity.getMeasureDate(),
                glucoseRecordEntity.getMeasureTime());

        if (soft_sameTimes.contains(glucoseRecordEntity)) {
            String message = "The record is repeat.\n" + record.toString();
            Logger.appendLog(LoggerType.BLUETOOTH, TAG, message);
            return null;
        }

        // Records sharing the same measure time get a two-digit suffix to keep them distinct
        if (soft_sameTimes.size() > 0) {
            // Example: with two stored records at the same time the suffix is 02. With 100 stored
            // records the suffix grows to three digits, because %02d only pads and never
            // truncates.
            glucoseRecordEntity.setMeasureDatetime(String.format(Locale.ENGLISH, "%s%02d",
                    record.getMeasureDateTime(),
                    soft_sameTimes.size()));
            glucoseRecordEntity.setDisplayMeasureDatetime(glucoseRecordEntity.getMeasureDatetime());
            // The UTC time is recomputed from the suffixed measure time and the record's time
            // zone, so the stored UTC value follows the suffixed time.
            glucoseRecordEntity.setUtcTime(DateFormatTools.meterTimeConvertUTC(glucoseRecordEntity.getMeasureDatetime(), glucoseRecordEntity.getTimezone()));
        }

        // The error code is logged and stored, but unlike the full-security parser, a nonzero code
        // never marks the entity deleted.
        int errorCode = getErrorCode(glucoseRecordEntity);
        appendErrorCodeLog(errorCode, record);
        glucoseRecordEntity.setErrorCode(errorCode);

        return glucoseRecordEntity;
    }

    /**
     * Only time checks apply here. The result is 2 when the record is more than 1 behind the
     * meter's newest legal record in minute-precision form, otherwise 2 when it is more than 1
     * ahead of now, and 0 in all other cases. A missing newest record skips the reverse check.
     */
    private int getErrorCode(GlucoseRecordEntity glucoseRecordEntity) {
        int errorCode = 0;
        GlucoseRecordEntity newestRecord = mGlucoseDao.getNewestLegalRecordByMeterSerial(
                glucoseRecordEntity,
                true);

        if (newestRecord != null && isReverseTimeRecord(glucoseRecordEntity, newestRecord)) {
            errorCode = 2;
            onAppendLog("SoftSecurity 發生逆流時間 !");
            setWarningTimeToLog(glucoseRecordEntity.getMeterSn(),
                    "SoftSecurity 發生逆流時間 !",
                    glucoseRecordEntity.getUtcTime(),
                    false, newestRecord.getUtcTime());
        } else if (isFutureRecord(glucoseRecordEntity)) {
            errorCode = 2;
            onAppendLog("SoftSecurity 發生未來時間 !");
            setWarningTimeToLog(glucoseRecordEntity.getMeterSn(),
                    "SoftSecurity 發生未來時間 !",
                    glucoseRecordEntity.getUtcTime(),
                    true, "");
        }

        return errorCode;
    }
}
