/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android 4.5/4.6, not served by any
 * registry): net.zetetic.database.sqlcipher.SQLiteDatabase. Every call is handed on to Android's
 * own android.database.sqlite.SQLiteDatabase. The passphrase is accepted and not applied, so the
 * file underneath is plain SQLite. rawExecSQL still does the work of the conversion statements
 * "ATTACH DATABASE '<file>' AS <alias> KEY '<key>'" (attached without the key) and
 * "SELECT sqlcipher_export('<alias>')" (every schema object and row of main copied into <alias>).
 */
package net.zetetic.database.sqlcipher;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;

    /** Same role as the library's cursor factory; handed on to Android's. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private static final Pattern ATTACH = Pattern.compile(
            "^\\s*ATTACH\\s+(?:DATABASE\\s+)?('(?:[^']|'')*'|\\S+)\\s+AS\\s+(\\S+?)(?:\\s+KEY\\s+('(?:[^']|'')*'|\\S+))?\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern EXPORT = Pattern.compile(
            "^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'((?:[^']|'')*)'\\s*\\)\\s*;?\\s*$",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern CREATE_PREFIX = Pattern.compile(
            "^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX|VIEW|TRIGGER)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)",
            Pattern.CASE_INSENSITIVE);

    private final android.database.sqlite.SQLiteDatabase mDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    android.database.sqlite.SQLiteDatabase getDelegate() {
        return mDb;
    }

    /**
     * Any password, a wrong one included, opens the file in this stub, unlike the library, which
     * keys the connection with it and fails on a wrong key.
     */
    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory,
                                              int flags, DatabaseErrorHandler errorHandler) {
        return new SQLiteDatabase(
                android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags, errorHandler));
    }

    public void rawExecSQL(String sql) {
        Matcher attach = ATTACH.matcher(sql);
        if (attach.matches()) {
            // The KEY clause is dropped: the attached file is plain SQLite like the main one.
            mDb.execSQL("ATTACH DATABASE " + attach.group(1) + " AS " + attach.group(2));
            return;
        }
        Matcher export = EXPORT.matcher(sql);
        if (export.matches()) {
            exportTo(export.group(1).replace("''", "'"));
            return;
        }
        mDb.execSQL(sql);
    }

    /** Copies every table (schema and rows), index, view and trigger of main into the attached database. */
    private void exportTo(String alias) {
        String target = "\"" + alias.replace("\"", "\"\"") + "\"";
        List<String[]> objects = new ArrayList<>();
        try (Cursor c = mDb.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%'"
                + " ORDER BY CASE type WHEN 'table' THEN 0 WHEN 'index' THEN 1 WHEN 'view' THEN 2 ELSE 3 END, rowid", null)) {
            while (c.moveToNext()) {
                objects.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        boolean hasSequence;
        try (Cursor c = mDb.rawQuery(
                "SELECT 1 FROM main.sqlite_master WHERE type = 'table' AND name = 'sqlite_sequence'", null)) {
            hasSequence = c.moveToFirst();
        }
        mDb.beginTransaction();
        try {
            for (String[] o : objects) {
                if (o[0].equals("table")) {
                    mDb.execSQL(qualify(o[2], target));
                    String name = "\"" + o[1].replace("\"", "\"\"") + "\"";
                    mDb.execSQL("INSERT INTO " + target + "." + name + " SELECT * FROM main." + name);
                }
            }
            if (hasSequence) {
                mDb.execSQL("DELETE FROM " + target + ".sqlite_sequence");
                mDb.execSQL("INSERT INTO " + target + ".sqlite_sequence SELECT * FROM main.sqlite_sequence");
            }
            for (String[] o : objects) {
                if (!o[0].equals("table")) {
                    mDb.execSQL(qualify(o[2], target));
                }
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /** Puts the schema name in front of the object name of a stored CREATE statement. */
    private static String qualify(String createSql, String target) {
        Matcher m = CREATE_PREFIX.matcher(createSql);
        if (!m.find()) {
            throw new SQLException("sqlcipher_export: unsupported schema statement: " + createSql);
        }
        return m.group(1) + target + "." + createSql.substring(m.end());
    }

    public int getVersion() {
        return mDb.getVersion();
    }

    public void setVersion(int version) {
        mDb.setVersion(version);
    }

    public void execSQL(String sql) throws SQLException {
        mDb.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDb.rawQuery(sql, selectionArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return mDb.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public SQLiteStatement compileStatement(String sql) throws SQLException {
        return new SQLiteStatement(mDb.compileStatement(sql));
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public void close() {
        mDb.close();
    }
}
