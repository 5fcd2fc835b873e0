/*
 * Wraps an image view and three text views from one layout under a ConstraintLayout root. The
 * static factories inflate a new tree or accept an existing root. bind confirms that every child
 * ID exists and has the expected class, and the resulting object keeps the views in final fields
 * for the rest of its life.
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

public final class IncludeMedFirstBarcodeBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, the ViewBinding entry point for the whole
     * tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgIncludeMedFirst;

    @NonNull
    public final AppCompatTextView textIncludeMedFirstTime;

    @NonNull
    public final AppCompatTextView textIncludeMedFirstTimeTitle;

    @NonNull
    public final AppCompatTextView textIncludeMedFirstTitle;

    /**
     * Stores the arguments unchanged and does no lookup of its own, which is why it stays private
     * and bind is its only caller.
     */
    private IncludeMedFirstBarcodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgIncludeMedFirst,
            @NonNull AppCompatTextView textIncludeMedFirstTime,
            @NonNull AppCompatTextView textIncludeMedFirstTimeTitle,
            @NonNull AppCompatTextView textIncludeMedFirstTitle) {
        this.rootView = rootView;
        this.imgIncludeMedFirst = imgIncludeMedFirst;
        this.textIncludeMedFirstTime = textIncludeMedFirstTime;
        this.textIncludeMedFirstTimeTitle = textIncludeMedFirstTimeTitle;
        this.textIncludeMedFirstTitle = textIncludeMedFirstTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeMedFirstBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a binding whose root has no parent; attaching it and giving it layout params are
        // left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeMedFirstBarcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // At this point a non-null parent only supplies layout params; nothing is added to it
        // unless attachToParent is true.
        View root = inflater.inflate(R.layout.include_med_first_barcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeMedFirstBarcodeBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // With textIncludeMedFirstTime absent, the image lookup succeeds, id becomes
        // R.id.textIncludeMedFirstTime, the null check breaks out, and that ID's name reaches the
        // exception; the last two lookups never run.
        missingId: {
            id = R.id.imgIncludeMedFirst;
            AppCompatImageView imgIncludeMedFirst = ViewBindings.findChildViewById(rootView, id);
            if (imgIncludeMedFirst == null) {
                break missingId;
            }

            id = R.id.textIncludeMedFirstTime;
            AppCompatTextView textIncludeMedFirstTime = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeMedFirstTime == null) {
                break missingId;
            }

            id = R.id.textIncludeMedFirstTimeTitle;
            AppCompatTextView textIncludeMedFirstTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeMedFirstTimeTitle == null) {
                break missingId;
            }

            id = R.id.textIncludeMedFirstTitle;
            AppCompatTextView textIncludeMedFirstTitle = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeMedFirstTitle == null) {
                break missingId;
            }

            return new IncludeMedFirstBarcodeBinding((ConstraintLayout) rootView,
                    imgIncludeMedFirst, textIncludeMedFirstTime, textIncludeMedFirstTimeTitle,
                    textIncludeMedFirstTitle);
        }
        // id is the ID of the lookup that failed, because each assignment to it comes just before
        // its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
