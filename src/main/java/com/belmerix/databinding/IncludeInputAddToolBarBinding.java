/*
 * Wraps one inflated layout whose root is a ConstraintLayout and holds direct references to its
 * three text views, so callers read them as fields instead of searching by ID. Both inflate
 * overloads build the view tree and hand it to bind, which checks each required ID in turn and
 * either builds the binding or throws.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeInputAddToolBarBinding implements ViewBinding {
    /**
     * Set once in the constructor and never reassigned; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView textInputAddToolBarCancel;

    @NonNull
    public final AppCompatTextView textInputAddToolBarNext;

    @NonNull
    public final AppCompatTextView textInputAddToolBarTitle;

    private IncludeInputAddToolBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView textInputAddToolBarCancel,
            @NonNull AppCompatTextView textInputAddToolBarNext,
            @NonNull AppCompatTextView textInputAddToolBarTitle) {
        this.rootView = rootView;
        this.textInputAddToolBarCancel = textInputAddToolBarCancel;
        this.textInputAddToolBarNext = textInputAddToolBarNext;
        this.textInputAddToolBarTitle = textInputAddToolBarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeInputAddToolBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeInputAddToolBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from parent without attaching it. It also makes inflate return this layout's own root
        // rather than parent, and attachment is then done explicitly below.
        View root = inflater.inflate(R.layout.include_input_add_tool_bar, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeInputAddToolBarBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // A break out of this labeled block skips the return and falls through to the throw, with
        // id still holding the ID that was not found.
        missingId: {
            id = R.id.textInputAddToolBarCancel;
            AppCompatTextView textInputAddToolBarCancel = ViewBindings.findChildViewById(rootView, id);
            if (textInputAddToolBarCancel == null) {
                break missingId;
            }

            id = R.id.textInputAddToolBarNext;
            AppCompatTextView textInputAddToolBarNext = ViewBindings.findChildViewById(rootView, id);
            if (textInputAddToolBarNext == null) {
                break missingId;
            }

            id = R.id.textInputAddToolBarTitle;
            AppCompatTextView textInputAddToolBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (textInputAddToolBarTitle == null) {
                break missingId;
            }

            // The cast requires the layout root itself to be a ConstraintLayout; any other root
            // type ends in a ClassCastException here.
            return new IncludeInputAddToolBarBinding((ConstraintLayout) rootView,
                    textInputAddToolBarCancel, textInputAddToolBarNext, textInputAddToolBarTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
