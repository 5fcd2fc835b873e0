/*
 * Base for the table classes. Each subclass sets tableName in its constructor and supplies
 * createTable and initData. The shared helpers here pass that name to the SQLCipher database for
 * query, update, delete and insert calls. Callers hand in the open database on every call, so the
 * helpers hold no connection of their own.
 */
package com.belmerix.gp920beta.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public abstract class Table {
    /**
     * Stays null until a subclass constructor assigns it; every helper below uses it as the target
     * table.
     */
    protected String tableName;

    public abstract void createTable(SQLiteDatabase db);
    public abstract void initData(SQLiteDatabase db);

    /**
     * Holds names from Class.getName(), which are package-qualified class names and not SQL table
     * names. RecordKey, for example, is listed under its full class name rather than as
     * record_key.
     */
    public static String[] TABLE_NAME_LIST = {
            PhotoLink.class.getName(),
            Configuration.class.getName(),
            GlucoseRecord.class.getName(),
            MeasurePlan.class.getName(),
            A1cRecord.class.getName(),
            RecordComment.class.getName(),
            RecordKey.class.getName(),
            Avatar.class.getName(),
            Note.class.getName(),
            Meter.class.getName(),
            PhotoLinkWithoutSync.class.getName(),
            Connections.class.getName(),
            MeterBattery.class.getName(),
            NoteInfo.class.getName(),
            NoteOption.class.getName(),
            Unit.class.getName(),
            PointTrans.class.getName()
    };

    public String getTableName() {
        return tableName;
    }

    /**
     * Null columns selects every column. Any ? placeholders in where are filled from whereArgs in
     * order.
     */
    public Cursor queryBasic(SQLiteDatabase write, String where, String[] whereArgs) {
        return write.query(tableName, null, where, whereArgs, null, null, null);
    }

    public Cursor queryWithColumns(SQLiteDatabase write, String where, String[] whereArgs, String[] columns) {
        return write.query(tableName, columns, where, whereArgs, null, null, null);
    }

    public Cursor queryWithOrder(SQLiteDatabase write, String where, String[] whereArgs, String orders) {
        return write.query(tableName, null, where, whereArgs, null, null, orders);
    }

    /**
     * Unlike the helpers above, these two overloads take no where arguments, so any values must
     * already be written into the where string.
     */
    public Cursor query(SQLiteDatabase write, String[] columns, String where){
        return write.query(tableName, columns, where, null, null, null, null);
    }

    /**
     * groupBy, orderBy and limit are passed through unchanged, and having is always null.
     */
    public Cursor query(SQLiteDatabase write, String[] columns, String where, String groupBy, String orderBy, String limit){
        return write.query(tableName, columns, where, null, groupBy, null, orderBy, limit);
    }

    public int update(SQLiteDatabase write, ContentValues values, String where, String[] whereArgs) {
        return write.update(tableName, values, where, whereArgs);
    }

    public int delete(SQLiteDatabase write, String where, String[] whereArgs) {
        return write.delete(tableName, where, whereArgs);
    }

    /**
     * Returns the row id that the database reports for the insert.
     */
    public long insert(SQLiteDatabase write, String nullColumnHack, ContentValues values) {
        return write.insert(tableName, nullColumnHack, values);
    }

    /**
     * Unlike insert, failure surfaces as SQLException, and the new row id is not returned.
     */
    public void insertOrThrow(SQLiteDatabase write, String nullColumnHack, ContentValues values) throws SQLException {
        write.insertOrThrow(tableName, nullColumnHack, values);
    }
}
