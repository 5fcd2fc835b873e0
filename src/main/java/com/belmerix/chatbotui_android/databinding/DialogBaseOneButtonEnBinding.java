/*
 * Binds the one-button dialog layout, exposing its title, message and single button as typed
 * fields. Both inflate overloads funnel into bind, which checks the button, then the message, then
 * the title. The first absent view stops construction with an exception naming its ID. A
 * successful bind needs no further view lookups afterward.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class DialogBaseOneButtonEnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnBaseOneButtonDialog;

    @NonNull
    public final AppCompatTextView textBaseOneButtonDialogMsg;

    @NonNull
    public final AppCompatTextView textBaseOneButtonDialogTitle;

    private DialogBaseOneButtonEnBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull AppCompatButton btnBaseOneButtonDialog,
                                         @NonNull AppCompatTextView textBaseOneButtonDialogMsg,
                                         @NonNull AppCompatTextView textBaseOneButtonDialogTitle) {
        this.rootView = rootView;
        this.btnBaseOneButtonDialog = btnBaseOneButtonDialog;
        this.textBaseOneButtonDialogMsg = textBaseOneButtonDialogMsg;
        this.textBaseOneButtonDialogTitle = textBaseOneButtonDialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBaseOneButtonEnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBaseOneButtonEnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToParent is handled separately below, so the returned root is always the inflated
        // layout. A non-null parent is then required when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_base_one_button_en, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBaseOneButtonEnBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block and skips the return. id keeps the last
        // searched ID, so the reported view is the earliest missing one in button, message, title
        // order.
        missingId:
        {
            id = R.id.btnBaseOneButtonDialog;
            AppCompatButton btnBaseOneButtonDialog = ViewBindings.findChildViewById(rootView, id);
            if (btnBaseOneButtonDialog == null) {
                break missingId;
            }

            id = R.id.textBaseOneButtonDialogMsg;
            AppCompatTextView textBaseOneButtonDialogMsg = ViewBindings.findChildViewById(rootView, id);
            if (textBaseOneButtonDialogMsg == null) {
                break missingId;
            }

            id = R.id.textBaseOneButtonDialogTitle;
            AppCompatTextView textBaseOneButtonDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textBaseOneButtonDialogTitle == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups. A root that is not a ConstraintLayout
            // fails with ClassCastException, not with the missing-view error.
            return new DialogBaseOneButtonEnBinding((ConstraintLayout) rootView, btnBaseOneButtonDialog,
                    textBaseOneButtonDialogMsg, textBaseOneButtonDialogTitle);
        }
        // For example, if the button and message exist but the title is missing, id is
        // R.id.textBaseOneButtonDialogTitle and the message ends with that full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
