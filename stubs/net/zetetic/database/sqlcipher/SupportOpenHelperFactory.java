/*
 * Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android 4.5/4.6, not served by any
 * registry): net.zetetic.database.sqlcipher.SupportOpenHelperFactory, the
 * SupportSQLiteOpenHelper.Factory handed to Room. The passphrase is accepted and not applied; the
 * helpers come from androidx.sqlite's FrameworkSQLiteOpenHelperFactory (plain SQLite underneath).
 */
package net.zetetic.database.sqlcipher;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory mDelegate = new FrameworkSQLiteOpenHelperFactory();

    public SupportOpenHelperFactory(byte[] password) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return mDelegate.create(configuration);
    }
}
