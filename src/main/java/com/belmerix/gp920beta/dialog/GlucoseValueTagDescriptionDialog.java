/*
 * Explains glucose value tags and shows target ranges for before meal, after eating and bedtime,
 * with the strings chosen by the unit passed in. onCreate sets the layout and looks up the views.
 * It then fills the views for the unit and wires the exit image to dismiss. findView must run
 * before setTextViewByUnit, which writes to the fields that findView sets.
 */
package com.belmerix.gp920beta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.belmerix.gp920beta.R;
import com.belmerix.utils.Unit;

public class GlucoseValueTagDescriptionDialog extends Dialog {

    /**
     * This is the com.belmerix.utils Unit type, not the database table class of the same name.
     */
    private Unit unit;
    private AppCompatTextView textHighContent, textSmallContent, textDecreaseContent;
    private AppCompatTextView textTableBeforeMealRange, textTableAfterEatingRange, textTableBedtimeRange;
    private AppCompatImageView imgExit;

    public GlucoseValueTagDescriptionDialog(Context context, Unit unit){
        super(context);
        this.unit = unit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_glucose_value_tag_description);
        findView();
        setTextViewByUnit();
        // Cancelable is left at the Dialog default, so back also closes the dialog besides this
        // image.
        imgExit.setOnClickListener(view -> {
            dismiss();
        });
    }

    private void findView(){
        textHighContent = findViewById(R.id.textDialogGlucoseValueTagHighContent);
        textSmallContent = findViewById(R.id.textDialogGlucoseValueTagSmallContent);
        textDecreaseContent = findViewById(R.id.textDialogGlucoseValueTagDecreaseContent);

        textTableBeforeMealRange = findViewById(R.id.textTableBeforeMealValueRange);
        textTableAfterEatingRange = findViewById(R.id.textTableAfterEatingValueRange);
        textTableBedtimeRange = findViewById(R.id.textTableBedtimeValueRange);

        imgExit = findViewById(R.id.imgGlucoseValueTagExit);
    }

    private void setTextViewByUnit(){
        // Only MG selects the mg/dL strings. Any other value, including null, falls through to the
        // mmol strings.
        if (unit == Unit.MG){
            textHighContent.setText(R.string.tag_high_increase_after_meal_description_mg_dl);
            textSmallContent.setText(R.string.tag_small_increase_after_meal_description_mg_dl);
            textDecreaseContent.setText(R.string.tag_decrease_after_meal_description_mg_dl);

            textTableBeforeMealRange.setText(R.string.eighty_130_mg_dl);
            textTableAfterEatingRange.setText(R.string.less_than_180_mg_dl);
            textTableBedtimeRange.setText(R.string.one_hundred_140_mg_dl);
        } else {
            textHighContent.setText(R.string.tag_high_increase_after_meal_description_mmol);
            textSmallContent.setText(R.string.tag_small_increase_after_meal_description_mmol);
            textDecreaseContent.setText(R.string.tag_decrease_after_meal_description_mmol);

            textTableBeforeMealRange.setText(R.string.eighty_130_mg_dL_to_mmol);
            textTableAfterEatingRange.setText(R.string.less_than_180_mg_dL_to_mmol);
            textTableBedtimeRange.setText(R.string.one_hundred_140_mg_dL_to_mmol);
        }
    }
}
