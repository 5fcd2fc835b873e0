/*
 * Builds a glucose entity from a soft-security meter record, which has a record id but is stored
 * under the meter uid. It rejects a record whose equal is already stored for the same measure date
 * and time. When other records already share that moment, it makes the measure time unique by
 * appending a sequence number. Then getErrorCode flags reverse or future times against the newest
 * legal record of the same meter.
 */
package com.belmerix.glucoseEntityParser;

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

    private static final String TAG = "SoftGlucoseEntityParser";
    private SoftSecurityRecord record;
    private int ruidFromMeter;

    public SoftGlucoseEntityParser(BelmerixBleParameters mBleParameters, SoftSecurityRecord record, int ruidFromMeter) {
        super(mBleParameters);
        this.record = record;
        this.ruidFromMeter = ruidFromMeter;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }

        RegularDailySchedule regularDailySchedule = new RegularDailySchedule();
        final int measureMark = getMeasureMark(record.getMarker());
        boolean isIgnoreZero = false;
        if (record.getMarker() != 0 && record.getMarker() == 2) isIgnoreZero = true;

        MarkPeriod markPeriod = new MarkPeriod(regularDailySchedule);
        int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
        int period = markPeriod.getPeriod(periodIndex);
        int mark = markPeriod.getMark(periodIndex);

        int scampedStripsInt = (record.isCS()) ? 1 : 0;
        int temperatureInt = (record.isTemperature())? 1: 0;
        int hiInt = Boolean.compare(record.isHi(), false);

        GlucoseRecordEntity mGlucoseRecordEntity = new GlucoseRecordEntity(record.getRuid(), mBleParameters.getMeterUid(), record.getGlucose(), measureMark, period, mark, scampedStripsInt, hiInt, isIgnoreZero?1:0, temperatureInt, glucoseMin, record.getMeterSN(), record.getModelName(),record.getFirmware(), record.getTimeZone(), record.getMeasureDateTime());

        // The lookup uses the entity's own date and time fields, so it must run after the entity
        // is built.
        ArrayList<GlucoseRecordEntity> mSoftEntities = mGlucoseDao.getGlucoseRecordEntityByDateTime(mGlucoseRecordEntity.getMeasureDate(), mGlucoseRecordEntity.getMeasureTime());

        // The check relies on GlucoseRecordEntity.equals. An equal stored record makes this return
        // null, and the duplicate is only logged.
        if (mSoftEntities.contains(mGlucoseRecordEntity)) {
            String logStr = "The record is repeat.\n";
            logStr += record.toString();
            Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, logStr);
            return null;
        } else if (mSoftEntities.size() > 0) {
            // Same minute already has records: append a sequence number to keep the datetime unique
            String newMeasureDateTime = String.format(Locale.ENGLISH, "%s%02d", record.getMeasureDateTime(), mSoftEntities.size());
            mGlucoseRecordEntity.setMeasureDatetime(newMeasureDateTime);
            mGlucoseRecordEntity.setDisplayMeasureDatetime(mGlucoseRecordEntity.getMeasureDatetime());
            // The UTC time is derived again from the new string because the reverse and future
            // checks read getUtcTime, not the measure time.
            mGlucoseRecordEntity.setUtcTime(DateFormatTools.meterTimeConvertUTC(mGlucoseRecordEntity.getMeasureDatetime(), mGlucoseRecordEntity.getTimezone()));
        }

        int error_code = getErrorCode(mGlucoseRecordEntity);
        appendErrorCodeLog(error_code, record);
        mGlucoseRecordEntity.setErrorCode(error_code);

        return mGlucoseRecordEntity;
    }

    // 0: legal, 2: reverse or future time
    private int getErrorCode(GlucoseRecordEntity newEntity) {
        int error_code = 0;
        GlucoseRecordEntity newestEntity = mGlucoseDao.getNewestLegalRecordByMeterSerial(newEntity, true);

        // Reverse time is checked before future time, so a record can get code 2 only once, with
        // one warning. This method never gives 3 or 4.
        if (newestEntity != null && isReverseTimeRecord(newEntity, newestEntity)) {
            error_code = 2;
            onAppendLog("SoftSecurity 發生逆流時間 !");
            setWarningTimeToLog(newEntity.getMeterSn(), "SoftSecurity 發生逆流時間 !", newEntity.getUtcTime(), false, newestEntity.getUtcTime());
        } else if (isFutureRecord(newEntity)) {
            error_code = 2;
            onAppendLog("SoftSecurity 發生未來時間 !");
            setWarningTimeToLog(newEntity.getMeterSn(), "SoftSecurity 發生未來時間 !", newEntity.getUtcTime(), true, "");
        }

        return error_code;
    }
}
