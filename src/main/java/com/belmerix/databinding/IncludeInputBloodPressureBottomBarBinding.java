/*
 * Holds the four children of a layout, two image views, a text view and a plain View, all under a
 * ConstraintLayout root. Callers either inflate the layout, optionally adding it to a parent, or
 * pass an already inflated root to bind; both ways end in the same required-ID checks. Once built
 * the fields never change, and getRoot hands back the root to be placed in a container.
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

public final class IncludeInputBloodPressureBottomBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgInputHealthDataBottomBarIcon;

    @NonNull
    public final AppCompatImageView imgInputHealthDataBottomBarKeyboardIcon;

    @NonNull
    public final AppCompatTextView textInputHealthDataBottomBarTitle;

    /**
     * Typed only as View, so any view class found under this ID is accepted.
     */
    @NonNull
    public final View viewInputBloodPressureBottomBarDivider;

    /**
     * Reached only from bind, after each lookup has returned non-null.
     */
    private IncludeInputBloodPressureBottomBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgInputHealthDataBottomBarIcon,
            @NonNull AppCompatImageView imgInputHealthDataBottomBarKeyboardIcon,
            @NonNull AppCompatTextView textInputHealthDataBottomBarTitle,
            @NonNull View viewInputBloodPressureBottomBarDivider) {
        this.rootView = rootView;
        this.imgInputHealthDataBottomBarIcon = imgInputHealthDataBottomBarIcon;
        this.imgInputHealthDataBottomBarKeyboardIcon = imgInputHealthDataBottomBarKeyboardIcon;
        this.textInputHealthDataBottomBarTitle = textInputHealthDataBottomBarTitle;
        this.viewInputBloodPressureBottomBarDivider = viewInputBloodPressureBottomBarDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeInputBloodPressureBottomBarBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, which skips the addView branch of the
        // three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeInputBloodPressureBottomBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when the caller asks for attachment: inflating with true
        // would return parent, not this layout's root, and bind would then look in the wrong tree.
        View root = inflater.inflate(R.layout.include_input_blood_pressure_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeInputBloodPressureBottomBarBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // Lookups run in field order, so when several IDs are absent, only the first of them in
        // that order is reported.
        missingId: {
            id = R.id.imgInputHealthDataBottomBarIcon;
            AppCompatImageView imgInputHealthDataBottomBarIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgInputHealthDataBottomBarIcon == null) {
                break missingId;
            }

            id = R.id.imgInputHealthDataBottomBarKeyboardIcon;
            AppCompatImageView imgInputHealthDataBottomBarKeyboardIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgInputHealthDataBottomBarKeyboardIcon == null) {
                break missingId;
            }

            id = R.id.textInputHealthDataBottomBarTitle;
            AppCompatTextView textInputHealthDataBottomBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (textInputHealthDataBottomBarTitle == null) {
                break missingId;
            }

            id = R.id.viewInputBloodPressureBottomBarDivider;
            View viewInputBloodPressureBottomBarDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewInputBloodPressureBottomBarDivider == null) {
                break missingId;
            }

            return new IncludeInputBloodPressureBottomBarBinding((ConstraintLayout) rootView,
                    imgInputHealthDataBottomBarIcon, imgInputHealthDataBottomBarKeyboardIcon,
                    textInputHealthDataBottomBarTitle, viewInputBloodPressureBottomBarDivider);
        }
        // The name is resolved through the root's Resources; an ID with no entry there makes
        // getResourceName throw its own exception instead of this one.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
