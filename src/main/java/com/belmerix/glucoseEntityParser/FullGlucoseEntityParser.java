/*
 * Builds a glucose entity from a full-security meter record, which carries its own user id and
 * record id. It first drops records that belong to another user, unless uid transfer or ketone
 * mode is on, and it throws on an invalid measure time. The measure period comes either from the
 * marker itself or from MarkPeriod and the measure time. Then getErrorCode sorts the entity by
 * checking the user id, whether the record id is new in the DAO, and the time against the newest
 * legal record from the same meter.
 */
package com.belmerix.glucoseEntityParser;

import android.util.Log;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.Logger;
import com.belmerix.utils.LoggerType;

import java.io.InvalidObjectException;

public class FullGlucoseEntityParser extends BaseGlucoseEntityParser {

    private static final String TAG = "FullGlucoseEntityParser";

    private FullSecurityRecord record;
    private Long userUid;
    private int ruidFromMeter;

    public FullGlucoseEntityParser(BelmerixBleParameters mBleParameters, FullSecurityRecord record, int ruidFromMeter, Long userUid) {
        super(mBleParameters);
        this.mBleParameters = mBleParameters;
        this.record = record;
        this.ruidFromMeter = ruidFromMeter;
        this.userUid = userUid;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        // The record is rejected with null only when both country switches are off and its uid
        // matches neither the stored user uid nor the meter uid.
        if (!CountryConfig.getInstance().isOpenUidTransfer() &&
            !CountryConfig.getInstance().isOpenKetones() &&
            record.getUid() != mBleParameters.getUid() &&
            record.getUid() != mBleParameters.getMeterUid()) {
            String logStr = "Not this user's data\n";
            logStr += "Uid ==> " + mBleParameters.getUid() + "\n";
            logStr += "MeterUid ==> " + mBleParameters.getMeterUid() + "\n";
            logStr += "Record ==> " + record.toString();
            Logger.INSTANCE.appendLog(LoggerType.BLUETOOTH, TAG, logStr);
            return null;
        }

        // This check runs after the ownership check, so an invalid record from another user
        // returns null instead of throwing.
        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }

        long uid;
        if (CountryConfig.getInstance().isOpenUidTransfer()) {
            // With uid transfer on, the record is stored under the caller's user; userUid must
            // then be non-null or unboxing throws.
            uid = userUid.longValue();
        } else {
            uid = record.getUid();
        }


        RegularDailySchedule regularDailySchedule = new RegularDailySchedule();
        final int measureMark = getMeasureMark(record.getMarker());
        final boolean isPeriodAssigned = checkPeriodAssigned(record.getMarker());
        final int measurePeriod = checkMeasurePeriod(record.getMarker());

        MarkPeriod markPeriod = new MarkPeriod(regularDailySchedule);
        int period, mark;
        // Markers 3, 4 and 6 carry a fixed period. For example marker 4 gives period 0 and mark
        // getMeasureMark(4), which is 0. Other markers take both values from the daily schedule
        // slot that holds the measure time.
        if (isPeriodAssigned) {
            period = measurePeriod;
            mark = measureMark;
        } else {
            int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
            period = markPeriod.getPeriod(periodIndex);
            mark = markPeriod.getMark(periodIndex);
        }

        int scampedStripsInt = (record.isCS()) ? 1 : 0;
        // Gives 1 for a high reading and 0 otherwise, in the same way as the ternary on the line
        // above.
        int hiInt = Boolean.compare(record.isHi(), false);
        int dataType = record.getMeasureKey().equals("Ketone") ? GlucoseRecord.DATA_TYPE_KETONES : 0;

        GlucoseRecordEntity mGlucoseRecordEntity = new GlucoseRecordEntity(record.getRuid(), uid, record.getGlucose(), record.getMarker(), measureMark, period, mark, scampedStripsInt, hiInt, glucoseMin, record.getMeterSN(), record.getModelName(), record.getFirmware(), record.getTimeZone(), record.getMeasureDateTime(),  dataType);

        int error_code = getErrorCode(mGlucoseRecordEntity);
        // Runs for every code. A legal record (0) logs nothing.
        appendErrorCodeLog(error_code, record);
        mGlucoseRecordEntity.setErrorCode(error_code);
        // Ruid already exists or is not correct
        if (error_code == 3) {
            // The record is still returned, only flagged as deleted, so the caller can store it
            // without it counting.
            mGlucoseRecordEntity.setIsDelete(1);
        }

        return mGlucoseRecordEntity;
    }

    // 0: legal, 2: reverse or future time, 3: ruid exists or not correct, 4: uid empty, 6: another user's data
    private int getErrorCode(GlucoseRecordEntity newEntity) {
        int error_code = 0;
        // Fetched before any branch. When the DAO returns null, as it can for a meter with no
        // legal record yet, the reverse-time check is skipped.
        GlucoseRecordEntity newestEntity = mGlucoseDao.getNewestLegalRecordByMeterSerial(newEntity, true);

        // The zero-uid test comes first, so such a record gets 4 even if its ruid is also bad.
        if ((mBleParameters.getSecurityLevel() == SecurityLevel.FULL_SECURITY && newEntity.getUserId() == 0)) {
            Log.d(TAG, "not legal: uid == 0");
            return 4;
        } else if (ruidFromMeter > 0 && !mGlucoseDao.checkRuidExist(newEntity) && newEntity.getRuid() > 0) {
            if (newestEntity != null && isReverseTimeRecord(newEntity, newestEntity)) {
                error_code = 2;
                onAppendLog("FullSecurity 發生逆流時間 !");
                setWarningTimeToLog(newEntity.getMeterSn(), "FullSecurity 發生逆流時間 !", newEntity.getUtcTime(), false, newestEntity.getUtcTime());
            } else if (isFutureRecord(newEntity)) {
                error_code = 2;
                onAppendLog("FullSecurity 發生未來時間 !");
                setWarningTimeToLog(newEntity.getMeterSn(), "FullSecurity 發生未來時間 !", newEntity.getUtcTime(), true, "");
            } else if(CountryConfig.getInstance().isOpenKetones() && record.getUid() != userUid.longValue()) {
                error_code = 6;
            }
        } else {
            error_code = 3;
        }

        return error_code;
    }

    @Override
    protected int getMeasureMark(int modeSetting) {
        // Full-security markers use other values: 0 maps to 2 and 1 maps to 1, and any other value
        // maps to 0.
        if (modeSetting == 0) {
            return 2;
        } else if (modeSetting == 1) {
            return 1;
        } else {
            return 0;
        }
    }


    /**
     * Must list the same markers as checkPeriodAssigned. A marker added only there would get -1 as
     * its period.
     */
    private int checkMeasurePeriod(int modeSetting) {
        switch (modeSetting) {
            case 3:
                return 5;
            case 4:
                return 0;
            case 6:
                return 6;
            default:
                return -1;
        }
    }

    private boolean checkPeriodAssigned(int modeSetting) {
        return (modeSetting == 3 || modeSetting == 4 || modeSetting == 6);
    }
}
