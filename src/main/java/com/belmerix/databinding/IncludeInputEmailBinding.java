/*
 * Binds a layout holding an EditText, a plain View and two TextViews under a ConstraintLayout
 * root, with one final field per child. inflate produces the tree and passes it to bind, which
 * resolves the four IDs in field order and throws on the first one that is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeInputEmailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Uses the framework EditText type, so the view found under this ID must be an EditText or a
     * subclass of it.
     */
    @NonNull
    public final EditText editIncludeInputEmail;

    @NonNull
    public final View lineIncludeInputEmail;

    @NonNull
    public final TextView textIncludeInputEmailError;

    @NonNull
    public final TextView textIncludeInputEmailTitle;

    private IncludeInputEmailBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText editIncludeInputEmail, @NonNull View lineIncludeInputEmail,
            @NonNull TextView textIncludeInputEmailError,
            @NonNull TextView textIncludeInputEmailTitle) {
        this.rootView = rootView;
        this.editIncludeInputEmail = editIncludeInputEmail;
        this.lineIncludeInputEmail = lineIncludeInputEmail;
        this.textIncludeInputEmailError = textIncludeInputEmailError;
        this.textIncludeInputEmailTitle = textIncludeInputEmailTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludeInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root is detached and has no parent to build its layout params from, so the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeInputEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_input_email, parent, false);
        // Calling addView after inflate keeps the layout root as the result in both cases;
        // inflating with attachToRoot true would have returned parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeInputEmailBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its ID.
        int id;
        // If all four lookups succeed, the block returns and the code after it is never reached.
        missingId: {
            id = R.id.editIncludeInputEmail;
            EditText editIncludeInputEmail = ViewBindings.findChildViewById(rootView, id);
            if (editIncludeInputEmail == null) {
                break missingId;
            }

            id = R.id.lineIncludeInputEmail;
            View lineIncludeInputEmail = ViewBindings.findChildViewById(rootView, id);
            if (lineIncludeInputEmail == null) {
                break missingId;
            }

            id = R.id.textIncludeInputEmailError;
            TextView textIncludeInputEmailError = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeInputEmailError == null) {
                break missingId;
            }

            id = R.id.textIncludeInputEmailTitle;
            TextView textIncludeInputEmailTitle = ViewBindings.findChildViewById(rootView, id);
            if (textIncludeInputEmailTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout; a different root
            // type throws ClassCastException.
            return new IncludeInputEmailBinding((ConstraintLayout) rootView, editIncludeInputEmail,
                    lineIncludeInputEmail, textIncludeInputEmailError, textIncludeInputEmailTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // It is thrown as a NullPointerException, so callers that catch that type also catch a
        // missing view here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
