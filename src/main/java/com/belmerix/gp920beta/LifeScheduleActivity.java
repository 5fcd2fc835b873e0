/*
 * Runs a screen where the user reviews and edits two sets of five daily times, wake-up, breakfast,
 * lunch, dinner and bedtime: one set read through the plain getters of a RegularDailySchedule and
 * one through its _weekend getters. Tapping a row opens a time picker seeded with that row's
 * value. The picked time is checked so that all five stay in cyclic order. If it passes, it is
 * stored; if not, a toast names the neighbouring entries. After each pick the labels are redrawn,
 * reminder times are refreshed and a SHA-256 key of the whole schedule is saved to configuration.
 * The set button logs analytics if any row was tapped, starts a server sync when logged in and
 * online, flags the schedule as set, and closes with RESULT_OK.
 */
package com.belmerix.gp920beta;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belmerix.gp920beta.authorization.AccountStatus;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.authorization.tasks.RegularDailyScheduleSyncTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.gp920beta.utilities.RegularDailySchedule;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.InputHelper;
import com.belmerix.utils.crashAnalytics.CrashlyticsPackage;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LifeScheduleActivity extends AppCompatActivity {

    private final String TAG = LifeScheduleActivity.class.getSimpleName();

    /**
     * Confirm button; its listener is the only code in this class that calls finish.
     */
    private Button setSchedule;

    /**
     * Tap targets for the ten rows; rows whose names contain "we" edit the values behind the
     * _weekend getters, the others edit the plain getters.
     */
    private LinearLayout ll_wd_wakeup;
    private LinearLayout ll_we_wakeup;
    private LinearLayout ll_wd_breakfast;
    private LinearLayout ll_we_breakfast;
    private LinearLayout ll_wd_lunch;
    private LinearLayout ll_we_lunch;
    private LinearLayout ll_wd_dinner;
    private LinearLayout ll_we_dinner;
    private LinearLayout ll_wd_bedtime;
    private LinearLayout ll_we_bedtime;

    /**
     * Time labels; in 24-hour mode they show the stored "HH:mm" text, in 12-hour mode only the
     * first element returned by DateFormatTools.getTimeSystemStringArray.
     */
    private TextView tv_wd_wakeup;
    private TextView tv_we_wakeup;
    private TextView tv_wd_breakfast;
    private TextView tv_we_breakfast;
    private TextView tv_wd_lunch;
    private TextView tv_we_lunch;
    private TextView tv_wd_dinner;
    private TextView tv_we_dinner;
    private TextView tv_wd_bedtime;
    private TextView tv_we_bedtime;

    /**
     * Mark labels; they are shown only in 12-hour mode and then carry the second element returned
     * by getTimeSystemStringArray.
     */
    private TextView tv_wd_wakeup_mark;
    private TextView tv_we_wakeup_mark;
    private TextView tv_wd_breakfast_mark;
    private TextView tv_we_breakfast_mark;
    private TextView tv_wd_lunch_mark;
    private TextView tv_we_lunch_mark;
    private TextView tv_wd_dinner_mark;
    private TextView tv_we_dinner_mark;
    private TextView tv_wd_bedtime_mark;
    private TextView tv_we_bedtime_mark;

    /**
     * Range labels show one hour before and after a time; they exist only for the three meals, so
     * wake-up and bedtime have no range.
     */
    private TextView tv_wd_breakfast_range;
    private TextView tv_we_breakfast_range;
    private TextView tv_wd_lunch_range;
    private TextView tv_we_lunch_range;
    private TextView tv_wd_dinner_range;
    private TextView tv_we_dinner_range;

    private ConfigurationService mConfigurationService;
    /**
     * Created in onCreate; every read, validation and edit on this screen goes through this single
     * instance.
     */
    private RegularDailySchedule regularDailySchedule;
    /**
     * Set by the row click listener and read later inside the picker callback to decide which
     * field to change; if another row is tapped before a picker returns, the later tap wins.
     */
    private TextView targetTextView;
    /**
     * Defaults to true and is switched off once in onCreate; it is never re-read, so changing the
     * setting elsewhere only takes effect when the screen is recreated.
     */
    private boolean is24Hour = true;
    /**
     * Becomes true on any row tap, even when the picker is dismissed or the picked time is
     * rejected; it only gates the analytics event.
     */
    private boolean isChangeDefault = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_schedule);

        // Reports the current screen name to crash analytics so later reports show which screen
        // was open.
        CrashlyticsPackage.INSTANCE.setCurrentScreen(this, "OOBE_\u751f\u6d3b\u4f5c\u606f");

        mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        regularDailySchedule = new RegularDailySchedule();

        // Only the exact string "1" keeps 24-hour mode; any other stored or default value selects
        // 12-hour display and the 12-hour picker.
        if (!mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default)).equals("1")) {
            is24Hour = false;
        }

        // Order matters: views must be found before listeners are attached and labels filled, and
        // is24Hour must already be final before updateTimeText reads it.
        findView();
        setOnClickListener();
        updateTimeText();
    }

    private void findView() {
        setSchedule = findViewById(R.id.btn_set_schedule);
        ll_wd_wakeup = (LinearLayout) findViewById(R.id.ll_wd_wakeup);
        ll_we_wakeup = (LinearLayout) findViewById(R.id.ll_we_wakeup);
        ll_wd_breakfast = (LinearLayout) findViewById(R.id.ll_wd_breakfast);
        ll_we_breakfast = (LinearLayout) findViewById(R.id.ll_we_breakfast);
        ll_wd_lunch = (LinearLayout) findViewById(R.id.ll_wd_lunch);
        ll_we_lunch = (LinearLayout) findViewById(R.id.ll_we_lunch);
        ll_wd_dinner = (LinearLayout) findViewById(R.id.ll_wd_dinner);
        ll_we_dinner = (LinearLayout) findViewById(R.id.ll_we_dinner);
        ll_wd_bedtime = (LinearLayout) findViewById(R.id.ll_wd_bedtime);
        ll_we_bedtime = (LinearLayout) findViewById(R.id.ll_we_bedtime);

        tv_wd_wakeup = (TextView) findViewById(R.id.tv_wd_wakeup);
        tv_we_wakeup = (TextView) findViewById(R.id.tv_we_wakeup);
        tv_wd_breakfast = (TextView) findViewById(R.id.tv_wd_breakfast);
        tv_we_breakfast = (TextView) findViewById(R.id.tv_we_breakfast);
        tv_wd_lunch = (TextView) findViewById(R.id.tv_wd_lunch);
        tv_we_lunch = (TextView) findViewById(R.id.tv_we_lunch);
        tv_wd_dinner = (TextView) findViewById(R.id.tv_wd_dinner);
        tv_we_dinner = (TextView) findViewById(R.id.tv_we_dinner);
        tv_wd_bedtime = (TextView) findViewById(R.id.tv_wd_bedtime);
        tv_we_bedtime = (TextView) findViewById(R.id.tv_we_bedtime);

        tv_wd_wakeup_mark = (TextView) findViewById(R.id.tv_wd_wakeup_mark);
        tv_we_wakeup_mark = (TextView) findViewById(R.id.tv_we_wakeup_mark);
        tv_wd_breakfast_mark = (TextView) findViewById(R.id.tv_wd_breakfast_mark);
        tv_we_breakfast_mark = (TextView) findViewById(R.id.tv_we_breakfast_mark);
        tv_wd_lunch_mark = (TextView) findViewById(R.id.tv_wd_lunch_mark);
        tv_we_lunch_mark = (TextView) findViewById(R.id.tv_we_lunch_mark);
        tv_wd_dinner_mark = (TextView) findViewById(R.id.tv_wd_dinner_mark);
        tv_we_dinner_mark = (TextView) findViewById(R.id.tv_we_dinner_mark);
        tv_wd_bedtime_mark = (TextView) findViewById(R.id.tv_wd_bedtime_mark);
        tv_we_bedtime_mark = (TextView) findViewById(R.id.tv_we_bedtime_mark);

        tv_wd_breakfast_range = (TextView) findViewById(R.id.tv_wd_breakfast_range);
        tv_we_breakfast_range = (TextView) findViewById(R.id.tv_we_breakfast_range);
        tv_wd_lunch_range = (TextView) findViewById(R.id.tv_wd_lunch_range);
        tv_we_lunch_range = (TextView) findViewById(R.id.tv_we_lunch_range);
        tv_wd_dinner_range = (TextView) findViewById(R.id.tv_wd_dinner_range);
        tv_we_dinner_range = (TextView) findViewById(R.id.tv_we_dinner_range);
    }

    /**
     * All ten rows share one listener that dispatches on the view id, while the confirm button has
     * its own listener.
     */
    private void setOnClickListener() {
        setSchedule.setOnClickListener(buttonOnClickListener);
        ll_wd_wakeup.setOnClickListener(onClickListener);
        ll_we_wakeup.setOnClickListener(onClickListener);
        ll_wd_breakfast.setOnClickListener(onClickListener);
        ll_we_breakfast.setOnClickListener(onClickListener);
        ll_wd_lunch.setOnClickListener(onClickListener);
        ll_we_lunch.setOnClickListener(onClickListener);
        ll_wd_dinner.setOnClickListener(onClickListener);
        ll_we_dinner.setOnClickListener(onClickListener);
        ll_wd_bedtime.setOnClickListener(onClickListener);
        ll_we_bedtime.setOnClickListener(onClickListener);
    }


    /**
     * Handles only the confirm button; any other id falls through to the empty default.
     */
    private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_set_schedule:
                    // Analytics is sent first and fires only if a row was tapped during this
                    // visit.
                    sendMixPanel();

                    // The sync task is started and not awaited, so the flag is written and the
                    // screen closes whether or not the upload finishes.
                    sycScheduleTask();

                    // Stores "1" under the is_set_schedule key in the glycemic-goal section,
                    // marking that the user has confirmed a schedule.
                    mConfigurationService.setConfig(
                            getString(R.string.config_section_glycemic_goal),
                            getString(R.string.is_set_schedule),
                            "1");

                    // Tells the caller the schedule was confirmed; finish is the way out of this
                    // screen because back presses are ignored.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Rewrites every label from regularDailySchedule, so it is called once at start and again
     * after every picker result, accepted or not.
     */
    public void updateTimeText() {
        if (is24Hour) {
            // INVISIBLE rather than GONE keeps the space of each mark so rows keep the same layout
            // in both modes.
            tv_wd_wakeup_mark.setVisibility(View.INVISIBLE);
            tv_we_wakeup_mark.setVisibility(View.INVISIBLE);
            tv_wd_breakfast_mark.setVisibility(View.INVISIBLE);
            tv_we_breakfast_mark.setVisibility(View.INVISIBLE);
            tv_wd_lunch_mark.setVisibility(View.INVISIBLE);
            tv_we_lunch_mark.setVisibility(View.INVISIBLE);
            tv_wd_dinner_mark.setVisibility(View.INVISIBLE);
            tv_we_dinner_mark.setVisibility(View.INVISIBLE);
            tv_wd_bedtime_mark.setVisibility(View.INVISIBLE);
            tv_we_bedtime_mark.setVisibility(View.INVISIBLE);

            tv_wd_wakeup.setText(regularDailySchedule.getWakeup());
            tv_we_wakeup.setText(regularDailySchedule.getWakeup_weekend());
            tv_wd_breakfast.setText(regularDailySchedule.getBreakfast());
            tv_we_breakfast.setText(regularDailySchedule.getBreakfast_weekend());
            tv_wd_lunch.setText(regularDailySchedule.getLunch());
            tv_we_lunch.setText(regularDailySchedule.getLunch_weekend());
            tv_wd_dinner.setText(regularDailySchedule.getDinner());
            tv_we_dinner.setText(regularDailySchedule.getDinner_weekend());
            tv_wd_bedtime.setText(regularDailySchedule.getBedtime());
            tv_we_bedtime.setText(regularDailySchedule.getBedtime_weekend());

            // In 24-hour mode the range is computed from the stored "HH:mm" value directly.
            tv_wd_breakfast_range.setText(getTimeRange(regularDailySchedule.getBreakfast()));
            tv_we_breakfast_range.setText(getTimeRange(regularDailySchedule.getBreakfast_weekend()));
            tv_wd_lunch_range.setText(getTimeRange(regularDailySchedule.getLunch()));
            tv_we_lunch_range.setText(getTimeRange(regularDailySchedule.getLunch_weekend()));
            tv_wd_dinner_range.setText(getTimeRange(regularDailySchedule.getDinner()));
            tv_we_dinner_range.setText(getTimeRange(regularDailySchedule.getDinner_weekend()));
        } else {
            tv_wd_wakeup_mark.setVisibility(View.VISIBLE);
            tv_we_wakeup_mark.setVisibility(View.VISIBLE);
            tv_wd_breakfast_mark.setVisibility(View.VISIBLE);
            tv_we_breakfast_mark.setVisibility(View.VISIBLE);
            tv_wd_lunch_mark.setVisibility(View.VISIBLE);
            tv_we_lunch_mark.setVisibility(View.VISIBLE);
            tv_wd_dinner_mark.setVisibility(View.VISIBLE);
            tv_we_dinner_mark.setVisibility(View.VISIBLE);
            tv_wd_bedtime_mark.setVisibility(View.VISIBLE);
            tv_we_bedtime_mark.setVisibility(View.VISIBLE);

            // data[0] is the time text and data[1] the mark; the same pattern is repeated for all
            // ten values below.
            String time = regularDailySchedule.getWakeup();
            String[] data = DateFormatTools.getTimeSystemStringArray(time);
            tv_wd_wakeup_mark.setText(data[1]);
            tv_wd_wakeup.setText(data[0]);

            time = regularDailySchedule.getWakeup_weekend();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_we_wakeup_mark.setText(data[1]);
            tv_we_wakeup.setText(data[0]);

            time = regularDailySchedule.getBreakfast();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_wd_breakfast_mark.setText(data[1]);
            tv_wd_breakfast.setText(data[0]);
            // In 12-hour mode the range is computed from the displayed 12-hour text, which is why
            // getTimeRange patches the "00" and "13" hour prefixes when is24Hour is false.
            tv_wd_breakfast_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getBreakfast_weekend();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_we_breakfast_mark.setText(data[1]);
            tv_we_breakfast.setText(data[0]);
            tv_we_breakfast_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getLunch();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_wd_lunch_mark.setText(data[1]);
            tv_wd_lunch.setText(data[0]);
            tv_wd_lunch_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getLunch_weekend();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_we_lunch_mark.setText(data[1]);
            tv_we_lunch.setText(data[0]);
            tv_we_lunch_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getDinner();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_wd_dinner_mark.setText(data[1]);
            tv_wd_dinner.setText(data[0]);
            tv_wd_dinner_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getDinner_weekend();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_we_dinner_mark.setText(data[1]);
            tv_we_dinner.setText(data[0]);
            tv_we_dinner_range.setText(getTimeRange(data[0]));

            time = regularDailySchedule.getBedtime();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_wd_bedtime_mark.setText(data[1]);
            tv_wd_bedtime.setText(data[0]);

            time = regularDailySchedule.getBedtime_weekend();
            data = DateFormatTools.getTimeSystemStringArray(time);
            tv_we_bedtime_mark.setText(data[1]);
            tv_we_bedtime.setText(data[0]);
        }
    }

    private void sendMixPanel() {
        if (isChangeDefault) {
            MixPanelHelper.Companion.getInstance().trigger(MixPanelHelper.MixPanelEvent.OOBRegularDailySchedule);
        }
    }

    /**
     * Opens a time picker for the tapped row; the chosen value goes through the cyclic-order check
     * before it is saved.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the picker even opens, so a dismissed dialog still counts as a change for
            // analytics.
            isChangeDefault = true;

            // Fallback used only when the id matches none of the ten rows; targetTextView then
            // keeps its previous value.
            String time = "00:00";
            switch (v.getId()) {
                case R.id.ll_wd_wakeup:
                    targetTextView = tv_wd_wakeup;
                    time = regularDailySchedule.getWakeup();
                    break;
                case R.id.ll_we_wakeup:
                    targetTextView = tv_we_wakeup;
                    time = regularDailySchedule.getWakeup_weekend();
                    break;
                case R.id.ll_wd_breakfast:
                    targetTextView = tv_wd_breakfast;
                    time = regularDailySchedule.getBreakfast();
                    break;
                case R.id.ll_we_breakfast:
                    targetTextView = tv_we_breakfast;
                    time = regularDailySchedule.getBreakfast_weekend();
                    break;
                case R.id.ll_wd_lunch:
                    targetTextView = tv_wd_lunch;
                    time = regularDailySchedule.getLunch();
                    break;
                case R.id.ll_we_lunch:
                    targetTextView = tv_we_lunch;
                    time = regularDailySchedule.getLunch_weekend();
                    break;
                case R.id.ll_wd_dinner:
                    targetTextView = tv_wd_dinner;
                    time = regularDailySchedule.getDinner();
                    break;
                case R.id.ll_we_dinner:
                    targetTextView = tv_we_dinner;
                    time = regularDailySchedule.getDinner_weekend();
                    break;
                case R.id.ll_wd_bedtime:
                    targetTextView = tv_wd_bedtime;
                    time = regularDailySchedule.getBedtime();
                    break;
                case R.id.ll_we_bedtime:
                    targetTextView = tv_we_bedtime;
                    time = regularDailySchedule.getBedtime_weekend();
                    break;
            }

            // Expects "H:mm" text; "07:30" splits into hour 7 and minute 30. Text without a colon
            // or with non-digits makes the parse below throw.
            String[] hourMinute = time.split(":", 2);

            int hour = Integer.parseInt(hourMinute[0]);
            int minute = Integer.parseInt(hourMinute[1]);
            // This callback runs later, after the user confirms the picker, and reads
            // targetTextView and regularDailySchedule at that moment.
            CustomTimePickerAlertDialog.OnCustomTimeSetListener listener = new CustomTimePickerAlertDialog.OnCustomTimeSetListener() {
                @Override
                public void onTimeSet(int hour, int minute) {
                    String time;
                    // Zero-pads both parts so the stored text keeps the "HH:mm" shape; hour 7 and
                    // minute 5 give "07:05".
                    String hourString = TimeFix(hour);
                    String minuteString = TimeFix(minute);
                    time = hourString + ":" + minuteString;

                    switch (targetTextView.getId()) {
                        case R.id.tv_wd_wakeup:
                            // The second argument selects the slot being replaced: 0 wake-up, 1
                            // breakfast, 2 lunch, 3 dinner, 4 bedtime; the first chooses the
                            // weekend or weekday set.
                            if (isMealPeriodlaterThanPrevious(false, 0, time)) {
                                regularDailySchedule.setWakeup(time);
                                // The modification timestamp is updated only when the new time is
                                // accepted.
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                // The message names the cyclic neighbours of the slot; wake-up
                                // sits between bedtime and breakfast.
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.bedtime).toLowerCase(),
                                        getString(R.string.breakfast).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_we_wakeup:
                            if (isMealPeriodlaterThanPrevious(true, 0, time)) {
                                regularDailySchedule.setWakeup_weekend(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.bedtime).toLowerCase(),
                                        getString(R.string.breakfast).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_wd_breakfast:
                            if (isMealPeriodlaterThanPrevious(false, 1, time)) {
                                regularDailySchedule.setBreakfast(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.wakeup).toLowerCase(),
                                        getString(R.string.lunch).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_we_breakfast:
                            if (isMealPeriodlaterThanPrevious(true, 1, time)) {
                                regularDailySchedule.setBreakfast_weekend(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.wakeup).toLowerCase(),
                                        getString(R.string.lunch).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_wd_lunch:
                            if (isMealPeriodlaterThanPrevious(false, 2, time)) {
                                regularDailySchedule.setLunch(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.breakfast).toLowerCase(),
                                        getString(R.string.dinner).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_we_lunch:
                            if (isMealPeriodlaterThanPrevious(true, 2, time)) {
                                regularDailySchedule.setLunch_weekend(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.breakfast).toLowerCase(),
                                        getString(R.string.dinner).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_wd_dinner:
                            if (isMealPeriodlaterThanPrevious(false, 3, time)) {
                                regularDailySchedule.setDinner(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.lunch).toLowerCase(),
                                        getString(R.string.bedtime).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_we_dinner:
                            if (isMealPeriodlaterThanPrevious(true, 3, time)) {
                                regularDailySchedule.setDinner_weekend(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.lunch).toLowerCase(),
                                        getString(R.string.bedtime).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_wd_bedtime:
                            if (isMealPeriodlaterThanPrevious(false, 4, time)) {
                                regularDailySchedule.setBedtime(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                // Bedtime's neighbours are dinner and, wrapping past midnight,
                                // wake-up.
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.dinner).toLowerCase(),
                                        getString(R.string.wakeup).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.tv_we_bedtime:
                            if (isMealPeriodlaterThanPrevious(true, 4, time)) {
                                regularDailySchedule.setBedtime_weekend(time);
                                regularDailySchedule.setLast_modify_date_time();
                            } else {
                                String message = String.format(getString(R.string.must_between_meal_and_meal),
                                        getString(R.string.dinner).toLowerCase(),
                                        getString(R.string.wakeup).toLowerCase());
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            break;
                    }
                    // These three steps run even when the time was rejected, so the labels,
                    // reminders and key are refreshed from the unchanged schedule.
                    updateTimeText();
                    mConfigurationService.updateReminderTime();
                    updateKey();
                }
            };

            // The picker opens on the row's current hour and minute and uses the same 12- or
            // 24-hour mode as the labels.
            CustomTimePickerAlertDialog mDialog = new CustomTimePickerAlertDialog(LifeScheduleActivity.this, listener, hour, minute, is24Hour);
            mDialog.show();

        }


    };


    /**
     * The empty body without a super call means the back key does nothing here; the user leaves
     * through the confirm button.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns "min - max" for one hour either side of an "HH:mm" string. "12:30" gives "11:30 -
     * 13:30". Times near midnight wrap, so "00:30" gives "23:30 - 01:30". On a parse failure both
     * ends stay empty and the result is " - ".
     */
    public String getTimeRange(String time) {
        SimpleDateFormat timeFormat;

        // The formatter locale depends on InputHelper.isLanguageIsEgypt: the English locale when
        // it returns true, the default locale otherwise.
        if (InputHelper.isLanguageIsEgypt()) {
            timeFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        } else {
            timeFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocalDefaultByFormat("HH:mm");
        }

        String time_min = "";
        String time_max = "";

        try {
            Date date = timeFormat.parse(time);
            // Parsing and formatting use the same formatter, so adding or subtracting 3,600,000 ms
            // moves the clock text by exactly one hour.
            time_min = timeFormat.format(date.getTime() - 1000 * 60 * 60);
            time_max = timeFormat.format(date.getTime() + 1000 * 60 * 60);

            // Input here is 12-hour text. "12:30" yields a max of "13:30", rewritten to "01:30";
            // "01:15" yields a min of "00:15", rewritten to "12:15". Both ends share the same
            // minutes, so the minutes of time_min are valid for time_max.
            if (!is24Hour) {
                if (time_min.substring(0, 2).equals("00")) {
                    time_min = "12" + time_min.substring(2);
                }
                if (time_max.substring(0, 2).equals("13")) {
                    time_max = "01" + time_min.substring(2);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time_min + " - " + time_max;
    }

    /**
     * Pads values 0 to 9 with a leading zero; 10 and above are returned unchanged.
     */
    private static String TimeFix(int time) {
        if (time >= 10)
            return String.valueOf(time);
        else
            return "0" + String.valueOf(time);
    }

    /**
     * Returns true when the five times of one set, with the candidate put into slot mealPeriod,
     * are in cyclic order. The walk starts at the latest time and steps backwards through the
     * slots, wrapping from slot 0 to slot 4, and every step must reach a strictly earlier time.
     */
    private boolean isMealPeriodlaterThanPrevious(boolean isWeekend, int mealPeriod, String time) {
        long[] mealTime = new long[5];
        String wakeup;
        String breakfast;
        String lunch;
        String dinner;
        String bedtime;

        if (isWeekend) {
            wakeup = regularDailySchedule.getWakeup_weekend();
            breakfast = regularDailySchedule.getBreakfast_weekend();
            lunch = regularDailySchedule.getLunch_weekend();
            dinner = regularDailySchedule.getDinner_weekend();
            bedtime = regularDailySchedule.getBedtime_weekend();
        } else {
            wakeup = regularDailySchedule.getWakeup();
            breakfast = regularDailySchedule.getBreakfast();
            lunch = regularDailySchedule.getLunch();
            dinner = regularDailySchedule.getDinner();
            bedtime = regularDailySchedule.getBedtime();
        }

        // Only the copy used for the check is replaced; the schedule itself changes only if the
        // caller accepts the result.
        switch (mealPeriod) {
            case 0:
                wakeup = time;
                break;
            case 1:
                breakfast = time;
                break;
            case 2:
                lunch = time;
                break;
            case 3:
                dinner = time;
                break;
            case 4:
                bedtime = time;
                break;
            default:
                break;
        }


        // Formatter and calendar both use UTC, so each value is milliseconds from midnight
        // regardless of device zone; "07:30" becomes 27,000,000.
        SimpleDateFormat timeFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));


        // A parse failure stops the sequence, so that slot and later slots stay 0 in the array.
        try {
            calendar.setTime(timeFormat.parse(wakeup));
            mealTime[0] = calendar.getTimeInMillis();

            calendar.setTime(timeFormat.parse(breakfast));
            mealTime[1] = calendar.getTimeInMillis();

            calendar.setTime(timeFormat.parse(lunch));
            mealTime[2] = calendar.getTimeInMillis();

            calendar.setTime(timeFormat.parse(dinner));
            mealTime[3] = calendar.getTimeInMillis();

            calendar.setTime(timeFormat.parse(bedtime));
            mealTime[4] = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Finds the slot with the latest time; on ties the lowest index wins, and equal times
        // later fail the strict comparison.
        int max_index = 0;
        for (int i = 0; i < 5; i++) {
            if (mealTime[i] > mealTime[max_index]) {
                max_index = i;
            }
        }

        // Walk backwards (cyclically) from the latest entry; the order is valid
        // only if every step goes to a strictly earlier time.
        int else_index = max_index - 1;
        // Counts backward steps that reach a strictly earlier time. Example: 07:00, 08:00, 12:00,
        // 18:00, 23:00 starts at slot 4 and walks through slots 3, 2, 1, 0, all earlier, so the
        // count is 4. With bedtime at 00:30 the walk starts at dinner (slot 3), goes through slots
        // 2, 1, 0, then wraps to slot 4, and 07:00 > 00:30 still holds, so a bedtime after
        // midnight passes.
        int count = 0;
        for (int i = 0; i < 4; i++) {
            // Wraps from slot 0 to slot 4, which makes bedtime the predecessor of wake-up.
            if (else_index < 0) {
                else_index = 4;
            }
            if (mealTime[max_index] > mealTime[else_index]) {
                count++;
            }
            max_index = else_index;
            else_index--;
        }
        // Any non-decreasing step fails. With breakfast at 13:00 the step from lunch (12:00) to
        // breakfast fails, the count stays at 3 and the pick is rejected.
        return count == 4;
    }

    /**
     * Starts the sync only when AccountStatus reports a login and NetworkUtil reports
     * connectivity; otherwise this method sends nothing.
     */
    private void sycScheduleTask() {
        Boolean needSyncToServer = AccountStatus.getInstance(getApplication()).isLogin() && NetworkUtil.getConnectivityEnable(this);
        if (needSyncToServer) {
            (new RegularDailyScheduleSyncTask(getApplicationContext())).start();
        }
    }

    /**
     * Builds the uid, then "1", then the five weekday times as "HHmm", then the uid again, then
     * "2", then the five weekend times. For example, this gives "<uid>10700080012001800230"
     * followed by the weekend part. The result is hashed and stored with an account key and the
     * current UTC time.
     */
    private void updateKey() {
        StringBuilder keyStringBuilder = new StringBuilder();
        for (int i = 1; i <= 2; i++) {
            keyStringBuilder.append(Profile.getInstance(this).getUid());
            keyStringBuilder.append(i); // weekday == 1, weekend == 2
            if (i != 2) {
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getWakeup()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getBreakfast()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getLunch()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getDinner()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getBedtime()));
            } else {
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getWakeup_weekend()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getBreakfast_weekend()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getLunch_weekend()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getDinner_weekend()));
                keyStringBuilder.append(dateFormatToServer(regularDailySchedule.getBedtime_weekend()));
            }
        }
        // The hash is computed as the first call's argument, so if it throws
        // NoSuchAlgorithmException none of the three entries is written.
        try {
            mConfigurationService.setConfig(
                    getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_daily_schedule_key),
                    Md5Base64.getSHA256Base64(keyStringBuilder.toString()));
            mConfigurationService.setConfig(
                    getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_check_account_key),
                    (new SyncAccount(getApplicationContext())).generateAccountKey());
            mConfigurationService.setConfig(
                    getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_key_last_update_date_time),
                    DateFormatTools.getCurrentUTC());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a stored "HH:mm" value to the "HHmm" pattern, so "07:30" becomes "0730" in the key
     * string.
     */
    private String dateFormatToServer(String dateFromDatabase) {
        return DateFormatTools.getCustomDateFormat(dateFromDatabase, "HH:mm", "HHmm");
    }

}
