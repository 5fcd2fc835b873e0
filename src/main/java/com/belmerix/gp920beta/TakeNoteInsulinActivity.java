/*
 * Lets the user pick an insulin type and a dose in half-unit steps from 0 to 100.5 for a note
 * entity passed in the launching intent, and hands the edited entity back as the activity result.
 * onCreate reads the entity, builds three wheels (type, whole units, half unit), then fills the
 * type wheel from the local option table, or starts a sync when that table is empty. Selection
 * listeners keep optionId and value current, and Done is enabled only while either differs from
 * its starting baseline. A saved_note_option network event, received between onStart and onStop,
 * rebuilds the type list once synced options exist.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belmerix.event.NetworkEvent;
import com.belmerix.gp920beta.authorization.SyncNoteInfo;
import com.belmerix.gp920beta.database.dao.NoteOptionDAO;
import com.belmerix.gp920beta.database.dao.UnitDAO;
import com.belmerix.gp920beta.database.tables.NoteOption;
import com.belmerix.gp920beta.models.NoteInfoEntity;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.adapter.SimpleWheelAdapter;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeNoteInsulinActivity extends AppCompatActivity {

    private final String TAG = TakeNoteInsulinActivity.class.getSimpleName();
    private TextView cancel, done;
    private Button cleanSetting;
    private WheelView insulinTypePicker;
    private WheelView insulinValueIntPicker;
    private WheelView insulinValueFloatPicker;
    private TextView tv_unit;
    private ArrayList<WheelData> insulinData;

    private NoteInfoEntity insulinEntity;

    /**
     * Result code passed to setResult together with the edited entity.
     */
    private final static int Insulin = 8002;
    /**
     * Current dose, always kept as valueInt + valueDouble by the wheel listeners; oldValue and
     * oldOptionId are the baselines that setDoneEnable compares against.
     */
    private double value = 0;
    private double oldValue = 0;
    private int valueInt = 0;
    private double valueDouble = 0;
    private int optionId = 0;
    private int oldOptionId = 0;
    private TextView mTvDecimalSymbol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_notes_insulin);
        // getData must run before setPickers because the value wheels take their first selection
        // from valueInt and valueDouble; createData runs after, so the type wheel already has its
        // adapter and style when data is set.
        findView();
        getData();
        setPickers();
        createData();
        setOnClickListeners();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    private void findView() {
        cancel = findViewById(R.id.take_notes_insulin_cancel);
        done = findViewById(R.id.take_notes_insulin_done);
        cleanSetting = findViewById(R.id.take_notes_insulin_clean_setting);
        insulinTypePicker = findViewById(R.id.take_notes_insulin_picker_type);
        insulinValueIntPicker = findViewById(R.id.take_notes_insulin_picker_value_int);
        insulinValueFloatPicker = findViewById(R.id.take_notes_insulin_picker_value_float);
        tv_unit = findViewById(R.id.tv_unit);
        mTvDecimalSymbol = findViewById(R.id.take_notes_insulin_picker_decimal_symbol);
        // The separator shown between the two value wheels follows the default locale, so a dose
        // can read as 3.5 or 3,5.
        char symbols = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        mTvDecimalSymbol.setText(String.valueOf(symbols));
    }

    private void getData() {
        insulinEntity = (NoteInfoEntity) getIntent().getSerializableExtra("insulin_entity");
        if (insulinEntity != null) {
            oldOptionId = optionId = insulinEntity.getOption_id();
            value = oldValue = insulinEntity.getValue();
            // Without an entity these fields stay 0, so both value wheels start at position 0 and
            // Done starts disabled.
            valueInt = (int) value;
            // Splits the saved dose into wheel parts, with the fraction rounded to one decimal:
            // 3.5 gives valueInt 3 and valueDouble 0.5.
            valueDouble = new BigDecimal(value - valueInt).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    private void setPickers() {
        initInsulinTypeWheel();
        initInsulinValueWheelInt();
        initInsulinValueWheelFloat();
    }

    private void initInsulinTypeWheel() {
        insulinTypePicker.setWheelAdapter(new SimpleWheelAdapter(this));
        insulinTypePicker.setWheelSize(7);
        insulinTypePicker.setSkin(WheelView.Skin.Holo);
        WheelView.WheelViewStyle insulinTypePickerStyle = new WheelView.WheelViewStyle();
        insulinTypePickerStyle.backgroundColor = ContextCompat.getColor(this, R.color.enterprise_white);
        insulinTypePickerStyle.textColor = ContextCompat.getColor(this, R.color.enterprise_black);
        insulinTypePickerStyle.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        insulinTypePickerStyle.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        insulinTypePickerStyle.holoBorderWidth = 1;
        insulinTypePicker.setStyle(insulinTypePickerStyle);
        insulinTypePicker.setOnWheelItemSelectedListener((position, o) -> {
            optionId = ((WheelData) o).getId();
            tv_unit.setText(getInsulinUnit(optionId));
            // With no saved option, the first type selected becomes the baseline, so that
            // selection alone does not count as a change.
            if (oldOptionId == 0) oldOptionId = optionId;
            setDoneEnable();
        });
    }

    private void initInsulinValueWheelInt() {
        insulinValueIntPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        insulinValueIntPicker.setWheelSize(7);
        insulinValueIntPicker.setSkin(WheelView.Skin.Holo);
        // Entries are the strings 0 to 100, so a wheel position equals the whole-unit count and
        // can be used directly as valueInt.
        insulinValueIntPicker.setWheelData(createNumberArrays(100));
        insulinValueIntPicker.setSelection(this.valueInt);
        WheelView.WheelViewStyle insulinValueIntPickerStyle = new WheelView.WheelViewStyle();
        insulinValueIntPickerStyle.backgroundColor = Color.WHITE;
        insulinValueIntPickerStyle.textColor = Color.DKGRAY;
        insulinValueIntPickerStyle.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        insulinValueIntPickerStyle.textSize = 20;
        insulinValueIntPickerStyle.selectedTextSize = 30;
        insulinValueIntPickerStyle.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        insulinValueIntPickerStyle.holoBorderWidth = 1;
        insulinValueIntPicker.setStyle(insulinValueIntPickerStyle);
        insulinValueIntPicker.setOnWheelItemSelectedListener((position, o) -> {
            valueInt = position;
            value = valueInt + valueDouble;
            setDoneEnable();
        });
    }

    private void initInsulinValueWheelFloat() {
        insulinValueFloatPicker.setWheelAdapter(new ArrayWheelAdapter(this));
        insulinValueFloatPicker.setWheelSize(7);
        insulinValueFloatPicker.setSkin(WheelView.Skin.Holo);
        ArrayList<String> data = new ArrayList<>();
        data.add("0");
        data.add("5");
        insulinValueFloatPicker.setWheelData(data);
        // Maps the fraction to a wheel position: 0 goes to 0 and 0.5 to 1.
        insulinValueFloatPicker.setSelection((int) (valueDouble * 2));
        WheelView.WheelViewStyle insulinValueFloatPickerStyle = new WheelView.WheelViewStyle();
        insulinValueFloatPickerStyle.backgroundColor = Color.WHITE;
        insulinValueFloatPickerStyle.textColor = Color.DKGRAY;
        insulinValueFloatPickerStyle.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue);
        insulinValueFloatPickerStyle.textSize = 20;
        insulinValueFloatPickerStyle.selectedTextSize = 30;
        insulinValueFloatPickerStyle.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray);
        insulinValueFloatPickerStyle.holoBorderWidth = 1;
        insulinValueFloatPicker.setStyle(insulinValueFloatPickerStyle);
        insulinValueFloatPicker.setOnWheelItemSelectedListener((position, o) -> {
            // Position 1 means a half unit: with valueInt 4 this gives value 4.5; position 0 gives
            // 4.0.
            if (position == 1) {
                this.valueDouble = 0.5;
            } else if (position == 0)
                this.valueDouble = 0;
            value = valueInt + valueDouble;
            setDoneEnable();
        });
    }

    private void createData() {
        ArrayList<WheelData> data = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row fails.
        try (Cursor cursor = NoteOptionDAO.getInstance(getApplicationContext()).getInsulinList()) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    final WheelData itemData = new WheelData();
                    itemData.setId(cursor.getInt(cursor.getColumnIndex(NoteOption.ID)));
                    itemData.setName(cursor.getString(cursor.getColumnIndex(NoteOption.OPTION_TEXT)));
                    data.add(itemData);
                } while (cursor.moveToNext());
            } else {
                // With no stored options the list stays empty and the wheel keeps its old data;
                // the sync result arrives later as a NetworkEvent that calls createData again.
                SyncNoteInfo syncNoteInfo = new SyncNoteInfo(this);
                syncNoteInfo.syncNoteOptionList();
            }
        }
        this.insulinData = data;

        // An empty list would leave nothing to select, so the wheel is filled only when options
        // exist.
        if (data.size() > 0) {
            insulinTypePicker.setWheelData(insulinData);
            insulinTypePicker.setSelection(findSelectItem(optionId));
        }
    }

    private String getInsulinUnit(int option_id) {
        // Two lookups: the option gives a unit id, and the unit table turns that id into the label
        // shown next to the value.
        int unitId = NoteOptionDAO.getInstance(getApplicationContext()).getUnitId(option_id);
        return UnitDAO.getInstance(getApplicationContext()).getUnitStringById(unitId);
    }

    private ArrayList<String> createNumberArrays(int max) {
        ArrayList<String> data = new ArrayList<>();
        // The bound is inclusive, so max 100 yields 101 entries.
        for (int i = 0; i <= max; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    private void setOnClickListeners() {
        cancel.setOnClickListener(onClickListener);
        done.setOnClickListener(onClickListener);
        cleanSetting.setOnClickListener(onClickListener);
    }

    private void setDoneEnable() {
        // Doses built from a whole number plus 0 or 0.5 are exact in binary, so plain double
        // comparison with the baseline works for values chosen on the wheels.
        boolean enable = optionId != oldOptionId || value != oldValue;
        done.setEnabled(enable);
        if (enable) {
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
        } else {
            done.setTextColor(ContextCompat.getColor(this, R.color.enterprise_smokygray));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; events posted while the activity is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Only preselect a saved insulin type when a dose was already recorded.
    private int findSelectItem(int option_id) {
        // Example: option ids [5, 7, 9] with option_id 7 and value 2.5 give index 1; with value 0,
        // or with no matching id, the first entry is used.
        int selectItem = 0;
        if (this.value > 0) {
            for (int i = 0; i < insulinData.size(); i++) {
                if (insulinData.get(i).getId() == option_id) {
                    selectItem = i;
                    break;
                }
            }
        }
        return selectItem;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_notes_insulin_cancel:
                    onBackPressed();
                    break;

                case R.id.take_notes_insulin_clean_setting:
                    Log.d(TAG, "clean setting");
                    // Moves both value wheels back to zero; their selection listeners are what
                    // update value and valueDouble.
                    insulinValueIntPicker.setSelection(0);
                    insulinValueFloatPicker.setSelection(0);
                    // The Done state is refreshed here only when value is still nonzero after the
                    // selections.
                    if (value != 0) setDoneEnable();
                    break;

                case R.id.take_notes_insulin_done:
                    Log.d(TAG, "done");
                    // The entity received from the intent is updated in place with a UTC modify
                    // time, the chosen option and the dose.
                    insulinEntity.setModify_time(DateFormatTools.getCurrentUTC());
                    insulinEntity.setOption_id(optionId);
                    insulinEntity.setValue(value);
                    Intent intent = new Intent(TakeNoteInsulinActivity.this, TakeNotesActivity.class);
                    intent.putExtra("insulin_entity", insulinEntity);
                    // The result has to be set before onBackPressed closes the activity, otherwise
                    // the caller would not receive the entity.
                    setResult(Insulin, intent);
                    onBackPressed();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        switch (event.getAction()) {
            // Fired once synced note options have been saved; createData rereads them and fills
            // the type wheel, preselecting the saved option when a dose was recorded.
            case "com.belmerix.gp920.saved_note_option":
                Log.d(TAG, "onNetworkEvent: ");
                createData();
                break;
        }
    }
}
