package com.belmerix.gp920beta.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.belmerix.databinding.DialogCarbsDescriptionBinding;

/**
 * Explains what the carbs note means (opened from the "what" header of TakeNoteCarbsActivity).
 * The explanation is the single image of dialog_carbs_description; tapping it closes the dialog.
 */
public class CarbsDescriptionDialog extends Dialog {

    private DialogCarbsDescriptionBinding binding;

    public CarbsDescriptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogCarbsDescriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);
        binding.imgDialogCarbsDescription.setOnClickListener(view -> dismiss());
    }
}
