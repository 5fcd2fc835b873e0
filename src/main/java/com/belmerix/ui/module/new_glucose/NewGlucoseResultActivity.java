/*
 * Collects a manually typed blood glucose reading, checks it against the configured range, then
 * walks the user through a date picker and a time picker before handing the value and timestamp to
 * the presenter for saving. The unit read from configuration decides both the input filters and
 * whether the value is scaled to mg/dL before saving. The steps must run in order: Save click,
 * date confirm, time set, then presenter.saveData. The fields glucoseValue and
 * glucoseYear/Month/Day carry state between those steps. On success the presenter is asked to
 * upload, and the information screen replaces this one.
 */
package com.belmerix.ui.module.new_glucose;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belmerix.R;
import com.belmerix.gp920beta.GlucoseResultInformationActivity;
import com.belmerix.gp920beta.database.tables.GlucoseRecord;
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog;
import com.belmerix.gp920beta.models.GlucoseRecordEntity;
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner;
import com.belmerix.gp920beta.utilities.Profile;
import com.belmerix.ui.module.base.BaseActivity;
import com.belmerix.utils.DateFormatCalculationUtils;
import com.belmerix.utils.DecimalNumberKeyListener;
import com.belmerix.utils.GlucoseValueTool;
import com.belmerix.utils.KeyboardUtils;
import com.belmerix.utils.MMOLInputFilter;
import com.belmerix.utils.Unit;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NewGlucoseResultActivity extends BaseActivity implements NewGlucoseResultContract.View, View.OnClickListener, CustomTimePickerAlertDialog.OnCustomTimeSetListener {
    private static final String TAG = NewGlucoseResultActivity.class.getSimpleName();
    /**
     * Static, so every instance shares the bounds; initParam reloads them from GlucoseValueTool
     * each time an activity is created.
     */
    private static float MIN_VALUE;
    private static float MAX_VALUE;
    private EditText editValue;
    private TextView textSave;
    private Unit unit;
    private NewGlucoseResultContract.Presenter presenter;
    /**
     * Holds the validated reading between the Save click and onTimeSet, where an mmol/L value is
     * scaled in place to mg/dL.
     */
    private float glucoseValue;
    /**
     * Filled from the date picker on Confirm; the month is zero-based as DatePicker returns it,
     * which is what Calendar.set in onTimeSet expects.
     */
    private int glucoseYear;
    private int glucoseMonth;
    private int glucoseDay;
    private boolean is24Hour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_glucose_result);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // initParam must run before initView, because initView reads unit to pick the input
        // filters and label.
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        presenter = new NewGlucoseResultPresenter(this);
        // Only the stored string "1" selects the 24-hour clock; any other value gives the 12-hour
        // picker.
        is24Hour = configurationService.getConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.is_24_hour_view), getString(R.string.is_24_hour_view_default)).equals("1");
        unit = Unit.Companion.getUnit(configurationService.getConfig(getString(R.string.config_section_glycemic_goal), getString(R.string.config_name_glycemic_unit), "0"));
        MIN_VALUE = GlucoseValueTool.getMinimal();
        MAX_VALUE = GlucoseValueTool.getMaxiaml();
    }

    @Override
    protected void initView() {
        TextView textUnit = findViewById(R.id.textNewGlucoseResultUnit);
        TextView textCancel = findViewById(R.id.textNewGlucoseResultCancel);
        editValue = findViewById(R.id.editNewGlucoseResultValue);
        textSave = findViewById(R.id.textNewGlucoseResultSave);
        textSave.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        // mg/dL takes whole numbers of at most 3 digits; mmol/L takes decimals through the MMOL
        // filter. For any other unit no filter is set and the unit label keeps its layout text.
        if (unit == Unit.MG) {
            editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
            editValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            textUnit.setText(getString(R.string.mg_dL));
        } else if (unit == Unit.MMOL) {
            editValue.setKeyListener(new DecimalNumberKeyListener());
            editValue.setFilters(new InputFilter[]{new MMOLInputFilter()});
            textUnit.setText(getString(R.string.mmol_L));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textNewGlucoseResultCancel) {
            onBackPressed();
        } else if (view.getId() == R.id.textNewGlucoseResultSave) {
            // An empty field is ignored silently and no dialog is shown.
            if (editValue.getText().toString().isEmpty()) {
                return;
            }
            float glucoseValue;
            try {
                // NumberFormat uses the default locale, so "5,6" parses as 5.6 where a comma is
                // the decimal mark; text with no leading number throws ParseException, which is
                // logged and ends the click.
                NumberFormat format = NumberFormat.getInstance();
                glucoseValue = format.parse(editValue.getText().toString()).floatValue();
            } catch (ParseException e) {
                Log.d(TAG, "onClick: " + e.getMessage());
                return;
            }
            // A passing value is kept and the date picker opens; a failing one only shows the
            // limits dialog, and the user stays on the form.
            if (checkValue(glucoseValue)) {
                this.glucoseValue = glucoseValue;
                showDatePicker();
            } else {
                String minValue;
                String maxValue;
                // For mg/dL the bounds are cut to ints, so a bound of 20.0 prints as "20"; for
                // mmol/L the float text is shown unchanged.
                if (unit == Unit.MG) {
                    minValue = String.valueOf((int) MIN_VALUE);
                    maxValue = String.valueOf((int) MAX_VALUE);
                } else {
                    minValue = String.valueOf(MIN_VALUE);
                    maxValue = String.valueOf(MAX_VALUE);
                }
                String message = String.format(getString(R.string.glucose_result_limit_mg_dl), minValue, maxValue);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
    }

    private boolean checkValue(float value) {
        // Both bounds are inclusive.
        return value >= MIN_VALUE && value <= MAX_VALUE;
    }

    private void showDatePicker() {
        // The keyboard is hidden so it does not cover the picker dialog.
        KeyboardUtils.hideKeyboard(this.getCurrentFocus(), this);
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialogFixedNougatSpinner(this, R.style.style_date_picker_dialog, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // Confirm copies the picker's year, month and day into the fields, then chains straight
        // into the time picker.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm), (dialog, which) -> {
            glucoseYear = datePickerDialog.getDatePicker().getYear();
            glucoseMonth = datePickerDialog.getDatePicker().getMonth();
            glucoseDay = datePickerDialog.getDatePicker().getDayOfMonth();
            showTimePicker();
        });
        // Cancel relabels the button and leaves the typed value in place, so pressing it again
        // restarts the date step.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> textSave.setText(getString(R.string.next)));
        // Future days cannot be picked here; a later time on today's date is still possible and is
        // handled in onTimeSet.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // Not cancelable, so the dialog closes only through its two buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    private void showTimePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker starts at the current time, and this activity is its listener, so the chosen
        // time arrives in onTimeSet.
        CustomTimePickerAlertDialog timePickerDialog = new CustomTimePickerAlertDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24Hour);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        Calendar preChosenDate = Calendar.getInstance();
        // Seconds are set to 0; Calendar.set leaves the milliseconds from getInstance untouched.
        preChosenDate.set(glucoseYear, glucoseMonth, glucoseDay, hour, minute, 0);
        Calendar nowTime = Calendar.getInstance();
        DateFormatCalculationUtils.Companion dateFormatCalculationUtils = DateFormatCalculationUtils.Companion;
        SimpleDateFormat simpleDateFormatSave = dateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm");
        // A time later than now is reported in a toast and replaced by the current time; for
        // example, picking 18:30 at 18:05 today saves 18:05.
        if (preChosenDate.getTimeInMillis() > nowTime.getTimeInMillis()) {
            Toast.makeText(this, simpleDateFormatSave.format(preChosenDate.getTime()) + " " + getString(R.string.manual_future_time), Toast.LENGTH_LONG).show();
            preChosenDate = nowTime;
        }
        textSave.setText(getString(R.string.save));
        // Converts mmol/L to mg/dL, so 5.5 becomes 99.0; the presenter then stores the value as an
        // int.
        if (unit == Unit.MMOL) {
            glucoseValue *= 18;
        }
        // The presenter answers synchronously through onSaveSuccess or onSaveFail.
        presenter.saveData(this, glucoseValue, preChosenDate.getTime(), Profile.getInstance(this).getUid());
    }

    @Override
    public void onSaveSuccess(GlucoseRecordEntity entity, String displayMeasureDate, String measureDatetimeUTC) {
        // Upload is requested before the page switch, because openInformationPage finishes this
        // activity.
        presenter.uploadGlucoseRecordEntity(this, entity);
        openInformationPage(entity.getId(), displayMeasureDate, measureDatetimeUTC);
    }

    private void openInformationPage(int glucoseId, String displayMeasureDate, String measureDatetimeUTC) {
        Intent intent = new Intent();
        intent.putExtra(GlucoseRecord.ID, glucoseId);
        // classTag tells the information screen which screen opened it.
        intent.putExtra("classTag", TAG);
        intent.putExtra("inputGlucoseDay", displayMeasureDate);
        intent.putExtra("inputGlucoseUtcTime", measureDatetimeUTC);
        intent.setClass(this, GlucoseResultInformationActivity.class);
        startActivity(intent);
        // finish removes the entry form, so Back from the information screen does not return to
        // it.
        finish();
    }

    @Override
    public void onSaveFail() {
        // The presenter reports this when a matching row already exists and is not marked deleted.
        Toast.makeText(this, getString(R.string.there_is_already_have_a_record_with_same_measure_date), Toast.LENGTH_LONG).show();
    }
}
