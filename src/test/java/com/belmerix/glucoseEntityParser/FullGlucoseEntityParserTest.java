/*
 * Builds full-security meter records that differ only in uid, ruid, marker, measure key, value and
 * time, and passes each through FullGlucoseEntityParser with parameters for USER at full security
 * and mg/dL. The tests then check the entity it returns: its error code, delete flag, period,
 * mark, data type, Lo/Hi flags and measure time. Two tests first save an entity through the app's
 * glucose record DAO, so the next parse is judged against stored data. The first test uses this to
 * catch a repeated ruid; the third uses it to catch a reading earlier than the newest stored one.
 */
package com.belmerix.glucoseEntityParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.belmerix.GP920Application;
import com.belmerix.ble.bgm.belmerix.model.BelmerixBleParameters;
import com.belmerix.ble.bgm.belmerix.model.FullSecurityRecord;
import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InvalidObjectException;

/** A full-security meter record becomes a GlucoseRecordEntity with the error code the sync acts on. */
@RunWith(RobolectricTestRunner.class)
public class FullGlucoseEntityParserTest {
    /**
     * Used both as the parameters' user and as the parser's last argument; a record whose uid
     * equals it counts as this account's own.
     */
    private static final long USER = 1001L;

    /**
     * Serial, model, the two false flags, 31, the firmware text and the 100 given to the parser
     * stay fixed, so a result can differ only through the six arguments.
     */
    private static GlucoseRecordEntity parse(long uid, int ruid, int marker, String key, int value, String time) throws Exception {
        // Security level is set after construction; every parse here runs at FULL_SECURITY.
        BelmerixBleParameters params = new BelmerixBleParameters(USER, 0, false, false, BelmerixBleParameters.Unit.MG_DL);
        params.setSecurityLevel(SecurityLevel.FULL_SECURITY);
        FullSecurityRecord r = new FullSecurityRecord("GM572A0001", "GM572", uid, ruid, marker, key, value, false, false, 31, time, "1.0");
        return new FullGlucoseEntityParser(params, r, 100, USER).parser();
    }

    @Test
    public void aNewRuidIsLegalAndTheSameRuidAgainIsMarkedDeleted() throws Exception {
        GlucoseRecordEntity e = parse(USER, 65, 3, "Glucose", 8, "202403101200");
        assertEquals(0, e.getErrorCode());
        assertEquals(5, e.getMeasurePeriod());            // marker 3 brings its own period
        assertEquals(0, e.getMeasureMark());
        assertEquals("20240310120005", e.getMeasureDatetime());   // ruid 65: seconds 65 % 60
        assertEquals(1, e.getLo());                       // below the goal minimum (10)
        // Without this save, the second parse of ruid 65 would have nothing to repeat and would
        // not be marked deleted.
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(e);

        GlucoseRecordEntity again = parse(USER, 65, 3, "Glucose", 8, "202403101200");
        assertEquals(3, again.getErrorCode());
        assertEquals(1, again.getIsDelete());
    }

    @Test
    public void recordsOfOthersWithoutUidFromTheFutureOrWithoutTimeAreSetApart() throws Exception {
        // A uid of 2002, not USER, yields no entity at all rather than one with an error code.
        assertNull(parse(2002L, 70, 0, "Glucose", 120, "202403101200"));
        assertEquals(4, parse(0L, 71, 0, "Glucose", 120, "202403101200").getErrorCode());
        assertEquals(2, parse(USER, 72, 0, "Glucose", 120, "209901010000").getErrorCode());
        // A time that cannot be read throws rather than returning an entity with an error code.
        assertThrows(InvalidObjectException.class, () -> parse(USER, 73, 0, "Glucose", 120, "INVALID"));

        GlucoseRecordEntity ketone = parse(USER, 74, 0, "Ketone", 700, "202403101300");
        assertEquals(0, ketone.getErrorCode());
        assertEquals(GlucoseRecord.DATA_TYPE_KETONES, ketone.getDataType());
        assertEquals(0, ketone.getHi());                  // a ketone value above 600 is not "Hi"
        assertEquals(2, ketone.getMeasureMark());         // marker 0
    }

    @Test
    public void aReadingOneMinuteBeforeTheNewestAcrossTheHourIsStillLegal() throws Exception {
        GlucoseRecordEntity newest = parse(USER, 80, 0, "Glucose", 120, "202403101300");
        assertEquals(0, newest.getErrorCode());
        // Stored so the next reading, at 12:59, is compared against this one at 13:00 (minute 59
        // of hour 12 against minute 0 of hour 13).
        GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO().saveRecordToDatabase(newest);

        // 12:59 is one minute before 13:00, within the minute the reverse check tolerates
        assertEquals(0, parse(USER, 81, 0, "Glucose", 118, "202403101259").getErrorCode());
    }
}
