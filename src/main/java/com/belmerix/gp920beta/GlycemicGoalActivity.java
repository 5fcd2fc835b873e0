/*
 * Lets the user view and edit glucose goals: the diabetes type, the before-meal, after-meal and
 * bedtime ranges, an HbA1c ceiling and the display unit. onCreate loads the stored values, or
 * defaults, into mContentValues, which holds every edit as strings until the screen is left.
 * reloadUI rebuilds both lists from mContentValues after each change. Tapping a row opens a dialog
 * that writes back into mContentValues, sets isGoalSettingChanged and redraws; range values are
 * written back as whole mg/dL numbers and are divided by 18 only for mmol/L display. On back,
 * changes are written to configuration and the profile and a sync task is started; if the type
 * changed, a new hashed profile info key is stored and a user info update is requested.
 */
package com.belmerix.gp920beta;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belmerix.gp920beta.adapter.MeOptionAdapter;
import com.belmerix.gp920beta.authorization.Md5Base64;
import com.belmerix.gp920beta.authorization.tasks.GlycemicGoalSyncTask;
import com.belmerix.gp920beta.database.ConfigurationService;
import com.belmerix.gp920beta.database.SQLiteDatabaseManager;
import com.belmerix.gp920beta.networks.NetworkController;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.main.MainActivity;
import com.belmerix.ui.module.meFragment.MeFragment;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.TabType;
import com.belmerix.utils.Unit;
import com.belmerix.utils.mixpanel.MixPanelHelper;

import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlycemicGoalActivity extends AppCompatActivity {
    private static final String TAG = "GlycemicGoalActivity";
    /**
     * Fixed view ids given to the range pickers in showRangeSelector and to the HbA1c picker in
     * showA1cSelector.
     */
    public static final int minTestId = 123;
    public static final int maxTestId = 456;
    public static final int a1cTestId = 789;
    /**
     * Rows for lv_goal as label/value pairs. Row order is diabetes type, before meal, after meal,
     * bedtime, HbA1c, and the click listener dispatches on exactly these positions 0 to 4.
     */
    private ArrayList<String[]> glycemicGoalContentArray;
    private ListView lv_goal;
    private ListView lv_goal_unit;
    /**
     * Holds the single unit row shown in lv_goal_unit.
     */
    private ArrayList<String[]> goalUnitContentArray;
    private ConfigurationService mConfigurationService;
    /**
     * Working copy of every goal setting, keyed by the configuration names from getResource. All
     * values are strings, and range values are mg/dL integers whatever unit is shown.
     */
    protected ContentValues mContentValues;
    private Profile profile;
    /**
     * Set by every confirmed dialog, even when the chosen value equals the old one. onBackPressed
     * saves and syncs only when it is true.
     */
    private boolean isGoalSettingChanged = false;
    /**
     * Once set it stays true until the activity ends, even if the user later picks the original
     * type again.
     */
    private boolean isDiabetesTypeChanged = false;
    /**
     * Display text of the current unit, set by ConvertValueDisplay. showRangeSelector compares it
     * with the mmol/L string to choose which picker list to build.
     */
    String goalUnitString;
    /**
     * Refreshed by every reloadUI, so it holds the type last shown, which after an edit is no
     * longer the stored one.
     */
    String originalDiabetesType;
    private CountryConfig countryConfig;

    /**
     * Configuration section and key names, filled by getResource. They must be set before
     * reloadData or any dialog uses them.
     */
    protected String strTagSection;
    protected String strTagDiabeteType;
    protected String strTagBeforeMealMin;
    protected String strTagBeforeMealMax;
    protected String strTagAfterMealMin;
    protected String strTagAfterMealMax;
    protected String strTagBedtimeMin;
    protected String strTagBedtimeMax;
    protected String strTagA1c;
    protected String strTagGlycemicUnit;

    /**
     * Lowest mg/dL entry in the range pickers. onCreate overwrites it from configuration.
     */
    int minValueMetric = 10;
    /**
     * Lowest mmol/L entry in the range pickers, derived from minValueMetric in onCreate.
     */
    double minValueImperial = 0.6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glycemic_goal);
        Toolbar toolbar = findViewById(R.id.toolbar_v2);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.glucose_goal));
        toolbar.setNavigationIcon(R.drawable.ic_back);


        // The content values and the configuration service must exist before reloadData runs
        // below.
        this.mContentValues = new ContentValues();
        this.mConfigurationService = SQLiteDatabaseManager.getInstance().provideConfigurationService();
        profile = Profile.getInstance(this);
        countryConfig = CountryConfig.getInstance();

        //findViews
        findViews();
        // Order matters: key names first, then values loaded under those keys, then the rows built
        // from those values.
        getResource();
        reloadData();
        reloadUI();

        // Read after reloadUI, which does not use it; only the range dialog does. Integer.valueOf
        // throws NumberFormatException if the stored text is not a whole number.
        minValueMetric = Integer.valueOf(mConfigurationService.getConfig(getString(R.string.config_section_glycemic_goal),
                getString(R.string.config_name_min_value_by_locale), getString(R.string.min_value_by_locale_10)));
        // A stored 20 selects a 1.2 mmol/L floor; any other value selects 0.6.
        if (minValueMetric == 20) {
            minValueImperial = 1.2;
        } else {
            minValueImperial = 0.6;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // With no confirmed edit, back behaves normally and nothing is saved or synced.
        if (isGoalSettingChanged) {
            Log.d("onBackPressed", "isGoalSettingChanged == true");
            // Saving runs before the sync task is started and before the info key is built, so
            // genInfoKey sees the profile with the new diabetes type.
            SaveConfiguration();
            new GlycemicGoalSyncTask(
                    getApplicationContext(),
                    false).start();
            // Only a change of diabetes type refreshes the profile info key and its update time
            // and requests a user info update.
            if (isDiabetesTypeChanged) {
                //update profile info key
                mConfigurationService.setConfig(getString(R.string.config_section_profile),
                        getString(R.string.config_name_profile_info_key),
                        genInfoKey()
                );
                //update profile last update date time
                mConfigurationService.setConfig(getString(R.string.config_section_profile),
                        getString(R.string.config_name_profile_key_last_update_date_time),
                        DateFormatTools.getCurrentUTC());
                NetworkController.getInstance().userInfoModify();
            }

            MixPanelHelper.Companion.getInstance().trigger(MixPanelHelper.MixPanelEvent.GlycemicGoal);
            // Finishes this activity with an OK result rather than the default back handling.
            gotoMainActivity();
        } else {
            Log.d("onBackPressed", "isGoalSettingChanged == false");
            super.onBackPressed();
        }
        // Runs in both branches, so the same slide animation follows either way of leaving.
        overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in);
    }

    /**
     * The intent is not started here. It is handed back through setResult as result data, so the
     * caller receives the tab type and the goal request code as extras.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TAB_TYPE", TabType.ABOUT_ME);
        intent.putExtra("requestCode", MeFragment.REQUEST_CODE_GOAL);

        setResult(RESULT_OK, intent);

        finish();
    }

    protected void findViews() {
        this.lv_goal = findViewById(R.id.lv_goal);
        this.lv_goal_unit = findViewById(R.id.lv_goal_unit);
    }

    protected void getResource() {
        this.strTagSection =  getString(R.string.config_section_glycemic_goal);
        this.strTagDiabeteType = getString(R.string.config_name_diabete_type);
        this.strTagBeforeMealMin = getString(R.string.config_name_before_meal_minimum);
        this.strTagBeforeMealMax = getString(R.string.config_name_before_meal_maximum);
        this.strTagAfterMealMin = getString(R.string.config_name_after_meal_minimum);
        this.strTagAfterMealMax = getString(R.string.config_name_after_meal_maximum);
        this.strTagBedtimeMin = getString(R.string.config_name_bedtime_minimum);
        this.strTagBedtimeMax = getString(R.string.config_name_bedtime_maximum);
        this.strTagGlycemicUnit = getString(R.string.config_name_glycemic_unit);
        this.strTagA1c = getString(R.string.config_name_glycemic_a1c);
    }

    protected void reloadData() {
        // A missing type defaults to "0", which reloadUI shows as no data and the type dialog
        // shows with nothing preselected.
        this.mContentValues.put(this.strTagDiabeteType, mConfigurationService.getConfig(this.strTagSection, this.strTagDiabeteType, "0"));
        // The default array is read by position: 0 and 1 are before-meal min and max, 2 and 3
        // after-meal, 4 and 5 bedtime.
        String[] strDefaultGoalSetting = mConfigurationService.getDefaultGoalSetting();
        this.mContentValues.put(this.strTagBeforeMealMin, mConfigurationService.getConfig(this.strTagSection, this.strTagBeforeMealMin, strDefaultGoalSetting[0]));
        this.mContentValues.put(this.strTagBeforeMealMax, mConfigurationService.getConfig(this.strTagSection, this.strTagBeforeMealMax, strDefaultGoalSetting[1]));
        this.mContentValues.put(this.strTagAfterMealMin, mConfigurationService.getConfig(this.strTagSection, this.strTagAfterMealMin, strDefaultGoalSetting[2]));
        this.mContentValues.put(this.strTagAfterMealMax, mConfigurationService.getConfig(this.strTagSection, this.strTagAfterMealMax, strDefaultGoalSetting[3]));
        this.mContentValues.put(this.strTagBedtimeMin, mConfigurationService.getConfig(this.strTagSection, this.strTagBedtimeMin, strDefaultGoalSetting[4]));
        this.mContentValues.put(this.strTagBedtimeMax, mConfigurationService.getConfig(this.strTagSection, this.strTagBedtimeMax, strDefaultGoalSetting[5]));

        // HbA1c defaults to "7.0". It is later read with Double.parseDouble, so it must be stored
        // with a dot decimal separator.
        this.mContentValues.put(this.strTagA1c, mConfigurationService.getConfig(this.strTagSection, this.strTagA1c, "7.0"));
        // The unit is stored as the Unit enum's string form and defaults to mg/dL.
        this.mContentValues.put(this.strTagGlycemicUnit, mConfigurationService.getConfig(this.strTagSection, this.strTagGlycemicUnit, Unit.MG.toString()));
    }

    private void reloadUI() {
        // Fresh lists on every call, so repeated redraws replace the rows instead of appending to
        // them.
        this.glycemicGoalContentArray = new ArrayList<>();
        this.goalUnitContentArray = new ArrayList<>();

        //Diabetic type
        this.originalDiabetesType = this.mContentValues.get(this.strTagDiabeteType).toString();
        // Integer.parseInt throws if the stored type is not numeric. Codes 1 to 6 get a label, and
        // anything else, such as the default 0, falls to no data.
        switch (Integer.parseInt(this.originalDiabetesType)) {
            case 1:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_1st)});
                break;
            case 2:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_2nd)});
                break;
            case 3:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_3rd)});
                break;
            case 4:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_4th)});
                break;
            case 5:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_5th)});
                break;
            case 6:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.type_6th)});
                break;
            default:
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.diabetes_type), getString(R.string.no_data)});
                break;
        }

        // glucose unit
        ConvertValueDisplay(Unit.Companion.getUnit(this.mContentValues.get(this.strTagGlycemicUnit).toString()));

    }

    /**
     * Appends rows 1 to 4 to glycemicGoalContentArray and the unit row, then rebinds both lists.
     * It must follow the diabetes type row so that row positions match the click handler.
     */
    final void ConvertValueDisplay(Unit unit) {
        double dMinTime, dMaxTime, daMinTime, daMaxTime, dbMinTime, dbMaxTime = 0.0;

        // Country of the device's default locale. For Spain and Croatia the range rows omit the
        // unit suffix in both units.
        String strCountry = Locale.getDefault().getCountry();

        // mg/dL rows show the stored integers unchanged, e.g. min 70 and max 130 give "70-130
        // mg/dL", or "70-130" for ES and HR.
        if (unit == Unit.MG) {
            // glucose
            this.goalUnitContentArray.add(new String[]{getString(R.string.unit), getString(R.string.mg_dL)});
            goalUnitString = getString(R.string.mg_dL);
            if(strCountry.equals("ES") || strCountry.equals("HR")) {
                // Change label without unit
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_before_meal), this.mContentValues.get(this.strTagBeforeMealMin).toString() + "-" + this.mContentValues.get(this.strTagBeforeMealMax).toString()});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_after_meal), this.mContentValues.get(this.strTagAfterMealMin).toString() + "-" + this.mContentValues.get(this.strTagAfterMealMax).toString()});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_bedtime), this.mContentValues.get(this.strTagBedtimeMin).toString() + "-" + this.mContentValues.get(this.strTagBedtimeMax).toString()});
            } else {
                // Show unit
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_before_meal), this.mContentValues.get(this.strTagBeforeMealMin).toString() + "-" + this.mContentValues.get(this.strTagBeforeMealMax).toString() + " " + goalUnitString});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_after_meal), this.mContentValues.get(this.strTagAfterMealMin).toString() + "-" + this.mContentValues.get(this.strTagAfterMealMax).toString() + " " + goalUnitString});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_bedtime), this.mContentValues.get(this.strTagBedtimeMin).toString() + "-" + this.mContentValues.get(this.strTagBedtimeMax).toString() + " " + goalUnitString});
            }

        } else {
            // mmol/L
            // glucose

            dMinTime = Integer.parseInt(this.mContentValues.get(this.strTagBeforeMealMin).toString()) / 18.0;
            // Each stored mg/dL integer is divided by 18.0 and printed with one decimal, e.g. 70
            // becomes 3.888… and shows as 3.9, and 130 becomes 7.222… and shows as 7.2. parseInt
            // throws if a stored range value is not a whole number.
            dMaxTime = Integer.parseInt(this.mContentValues.get(this.strTagBeforeMealMax).toString()) / 18.0;
            daMinTime = Integer.parseInt(this.mContentValues.get(this.strTagAfterMealMin).toString()) / 18.0;
            daMaxTime = Integer.parseInt(this.mContentValues.get(this.strTagAfterMealMax).toString()) / 18.0;
            dbMinTime = Integer.parseInt(this.mContentValues.get(this.strTagBedtimeMin).toString()) / 18.0;
            dbMaxTime = Integer.parseInt(this.mContentValues.get(this.strTagBedtimeMax).toString()) / 18.0;

            this.goalUnitContentArray.add(new String[]{getString(R.string.unit), getString(R.string.mmol_L)});
            goalUnitString = getString(R.string.mmol_L);
            if(strCountry.equals("ES") || strCountry.equals("HR")) {
                // Change label without unit
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_before_meal), String.format(Locale.getDefault(), "%.1f", dMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", dMaxTime)});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_after_meal), String.format(Locale.getDefault(), "%.1f", daMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", daMaxTime)});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_bedtime), String.format(Locale.getDefault(), "%.1f", dbMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", dbMaxTime)});
            } else {
                // Show unit
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_before_meal), String.format(Locale.getDefault(), "%.1f", dMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", dMaxTime) + " " + goalUnitString});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_after_meal), String.format(Locale.getDefault(), "%.1f", daMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", daMaxTime) + " " + goalUnitString});
                this.glycemicGoalContentArray.add(new String[]{getString(R.string.glycemic_bedtime), String.format(Locale.getDefault(), "%.1f", dbMinTime) + "-" + String.format(Locale.getDefault(), "%.1f", dbMaxTime) + " " + goalUnitString});
            }

        }

        // Row 4 always shows the ceiling with one decimal and a percent sign, e.g. stored "7.0"
        // shows as "< 7.0%".
        this.glycemicGoalContentArray.add(new String[]{getString(R.string.hba1c), "< " + String.format(Locale.getDefault(), "%.1f", Double.parseDouble(this.mContentValues.get(this.strTagA1c).toString()))+"%"});

        MeOptionAdapter menuAdapter = new MeOptionAdapter(this, this.glycemicGoalContentArray);
        this.lv_goal.setAdapter(menuAdapter);
        // The same listener serves both lists and tells them apart by the parent view.
        this.lv_goal.setOnItemClickListener(this.onItemClickListener);

        MeOptionAdapter unitAdapter = new MeOptionAdapter(this, this.goalUnitContentArray);
        this.lv_goal_unit.setAdapter(unitAdapter);
        // When the country fixes the unit, the unit list is never given a click listener, so the
        // unit row cannot be changed from here.
        if (countryConfig.isGlucoseUnitFixed()) {
            return;
        } else {
            this.lv_goal_unit.setOnItemClickListener(this.onItemClickListener);
        }
    }

    /**
     * Routes taps to the four edit dialogs. Each dialog only changes mContentValues and the change
     * flags; saving waits for onBackPressed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent == lv_goal) {
                switch (position) {
                    case 0:
                        showDiabeteTypeSelector();
                        break;
                    // For the three range rows, the list position doubles as the category id that
                    // showRangeSelector switches on.
                    case 1:
                    case 2:
                    case 3:
                        showRangeSelector(position);
                        break;
                    case 4:
                        showA1cSelector();
                        break;
                    default:
                        break;
                }
            } else if (parent == lv_goal_unit) {
                // Checked again here although the listener is only attached when the unit is not
                // fixed.
                if (CountryConfig.getInstance().isGlucoseUnitFixed()) {
                    return;
                } else {
                    showGlycemicUnitSelector();
                }
            }
        }

        protected void showDiabeteTypeSelector() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GlycemicGoalActivity.this);

            // Dialog order differs from the stored codes: index 0 is code 1, index 1 is code 6,
            // and indexes 2 to 5 are codes 2 to 5.
            final CharSequence[] items = {
                    getString(R.string.type_1st_long),
                    getString(R.string.type_6th_long),
                    getString(R.string.type_2nd_long),
                    getString(R.string.type_3rd_long),
                    getString(R.string.type_4th),
                    getString(R.string.type_5th)
            };
            alertDialogBuilder.setTitle(R.string.diabetes_type);
            // -1 leaves no item checked, which happens for type 0 or any unknown code.
            int selectItem = -1;
            // Inverse of the mapping below, e.g. stored code 6 checks index 1 and code 2 checks
            // index 2.
            switch (Integer.parseInt(originalDiabetesType)) {
                case 1:
                    selectItem = 0;
                    break;
                case 2:
                    selectItem = 2;
                    break;
                case 3:
                    selectItem = 3;
                    break;
                case 4:
                    selectItem = 4;
                    break;
                case 5:
                    selectItem = 5;
                    break;
                case 6:
                    selectItem = 1;
                    break;
            }
            alertDialogBuilder.setSingleChoiceItems(items, selectItem, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // Starts from the current value, so an unexpected index keeps the type
                    // unchanged.
                    String DiabeteTypeString = originalDiabetesType;
                    switch (item) {
                        case 0:
                            DiabeteTypeString = "1";
                            break;
                        case 1:
                            DiabeteTypeString = "6";
                            break;
                        case 2:
                            DiabeteTypeString = "2";
                            break;
                        case 3:
                            DiabeteTypeString = "3";
                            break;
                        case 4:
                            DiabeteTypeString = "4";
                            break;
                        case 5:
                            DiabeteTypeString = "5";
                            break;
                    }
                    mContentValues.put(strTagDiabeteType, DiabeteTypeString);
                    // Compares with the type last shown. Only a real change updates the profile
                    // and raises isDiabetesTypeChanged.
                    if (!originalDiabetesType.equals(DiabeteTypeString)) {
                        isDiabetesTypeChanged = true;
                        profile.setDiabetesType(Integer.valueOf(DiabeteTypeString));
                    }
                    // Set even when the same type is picked again, so back will still save and
                    // sync.
                    isGoalSettingChanged = true;
                    // Redraws the rows and also moves originalDiabetesType to the new type.
                    reloadUI();
                    dialog.dismiss();
                }
            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }

        // Shows a min and a max picker over one shared list of allowed values for category 1
        // (before meal), 2 (after meal) or 3 (bedtime). Confirming writes both bounds back as
        // mg/dL integers.
        protected void showRangeSelector(final int catatogyId) {
            LinearLayout layout = new LinearLayout(GlycemicGoalActivity.this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            final NumberPicker minTimePicker = new NumberPicker(GlycemicGoalActivity.this);
            final NumberPicker maxTimePicker = new NumberPicker(GlycemicGoalActivity.this);

            minTimePicker.setId(minTestId);
            maxTimePicker.setId(maxTestId);

            // Blocks focus on the pickers' inner text fields, so values are chosen by scrolling
            // rather than typed.
            minTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            maxTimePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // The unit is chosen by comparing the displayed unit text, so goalUnitString must
            // already be set by ConvertValueDisplay.
            if (goalUnitString.equals(getString(R.string.mmol_L))) {
                ArrayList<String> arrayList = new ArrayList<String>();
                double min = minValueImperial;
                // Entries run from minValueImperial up to 33.3 in 0.1 steps. The step is added to
                // a double each pass, so every entry is rounded to one decimal when formatted.
                while (min <= 33.3) {
                    arrayList.add(String.format(Locale.getDefault(), "%.1f", min));
                    min += 0.1;
                }
                String[] list = new String[arrayList.size()];
                arrayList.toArray(list);
                // Displayed values are set before the maximum, so the picker always has labels for
                // every index in its range.
                minTimePicker.setDisplayedValues(list);
                minTimePicker.setMaxValue(list.length - 1);
                minTimePicker.setMinValue(0);

                maxTimePicker.setDisplayedValues(list);
                maxTimePicker.setMaxValue(list.length - 1);
                maxTimePicker.setMinValue(0);

                switch (catatogyId) {
                    case 1:
                        // Stored mg/dL is converted and rounded to one decimal to find the
                        // matching entry, e.g. 70 gives "3.9". "%.01f" prints the same text as
                        // "%.1f".
                        double dBottom = Integer.parseInt(mContentValues.get(strTagBeforeMealMin).toString()) / 18.0;
                        double dTop = Integer.parseInt(mContentValues.get(strTagBeforeMealMax).toString()) / 18.0;
                        minTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", dBottom)));
                        maxTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", dTop)));
                        break;
                    case 2:
                        double daBottom = Integer.parseInt(mContentValues.get(strTagAfterMealMin).toString()) / 18.0;
                        double daTop = Integer.parseInt(mContentValues.get(strTagAfterMealMax).toString()) / 18.0;
                        minTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", daBottom)));
                        maxTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", daTop)));
                        break;
                    case 3:
                        double dbBottom = Integer.parseInt(mContentValues.get(strTagBedtimeMin).toString()) / 18.0;
                        double dbTop = Integer.parseInt(mContentValues.get(strTagBedtimeMax).toString()) / 18.0;
                        minTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", dbBottom)));
                        maxTimePicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", dbTop)));
                        break;
                }
            } else {
                ArrayList<String> arrayList = new ArrayList<String>();
                // One entry per whole mg/dL from minValueMetric to 600 inclusive, e.g. 591 entries
                // when the floor is 10.
                for (int min = minValueMetric; min <= 600; min++) {
                    arrayList.add(String.valueOf(min));
                }
                String[] list = new String[arrayList.size()];
                arrayList.toArray(list);
                minTimePicker.setDisplayedValues(list);
                minTimePicker.setMaxValue(list.length - 1);
                minTimePicker.setMinValue(0);

                maxTimePicker.setDisplayedValues(list);
                maxTimePicker.setMaxValue(list.length - 1);
                maxTimePicker.setMinValue(0);

                switch (catatogyId) {
                    case 1:
                        // Matched as plain text, e.g. "70" is index 60 when the floor is 10. A
                        // stored value below the floor finds no match and selects the first entry.
                        minTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagBeforeMealMin).toString()));
                        maxTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagBeforeMealMax).toString()));
                        break;
                    case 2:
                        minTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagAfterMealMin).toString()));
                        maxTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagAfterMealMax).toString()));
                        break;
                    case 3:
                        minTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagBedtimeMin).toString()));
                        maxTimePicker.setValue(getMatchedValue(arrayList, mContentValues.get(strTagBedtimeMax).toString()));
                        break;
                }
            }

            TextView separator = new TextView(GlycemicGoalActivity.this);
            separator.setText(" - ");
            separator.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            layout.addView(minTimePicker, params);
            layout.addView(separator, params);
            layout.addView(maxTimePicker, params);
            //Workaround for round rap
            minTimePicker.setWrapSelectorWheel(false);
            maxTimePicker.setWrapSelectorWheel(false);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GlycemicGoalActivity.this);

            alertDialogBuilder.setTitle(getString(R.string.glucose_goal))
                    .setView(layout)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm), (dialog, id) -> {
                        // Both pickers share the same displayed list, so the min picker's list
                        // also decodes the max picker's index.
                        String[] displayedValues = minTimePicker.getDisplayedValues();
                        String minTxt = displayedValues[minTimePicker.getValue()];
                        String maxTxt = displayedValues[maxTimePicker.getValue()];
                        double minTime = 0;
                        double maxTime = 0;
                        // Parsed with the default locale's format, the same locale the entries
                        // were formatted with, so "3,9" and "3.9" both give 3.9.
                        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                        try {
                            maxTime = format.parse(maxTxt).doubleValue();
                            minTime = format.parse(minTxt).doubleValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The max must be strictly greater; equal bounds are rejected with a toast
                        // and nothing changes.
                        if (maxTime > minTime) { // maxTime is larger than minTime.
                            if (goalUnitString.equals(getString(R.string.mmol_L))) {
                                switch (catatogyId) {
                                    case 1:
                                        // Back to mg/dL by multiplying by 18 and rounding: 3.9
                                        // gives 70 (70.2) and 7.2 gives 130 (129.6).
                                        mContentValues.put(strTagBeforeMealMin, String.valueOf(Math.round(minTime*18.0)));
                                        mContentValues.put(strTagBeforeMealMax, String.valueOf(Math.round(maxTime*18.0)));
                                        break;
                                    case 2:
                                        mContentValues.put(strTagAfterMealMin, String.valueOf(Math.round(minTime*18.0)));
                                        mContentValues.put(strTagAfterMealMax, String.valueOf(Math.round(maxTime*18.0)));
                                        break;
                                    case 3:
                                        mContentValues.put(strTagBedtimeMin, String.valueOf(Math.round(minTime*18.0)));
                                        mContentValues.put(strTagBedtimeMax, String.valueOf(Math.round(maxTime*18.0)));
                                        break;
                                }
                            } else {
                                switch (catatogyId) {
                                    case 1:
                                        // mg/dL entries are whole numbers, so the int cast drops
                                        // nothing.
                                        mContentValues.put(strTagBeforeMealMin, String.valueOf((int) minTime));
                                        mContentValues.put(strTagBeforeMealMax, String.valueOf((int) maxTime));
                                        break;
                                    case 2:
                                        mContentValues.put(strTagAfterMealMin, String.valueOf((int) minTime));
                                        mContentValues.put(strTagAfterMealMax, String.valueOf((int) maxTime));
                                        break;
                                    case 3:
                                        mContentValues.put(strTagBedtimeMin, String.valueOf((int) minTime));
                                        mContentValues.put(strTagBedtimeMax, String.valueOf((int) maxTime));
                                        break;
                                }
                            }
                            // Marks the goals dirty and redraws, so the new range appears before
                            // anything is saved.
                            isGoalSettingChanged = true;
                            reloadUI();
                        } else {
                            // NG: please select a range as small to large
                            Toast.makeText(GlycemicGoalActivity.this, getString(R.string.please_select_a_range_as_small_to_large), Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel leaves mContentValues and the change flags untouched.
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }

        // Lets the user pick an HbA1c ceiling from 4.0 to 14.0 in 0.1 steps and stores it as a
        // dot-decimal string.
        protected void showA1cSelector() {
            LinearLayout layout = new LinearLayout(GlycemicGoalActivity.this);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            final NumberPicker a1cPicker = new NumberPicker(GlycemicGoalActivity.this);
            a1cPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            a1cPicker.setId(a1cTestId);

            ArrayList<String> arrayList = new ArrayList<String>();
            // The step is added to a double, so each entry is formatted to one decimal to stay
            // readable.
            for (double A1C = 4; A1C <= 14; A1C += 0.1) {
                arrayList.add(String.format(Locale.getDefault(), "%.1f", A1C));
            }
            String[] list = new String[arrayList.size()];
            arrayList.toArray(list);
            a1cPicker.setDisplayedValues(list);
            a1cPicker.setMaxValue(list.length - 1);
            a1cPicker.setMinValue(0);

            double dA1c = Double.parseDouble(mContentValues.get(strTagA1c).toString());
            // The stored value is formatted like the entries to find its index, e.g. the default
            // "7.0" selects index 30, and a value outside the list selects 4.0.
            a1cPicker.setValue(getMatchedValue(arrayList, String.format(Locale.getDefault(), "%.01f", dA1c)));

            TextView textHead = new TextView(GlycemicGoalActivity.this);
            textHead.setText("< ");
            textHead.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            layout.addView(textHead, params);
            layout.addView(a1cPicker, params);

            //Workaround for round rap
            a1cPicker.setWrapSelectorWheel(false);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GlycemicGoalActivity.this);

            alertDialogBuilder.setTitle(getString(R.string.hba1c))
                    .setView(layout)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String[] displayedValues = a1cPicker.getDisplayedValues();
                                    String selectedValue = displayedValues[a1cPicker.getValue()];
                                    try {
                                        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                                        // Parsing and then String.valueOf turns a localized entry
                                        // such as "6,5" into "6.5", which Double.parseDouble in
                                        // ConvertValueDisplay can read.
                                        double number = format.parse(selectedValue).doubleValue();
                                        selectedValue = String.valueOf(number);
                                    } catch (ParseException e) {
                                        // On a parse failure the displayed text is stored
                                        // unchanged.
                                        Log.d(TAG, "onClick: " + Log.getStackTraceString(e));
                                    }
                                    mContentValues.put(strTagA1c, selectedValue);
                                    isGoalSettingChanged = true;
                                    reloadUI();
                                }
                            }).setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }

        // Linear search for the first entry equal to valueStr. It returns that index, or 0 when
        // nothing matches, which selects the first entry.
        private Integer getMatchedValue(ArrayList<String> list, String valueStr) {
            Integer defaultValue = Integer.valueOf(0);
            for (Integer i = 0; i < list.size(); i++) {
                if (valueStr.equals(list.get(i).toString())) {
                    return i;
                }
            }
            return defaultValue;
        }

        // Switches the display unit only; stored range values stay in mg/dL and
        // ConvertValueDisplay converts them on the next redraw.
        protected void showGlycemicUnitSelector() {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GlycemicGoalActivity.this);

            final CharSequence[] items = {
                    getString(R.string.mg_dL),
                    getString(R.string.mmol_L)};

            alertDialogBuilder.setTitle(R.string.unit);
            // Preselects by the enum's ordinal, which lines up with the item list only when Unit
            // declares MG first and MMOL second, matching the index-to-unit mapping below.
            int selectItem = Unit.Companion.getUnit(mContentValues.get(strTagGlycemicUnit).toString()).ordinal();
            alertDialogBuilder.setSingleChoiceItems(items, selectItem, (dialog, item) -> {
                // Index 0 stores mg/dL, and any other index stores mmol/L.
                String glycemicUnitString = item == 0 ? Unit.MG.toString() : Unit.MMOL.toString();
                mContentValues.put(strTagGlycemicUnit, glycemicUnitString);
                isGoalSettingChanged = true;
                reloadUI();
                dialog.dismiss();
            });
            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
    };

    /**
     * Writes every working value to configuration under the glycemic goal section. It must run
     * after reloadData has filled every key, or toString on a missing value fails.
     */
    protected void SaveConfiguration() {
        // The profile gets the type before its JSON is serialized, so the stored user info JSON
        // carries the new type.
        profile.setDiabetesType(Integer.valueOf(this.mContentValues.get(this.strTagDiabeteType).toString()));
        mConfigurationService.setConfig(getString(R.string.config_section_profile),
                getString(R.string.config_name_user_info_json),
                profile.getMainJSONString());


        // Values are stored exactly as held, so ranges are mg/dL integers and HbA1c is a
        // dot-decimal string.
        mConfigurationService.setConfig(this.strTagSection, this.strTagDiabeteType, this.mContentValues.get(this.strTagDiabeteType).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagBeforeMealMin, this.mContentValues.get(this.strTagBeforeMealMin).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagBeforeMealMax, this.mContentValues.get(this.strTagBeforeMealMax).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagAfterMealMin, this.mContentValues.get(this.strTagAfterMealMin).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagAfterMealMax, this.mContentValues.get(this.strTagAfterMealMax).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagBedtimeMin, this.mContentValues.get(this.strTagBedtimeMin).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagBedtimeMax, this.mContentValues.get(this.strTagBedtimeMax).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagGlycemicUnit, this.mContentValues.get(this.strTagGlycemicUnit).toString());
        mConfigurationService.setConfig(this.strTagSection, this.strTagA1c, this.mContentValues.get(this.strTagA1c).toString());
        // Stamps the goal change time in UTC.
        mConfigurationService.setConfig(strTagSection,
                getString(R.string.goal_last_modify_date_time),
                DateFormatTools.getCurrentUTC());

        //Set Measure range key to default
        mConfigurationService.setConfig(getString(R.string.config_section_profile),
                getString(R.string.config_name_profile_measure_range_key),
                "");

    }

    /**
     * Builds a profile fingerprint by joining profile fields and phone entries into one string and
     * hashing it with SHA-256 to Base64. It returns "" if the algorithm is missing.
     */
    public String genInfoKey() {
        // Type 0 adds nothing to the key rather than the digit 0.
        String strDiabeticType =
                profile.getDiabetesType() != 0 ? String.valueOf(profile.getDiabetesType()) : "";
        // Birthday dashes are removed, and height and weight are fixed to two decimals in US
        // format, e.g. 170.5 becomes "170.50" on any device locale.
        String infoKey = profile.getAccount() +
                profile.getName() +
                profile.getGender() +
                profile.getBirthday().replace("-", "") +
                profile.getEmail() +
                String.format(Locale.US, "%.2f", profile.getHeight()) +
                String.format(Locale.US, "%.2f", profile.getWeight()) +
                strDiabeticType +
                profile.getDateOfDiagnosisYear() +
                profile.getDateOfDiagnosisMonth() +
                profile.getEmergencyName() +
                profile.getEmergencyPhone();


        // Phone entries are appended in array order, so reordering them changes the key.
        JSONArray phoneInfoJson = profile.getPhoneInfo();
        for (int i = 0; i < phoneInfoJson.length(); i++) {
            try {
                JSONObject phoneJson = phoneInfoJson.getJSONObject(i);
                // Entries with delTag true are skipped. An entry missing any field throws
                // JSONException and is skipped as well.
                if (phoneJson.getBoolean("delTag")) {
                    continue;
                } else {
                    infoKey += phoneJson.getString("type") +
                            phoneJson.getString("code") +
                            phoneJson.getString("phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every occurrence of "NONE" is removed from the combined text before hashing, wherever it
        // appears.
        infoKey = (infoKey.replace("NONE", ""));
        try {
            infoKey = Md5Base64.getSHA256Base64(infoKey);
            return infoKey;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-256 is unavailable; the caller then stores an empty key.
        return "";
    }
}
