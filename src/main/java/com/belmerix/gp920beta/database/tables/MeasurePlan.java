/*
 * Creates the measure_plan table and seeds it with one row for every pairing of plan day 1 to 7
 * with plan period 0 to 7. Each seeded row is disabled, with reminder time 00:00 and the reminder
 * off.
 */
package com.belmerix.gp920beta.database.tables;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteStatement;

public class MeasurePlan extends Table {
    public static String ID = "plan_id";
    public static String PLAN_DAY = "plan_day";
    public static String PLAN_PERIOD = "plan_period";
    public static String IS_ENABLE = "is_enable";
    public static String REMINDER_TIME = "reminder_time";  //24h format
    public static String IS_REMINDER_ENABLE = "is_reminder_enable";

    public MeasurePlan() {
        tableName = "measure_plan";
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + getTableName()
                + " (" + ID + " INTEGER primary key autoincrement, "
                + PLAN_DAY + " TEXT, "
                + PLAN_PERIOD + " TEXT, "
                + IS_ENABLE + " BOOLEAN, "
                + REMINDER_TIME + " TEXT, "
                + IS_REMINDER_ENABLE + " BOOLEAN"
                + "); ");
    }

    @Override
    public void initData(SQLiteDatabase db) {
        // 7 days times 8 periods gives 56 rows. Day and period are bound as strings such as "3",
        // to match their TEXT columns.
        for (int i = 1; i <= 7; i++) {
            for (int j = 0; j <= 7; j++) {
                // The statement is compiled and closed on each pass. BOOLEAN columns have numeric
                // affinity in SQLite, so the bound 0L is stored as integer 0.
                SQLiteStatement s = db.compileStatement("INSERT INTO " + tableName + " (" + PLAN_DAY + ", " + PLAN_PERIOD + ", " + IS_ENABLE + ", " + REMINDER_TIME + ", " + IS_REMINDER_ENABLE + ") VALUES(?, ?, ?, ?, ?)");
                s.bindString(1, Integer.toString(i));
                s.bindString(2, Integer.toString(j));
                s.bindLong(3, 0L);
                s.bindString(4, "00:00");
                s.bindLong(5, 0L);
                s.executeInsert();
                s.close();
            }
        }
    }
}
