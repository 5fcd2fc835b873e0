/*
 * Builds a glucose entity from a no-security meter record, which has neither a user id nor a
 * record id. It uses the meter uid from the BLE parameters and the record's sequence count
 * instead. The period and mark always come from MarkPeriod and the measure time. No duplicate,
 * time or error-code check is made, and the entity is returned as built.
 */
package com.belmerix.glucoseEntityParser;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.NoneSecurityRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;

import java.io.InvalidObjectException;

public class NoneGlucoseEntityParser extends BaseGlucoseEntityParser {

    private NoneSecurityRecord record;

    public NoneGlucoseEntityParser(BelmerixBleParameters mBleParameters, NoneSecurityRecord record) {
        super(mBleParameters);
        this.record = record;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }

        RegularDailySchedule regularDailySchedule = new RegularDailySchedule();
        final int measureMark = getMeasureMark(record.getMarker());
        boolean isIgnoreZero = false;
        // Only marker 2 sets the ignore-zero flag, which is passed to the entity as 1.
        if (record.getMarker() != 0 && record.getMarker() == 2) isIgnoreZero = true;

        MarkPeriod markPeriod = new MarkPeriod(regularDailySchedule);
        int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
        int period = markPeriod.getPeriod(periodIndex);
        int mark = markPeriod.getMark(periodIndex);

        int scampedStripsInt = (record.isCS()) ? 1 : 0;
        int temperatureInt = (record.isTemperature())? 1: 0;
        int hiInt = Boolean.compare(record.isHi(), false);

        // This constructor receives no time zone and no error code, unlike the soft and full
        // parsers.
        GlucoseRecordEntity mGlucoseRecordEntity = new GlucoseRecordEntity(mBleParameters.getMeterUid(), record.getSequenceCount(), record.getGlucose(), measureMark, period, mark, scampedStripsInt, hiInt, isIgnoreZero?1:0, temperatureInt, glucoseMin, record.getMeterSN(), record.getModelName(),record.getFirmware(), record.getMeasureDateTime());

        return mGlucoseRecordEntity;
    }
}
