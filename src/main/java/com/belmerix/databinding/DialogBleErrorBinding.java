/*
 * Wraps the dialog_ble_error layout so callers reach its button, two text views and divider as
 * typed final fields instead of repeated lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind looks up each required child in a fixed order, then either
 * constructs the binding or throws a NullPointerException naming the first missing id. The
 * instance holds only these references and keeps no other state.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogBleErrorBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, which returns it already typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnDialogBleErrorOK;

    @NonNull
    public final TextView textDialogBleErrorContent;

    @NonNull
    public final TextView textDialogBleErrorTitle;

    @NonNull
    public final View viewBleErrorDivider;

    private DialogBleErrorBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDialogBleErrorOK,
        @NonNull TextView textDialogBleErrorContent, @NonNull TextView textDialogBleErrorTitle,
        @NonNull View viewBleErrorDivider) {
        this.rootView = rootView;
        this.btnDialogBleErrorOK = btnDialogBleErrorOK;
        this.textDialogBleErrorContent = textDialogBleErrorContent;
        this.textDialogBleErrorTitle = textDialogBleErrorTitle;
        this.viewBleErrorDivider = viewBleErrorDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root gets no layout params from a container and stays detached.
     */
    @NonNull
    public static DialogBleErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBleErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with false lets the inflater build the root's layout params from parent
        // and still return the root rather than parent. Attaching is then done by hand, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_ble_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBleErrorBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id, which is reported below.
        int id;
        // The labelled block sends every failed lookup to one shared error path. The lookup order
        // decides which id is reported: if both the title and the divider are absent, only
        // textDialogBleErrorTitle is named.
        missingId: {
            id = R.id.btnDialogBleErrorOK;
            Button btnDialogBleErrorOK = ViewBindings.findChildViewById(rootView, id);
            if (btnDialogBleErrorOK == null) {
                break missingId;
            }

            id = R.id.textDialogBleErrorContent;
            TextView textDialogBleErrorContent = ViewBindings.findChildViewById(rootView, id);
            if (textDialogBleErrorContent == null) {
                break missingId;
            }

            id = R.id.textDialogBleErrorTitle;
            TextView textDialogBleErrorTitle = ViewBindings.findChildViewById(rootView, id);
            if (textDialogBleErrorTitle == null) {
                break missingId;
            }

            id = R.id.viewBleErrorDivider;
            View viewBleErrorDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewBleErrorDivider == null) {
                break missingId;
            }

            // The cast requires the root view to be a ConstraintLayout; any other root throws
            // ClassCastException even after all children were found.
            return new DialogBleErrorBinding((ConstraintLayout) rootView, btnDialogBleErrorOK,
                textDialogBleErrorContent, textDialogBleErrorTitle, viewBleErrorDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
