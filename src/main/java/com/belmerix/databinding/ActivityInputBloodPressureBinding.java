/*
 * Holds typed references to the views of the activity_input_blood_pressure layout, so callers can
 * use them without their own findViewById calls. Both inflate methods build the view tree and end
 * in bind. bind finds each required child by ID, wraps the three included sub-layouts in their own
 * binding classes and passes everything to the private constructor. Because bind throws at the
 * first missing view, an instance exists only when every field was found, and the final fields
 * never change afterwards.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityInputBloodPressureBinding implements ViewBinding {
    /**
     * Root of the tree that bind searched. It is also stored in constraintInputHealthData, so both
     * references point to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnInputHealthDataRetest;

    @NonNull
    public final AppCompatButton btnInputHealthDataSave;

    /**
     * Not a separate child view: bind assigns the cast root itself here, so this field and
     * getRoot() return the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout constraintInputHealthData;

    @NonNull
    public final AppCompatEditText editInputHealthDataDBP;

    @NonNull
    public final AppCompatEditText editInputHealthDataPulse;

    @NonNull
    public final AppCompatEditText editInputHealthDataSBP;

    @NonNull
    public final Guideline guideLineInputHealthDataGuideline;

    @NonNull
    public final Guideline guideLineInputHealthDataKeyboard;

    /**
     * This field and the next two hold nested bindings, not plain views. bind builds each one from
     * the root View of the matching include, so their inner views are reached through these
     * objects.
     */
    @NonNull
    public final IncludeInputBloodPressureBleSyncBinding includeInputHealthDataBleSync;

    @NonNull
    public final IncludeInputBloodPressureBottomBarBinding includeInputHealthDataBottomBar;

    @NonNull
    public final IncludeInputAddToolBarBinding includeInputHealthDataToolBar;

    @NonNull
    public final AppCompatTextView textInputHealthDataBleSyncTime;

    @NonNull
    public final AppCompatTextView textInputHealthDataDBPBottom;

    @NonNull
    public final AppCompatTextView textInputHealthDataRamp1;

    @NonNull
    public final AppCompatTextView textInputHealthDataWarning;

    /**
     * Private, so instances come only from bind, which passes only references it has already
     * checked for null. The constructor just stores them.
     */
    private ActivityInputBloodPressureBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnInputHealthDataRetest,
            @NonNull AppCompatButton btnInputHealthDataSave,
            @NonNull ConstraintLayout constraintInputHealthData,
            @NonNull AppCompatEditText editInputHealthDataDBP,
            @NonNull AppCompatEditText editInputHealthDataPulse,
            @NonNull AppCompatEditText editInputHealthDataSBP,
            @NonNull Guideline guideLineInputHealthDataGuideline,
            @NonNull Guideline guideLineInputHealthDataKeyboard,
            @NonNull IncludeInputBloodPressureBleSyncBinding includeInputHealthDataBleSync,
            @NonNull IncludeInputBloodPressureBottomBarBinding includeInputHealthDataBottomBar,
            @NonNull IncludeInputAddToolBarBinding includeInputHealthDataToolBar,
            @NonNull AppCompatTextView textInputHealthDataBleSyncTime,
            @NonNull AppCompatTextView textInputHealthDataDBPBottom,
            @NonNull AppCompatTextView textInputHealthDataRamp1,
            @NonNull AppCompatTextView textInputHealthDataWarning) {
        this.rootView = rootView;
        this.btnInputHealthDataRetest = btnInputHealthDataRetest;
        this.btnInputHealthDataSave = btnInputHealthDataSave;
        this.constraintInputHealthData = constraintInputHealthData;
        this.editInputHealthDataDBP = editInputHealthDataDBP;
        this.editInputHealthDataPulse = editInputHealthDataPulse;
        this.editInputHealthDataSBP = editInputHealthDataSBP;
        this.guideLineInputHealthDataGuideline = guideLineInputHealthDataGuideline;
        this.guideLineInputHealthDataKeyboard = guideLineInputHealthDataKeyboard;
        this.includeInputHealthDataBleSync = includeInputHealthDataBleSync;
        this.includeInputHealthDataBottomBar = includeInputHealthDataBottomBar;
        this.includeInputHealthDataToolBar = includeInputHealthDataToolBar;
        this.textInputHealthDataBleSyncTime = textInputHealthDataBleSyncTime;
        this.textInputHealthDataDBPBottom = textInputHealthDataDBPBottom;
        this.textInputHealthDataRamp1 = textInputHealthDataRamp1;
        this.textInputHealthDataWarning = textInputHealthDataWarning;
    }

    /**
     * Returns the stored root, the same object as constraintInputHealthData.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attaching. Without a parent the inflater has nothing from
     * which to generate layout params for the root.
     */
    @NonNull
    public static ActivityInputBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInputBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so the parent only supplies layout params during inflation.
        // Attaching is done by the explicit addView below, which means attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_input_blood_pressure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the root whether or not it was attached, because its lookups search only
        // below that root.
        return bind(root);
    }

    @NonNull
    public static ActivityInputBloodPressureBinding bind(@NonNull View rootView) {
        // id is written before each lookup. When a lookup returns null and the block is left, id
        // still holds that view's ID for the error message.
        int id;
        // Every break jumps past the return to the throw after the block. The checks run in the
        // order written, so only the first absent view is reported even when several are missing.
        missingId: {
            id = R.id.btnInputHealthDataRetest;
            // findChildViewById returns null when no view below the root has this ID. The result
            // type is inferred from the variable, so a view of another class throws
            // ClassCastException instead of returning null.
            AppCompatButton btnInputHealthDataRetest = ViewBindings.findChildViewById(rootView, id);
            if (btnInputHealthDataRetest == null) {
                break missingId;
            }

            id = R.id.btnInputHealthDataSave;
            AppCompatButton btnInputHealthDataSave = ViewBindings.findChildViewById(rootView, id);
            if (btnInputHealthDataSave == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it can never be missing. The cast
            // throws ClassCastException if the layout's top-level view is not a ConstraintLayout.
            ConstraintLayout constraintInputHealthData = (ConstraintLayout) rootView;

            id = R.id.editInputHealthDataDBP;
            AppCompatEditText editInputHealthDataDBP = ViewBindings.findChildViewById(rootView, id);
            if (editInputHealthDataDBP == null) {
                break missingId;
            }

            id = R.id.editInputHealthDataPulse;
            AppCompatEditText editInputHealthDataPulse = ViewBindings.findChildViewById(rootView, id);
            if (editInputHealthDataPulse == null) {
                break missingId;
            }

            id = R.id.editInputHealthDataSBP;
            AppCompatEditText editInputHealthDataSBP = ViewBindings.findChildViewById(rootView, id);
            if (editInputHealthDataSBP == null) {
                break missingId;
            }

            id = R.id.guideLineInputHealthDataGuideline;
            Guideline guideLineInputHealthDataGuideline = ViewBindings.findChildViewById(rootView, id);
            if (guideLineInputHealthDataGuideline == null) {
                break missingId;
            }

            id = R.id.guideLineInputHealthDataKeyboard;
            Guideline guideLineInputHealthDataKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (guideLineInputHealthDataKeyboard == null) {
                break missingId;
            }

            id = R.id.includeInputHealthDataBleSync;
            // Looked up as a plain View because only the include's root is needed here. The null
            // check comes first, so IncludeInputBloodPressureBleSyncBinding.bind is never handed
            // null.
            View includeInputHealthDataBleSync = ViewBindings.findChildViewById(rootView, id);
            if (includeInputHealthDataBleSync == null) {
                break missingId;
            }
            // The nested binding resolves its own views from this include root. Any failure inside
            // it happens before the remaining lookups below run.
            IncludeInputBloodPressureBleSyncBinding binding_includeInputHealthDataBleSync = IncludeInputBloodPressureBleSyncBinding.bind(includeInputHealthDataBleSync);

            id = R.id.includeInputHealthDataBottomBar;
            View includeInputHealthDataBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (includeInputHealthDataBottomBar == null) {
                break missingId;
            }
            IncludeInputBloodPressureBottomBarBinding binding_includeInputHealthDataBottomBar = IncludeInputBloodPressureBottomBarBinding.bind(includeInputHealthDataBottomBar);

            id = R.id.includeInputHealthDataToolBar;
            View includeInputHealthDataToolBar = ViewBindings.findChildViewById(rootView, id);
            if (includeInputHealthDataToolBar == null) {
                break missingId;
            }
            IncludeInputAddToolBarBinding binding_includeInputHealthDataToolBar = IncludeInputAddToolBarBinding.bind(includeInputHealthDataToolBar);

            id = R.id.textInputHealthDataBleSyncTime;
            AppCompatTextView textInputHealthDataBleSyncTime = ViewBindings.findChildViewById(rootView, id);
            if (textInputHealthDataBleSyncTime == null) {
                break missingId;
            }

            id = R.id.textInputHealthDataDBPBottom;
            AppCompatTextView textInputHealthDataDBPBottom = ViewBindings.findChildViewById(rootView, id);
            if (textInputHealthDataDBPBottom == null) {
                break missingId;
            }

            id = R.id.textInputHealthDataRamp1;
            AppCompatTextView textInputHealthDataRamp1 = ViewBindings.findChildViewById(rootView, id);
            if (textInputHealthDataRamp1 == null) {
                break missingId;
            }

            id = R.id.textInputHealthDataWarning;
            AppCompatTextView textInputHealthDataWarning = ViewBindings.findChildViewById(rootView, id);
            if (textInputHealthDataWarning == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so each constructor argument is non-null.
            return new ActivityInputBloodPressureBinding((ConstraintLayout) rootView,
                    btnInputHealthDataRetest, btnInputHealthDataSave, constraintInputHealthData,
                    editInputHealthDataDBP, editInputHealthDataPulse, editInputHealthDataSBP,
                    guideLineInputHealthDataGuideline, guideLineInputHealthDataKeyboard,
                    binding_includeInputHealthDataBleSync, binding_includeInputHealthDataBottomBar,
                    binding_includeInputHealthDataToolBar, textInputHealthDataBleSyncTime,
                    textInputHealthDataDBPBottom, textInputHealthDataRamp1,
                    textInputHealthDataWarning);
        }
        // Turns the leftover numeric ID into a resource name in package:type/entry form. For
        // example, if btnInputHealthDataRetest exists but btnInputHealthDataSave does not, id
        // equals R.id.btnInputHealthDataSave and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning a partial binding, so no caller ever holds a binding with a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
