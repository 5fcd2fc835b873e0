/*
 * Converts a record from a meter connection without security into a GlucoseRecordEntity, with no
 * user check, duplicate check or error code. The measure mark comes from the base marker table,
 * and the period and mark always come from MarkPeriod using the measure time. The entity is keyed
 * by the connection's meter uid and the record's sequence count.
 */
package com.belmerix.glucose_entity_parser;

import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.NoneSecurityRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.MarkPeriod;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;

import java.io.InvalidObjectException;

public class NoneGlucoseEntityParser extends BaseGlucoseEntityParser {
    private NoneSecurityRecord record;

    public NoneGlucoseEntityParser(BelmerixBleParameters bleParameters, NoneSecurityRecord record) {
        super(bleParameters);
        this.record = record;
    }

    @Override
    public GlucoseRecordEntity parser() throws InvalidObjectException {
        // A measure time equal to INVALID throws before any marker or period work.
        if (record.getMeasureDateTime().equals("INVALID")) {
            throw new InvalidObjectException("MeasureDateTime Invalid.");
        }

        RegularDailySchedule dailySchedule = new RegularDailySchedule();
        int measureMark = getMeasureMark(record.getMarker());
        // exercise is 1 only when the marker is 2, and 0 for every other marker, 0 included.
        // Marker 2 maps to measure mark 0 in the base table.
        int exercise = (record.getMarker() == 0 || record.getMarker() != 2) ? 0 : 1;
        MarkPeriod markPeriod = new MarkPeriod(dailySchedule);
        int periodIndex = markPeriod.getPeriodIndexWithMeasureMark(record.getMeasureDateTime(), measureMark);
        int measurePeriod = markPeriod.getPeriod(periodIndex);
        int mark = markPeriod.getMark(periodIndex);
        boolean isTemperature = record.isTemperature();
        boolean isHi = record.isHi();
        // Unlike the soft-security and full-security parsers, no time zone is passed, and the
        // entity is returned without consulting the DAO.
        GlucoseRecordEntity glucoseRecordEntity = new GlucoseRecordEntity(
                mBleParameters.getMeterUid(),
                record.getSequenceCount(),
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
                record.getMeasureDateTime()
        );

        return glucoseRecordEntity;
    }
}
