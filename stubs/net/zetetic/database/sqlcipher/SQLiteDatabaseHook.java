/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android 4.5/4.6, not served by any
 * registry): net.zetetic.database.sqlcipher.SQLiteDatabaseHook. Callers only pass null for it; the
 * library's key hooks work on its native connection, which plain SQLite underneath does not have,
 * so this stand-in declares no members.
 */
package net.zetetic.database.sqlcipher;

public interface SQLiteDatabaseHook {
}
