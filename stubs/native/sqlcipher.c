/* Stand-in for SQLCipher's native library (libsqlcipher.so), which no registry serves for a desktop JVM.
 * The Java stand-ins in stubs/net/zetetic/database/sqlcipher hand all work to Android's own SQLite and
 * have no native methods, so this library is empty: it only lets GP920Application's
 * System.loadLibrary("sqlcipher") succeed under Robolectric. The build compiles it with gcc. */
void sqlcipher_stand_in(void) {}
