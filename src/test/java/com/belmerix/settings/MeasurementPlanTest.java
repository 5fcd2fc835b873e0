package com.belmerix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.belmerix.Screens;
import com.belmerix.SignIn;
import com.belmerix.R;
import com.belmerix.ui.module.measurementPlan.MeasurementPlanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** A measurement plan with its reminder; the alarm it arms shows "time to measure" at the planned minute. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementPlanTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Test
    public void plannedBeforeBreakfastReminderFiresAtItsMinute() throws Exception {
        Activity main = SignIn.main(String.format("0958%06d", System.nanoTime() % 1000000));
        Screens.click(Screens.meTab(main).findViewById(R.id.iv_setting_measure_plan));
        Activity plan = SignIn.await(main);
        assertTrue(plan instanceof MeasurementPlanActivity);

        // tomorrow's before-breakfast cell, the before-meal reminder on, 30 minutes before
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = tomorrow.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
        Screens.click(plan.findViewById(plan.getResources().getIdentifier("iv_" + day + "_breakfast_before_meal", "id", plan.getPackageName())));
        Screens.click(plan.findViewById(R.id.switch_before_meal));
        Screens.click(plan.findViewById(R.id.ll_before_meal_duration));
        android.app.AlertDialog minutes = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) ExportReportTest.find(minutes.getWindow().getDecorView(), NumberPicker.class)).setValue(29);
        Screens.click(minutes.getButton(DialogInterface.BUTTON_POSITIVE));
        Screens.idle(100);
        plan.onBackPressed();
        Screens.idle(1000);

        AlarmManager alarms = (AlarmManager) plan.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("no reminder alarm armed", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals("armed for the start of a minute", 0, alarm.getTriggerAtMs() % 60_000);

        // the alarm goes off every minute, armed again at each firing: the minute before the plan's 07:00 (07:30 breakfast, 30 minutes before) shows nothing
        NotificationManager notifications = (NotificationManager) plan.getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar at = (Calendar) tomorrow.clone();
        at.set(Calendar.HOUR_OF_DAY, 6);
        at.set(Calendar.MINUTE, 59);
        at.set(Calendar.SECOND, 0);
        fire(alarms, at);
        assertEquals(0, Shadows.shadowOf(notifications).getAllNotifications().size());
        at.add(Calendar.MINUTE, 1);
        fire(alarms, at);
        assertEquals(1, Shadows.shadowOf(notifications).getAllNotifications().size());
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(plan.getString(R.string.period_name_before_breakfast), shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(plan.getString(R.string.it_is_time_to_measure), shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * The phone's clock reads the given minute (plus ten seconds) and the armed reminder alarm goes off. The receiver reads
     * the wall clock through java.util.Calendar, which Robolectric's clock does not drive, so the clock is set through the
     * default time zone, as a phone whose time zone is changed reads another local time.
     */
    private static void fire(AlarmManager alarms, Calendar at) throws Exception {
        Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        wall.clear();
        wall.set(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 10);
        TimeZone.setDefault(new SimpleTimeZone((int) (wall.getTimeInMillis() - System.currentTimeMillis()), "phone clock"));
        ShadowAlarmManager.ScheduledAlarm armed = Shadows.shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("the reminder alarm stays armed", armed);
        Shadows.shadowOf(alarms).fireAlarm(armed);
        Screens.idle(300);
    }

    @After
    public void restoreClockAndEndProcess() throws Exception {
        TimeZone.setDefault(zone);
        SignIn.forget();
    }
}
