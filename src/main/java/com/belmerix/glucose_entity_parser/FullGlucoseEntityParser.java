/*
 * Converts a full-security meter record into a GlucoseRecordEntity and grades it with an error
 * code. parser() first returns null for a record whose uid matches neither the connection's uid
 * nor its meter uid. It throws InvalidObjectException when the measure time is marked INVALID. It
 * then resolves measure mark, period and mark, either from a fixed table for markers 3, 4 and 6 or
 * from MarkPeriod, builds the entity and runs getErrorCode against the DAO. A record with a bad or
 * already stored ruid is flagged deleted rather than dropped.
 */
package com.belmerix.glucose_entity_parser;

import android.util.Log;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.io.InvalidObjectException;

public class FullGlucoseEntityParser extends BaseGlucoseEntityParser {
    /**
     * getErrorCode treats a zero or negative ruidFromMeter as an incorrect ruid for this record.
     */
    private FullSecurityRecord record;
    private int ruidFromMeter;
    private final static String TAG = "FullGlucoseEntityParser";

    public FullGlucoseEntityParser(BelmerixBleParameters belmerixBleParameters,
                                   FullSecurityRecord record,
                                   int ruidFromMeter) {
        super(belmerixBleParameters);
        mBleParameters = belmerixBleParameters;
        this.record = record;
        this.ruidFromMeter = ruidFromMeter;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        // Another user's record is skipped by returning null, without throwing, after logging both
        // accepted ids.
        if (record.getUid() != mBleParameters.getUid() &&
                record.getUid() != mBleParameters.getMeterUid()) {
            String message = "Not this user's data" + "\n" +
                    "Uid ==> " + mBleParameters.getUid() + "\n" +
                    "MeterUid ==> " + mBleParameters.getMeterUid() + "\n" +
                    "Record ==> " + record.toString();
            Logger.appendLog(LoggerType.BLUETOOTH, TAG, message);
            return null;
        }

        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }
        RegularDailySchedule dailySchedule = new RegularDailySchedule();
        int measureMark = getMeasureMark(record.getMarker());
        // Example: marker 3 is in the assigned set, so measureMark is 0 from the overriding table,
        // measurePeriod is 5 and mark becomes 0. Marker 1 is not in the set, so measureMark is 1
        // and the period and mark come from MarkPeriod using the measure time.
        boolean periodAlreadyAssigned = checkPeriodAssigned(record.getMarker());
        int measurePeriod = checkMeasurePeriod(record.getMarker());
        MarkPeriod markPeriod = new MarkPeriod(dailySchedule);
        int mark;

        if (periodAlreadyAssigned) {
            mark = measureMark;
        } else {
            int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
            measurePeriod = markPeriod.getPeriod(periodIndex);
            mark = markPeriod.getMark(periodIndex);
        }

        boolean isHi = record.isHi();

        // Boolean flags are stored as ints: Integer.compare(x ? 1 : 0, 0) yields 1 for true and 0
        // for false.
        GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(
                record.getRuid(),
                record.getUid(),
                record.getGlucose(),
                record.getMarker(),
                measureMark,
                measurePeriod,
                mark,
                Integer.compare(record.isCS() ? 1 : 0, 0),
                Integer.compare(isHi ? 1 : 0, 0),
                glucoseMin,
                record.getMeterSN(),
                record.getModelName(),
                record.getTimeZone(),
                record.getMeasureDateTime()
        );

        int errorCode = getErrorCode(glucoseRecordEntity);
        appendErrorCodeLog(errorCode, record);
        glucoseRecordEntity.setErrorCode(errorCode);
        // Error code 3 keeps the entity but sets isDelete to 1, while codes 2 and 4 are only
        // recorded in errorCode.
        if (errorCode == 3) {
            glucoseRecordEntity.setIsDelete(1);
        }
        return glucoseRecordEntity;
    }

    /**
     * Checks run in a fixed order and the first match wins. The result is 4 for a zero user id
     * under FULL_SECURITY, then 3 for an incorrect or already stored ruid, then 2 for reverse time
     * before future time, and 0 otherwise. The newest legal record for the meter is queried up
     * front, even when an earlier check returns.
     */
    private int getErrorCode(GlucoseRecordEntity glucoseRecordEntity) {
        int errorCode = 0;
        GlucoseRecordEntity newestRecord = mGlucoseDao.getNewestLegalRecordByMeterSerial(glucoseRecordEntity,
                true);


        if (mBleParameters.getSecurityLevel() == SecurityLevel.FULL_SECURITY
                && glucoseRecordEntity.getUserId() == 0) {
            Log.d(TAG, "not legal: uid == 0");
            return 4;
        }

        // Any one condition is enough: the meter ruid is zero or negative, checkRuidExist reports
        // the ruid as stored, or the record's own ruid is zero or negative.
        boolean isRuidNotCorrect =
                ruidFromMeter <= 0 ||
                        mGlucoseDao.checkRuidExist(glucoseRecordEntity) ||
                        glucoseRecordEntity.getRuid() <= 0;

        if (isRuidNotCorrect) {
            return 3;
        }

        // Without a previous legal record there is nothing for the new record to be reverse
        // against, so only the future check applies.
        if (newestRecord != null && isReverseTimeRecord(glucoseRecordEntity, newestRecord)) {
            errorCode = 2;
            onAppendLog("FullSecurity 發生逆流時間 !");
            setWarningTimeToLog(glucoseRecordEntity.getMeterSn(),
                    "FullSecurity 發生逆流時間 !",
                    glucoseRecordEntity.getUtcTime(),
                    false, newestRecord.getUtcTime());
        } else if (isFutureRecord(glucoseRecordEntity)) {
            errorCode = 2;
            onAppendLog("FullSecurity 發生未來時間 !");
            setWarningTimeToLog(glucoseRecordEntity.getMeterSn(),
                    "FullSecurity 發生未來時間 !",
                    glucoseRecordEntity.getUtcTime(),
                    true, "");
        }

        return errorCode;
    }

    /**
     * Gives fixed periods for markers that already carry one: 3 gives 5, 4 gives 0 and 6 gives 6.
     * Any other marker gives -1, which parser() replaces with MarkPeriod's result because
     * checkPeriodAssigned is false for those markers.
     */
    private int checkMeasurePeriod(int originMarker) {
        int newMarker;
        switch (originMarker) {
            case 3:
                newMarker = 5;
                break;
            case 4:
                newMarker = 0;
                break;
            case 6:
                newMarker = 6;
                break;
            default:
                newMarker = -1;
        }

        return newMarker;
    }

    /**
     * True only for markers 3, 4 and 6, the same set that checkMeasurePeriod maps, so the two must
     * be kept in step.
     */
    private boolean checkPeriodAssigned(int originMarker) {
        int[] marks = {3, 4, 6};
        boolean isAssigned = false;

        for (int i = 0; i < marks.length; i++) {
            if (marks[i] == originMarker) {
                isAssigned = true;
                break;
            }
        }
        return isAssigned;
    }

    /**
     * Replaces the base table for this parser only: 0 gives 2, 1 gives 1, and every other marker
     * gives 0. As a result, markers 3, 4 and 6 always produce measure mark 0.
     */
    @Override
    protected int getMeasureMark(int originMarker) {
        switch (originMarker) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }

    }
}
