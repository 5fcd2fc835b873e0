/*
 * Lets the user view and edit ten daily times held in a RegularDailySchedule: wakeup, breakfast,
 * lunch, dinner and bedtime, each with a weekday and a weekend value. onCreate finds the views,
 * reads the 12/24-hour preference from the configuration service and draws every label through
 * updateTimeText. Tapping a row opens a time picker seeded with the stored value. The picked time
 * is checked by isMealPeriodlaterThanPrevious against the other four times of the same day type
 * and stored if it fits. The labels, reminder times and a SHA-256 key over the whole schedule are
 * then refreshed. Pressing back starts a sync task when logged in and online, then finishes with a
 * result intent.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meFragment.MeFragment;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.TabType;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RegularDailyScheduleActivity extends AppCompatActivity {
    /**
     * Display mode used by updateTimeText, getTimeRange and the picker dialog. It starts true and
     * is changed only by the stored config in onCreate and by the 24-hour switch.
     */
    private boolean is24Hour = true;
    /**
     * Assigned by onClickListener just before the picker opens. The picker callback switches on
     * its id to choose which schedule field to write, so it must point at the tapped row's label.
     */
    private TextView targetTextView;
    /**
     * Single in-memory source for all ten times as "HH:mm" strings; every label, check and key in
     * this screen reads from it.
     */
    private RegularDailySchedule regularDailySchedule;
    private ConfigurationService mConfigurationService;
    /**
     * Tappable rows, each wired to onClickListener and mapped by view id to one schedule time and
     * its label.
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
     * Time labels. In 24-hour mode they show the stored value; in 12-hour mode they show element
     * [0] of DateFormatTools.getTimeSystemStringArray.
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
     * Shown only in 12-hour mode, holding element [1] of getTimeSystemStringArray. In 24-hour mode
     * they are INVISIBLE, so they keep their layout space.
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
     * Show the window from one hour before to one hour after each meal, as built by getTimeRange;
     * wakeup and bedtime have no range.
     */
    private TextView tv_wd_breakfast_range;
    private TextView tv_we_breakfast_range;
    private TextView tv_wd_lunch_range;
    private TextView tv_we_lunch_range;
    private TextView tv_wd_dinner_range;
    private TextView tv_we_dinner_range;

    /**
     * A separate dispatcher instance created in setBackPress; onBackPressed forwards to it so that
     * its callback runs.
     */
    private OnBackPressedDispatcher dispatcher;

    /**
     * Order matters: findView must run after setContentView and before setOnClickListener and
     * updateTimeText, which dereference the view fields. The configuration service and the
     * schedule must exist before the switch is checked, because setChecked fires
     * SwitchClickListener, and that listener writes the config and redraws the labels.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular_daily_schedule);

        findtoolbar();
        findView();
        setOnClickListener();
        // Sends the screen-opened analytics event on every onCreate, including when the activity
        // is recreated.
        MixPanelHelper.Companion.getInstance().trigger(MixPanelHelper.MixPanelEvent.RegularDailySchedule);
        setBackPress();

        // Assigned before the switch is wired, because SwitchClickListener and updateKey both
        // write through this service.
        mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        regularDailySchedule = new RegularDailySchedule();

        // Any stored value other than exactly "1" selects 12-hour mode. Since is24Hour starts
        // true, this branch is the only place onCreate can clear it.
        String is24HourString = mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default));
        if (!is24HourString.equals("1")) {
            is24Hour = false;
        }

        // The listener is attached before setChecked. In 24-hour mode, checking the switch runs
        // SwitchClickListener at once, which writes "1" back to the config and draws the labels.
        // In 12-hour mode setChecked is not called, so the switch keeps whatever state the layout
        // gives it.
        Switch sw = findViewById(R.id.switch_is_24_hour_view);
        sw.setOnCheckedChangeListener(SwitchClickListener);
        if (is24Hour) {
            sw.setChecked(true);
        }

        // Draws all labels in the current mode. When the switch listener already ran above, this
        // repeats the same drawing.
        updateTimeText();
    }

    /**
     * Registers a callback tied to this activity's lifecycle. It syncs, returns the result intent
     * and plays the slide animation. setEnabled(false) afterwards stops it from handling a second
     * back press while the activity is finishing.
     */
    private void setBackPress() {
        dispatcher = new OnBackPressedDispatcher();
        dispatcher.addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Started before finish(); the task is built with the application context rather
                // than this activity, which is about to end.
                sycScheduleTask();
                goBackToMainActivity();
                // Called after finish() so that this pair of custom slide animations replaces the
                // default exit transition.
                overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
                setEnabled(false);
            }
        });
    }

    /**
     * The intent is handed back as a result rather than started. setResult passes it to the screen
     * that launched this one for a result. It carries the TAB_TYPE extra ABOUT_ME and the
     * requestCode MeFragment.REQUEST_CODE_SCHEDULE, so the receiver can tell which request
     * finished.
     */
    private void goBackToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("TAB_TYPE", TabType.ABOUT_ME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("requestCode", MeFragment.REQUEST_CODE_SCHEDULE);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The toolbar's home arrow is turned into a synthetic BACK key down/up pair. That sends it
     * through the same key handling as the hardware back key, instead of duplicating the
     * sync-and-return steps here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            this.dispatchKeyEvent(event);
            KeyEvent even2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            this.dispatchKeyEvent(even2);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards to the dispatcher built in setBackPress, whose callback does the sync and return.
     * super is not called, so the default finish does not happen from here.
     */
    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }


    /**
     * The action bar's own title is blanked so that only the custom toolbar_title view shows the
     * screen name. The navigation icon set here is the home button that onOptionsItemSelected
     * handles.
     */
    private void findtoolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_v2);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.regular_daily_schedule));

        toolbar.setNavigationIcon(R.drawable.ic_back);
    }

    /**
     * Must run after setContentView, because every later method uses these fields without null
     * checks.
     */
    private void findView() {
        ll_wd_wakeup = findViewById(R.id.ll_wd_wakeup);
        ll_we_wakeup = findViewById(R.id.ll_we_wakeup);

        ll_wd_breakfast = findViewById(R.id.ll_wd_breakfast);
        ll_we_breakfast = findViewById(R.id.ll_we_breakfast);

        ll_wd_lunch = findViewById(R.id.ll_wd_lunch);
        ll_we_lunch = findViewById(R.id.ll_we_lunch);

        ll_wd_dinner = findViewById(R.id.ll_wd_dinner);
        ll_we_dinner = findViewById(R.id.ll_we_dinner);

        ll_wd_bedtime = findViewById(R.id.ll_wd_bedtime);
        ll_we_bedtime = findViewById(R.id.ll_we_bedtime);

        tv_wd_wakeup = findViewById(R.id.tv_wd_wakeup);
        tv_we_wakeup = findViewById(R.id.tv_we_wakeup);

        tv_wd_breakfast = findViewById(R.id.tv_wd_breakfast);
        tv_we_breakfast = findViewById(R.id.tv_we_breakfast);

        tv_wd_lunch = findViewById(R.id.tv_wd_lunch);
        tv_we_lunch = findViewById(R.id.tv_we_lunch);

        tv_wd_dinner = findViewById(R.id.tv_wd_dinner);
        tv_we_dinner = findViewById(R.id.tv_we_dinner);

        tv_wd_bedtime = findViewById(R.id.tv_wd_bedtime);
        tv_we_bedtime = findViewById(R.id.tv_we_bedtime);

        tv_wd_wakeup_mark = findViewById(R.id.tv_wd_wakeup_mark);
        tv_we_wakeup_mark = findViewById(R.id.tv_we_wakeup_mark);

        tv_wd_breakfast_mark = findViewById(R.id.tv_wd_breakfast_mark);
        tv_we_breakfast_mark = findViewById(R.id.tv_we_breakfast_mark);

        tv_wd_lunch_mark = findViewById(R.id.tv_wd_lunch_mark);
        tv_we_lunch_mark = findViewById(R.id.tv_we_lunch_mark);

        tv_wd_dinner_mark = findViewById(R.id.tv_wd_dinner_mark);
        tv_we_dinner_mark = findViewById(R.id.tv_we_dinner_mark);

        tv_wd_bedtime_mark = findViewById(R.id.tv_wd_bedtime_mark);
        tv_we_bedtime_mark = findViewById(R.id.tv_we_bedtime_mark);

        tv_wd_breakfast_range = findViewById(R.id.tv_wd_breakfast_range);
        tv_we_breakfast_range = findViewById(R.id.tv_we_breakfast_range);

        tv_wd_lunch_range = findViewById(R.id.tv_wd_lunch_range);
        tv_we_lunch_range = findViewById(R.id.tv_we_lunch_range);

        tv_wd_dinner_range = findViewById(R.id.tv_wd_dinner_range);
        tv_we_dinner_range = findViewById(R.id.tv_we_dinner_range);
    }

    /**
     * All ten rows share one listener, which tells them apart by view id.
     */
    private void setOnClickListener() {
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
     * Maps the tapped row to its label and stored time, then opens a picker seeded with that time.
     * The picker's callback validates the new value, stores it if accepted, and refreshes the
     * labels, reminders and key.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fallback used if the view id matches no case. It gives the split and parse below a
            // well-formed value.
            String selectedTime = "00:00";
            switch (v.getId()) {
                case R.id.ll_wd_wakeup:
                    targetTextView = tv_wd_wakeup;
                    selectedTime = regularDailySchedule.getWakeup();
                    break;

                case R.id.ll_we_wakeup:
                    targetTextView = tv_we_wakeup;
                    selectedTime = regularDailySchedule.getWakeup_weekend();
                    break;

                case R.id.ll_wd_breakfast:
                    targetTextView = tv_wd_breakfast;
                    selectedTime = regularDailySchedule.getBreakfast();
                    break;

                case R.id.ll_we_breakfast:
                    targetTextView = tv_we_breakfast;
                    selectedTime = regularDailySchedule.getBreakfast_weekend();
                    break;

                case R.id.ll_wd_lunch:
                    targetTextView = tv_wd_lunch;
                    selectedTime = regularDailySchedule.getLunch();
                    break;

                case R.id.ll_we_lunch:
                    targetTextView = tv_we_lunch;
                    selectedTime = regularDailySchedule.getLunch_weekend();
                    break;

                case R.id.ll_wd_dinner:
                    targetTextView = tv_wd_dinner;
                    selectedTime = regularDailySchedule.getDinner();
                    break;

                case R.id.ll_we_dinner:
                    targetTextView = tv_we_dinner;
                    selectedTime = regularDailySchedule.getDinner_weekend();
                    break;

                case R.id.ll_wd_bedtime:
                    targetTextView = tv_wd_bedtime;
                    selectedTime = regularDailySchedule.getBedtime();
                    break;

                case R.id.ll_we_bedtime:
                    targetTextView = tv_we_bedtime;
                    selectedTime = regularDailySchedule.getBedtime_weekend();
                    break;
            }

            // Splits "HH:mm" into numbers, so "07:30" gives hour 7 and minute 30. The limit of 2
            // leaves anything after a second colon in the minute part.
            String[] timeSlices = selectedTime.split(":", 2);
            int hour = Integer.parseInt(timeSlices[0]);
            int minute = Integer.parseInt(timeSlices[1]);
            // The picker receives is24Hour, so its display matches the switch state at the moment
            // of the tap. The lambda receives the chosen hour and minute.
            CustomTimePickerAlertDialog dialog = new CustomTimePickerAlertDialog(
                    RegularDailyScheduleActivity.this,
                    (hourInSet, minuteInSet) -> {
                        // Zero-pads both parts, so hour 7 and minute 5 become "07:05". This is the
                        // same form the schedule stores and that getTimeRange and
                        // isMealPeriodlaterThanPrevious parse.
                        String hourText = TimeFix(hourInSet);
                        String minuteText = TimeFix(minuteInSet);

                        String returnTime = hourText + ":" + minuteText;
                        String toastMsg = "";
                        // Each case passes the weekend flag and a cycle index to the order check:
                        // 0 wakeup, 1 breakfast, 2 lunch, 3 dinner, 4 bedtime. The index must
                        // match the slot being set, or the check tests the wrong position.
                        switch (targetTextView.getId()) {
                            case R.id.tv_wd_wakeup:
                                // On success the field and the last-modified stamp are updated. On
                                // failure the schedule stays unchanged, and the toast names the
                                // two neighbours the time must fall between. For wakeup these are
                                // bedtime, the previous entry wrapping around the day, and
                                // breakfast.
                                if (isMealPeriodlaterThanPrevious(false, 0, returnTime)) {
                                    regularDailySchedule.setWakeup(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.bedtime).toLowerCase(),
                                            getString(R.string.breakfast).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_we_wakeup:
                                if (isMealPeriodlaterThanPrevious(true, 0, returnTime)) {
                                    regularDailySchedule.setWakeup_weekend(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.bedtime).toLowerCase(),
                                            getString(R.string.breakfast).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_wd_breakfast:
                                // Breakfast must fall strictly between wakeup and lunch in the
                                // cycle; equal times are rejected too.
                                if (isMealPeriodlaterThanPrevious(false, 1, returnTime)) {
                                    regularDailySchedule.setBreakfast(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.wakeup).toLowerCase(),
                                            getString(R.string.lunch).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_we_breakfast:
                                if (isMealPeriodlaterThanPrevious(true, 1, returnTime)) {
                                    regularDailySchedule.setBreakfast_weekend(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.wakeup).toLowerCase(),
                                            getString(R.string.lunch).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_wd_lunch:
                                if (isMealPeriodlaterThanPrevious(false, 2, returnTime)) {
                                    regularDailySchedule.setLunch(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.breakfast).toLowerCase(),
                                            getString(R.string.dinner).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_we_lunch:
                                if (isMealPeriodlaterThanPrevious(true, 2, returnTime)) {
                                    regularDailySchedule.setLunch_weekend(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.breakfast).toLowerCase(),
                                            getString(R.string.dinner).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_wd_dinner:
                                if (isMealPeriodlaterThanPrevious(false, 3, returnTime)) {
                                    regularDailySchedule.setDinner(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.lunch).toLowerCase(),
                                            getString(R.string.bedtime).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_we_dinner:
                                if (isMealPeriodlaterThanPrevious(true, 3, returnTime)) {
                                    regularDailySchedule.setDinner_weekend(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.lunch).toLowerCase(),
                                            getString(R.string.bedtime).toLowerCase()
                                    );
                                }
                                break;

                            // Bedtime's neighbours are dinner and the next wakeup. The circular
                            // check lets it fall after midnight, as long as it stays before
                            // wakeup.
                            case R.id.tv_wd_bedtime:
                                if (isMealPeriodlaterThanPrevious(false, 4, returnTime)) {
                                    regularDailySchedule.setBedtime(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.dinner).toLowerCase(),
                                            getString(R.string.wakeup).toLowerCase()
                                    );
                                }
                                break;

                            case R.id.tv_we_bedtime:
                                if (isMealPeriodlaterThanPrevious(true, 4, returnTime)) {
                                    regularDailySchedule.setBedtime_weekend(returnTime);
                                    regularDailySchedule.setLast_modify_date_time();
                                } else {
                                    toastMsg = String.format(
                                            getString(R.string.must_between_meal_and_meal),
                                            getString(R.string.dinner).toLowerCase(),
                                            getString(R.string.wakeup).toLowerCase()
                                    );
                                }
                                break;
                        }

                        // An empty message means the pick was accepted, or that the target id
                        // matched no case.
                        if (!toastMsg.equals("")) {
                            Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
                        }

                        // These run whether or not the pick was accepted. The labels, reminder
                        // times and stored key are always recomputed from the current schedule;
                        // after a rejection they simply reflect the unchanged values.
                        updateTimeText();
                        mConfigurationService.updateReminderTime();
                        // Must come after the setter above, since it hashes the schedule's current
                        // values.
                        updateKey();
                    }, hour, minute, is24Hour
            );
            dialog.show();
        }
    };

    /**
     * Handles only the 24-hour switch. The new mode is saved as "1" or "0" under the same section
     * and name that onCreate reads, then every label is redrawn in that mode.
     */
    private CompoundButton.OnCheckedChangeListener SwitchClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.switch_is_24_hour_view:
                    String changeValue = "";
                    if (isChecked) {
                        is24Hour = true;
                        changeValue = "1";
                    } else {
                        is24Hour = false;
                        changeValue = "0";
                    }

                    mConfigurationService.setConfig(getString(R.string.config_section_glycemic_goal),
                            getString(R.string.is_24_hour_view), changeValue);

                    updateTimeText();
                    break;

                default:
                    break;
            }
        }
    };

    // Returns the window from one hour before to one hour after the given "HH:mm" time
    public String getTimeRange(String meal) {
        // The "HH:mm" pattern has no date part, so the parsed Date falls on the epoch's first day.
        // Adding or subtracting an hour and formatting with the same formatter keeps only the
        // clock time. For example "12:15" gives "11:15 - 13:15".
        SimpleDateFormat mealSimpleDateFormat = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        Date mealDate;
        Date mealBeforeDate;
        Date mealAfterDate;

        String mealBeforeDateString = "";
        String mealAfterDateString = "";
        try {
            mealDate = mealSimpleDateFormat.parse(meal);
            // 1 * 60 * 60 * 1000 is one hour in milliseconds. Formatting drops the day, so times
            // near midnight wrap: "00:30" gives a start of "23:30", and "23:30" gives an end of
            // "00:30".
            mealBeforeDate = new Date(mealDate.getTime() - 1 * 60 * 60 * 1000);

            mealBeforeDateString = mealSimpleDateFormat.format(mealBeforeDate);
            mealAfterDate = new Date(mealDate.getTime() + 1 * 60 * 60 * 1000);
            mealAfterDateString = mealSimpleDateFormat.format(mealAfterDate);

            // In 12-hour mode the caller passes the clock part from getTimeSystemStringArray. Here
            // an hour of 00 is rewritten to 12 and an hour of 13 to 01, keeping the range on a
            // 12-hour clock. For input "12:30", the end "13:30" becomes "01:30". For input
            // "01:15", the start "00:15" becomes "12:15".
            if (!is24Hour) {
                if (mealBeforeDateString.substring(0, 2).equals("00")) {
                    mealBeforeDateString = "12" + mealBeforeDateString.substring(2);
                }
                if (mealAfterDateString.substring(0, 2).equals("13")) {
                    mealAfterDateString = "01" + mealBeforeDateString.substring(2);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mealBeforeDateString + " - " + mealAfterDateString;
    }

    /**
     * Redraws all ten labels, the marks and the six ranges from regularDailySchedule. In 24-hour
     * mode it shows the stored values and hides the marks. In 12-hour mode it splits each value
     * with getTimeSystemStringArray, putting element [0] in the time label and element [1] in the
     * mark.
     */
    public void updateTimeText() {
        if (is24Hour) {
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

            // In this branch ranges are computed from the stored 24-hour value. In the 12-hour
            // branch they are computed from the converted clock part, which is why getTimeRange
            // rewrites hours 00 and 13 only when is24Hour is false.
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

            // Each array supplies the label text and the mark text; the range below is built from
            // the same element [0], so label and range agree.
            String[] wakeup_wd = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getWakeup());
            tv_wd_wakeup_mark.setText(wakeup_wd[1]);
            tv_wd_wakeup.setText(wakeup_wd[0]);

            String[] wakeup_we = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getWakeup_weekend());
            tv_we_wakeup_mark.setText(wakeup_we[1]);
            tv_we_wakeup.setText(wakeup_we[0]);

            String[] breakfast_wd = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBreakfast());
            tv_wd_breakfast_mark.setText(breakfast_wd[1]);
            tv_wd_breakfast.setText(breakfast_wd[0]);
            tv_wd_breakfast_range.setText(getTimeRange(breakfast_wd[0]));

            String[] breakfast_we = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBreakfast_weekend());
            tv_we_breakfast_mark.setText(breakfast_we[1]);
            tv_we_breakfast.setText(breakfast_we[0]);
            tv_we_breakfast_range.setText(getTimeRange(breakfast_we[0]));

            String[] lunch_wd = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getLunch());
            tv_wd_lunch_mark.setText(lunch_wd[1]);
            tv_wd_lunch.setText(lunch_wd[0]);
            tv_wd_lunch_range.setText(getTimeRange(lunch_wd[0]));

            String[] lunch_we = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getLunch_weekend());
            tv_we_lunch_mark.setText(lunch_we[1]);
            tv_we_lunch.setText(lunch_we[0]);
            tv_we_lunch_range.setText(getTimeRange(lunch_we[0]));

            String[] dinner_wd = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getDinner());
            tv_wd_dinner_mark.setText(dinner_wd[1]);
            tv_wd_dinner.setText(dinner_wd[0]);
            tv_wd_dinner_range.setText(getTimeRange(dinner_wd[0]));

            String[] dinner_we = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getDinner_weekend());
            tv_we_dinner_mark.setText(dinner_we[1]);
            tv_we_dinner.setText(dinner_we[0]);
            tv_we_dinner_range.setText(getTimeRange(dinner_we[0]));

            // Bedtime, like wakeup, gets a label and mark but no range.
            String[] bedtime_wd = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBedtime());
            tv_wd_bedtime_mark.setText(bedtime_wd[1]);
            tv_wd_bedtime.setText(bedtime_wd[0]);

            String[] bedtime_we = DateFormatTools.getTimeSystemStringArray(regularDailySchedule.getBedtime_weekend());
            tv_we_bedtime_mark.setText(bedtime_we[1]);
            tv_we_bedtime.setText(bedtime_we[0]);
        }
    }

    /**
     * Pads values below 10 with one leading zero: 9 gives "09", while 10 and above are returned
     * unchanged.
     */
    private static String TimeFix(int time) {
        return time >= 10 ? String.valueOf(time) : "0" + time;
    }

    // True when the five times, starting after the latest one, are in strictly increasing circular order
    private boolean isMealPeriodlaterThanPrevious(boolean isWeekEnd, int index, String timeAdjust) {
        // Copies the five times of the chosen day type in cycle order, then swaps the candidate
        // into slot index. An index outside 0 to 4 leaves all five stored values in place.
        long[] mMealTimeStamp = {0, 0, 0, 0, 0};
        String[] mMealTime = new String[5];

        if(isWeekEnd){
            mMealTime[0] = regularDailySchedule.getWakeup_weekend();
            mMealTime[1] = regularDailySchedule.getBreakfast_weekend();
            mMealTime[2] = regularDailySchedule.getLunch_weekend();
            mMealTime[3] = regularDailySchedule.getDinner_weekend();
            mMealTime[4] = regularDailySchedule.getBedtime_weekend();
        }
        else {
            mMealTime[0] = regularDailySchedule.getWakeup();
            mMealTime[1] = regularDailySchedule.getBreakfast();
            mMealTime[2] = regularDailySchedule.getLunch();
            mMealTime[3] = regularDailySchedule.getDinner();
            mMealTime[4] = regularDailySchedule.getBedtime();
        }

        if(index == 0){
            mMealTime[0] = timeAdjust;
        }
        else if(index == 1){
            mMealTime[1] = timeAdjust;
        }
        else if(index == 2){
            mMealTime[2] = timeAdjust;
        }
        else if(index == 3){
            mMealTime[3] = timeAdjust;
        }
        else if(index == 4){
            mMealTime[4] = timeAdjust;
        }


        // Formatter and calendar both use UTC, so each "HH:mm" becomes plain milliseconds from
        // midnight with no zone or daylight-saving shift. For example "07:30" becomes 27,000,000
        // and "23:00" becomes 82,800,000.
        DateFormat sdf = DateFormatCalculationUtils.Companion.getNewSimpleDateFormatLocaleEnglishByFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        try {
            cal.setTime(sdf.parse(mMealTime[0]));
            mMealTimeStamp[0] = cal.getTimeInMillis();

            cal.setTime(sdf.parse(mMealTime[1]));
            mMealTimeStamp[1] = cal.getTimeInMillis();

            cal.setTime(sdf.parse(mMealTime[2]));
            mMealTimeStamp[2] = cal.getTimeInMillis();

            cal.setTime(sdf.parse(mMealTime[3]));
            mMealTimeStamp[3] = cal.getTimeInMillis();

            cal.setTime(sdf.parse(mMealTime[4]));
            mMealTimeStamp[4] = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // mealSeq ends as the index of the latest time. Because the comparison is strict, the
        // first index holding the maximum wins on ties.
        int mealSeq = 0;
        int mealFit = 0;

        for(int idx=0; idx<5; idx++){
            if(mMealTimeStamp[idx] > mMealTimeStamp[mealSeq]){
                mealSeq = idx;
            }
        }

        // Walks four steps backwards from the latest time, wrapping from index 0 to 4, and counts
        // each step where a time is strictly later than its predecessor. Take 07:00, 08:00, 12:00,
        // 18:00, 23:00: the latest is index 4, and the steps 4>3, 3>2, 2>1 and 1>0 all hold,
        // giving true. With bedtime at 01:00 the latest is dinner at index 3, and 0>4 holds
        // because 07:00 is later than 01:00, so the pick is accepted.
        for(int idx_inner=0; idx_inner<4; idx_inner++){
            int idx_last = mealSeq - 1;
            if(idx_last < 0){
                idx_last = 4;
            }
            // A time out of place breaks one step. With lunch at 07:30 in the first example, 2>1
            // fails because 07:30 is not after 08:00, so mealFit stops at 3 and the result is
            // false. Equal neighbours also fail this strict test.
            if(mMealTimeStamp[mealSeq] > mMealTimeStamp[idx_last]){
                mealFit++;
            }

            mealSeq = idx_last;
        }

        return (mealFit == 4);
    }

    /**
     * Starts a RegularDailyScheduleSyncTask only when the account is logged in and connectivity is
     * available. Otherwise nothing is sent, and no later attempt is scheduled from this method.
     */
    private void sycScheduleTask() {
        if (AccountStatus.getInstance(this.getApplication()).isLogin()
                && NetworkUtil.getConnectivityEnable(this)) {
            RegularDailyScheduleSyncTask syncTask = new RegularDailyScheduleSyncTask(getApplicationContext());
            syncTask.start();
        }
    }

    /**
     * Builds the key string in two passes. For idx 1 it appends the profile uid, the digit 1 and
     * the five weekday times. For idx 2 it appends the uid, the digit 2 and the five weekend
     * times. Every time goes through dateFormatToServer, in wakeup-to-bedtime order. Changing any
     * time, its order or the uid changes the hash stored below.
     */
    private void updateKey() {

        StringBuilder keyString = new StringBuilder();

        for (int idx = 1; idx <= 2; idx++) {
            keyString.append(Profile.getInstance(this).getUid());
            keyString.append(idx);

            if (idx == 2) {
                keyString.append(dateFormatToServer(regularDailySchedule.getWakeup_weekend()));
                keyString.append(dateFormatToServer(regularDailySchedule.getBreakfast_weekend()));
                keyString.append(dateFormatToServer(regularDailySchedule.getLunch_weekend()));
                keyString.append(dateFormatToServer(regularDailySchedule.getDinner_weekend()));
                keyString.append(dateFormatToServer(regularDailySchedule.getBedtime_weekend()));
            } else {
                keyString.append(dateFormatToServer(regularDailySchedule.getWakeup()));
                keyString.append(dateFormatToServer(regularDailySchedule.getBreakfast()));
                keyString.append(dateFormatToServer(regularDailySchedule.getLunch()));
                keyString.append(dateFormatToServer(regularDailySchedule.getDinner()));
                keyString.append(dateFormatToServer(regularDailySchedule.getBedtime()));
            }
        }

        // The schedule key is stored as the SHA-256 Base64 of the string, next to a freshly
        // generated account key and the current UTC time, all in the profile section. If a
        // NoSuchAlgorithmException is thrown, the writes from the throwing call onward are
        // skipped.
        try {
            mConfigurationService.setConfig(getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_daily_schedule_key),
                    Md5Base64.getSHA256Base64(keyString.toString()));

            mConfigurationService.setConfig(getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_check_account_key),
                    new SyncAccount(this.getApplicationContext()).generateAccountKey());

            mConfigurationService.setConfig(getString(R.string.config_section_profile),
                    getString(R.string.config_name_profile_key_last_update_date_time),
                    DateFormatTools.getCurrentUTC());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the stored value with the source pattern "HH:mm" and the target pattern "HHmm" to
     * DateFormatTools.getCustomDateFormat, giving the colon-free form appended to the key string.
     */
    private String dateFormatToServer(String databaseDate) {
        return DateFormatTools.getCustomDateFormat(databaseDate, "HH:mm", "HHmm");
    }
}
