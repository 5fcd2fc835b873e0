/*
 * A dialog that lets the user pick an hour and minute on NumberPicker wheels and reports the
 * result as a 24-hour time through OnCustomTimeSetListener. The constructor inflates the layout
 * and wires OK and Cancel to this dialog's onClick. It then configures the wheels for 24-hour or
 * 12-hour mode and only afterwards sets their starting values, because a NumberPicker clamps
 * setValue to its current min and max. In 12-hour mode the hour wheel runs 1–12 beside an AM/PM
 * wheel, and OK converts the choice back to 0–23.
 */
package com.belmerix.gp920beta.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.belmerix.gp920beta.R;
import com.belmerix.utils.ScreenUtils;

public class CustomTimePickerAlertDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private Context context;
    private final OnCustomTimeSetListener mCustomTimeSetListener;
    private NumberPicker numberPickerHour, numberPickerMin, numberPickerAmAndPm;
    /**
     * The starting time is expected in 24-hour form, hour 0–23 and minute 0–59. setInitHourTime
     * converts it for 12-hour display.
     */
    private final int mInitialHourOfDay, mInitialMinute;
    private final boolean is24HourView;

    public CustomTimePickerAlertDialog(Context context, OnCustomTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView){
        super(context);
        this.context = context;
        mCustomTimeSetListener = callBack;
        mInitialHourOfDay = hourOfDay;
        mInitialMinute = minute;
        this.is24HourView = is24HourView;
        Context themeContext = getContext();
        View view = LayoutInflater.from(themeContext).inflate(R.layout.custome_time_picker_component, null, false);
        setView(view);

        setButton(BUTTON_POSITIVE, themeContext.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, themeContext.getString(R.string.cancel), this);
        setPickerData(view);
        setInitHourTime();
    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show(), once the window is laid out. The cast means the
        // constructor's context must be an Activity.
        getWindow().setLayout(ScreenUtils.getScreenWidth((Activity) context), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void setPickerData(View view) {
        numberPickerHour = view.findViewById(R.id.np_hour);
        numberPickerMin = view.findViewById(R.id.np_min);
        numberPickerAmAndPm = view.findViewById(R.id.np_ampm);

        if(is24HourView){
            numberPickerAmAndPm.setVisibility(View.GONE);
            numberPickerHour.setMinValue(0);
            numberPickerHour.setMaxValue(23);
        } else {
            // Index 0 is AM and index 1 is PM, which is the order the hour arithmetic in
            // setInitHourTime and onClick relies on.
            String[] amAndPm = {context.getString(R.string.am), context.getString(R.string.pm)};
            numberPickerAmAndPm.setMinValue(0);
            numberPickerAmAndPm.setMaxValue(1);
            numberPickerAmAndPm.setDisplayedValues(amAndPm);
            numberPickerAmAndPm.setWrapSelectorWheel(false);
            numberPickerAmAndPm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            numberPickerAmAndPm.setVisibility(View.VISIBLE);

            numberPickerHour.setMinValue(1);
            numberPickerHour.setMaxValue(12);
        }
        numberPickerHour.setWrapSelectorWheel(true);
        numberPickerHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPickerMin.setMinValue(0);
        numberPickerMin.setMaxValue(59);
        // Displayed labels are indexed from minValue, so the 60 labels map 0 to "00" and 59 to
        // "59".
        numberPickerMin.setDisplayedValues(getMinDisplayedValues());
        numberPickerMin.setWrapSelectorWheel(true);
        numberPickerMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private String[] getMinDisplayedValues() {
        String[] minDisplayedValues = new String[60];
        for(int i = 0; i < minDisplayedValues.length; i++){
            minDisplayedValues[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return minDisplayedValues;
    }

    /**
     * For example, 13 gives 13 % 12 = 1 and 13 / 12 = 1, which shows hour 1 with PM. 0 shows hour
     * 12 with AM, and 12 shows hour 12 with PM.
     */
    private void setInitHourTime() {
        int hour = mInitialHourOfDay;
        if(!is24HourView) {
            int selectionValueHour = mInitialHourOfDay % 12;
            int selectionValueAmAndPm = mInitialHourOfDay / 12;
            hour = selectionValueHour == 0 ? 12 : selectionValueHour;
            numberPickerAmAndPm.setValue(selectionValueAmAndPm);
        }

        numberPickerHour.setValue(hour);
        numberPickerMin.setValue(mInitialMinute);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == BUTTON_POSITIVE){
            int hour = numberPickerHour.getValue();
            if(!is24HourView) {
                // Reverses setInitHourTime: 12 PM becomes 0 + 12 = 12, 12 AM becomes 0, and 3 PM
                // becomes 3 + 12 = 15.
                hour = hour == 12 ? 0 : hour;
                hour += (numberPickerAmAndPm.getValue() * 12);
            }
            int min = numberPickerMin.getValue();
            mCustomTimeSetListener.onTimeSet(hour, min);
            dismiss();
        } else {
            // Cancel goes through cancel() rather than dismiss(), so no time is reported.
            cancel();
        }
    }

    public interface OnCustomTimeSetListener {
        void onTimeSet(int hour24, int minute);
    }
}
