/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android 4.5/4.6, not served by any
 * registry): net.zetetic.database.sqlcipher.SQLiteStatement, handed on to Android's own
 * android.database.sqlite.SQLiteStatement.
 */
package net.zetetic.database.sqlcipher;

public final class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement mStatement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        mStatement = statement;
    }

    public void bindString(int index, String value) {
        mStatement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public long executeInsert() {
        return mStatement.executeInsert();
    }

    public void close() {
        mStatement.close();
    }
}
