/*
 * Shows and edits a weekly measurement plan: a grid of eight periods across seven days, plus four
 * switches, each with its own duration row. The activity is the passive view of an MVP pair.
 * onCreate builds the presenter from a resource service, the plan DAO and a Mixpanel helper, and
 * hands it every click, switch change and dialog confirmation. The presenter calls back through
 * the contract methods to fill texts, switches and grid icons. Plan data is requested again on
 * each resume, and leaving through the back key or the toolbar arrow asks the presenter to save
 * and upload before the activity finishes with a result.
 */
package com.belmerix.ui.module.measurementPlan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.gp920beta.authorization.SyncAccount;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.database.dao.MeasurePlanDAO;
import com.belmerix.gp920beta.models.MeasurePlanAlertEntity;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.NetworkUtil;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meFragment.MeFragment;
import com.belmerix.utils.TabType;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.util.ArrayList;
import java.util.List;

public class MeasurementPlanActivity extends AppCompatActivity implements MeasurementPlanContract.View, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Underlined text links whose clicks go to onClick.
     */
    private TextView clearAll;
    private TextView selectAll;
    private Switch switchWakeup;
    private Switch switchBeforeMeal;
    private Switch switchAfterMeal;
    private Switch switchBedtime;
    private LinearLayout llWakup;
    private LinearLayout llBeforeMeal;
    private LinearLayout llAfterMeal;
    private LinearLayout llBedtime;
    /**
     * Text views showing each switch's duration; they are filled by showDefaultView and the
     * show...Duration callbacks.
     */
    private TextView wakeupDuration;
    private TextView beforeMealDuration;
    private TextView afterMealDuration;
    private TextView bedtimeDuration;
    /**
     * Views that setDurationShow hides and shows together with the matching duration row.
     */
    private View vWakeup;
    private View vBeforeMeal;
    private View vAfterMeal;
    private View vBedtime;
    /**
     * Scrolled to its end when the bedtime row opens, so the row that just appeared is in view.
     */
    private ScrollView planScroll;

    /**
     * Created in onCreate; every handler below assumes it is already set.
     */
    private MeasurementPlanContract.Presenter measurementPlanPresenter;
    /**
     * One listener serves all 56 grid cells. It passes the tapped view itself, so this class never
     * maps ids back to a day and period.
     */
    private View.OnClickListener planOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            measurementPlanPresenter.clickPlan(v);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_plan);

        measurementPlanPresenter = new MeasurementPlanPresenter(
                this,
                ((GP920Application) this.getApplication()).getResourceService(),
                MeasurePlanDAO.getInstance(this),
                MixPanelHelper.Companion.getInstance());
        // initView finds the views that showDefaultView and reloadMeasurementPlan write to, so it
        // must have run before those callbacks arrive.
        measurementPlanPresenter.init();
        // onResume repeats this request each time the activity comes back to the foreground.
        measurementPlanPresenter.getPlanData(new MeasurePlanAlertEntity(this));
    }


    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_v2);
        setSupportActionBar(toolbar);
        // The action bar title is cleared so only the custom toolbar_title text view shows the
        // screen name.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("");

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.measurement_plan));

        // Taps on this icon arrive as android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }


    /**
     * Binds every field. It must run before setListener, showDefaultView or any show...Duration
     * call, since all of them dereference these fields.
     */
    private void findView() {
        clearAll = (TextView) findViewById(R.id.tv_clear_all);
        selectAll = (TextView) findViewById(R.id.tv_select_all);
        llWakup = (LinearLayout) findViewById(R.id.ll_wakup_duration);
        llBeforeMeal = (LinearLayout) findViewById(R.id.ll_before_meal_duration);
        llAfterMeal = (LinearLayout) findViewById(R.id.ll_after_meal_duration);
        llBedtime = (LinearLayout) findViewById(R.id.ll_bedtime_duration);

        wakeupDuration = (TextView) findViewById(R.id.wake_up_duration);
        beforeMealDuration = (TextView) findViewById(R.id.before_meal_duration);
        afterMealDuration = (TextView) findViewById(R.id.after_meal_duration);
        bedtimeDuration = (TextView) findViewById(R.id.bedtime_duration);

        switchWakeup = (Switch) findViewById(R.id.switch_wake_up);
        switchBeforeMeal = (Switch) findViewById(R.id.switch_before_meal);
        switchAfterMeal = (Switch) findViewById(R.id.switch_after_meal);
        switchBedtime = (Switch) findViewById(R.id.switch_bedtime);

        vWakeup = findViewById(R.id.v_wakeup);
        vBeforeMeal = findViewById(R.id.v_before_meal);
        vAfterMeal = findViewById(R.id.v_after_meal);
        vBedtime = findViewById(R.id.v_bedtime);

        planScroll = (ScrollView) findViewById(R.id.plan_scroll);
    }


    /**
     * Wires the two links, the four switches, the four duration rows and the grid. It is called
     * from showDefaultView, so the switches already hold their loaded state when it runs.
     */
    private void setListener() {
        clearAll.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        switchWakeup.setOnCheckedChangeListener(this);
        switchBeforeMeal.setOnCheckedChangeListener(this);
        switchAfterMeal.setOnCheckedChangeListener(this);
        switchBedtime.setOnCheckedChangeListener(this);

        // duration show dialog
        llWakup.setOnClickListener(this);
        llBeforeMeal.setOnClickListener(this);
        llAfterMeal.setOnClickListener(this);
        llBedtime.setOnClickListener(this);

        // planViewOnClick: weekdays 1..7, periods 0 (wake-up) .. 7 (bedtime)
        for (int i = 1; i <= 7; i++) {
            // 7 days by 8 periods gives 56 cells; getPlanImageViewResource takes the day 1-based
            // and the period 0-based.
            for (int j = 0; j <= 7; j++) {
                View planImageView = getPlanImageViewResource(i, j);
                planImageView.setOnClickListener(planOnClickListener);
            }
        }

    }


    // duration: 0 wake-up, 1 before meal, 2 after meal, 3 bedtime
    private void setDurationShow(int duration, int showLayout, boolean scrollToBottom) {
        // A showLayout of 0 hides the row and its companion view, and any other value shows them.
        // A duration outside 0..3 matches no case and changes nothing. Only bedtime scrolls:
        // switching bedtime on passes (3, 1, true), which shows the row and then scrolls down.
        switch (duration) {
            case 0:
                if (showLayout == 0) {
                    vWakeup.setVisibility(View.GONE);
                    llWakup.setVisibility(View.GONE);
                } else {
                    vWakeup.setVisibility(View.VISIBLE);
                    llWakup.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                if (showLayout == 0) {
                    vBeforeMeal.setVisibility(View.GONE);
                    llBeforeMeal.setVisibility(View.GONE);
                } else {
                    vBeforeMeal.setVisibility(View.VISIBLE);
                    llBeforeMeal.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                if (showLayout == 0) {
                    vAfterMeal.setVisibility(View.GONE);
                    llAfterMeal.setVisibility(View.GONE);
                } else {
                    vAfterMeal.setVisibility(View.VISIBLE);
                    llAfterMeal.setVisibility(View.VISIBLE);
                }
                break;

            case 3:
                if (showLayout == 0) {
                    vBedtime.setVisibility(View.GONE);
                    llBedtime.setVisibility(View.GONE);
                } else {
                    vBedtime.setVisibility(View.VISIBLE);
                    llBedtime.setVisibility(View.VISIBLE);
                    if (scrollToBottom) {
                        // The scroll is posted so it runs after the row's new visibility has been
                        // laid out; scrolling at once would use the old content height.
                        planScroll.post(new Runnable() {
                            @Override
                            public void run() {
                                planScroll.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
                break;
        }


    }


    /**
     * Builds a picker dialog for one duration row. The row's id decides which presenter save call
     * Confirm makes.
     */
    private void showAlertDialog(final LinearLayout layout, int defaultValue, String title) {
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        final NumberPicker numberPicker = new NumberPicker(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        // Populate NumberPicker values from minimum and maximum value range
        List<String> list = new ArrayList<>();
        // The labels are "1".."120" while the picker's own values are the indexes 0..119, so each
        // label is one more than its index.
        for (int i = 1; i <= 120; i++) {
            list.add(String.valueOf(i));
        }
        final String[] nums = new String[list.size()];
        list.toArray(nums);
        numberPicker.setDisplayedValues(nums);
        numberPicker.setMaxValue(nums.length - 1);
        numberPicker.setMinValue(0);
        // Keeps focus out of the picker's inner text field, so the value is chosen by scrolling
        // and no keyboard opens.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // defaultValue is an index, not a label: 29 shows "30".
        numberPicker.setValue(defaultValue);


        builder.setTitle(title);

        LinearLayout.LayoutParams numPicerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        numPicerParams.weight = 1.0f;
        mLinearLayout.addView(numberPicker, numPicerParams);

        // Stops the wheel from wrapping from 120 back to 1.
        numberPicker.setWrapSelectorWheel(false);
        builder.setView(mLinearLayout);
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch (layout.getId()) {
                            case R.id.ll_wakup_duration:
                                // Adding one turns the index back into its label: picking "45"
                                // (index 44) saves 45.
                                measurementPlanPresenter.saveWakeupDuration(numberPicker.getValue() + 1);
                                break;
                            case R.id.ll_before_meal_duration:
                                measurementPlanPresenter.saveBeforeMealDuration(numberPicker.getValue() + 1);
                                break;
                            case R.id.ll_after_meal_duration:
                                measurementPlanPresenter.saveAfterMealDuration(numberPicker.getValue() + 1);
                                break;
                            case R.id.ll_bedtime_duration:
                                measurementPlanPresenter.saveBedTimeDuration(numberPicker.getValue() + 1);
                                break;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel leaves the stored duration unchanged and does not call the
                        // presenter.
                        dialog.cancel();
                    }
                }).show();
    }


    @Override
    public void onResume() {
        super.onResume();
        measurementPlanPresenter.getPlanData(new MeasurePlanAlertEntity(this));
    }

    @Override
    public void onBackPressed() {
        // Saves and uploads before leaving, passing the connectivity state read at this moment
        // along with the config, network, sync account and profile objects. super.onBackPressed is
        // not called, because gotoMainActivity finishes the activity itself.
        measurementPlanPresenter.saveAndUploadData(
                SQLiteDatabaseManager.getInstance().provideConfigurationService(),
                NetworkUtil.getConnectivityEnable(this),
                NetworkController.getInstance(),
                new SyncAccount(this),
                Profile.getInstance(this)
        );
        gotoMainActivity();
        // Called after finish() so this slide replaces the default exit transition.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
    }

    private void gotoMainActivity() {
        // This intent is not started here. setResult hands it back to the caller as result data,
        // carrying the tab type and request code extras.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TAB_TYPE", TabType.ABOUT_ME);
        intent.putExtra("requestCode", MeFragment.REQUEST_CODE_PLAN);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar back arrow takes the same save-and-leave path as the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void initView() {
        setToolbar();
        findView();
        // The link labels are drawn underlined through an HTML <u> span; taps still reach the
        // click listeners set in setListener.
        clearAll.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<u>" + getString(R.string.clear_all) + "</u>";
        clearAll.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));

        selectAll.setMovementMethod(LinkMovementMethod.getInstance());
        String text2 = "<u>" + getString(R.string.select_all) + "</u>";
        selectAll.setText(HtmlCompat.fromHtml(text2, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }


    /**
     * Each open flag is 1 for on. The switches are set before setListener, so on the first call
     * these setChecked calls do not reach the presenter. On later calls the listeners are already
     * attached, and a switch whose state changes does fire onCheckedChanged.
     */
    @Override
    public void showDefaultView(String wakeupDuration, String beforeMealDuration, String afterMealDuration,
                                String bedTimeDuration, int wakeupOpen, int beforeMealOpen,
                                int afterMealOpen, int bedTimeOpen) {
        this.wakeupDuration.setText(wakeupDuration);
        this.beforeMealDuration.setText(beforeMealDuration);
        this.afterMealDuration.setText(afterMealDuration);
        this.bedtimeDuration.setText(bedTimeDuration);
        switchWakeup.setChecked(wakeupOpen == 1);
        setDurationShow(0, wakeupOpen, false);
        switchBeforeMeal.setChecked(beforeMealOpen == 1);
        setDurationShow(1, beforeMealOpen, false);
        switchAfterMeal.setChecked(afterMealOpen == 1);
        setDurationShow(2, afterMealOpen, false);
        switchBedtime.setChecked(bedTimeOpen == 1);
        setDurationShow(3, bedTimeOpen, false);


        setListener();
    }


    /**
     * Redraws one grid cell and reads only the flag that matches period. For example, period 4
     * reads isOpenLunchPc and shows the blue or holo after-meal icon. Periods 1, 3 and 5 share the
     * before-meal icons, and 2, 4 and 6 share the after-meal icons; blue marks an open slot.
     */
    @Override
    public void reloadMeasurementPlan(int day, int period, boolean isOpenWakeup, boolean isOpenBreakfastAc, boolean isOpenBreakfastPc, boolean isOpenLunchAc, boolean isOpenLunchPc, boolean isOpenDinnerAc, boolean isOpenDinnerPc, boolean isOpenBed) {
        ImageView btn = (ImageView) getPlanImageViewResource(day, period);
        btn.setVisibility(View.VISIBLE);
        switch (period) {
            case 0:
                if (isOpenWakeup) {
                    btn.setImageResource(R.drawable.ic_wakeup_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_wakeup_holo);
                }
                break;

            case 1:
                if (isOpenBreakfastAc) {
                    btn.setImageResource(R.drawable.ic_before_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_before_meal_holo);
                }
                break;

            case 2:
                if (isOpenBreakfastPc) {
                    btn.setImageResource(R.drawable.ic_after_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_after_meal_holo);
                }
                break;

            case 3:
                if (isOpenLunchAc) {
                    btn.setImageResource(R.drawable.ic_before_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_before_meal_holo);
                }
                break;

            case 4:
                if (isOpenLunchPc) {
                    btn.setImageResource(R.drawable.ic_after_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_after_meal_holo);
                }
                break;

            case 5:
                if (isOpenDinnerAc) {
                    btn.setImageResource(R.drawable.ic_before_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_before_meal_holo);
                }
                break;

            case 6:
                if (isOpenDinnerPc) {
                    btn.setImageResource(R.drawable.ic_after_meal_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_after_meal_holo);
                }
                break;

            case 7:
                if (isOpenBed) {
                    btn.setImageResource(R.drawable.ic_bedtime_blue);
                } else {
                    btn.setImageResource(R.drawable.ic_bedtime_holo);
                }
                break;
        }
    }


    /**
     * Each dialog method passes its own row so the Confirm handler knows which duration to save.
     */
    @Override
    public void showWakeupDialog(int defaultValue, String title) {
        showAlertDialog(llWakup, defaultValue, title);
    }

    @Override
    public void showBeforeMealDialog(int defaultValue, String title) {
        showAlertDialog(llBeforeMeal, defaultValue, title);
    }

    @Override
    public void showAfterMealDialog(int defaultValue, String title) {
        showAlertDialog(llAfterMeal, defaultValue, title);
    }

    @Override
    public void showBedTimeDialog(int defaultValue, String title) {
        showAlertDialog(llBedtime, defaultValue, title);
    }

    @Override
    public void showWakeupDuration(String duration) {
        wakeupDuration.setText(duration);
    }

    @Override
    public void showBeforeMealDuration(String duration) {
        beforeMealDuration.setText(duration);
    }

    @Override
    public void showAfterMealDuration(String duration) {
        afterMealDuration.setText(duration);

    }

    @Override
    public void showBedTimeDuration(String duration) {
        bedtimeDuration.setText(duration);
    }


    /**
     * Maps a 1-based day (1 Monday .. 7 Sunday) and a 0-based period (0 wake-up .. 7 bedtime) to a
     * grid view; rows are periods and columns are days. For example, (3, 7) reads dataSet[7][2],
     * the Wednesday bedtime view. A day outside 1..7 or a period outside 0..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private View getPlanImageViewResource(int date, int position) {
        Integer[][] dataSet = {
                {R.id.iv_monday_waketime, R.id.iv_tuesday_waketime, R.id.iv_wednesday_waketime, R.id.iv_thursday_waketime, R.id.iv_friday_waketime, R.id.iv_saturday_waketime, R.id.iv_sunday_waketime},
                {R.id.iv_monday_breakfast_before_meal, R.id.iv_tuesday_breakfast_before_meal, R.id.iv_wednesday_breakfast_before_meal, R.id.iv_thursday_breakfast_before_meal, R.id.iv_friday_breakfast_before_meal, R.id.iv_saturday_breakfast_before_meal, R.id.iv_sunday_breakfast_before_meal},
                {R.id.iv_monday_breakfast_after_meal, R.id.iv_tuesday_breakfast_after_meal, R.id.iv_wednesday_breakfast_after_meal, R.id.iv_thursday_breakfast_after_meal, R.id.iv_friday_breakfast_after_meal, R.id.iv_saturday_breakfast_after_meal, R.id.iv_sunday_breakfast_after_meal},
                {R.id.iv_monday_lunch_before_meal, R.id.iv_tuesday_lunch_before_meal, R.id.iv_wednesday_lunch_before_meal, R.id.iv_thursday_lunch_before_meal, R.id.iv_friday_lunch_before_meal, R.id.iv_saturday_lunch_before_meal, R.id.iv_sunday_lunch_before_meal},
                {R.id.iv_monday_lunch_after_meal, R.id.iv_tuesday_lunch_after_meal, R.id.iv_wednesday_lunch_after_meal, R.id.iv_thursday_lunch_after_meal, R.id.iv_friday_lunch_after_meal, R.id.iv_saturday_lunch_after_meal, R.id.iv_sunday_lunch_after_meal},
                {R.id.iv_monday_dinner_before_meal, R.id.iv_tuesday_dinner_before_meal, R.id.iv_wednesday_dinner_before_meal, R.id.iv_thursday_dinner_before_meal, R.id.iv_friday_dinner_before_meal, R.id.iv_saturday_dinner_before_meal, R.id.iv_sunday_dinner_before_meal},
                {R.id.iv_monday_dinner_after_meal, R.id.iv_tuesday_dinner_after_meal, R.id.iv_wednesday_dinner_after_meal, R.id.iv_thursday_dinner_after_meal, R.id.iv_friday_dinner_after_meal, R.id.iv_saturday_dinner_after_meal, R.id.iv_sunday_dinner_after_meal},
                {R.id.iv_monday_bedtime, R.id.iv_tuesday_bedtime, R.id.iv_wednesday_bedtime, R.id.iv_thursday_bedtime, R.id.iv_friday_bedtime, R.id.iv_saturday_bedtime, R.id.iv_sunday_bedtime}
        };


        return findViewById(dataSet[position][date - 1]);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The presenter gets 1 or 0 first. The row is then shown or hidden, and opening bedtime
        // also scrolls to the bottom.
        switch (buttonView.getId()) {
            case R.id.switch_wake_up:
                measurementPlanPresenter.switchWakeup(isChecked ? 1 : 0);
                setDurationShow(0, isChecked ? 1 : 0, true);
                break;
            case R.id.switch_before_meal:
                measurementPlanPresenter.switchBeforeMeal(isChecked ? 1 : 0);
                setDurationShow(1, isChecked ? 1 : 0, true);
                break;
            case R.id.switch_after_meal:
                measurementPlanPresenter.switchAfterMeal(isChecked ? 1 : 0);
                setDurationShow(2, isChecked ? 1 : 0, true);
                break;
            case R.id.switch_bedtime:
                measurementPlanPresenter.switchBedTime(isChecked ? 1 : 0);
                setDurationShow(3, isChecked ? 1 : 0, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                measurementPlanPresenter.clearAllPlan();
                break;

            case R.id.tv_clear_all:
                measurementPlanPresenter.selectAllPlan();
                break;

            // Duration rows react only while their switch is on.
            case R.id.ll_wakup_duration:
                if (switchWakeup.isChecked())
                    measurementPlanPresenter.clickWakeupDuration();
                break;

            case R.id.ll_before_meal_duration:
                if (switchBeforeMeal.isChecked())
                    measurementPlanPresenter.clickBeforeMealDuration();
                break;

            case R.id.ll_after_meal_duration:
                if (switchAfterMeal.isChecked())
                    measurementPlanPresenter.clickAfterMealDuration();
                break;

            case R.id.ll_bedtime_duration:
                if (switchBedtime.isChecked())
                    measurementPlanPresenter.clickBedTimeDuration();
                break;
        }


    }
}
