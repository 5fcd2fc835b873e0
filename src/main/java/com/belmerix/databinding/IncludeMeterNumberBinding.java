/*
 * Binds a layout that contains an AppCompatEditText, two image views, a plain View and a text view
 * under a ConstraintLayout root. The one-argument inflate forwards to the three-argument one,
 * which inflates, optionally attaches and then calls bind. Only bind constructs instances, and
 * only after all five lookups pass.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeMeterNumberBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is the AppCompat edit text type, so a plain EditText under this ID would fail the
     * implicit cast in bind.
     */
    @NonNull
    public final AppCompatEditText edTextMeter;

    @NonNull
    public final AppCompatImageView imageScannerMeter;

    @NonNull
    public final AppCompatImageView imgQuestionInfo;

    /**
     * Declared only as View, so any view class under this ID satisfies the lookup.
     */
    @NonNull
    public final View lineBottom;

    @NonNull
    public final AppCompatTextView textMeterTitle;

    private IncludeMeterNumberBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText edTextMeter, @NonNull AppCompatImageView imageScannerMeter,
            @NonNull AppCompatImageView imgQuestionInfo, @NonNull View lineBottom,
            @NonNull AppCompatTextView textMeterTitle) {
        this.rootView = rootView;
        this.edTextMeter = edTextMeter;
        this.imageScannerMeter = imageScannerMeter;
        this.imgQuestionInfo = imgQuestionInfo;
        this.lineBottom = lineBottom;
        this.textMeterTitle = textMeterTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeMeterNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so the returned root
        // has no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeMeterNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params, and attachToRoot is false so that the layout
        // root, not parent, is returned for bind.
        View root = inflater.inflate(R.layout.include_meter_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeMeterNumberBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // Lookups run in the order edTextMeter, imageScannerMeter, imgQuestionInfo, lineBottom,
        // textMeterTitle. If both lineBottom and textMeterTitle are absent, id stops at
        // R.id.lineBottom and only that name is reported.
        missingId: {
            id = R.id.edTextMeter;
            AppCompatEditText edTextMeter = ViewBindings.findChildViewById(rootView, id);
            if (edTextMeter == null) {
                break missingId;
            }

            id = R.id.imageScannerMeter;
            AppCompatImageView imageScannerMeter = ViewBindings.findChildViewById(rootView, id);
            if (imageScannerMeter == null) {
                break missingId;
            }

            id = R.id.imgQuestionInfo;
            AppCompatImageView imgQuestionInfo = ViewBindings.findChildViewById(rootView, id);
            if (imgQuestionInfo == null) {
                break missingId;
            }

            id = R.id.lineBottom;
            View lineBottom = ViewBindings.findChildViewById(rootView, id);
            if (lineBottom == null) {
                break missingId;
            }

            id = R.id.textMeterTitle;
            AppCompatTextView textMeterTitle = ViewBindings.findChildViewById(rootView, id);
            if (textMeterTitle == null) {
                break missingId;
            }

            // Reached only when all five views were found; the root must itself be a
            // ConstraintLayout or the cast throws ClassCastException.
            return new IncludeMeterNumberBinding((ConstraintLayout) rootView, edTextMeter,
                    imageScannerMeter, imgQuestionInfo, lineBottom, textMeterTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view's resource name is appended to a fixed prefix and thrown as a
        // NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
