/*
 * Binds a layout with five children, three image views and two text views, under a
 * ConstraintLayout root, and exposes each as a final public field. Both inflate overloads create
 * the tree from the layout resource and finish in bind, so a tree built either way passes the same
 * checks. bind looks up the IDs in field order; the first one absent stops the lookup, and its
 * name goes into the thrown message.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeInputBloodPressureBleSyncBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgIncludeBloodPressureBleSync;

    @NonNull
    public final AppCompatImageView imgIncludeHealthDataBleSyncCircle;

    @NonNull
    public final AppCompatImageView imgIncludeHealthDataIntroductionPage;

    @NonNull
    public final AppCompatTextView textIncludeBloodPressureBleSync;

    @NonNull
    public final AppCompatTextView textIncludeBloodPressurePleaseStartSync;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so each field holds
     * a view.
     */
    private IncludeInputBloodPressureBleSyncBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgIncludeBloodPressureBleSync,
            @NonNull AppCompatImageView imgIncludeHealthDataBleSyncCircle,
            @NonNull AppCompatImageView imgIncludeHealthDataIntroductionPage,
            @NonNull AppCompatTextView textIncludeBloodPressureBleSync,
            @NonNull AppCompatTextView textIncludeBloodPressurePleaseStartSync) {
        this.rootView = rootView;
        this.imgIncludeBloodPressureBleSync = imgIncludeBloodPressureBleSync;
        this.imgIncludeHealthDataBleSyncCircle = imgIncludeHealthDataBleSyncCircle;
        this.imgIncludeHealthDataIntroductionPage = imgIncludeHealthDataIntroductionPage;
        this.textIncludeBloodPressureBleSync = textIncludeBloodPressureBleSync;
        this.textIncludeBloodPressurePleaseStartSync = textIncludeBloodPressurePleaseStartSync;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeInputBloodPressureBleSyncBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no parent to turn its layout attributes into
        // params; the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeInputBloodPressureBleSyncBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachment is requested, because inflating with true
        // would return parent instead of this layout's root, and bind would then search the wrong
        // tree.
        View root = inflater.inflate(R.layout.include_input_blood_pressure_ble_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeInputBloodPressureBleSyncBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        missingId: {
            id = R.id.imgIncludeBloodPressureBleSync;
            // The result type comes from the variable it is assigned to, so a view with this ID
            // but a different class fails with ClassCastException rather than being reported
            // missing.
            AppCompatImageView imgIncludeBloodPressureBleSync = ViewBindings.findChildViewById(rootView, id);
            if (imgIncludeBloodPressureBleSync == null) {
                break missingId;
            }

            id = R.id.imgIncludeHealthDataBleSyncCircle;
            AppCompatImageView imgIncludeHealthDataBleSyncCircle = ViewBindings.findChildViewById(rootView, id);
            if (imgIncludeHealthDataBleSyncCircle == null) {
                break missingId;
            }

            // If the first two image views exist but this one does not, id is left at
            // R.id.imgIncludeHealthDataIntroductionPage when the block exits, and the message
            // names that resource rather than any later one.
            id = R.id.imgIncludeHealthDataIntroductionPage;
            AppCompatImageView imgIncludeHealthDataIntroductionPage = ViewBindings.findChildViewById(rootView, id);
            if (imgIncludeHealthDataIntroductionPage == null) {
                break missingId;
            }

            id = R.id.textIncludeBloodPressureBleSync;
            AppCompatTextView textIncludeBloodPressureBleSync = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeBloodPressureBleSync == null) {
                break missingId;
            }

            id = R.id.textIncludeBloodPressurePleaseStartSync;
            AppCompatTextView textIncludeBloodPressurePleaseStartSync = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeBloodPressurePleaseStartSync == null) {
                break missingId;
            }

            return new IncludeInputBloodPressureBleSyncBinding((ConstraintLayout) rootView,
                    imgIncludeBloodPressureBleSync, imgIncludeHealthDataBleSyncCircle,
                    imgIncludeHealthDataIntroductionPage, textIncludeBloodPressureBleSync,
                    textIncludeBloodPressurePleaseStartSync);
        }
        // getResourceName turns the numeric ID back into its package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
