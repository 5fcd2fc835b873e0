/*
 * Drives measurement reminders with a broadcast receiver that fires about once a minute. On each
 * firing it cancels its alarm. It rearms the alarm for the next minute only while some MeasurePlan
 * row has both enable flags set to '1'. It then looks for an enabled plan whose day code and HH:mm
 * reminder time equal the current time. On a match, the plan's PLAN_PERIOD chooses a title, and a
 * toast and a notification are shown.
 */
package com.belmerix.gp920beta.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.MeasurePlan;
import com.belmerix.gp920beta.utilities.NotificationHelper;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ReminderReceiver extends BroadcastReceiver {
    private static final String TAG = ReminderReceiver.class.getSimpleName();

    /**
     * Together with the explicit intent for this class, this code identifies the alarm
     * PendingIntent, so enable and disable build a matching one and cancel removes the armed
     * alarm.
     */
    private static Integer REQUEST_CODE = 220;

    /**
     * Maps PLAN_PERIOD strings "0" to "7" to localized titles; it is refilled on every broadcast
     * by prepareHashMaps.
     */
    private HashMap<String, String> titleHashmap = new HashMap<>();
    /**
     * Maps Calendar day constants to the PLAN_DAY codes used in the query, "1" for Monday through
     * "7" for Sunday.
     */
    private HashMap<Integer, String> weekDayHashmap = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm is a one-shot, so it is armed again for the next minute on every firing.
        initialize(context);
        // Must come before isTimeMatched, which reads weekDayHashmap to build its query.
        prepareHashMaps(context);
        String matchingResult = isTimeMatched(context);
        // "NONE" is the value isTimeMatched returns when no plan row matched.
        if (!matchingResult.equals("NONE")) {
            String title;
            try {
                title = titleHashmap.get(matchingResult);
            } catch (NullPointerException e) {
                title = titleHashmap.get("default");
            }
            try {
                // Sets the crash-report user id to the profile uid. Any exception is only printed,
                // so the notification below is still shown.
                CrashlyticsPackage.INSTANCE.setUserId(Profile.getInstance(context).getUid().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            enableNotification(context, title);
        }
    }

    /**
     * Cancels first and then rearms, so repeated calls leave at most one pending alarm. When no
     * plan qualifies, the chain stops until initialize is called again. An exception after disable
     * leaves the alarm cancelled and is only logged.
     */
    public void initialize(Context context) {
        try {
            disable(context);
            String where = MeasurePlan.IS_ENABLE + " = '1' AND " + MeasurePlan.IS_REMINDER_ENABLE + " = '1'";
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            MeasurePlan measurePlan = new MeasurePlan();
            Cursor cursor = measurePlan.query(db, new String[]{MeasurePlan.ID}, where, null, null, null);
            // Only the row count matters; a single ID column is selected just to run the test.
            if (cursor.getCount() > 0) {
                enable(context);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "initialize ERROR, " + e.getMessage());
        }
    }

    private void enable(Context context) {
        // Each trigger is the start of the next minute, e.g. 08:14:37 becomes 08:15:00.
        // Aligning to second zero makes each firing fall inside the minute the HH:mm match checks.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Intent reminderReceiveIntent = new Intent(context, ReminderReceiver.class);
        PendingIntent reminderReceivePendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, reminderReceiveIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager reminderAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before Android 12 (S), setExact is used directly. From S on, it is used only when
        // canScheduleExactAlarms allows it. Otherwise set is used, which the system may defer, so
        // a firing can land after the target minute and miss its HH:mm match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || reminderAlarmManager.canScheduleExactAlarms()) {
            reminderAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), reminderReceivePendingIntent);
        } else {
            reminderAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), reminderReceivePendingIntent);
        }
    }

    private void disable(Context context) {
        Intent reminderReceiveIntent = new Intent(context, ReminderReceiver.class);
        PendingIntent reminderReceivePendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, reminderReceiveIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager reminderAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        reminderAlarmManager.cancel(reminderReceivePendingIntent);
    }

    /**
     * Returns the PLAN_PERIOD of the first matching row, or "NONE". For example, a Wednesday at
     * 07:30 queries PLAN_DAY = '3' AND REMINDER_TIME = '07:30' with both enable flags at '1'.
     */
    private String isTimeMatched(Context context) {
        DateFormat sdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        Calendar calendar = Calendar.getInstance();
        String today = weekDayHashmap.get(calendar.get(Calendar.DAY_OF_WEEK));

        String where = MeasurePlan.PLAN_DAY + " = '" + today + "' AND " +
                MeasurePlan.REMINDER_TIME + " = '" + sdf.format(calendar.getTime()) + "' AND " +
                MeasurePlan.IS_ENABLE + " = '1' AND " + MeasurePlan.IS_REMINDER_ENABLE + " = '1'";
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        MeasurePlan measurePlan = new MeasurePlan();
        Cursor cursor = measurePlan.query(db, new String[]{MeasurePlan.PLAN_PERIOD}, where, null, null, null);
        String msg = "NONE";
        // With several matching rows, only the first row the cursor returns is used.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            msg = cursor.getString(cursor.getColumnIndex(MeasurePlan.PLAN_PERIOD));
        }
        Log.d("leo_check_time", where + " => " + msg);
        cursor.close();
        return msg;
    }

    /**
     * Shows a long toast at once and then passes the fixed id 0 and a null last argument to
     * NotificationHelper.sendNotification.
     */
    private void enableNotification(Context context, String title) {
        String content = context.getString(R.string.it_is_time_to_measure);
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        NotificationHelper notificationHelper = new NotificationHelper(context, TAG);
        notificationHelper.sendNotification(0, title, content, null);
    }

    /**
     * Both maps are cleared before refilling because they are instance fields.
     */
    private void prepareHashMaps(Context context) {
        titleHashmap.clear();
        titleHashmap.put("0", context.getString(R.string.wakeup));
        titleHashmap.put("1", context.getString(R.string.period_name_before_breakfast));
        titleHashmap.put("2", context.getString(R.string.period_name_after_breakfast));
        titleHashmap.put("3", context.getString(R.string.period_name_before_lunch));
        titleHashmap.put("4", context.getString(R.string.period_name_after_lunch));
        titleHashmap.put("5", context.getString(R.string.period_name_before_dinner));
        titleHashmap.put("6", context.getString(R.string.period_name_after_dinner));
        titleHashmap.put("7", context.getString(R.string.bedtime));
        // An empty title stored under "default".
        titleHashmap.put("default", "");

        weekDayHashmap.clear();
        // The codes differ from the Calendar constants: Calendar.MONDAY is 2 but maps to "1", and
        // Calendar.SUNDAY is 1 but maps to "7".
        weekDayHashmap.put(Calendar.MONDAY, "1");
        weekDayHashmap.put(Calendar.TUESDAY, "2");
        weekDayHashmap.put(Calendar.WEDNESDAY, "3");
        weekDayHashmap.put(Calendar.THURSDAY, "4");
        weekDayHashmap.put(Calendar.FRIDAY, "5");
        weekDayHashmap.put(Calendar.SATURDAY, "6");
        weekDayHashmap.put(Calendar.SUNDAY, "7");
    }
}
