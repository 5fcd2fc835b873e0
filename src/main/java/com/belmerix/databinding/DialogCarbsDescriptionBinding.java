/*
 * Binds the dialog_carbs_description layout, a LinearLayout root with one required image view, so
 * callers get both as typed fields. bind does a single lookup and throws a NullPointerException
 * naming the id when that view is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogCarbsDescriptionBinding implements ViewBinding {

    /**
     * Private root returned by getRoot as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imgDialogCarbsDescription;

    private DialogCarbsDescriptionBinding(@NonNull LinearLayout rootView,
        @NonNull AppCompatImageView imgDialogCarbsDescription) {
        this.rootView = rootView;
        this.imgDialogCarbsDescription = imgDialogCarbsDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCarbsDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCarbsDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with false lets parent provide layout params while the root itself is
        // returned. A true flag attaches it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_carbs_description, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCarbsDescriptionBinding bind(@NonNull View rootView) {
        // With only one view to find, the check throws inline instead of using a labelled block.
        int id = R.id.imgDialogCarbsDescription;
        AppCompatImageView imgDialogCarbsDescription = ViewBindings.findChildViewById(rootView, id);
        if (imgDialogCarbsDescription == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the root to be a LinearLayout, so another root type throws
        // ClassCastException.
        return new DialogCarbsDescriptionBinding((LinearLayout) rootView, imgDialogCarbsDescription);
    }
}
