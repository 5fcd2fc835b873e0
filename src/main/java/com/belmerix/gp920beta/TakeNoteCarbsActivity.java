/*
 * Lets the user set a carbohydrate amount between 0 and 999 with three digit wheels for hundreds,
 * tens and units, then hands the edited entity back to its caller as an activity result. onCreate
 * reads the entity passed in the intent, splits its value into one digit per wheel, shows the unit
 * text for its option, and builds and styles the wheels. Each wheel listener rebuilds the value
 * from all three digits and enables Done only while it differs from the starting value. Done
 * stamps the entity with the new value and the current UTC time and returns it.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belmerix.gp920beta.database.dao.NoteInfoDAO;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.dao.UnitDAO;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.dialog.CarbsDescriptionDialog;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TakeNoteCarbsActivity extends AppCompatActivity {
    private final String TAG = "TakeNoteCarbsActivity";
    private WheelView hundredPicker, tenPicker, digitsPicker;
    private TextView cancel, done, unit;
    private Button cleanSetting;
    private LinearLayout calculator, what;

    private ArrayList<WheelData> carbsData;
    private NoteInfoEntity carbsEntity;

    /**
     * value is the amount the wheels currently show; oldValue keeps the amount the screen opened
     * with, so Done can tell whether anything changed.
     */
    private double value = 0, oldValue = 0;
    /**
     * The three digit fields always hold wheel positions from 0 to 9. optionId stays 0 when no
     * entity was passed in, and getUnit handles that case.
     */
    private int valueHundred = 0, valueTen = 0, valueDigits = 0, optionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_note_carbs);

        // findView has to run first because every later step uses the views. getData has to run
        // before getUnit and setPickers because both read optionId and the digit fields it sets.
        findView();
        getData();
        unit.setText(getUnit(optionId));
        carbsData = createDatas();

        setPickers();
        setOnClickListeners();
    }

    private void findView() {
        cancel = findViewById(R.id.take_notes_carbs_cancel);
        done = findViewById(R.id.take_notes_carbs_done);
        cleanSetting = findViewById(R.id.take_notes_carbs_clean_setting);
        calculator = findViewById(R.id.take_note_carbs_header_calculator_linear_layout);
        what = findViewById(R.id.take_note_carbs_header_what_linear_layout);
        hundredPicker = findViewById(R.id.take_notes_carbs_picker_value_hundred);
        tenPicker = findViewById(R.id.take_notes_insulin_picker_value_ten);
        digitsPicker = findViewById(R.id.take_notes_insulin_picker_value_digits);
        unit = findViewById(R.id.take_note_carbs_unit);
    }

    private void getData() {
        // If the extra is missing, every field keeps its default of 0, so the wheels open at 000.
        carbsEntity = (NoteInfoEntity) getIntent().getSerializableExtra("carbs_entity");
        if (carbsEntity != null) {
            optionId = carbsEntity.getOption_id();
            value = oldValue = carbsEntity.getValue();
            // Splits the stored amount into wheel digits. For 125.7, hundreds is (int)1.257 = 1.
            // Tens is (int)25.7 = 25, and the integer division by 10 gives 2. Units is (int)5.7 =
            // 5. Any fraction is dropped.
            valueHundred = (int) (carbsEntity.getValue() / 100);
            valueTen = (int) (carbsEntity.getValue() % 100) / 10;
            valueDigits = (int) (carbsEntity.getValue() % 10);
        }
    }

    /**
     * Reads every carbohydrate option row from the cursor into WheelData items that hold the
     * option id and its text. The cursor closes when the try block ends, and an empty cursor gives
     * an empty list.
     */
    private ArrayList<WheelData> createDatas() {
        ArrayList<WheelData> data = new ArrayList<>();
        try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getCarbsList()) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(NoteOption.ID));
                    String option_text = cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT));
                    WheelData wheelData = new WheelData();
                    wheelData.setId(id);
                    wheelData.setName(option_text);
                    data.add(wheelData);
                } while (cursor.moveToNext());
            }
        }
        return data;
    }

    private void setPickers() {
        initHundredWheel();
        initTenWheel();
        initDigitsWheel();
    }

    /**
     * The three wheel setup methods differ only in which wheel and which digit field they use. The
     * style values are the same in all three, so a style change must be made in each one.
     */
    private void initHundredWheel() {
        hundredPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        hundredPicker.setWheelSize(7);
        hundredPicker.setSkin(WheelView.Skin.Holo);
        hundredPicker.setWheelData(createNumberArrays());
        // The selection index is the digit itself, because the wheel data runs from "0" to "9" in
        // order.
        hundredPicker.setSelection(valueHundred);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        style.textSize = 20;
        style.selectedTextSize = 30;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        style.holoBorderWidth = 1;
        hundredPicker.setStyle(style);
        // Any wheel change rebuilds the whole amount from all three digits. For example, hundreds
        // 1, tens 2 and units 5 give 125.
        hundredPicker.setOnWheelItemSelectedListener((position, o) -> {
            valueHundred = position;
            value = (valueHundred * 100) + (valueTen * 10) + valueDigits;
            setDoneEnable();
        });
    }

    private void initTenWheel() {
        tenPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        tenPicker.setWheelSize(7);
        tenPicker.setSkin(WheelView.Skin.Holo);
        tenPicker.setWheelData(createNumberArrays());
        tenPicker.setSelection(valueTen);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        style.textSize = 20;
        style.selectedTextSize = 30;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        style.holoBorderWidth = 1;
        tenPicker.setStyle(style);
        tenPicker.setOnWheelItemSelectedListener((position, o) -> {
            valueTen = position;
            value = (valueHundred * 100) + (valueTen * 10) + valueDigits;
            setDoneEnable();
        });
    }

    private void initDigitsWheel() {
        digitsPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        digitsPicker.setWheelSize(7);
        digitsPicker.setSkin(WheelView.Skin.Holo);
        digitsPicker.setWheelData(createNumberArrays());
        digitsPicker.setSelection(valueDigits);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.WHITE;
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        style.textSize = 20;
        style.selectedTextSize = 30;
        style.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        style.holoBorderWidth = 1;
        digitsPicker.setStyle(style);
        digitsPicker.setOnWheelItemSelectedListener((position, o) -> {
            valueDigits = position;
            value = (valueHundred * 100) + (valueTen * 10) + valueDigits;
            setDoneEnable();
        });
    }

    /**
     * Makes the ten labels "0" to "9", so a wheel position equals the digit it shows. A fresh list
     * is built for each wheel.
     */
    private ArrayList<String> createNumberArrays() {
        ArrayList<String> twoNumber = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            twoNumber.add(String.valueOf(i));
        }
        return twoNumber;
    }

    private void setDoneEnable() {
        // Done is enabled only when the amount differs from the one the screen opened with.
        // Turning a wheel back to the original amount disables Done again, and the text colour
        // follows that state.
        done.setEnabled(value != oldValue);
        if (done.isEnabled()) {
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        } else {
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_smokygray));
        }
    }

    private void setOnClickListeners() {
        cancel.setOnClickListener(this.onClickListener);
        done.setOnClickListener(this.onClickListener);
        cleanSetting.setOnClickListener(this.onClickListener);
        what.setOnClickListener(this.onClickListener);
        calculator.setOnClickListener(this.onClickListener);
    }

    /**
     * One listener serves every clickable header and button, and it chooses the action by view id.
     * The calculator layout has no case of its own, so its clicks fall to default and do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_notes_carbs_cancel:
                    TakeNoteCarbsActivity.this.onBackPressed();
                    break;
                case R.id.take_notes_carbs_done:
                    // Writes the current option id, the amount and a UTC modify time into the same
                    // entity object that came in, and then puts it in the result intent.
                    TakeNoteCarbsActivity.this.carbsEntity.setModify_time(DateFormatTools.getCurrentUTC());
                    TakeNoteCarbsActivity.this.carbsEntity.setOption_id(optionId);
                    TakeNoteCarbsActivity.this.carbsEntity.setValue(value);
                    Intent intent = new Intent(TakeNoteCarbsActivity.this, TakeNotesActivity.class);
                    intent.putExtra("carbs_entity", carbsEntity);
                    // The caller receives the entity under the "carbs_entity" key with this result
                    // code. The screen then closes through onBackPressed.
                    setResult(8004, intent);
                    TakeNoteCarbsActivity.this.onBackPressed();
                    break;
                case R.id.take_notes_carbs_clean_setting:
                    // Moves all three wheels back to 0, which is what clears the amount.
                    TakeNoteCarbsActivity.this.hundredPicker.setSelection(0);
                    TakeNoteCarbsActivity.this.tenPicker.setSelection(0);
                    TakeNoteCarbsActivity.this.digitsPicker.setSelection(0);
                    // setDoneEnable runs only while value is non-zero.
                    if (value != 0) {
                        setDoneEnable();
                    }
                    break;
                case R.id.take_note_carbs_header_what_linear_layout:
                    Log.d("robin", "test");
                    new CarbsDescriptionDialog(TakeNoteCarbsActivity.this).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finds the display text for the unit of an option. The unit id is looked up first, and
     * UnitDAO turns it into the string.
     */
    private String getUnit(int optionId) {
        int unitId = 0;
        // With no option chosen, the unit of the first carbohydrate-type option row is used. If
        // that cursor has no rows, unitId stays 0.
        if (optionId == 0) {
            try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getOptionByType(NoteInfoDAO.CARBOHYDRATES_TYPE)) {
                Log.d(TAG, "count ==> " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    unitId = cursor.getInt(cursor.getColumnIndex(NoteOption.UNIT_ID));
                    Log.d(TAG, "unitId ==> " + unitId);
                }
            }
        } else {
            // When there is an option, its own unit id is used.
            unitId = NoteOptionDAO.getInstance(getApplicationContext()).getUnitId(optionId);
        }
        return UnitDAO.getInstance(getApplicationContext()).getUnitStringById(unitId);
    }
}
