/*
 * Binds the two-button dialog layout. It nests an IncludeBaseTwoButtonBinding for the footer
 * buttons alongside the title and message views. bind first finds the include's root and binds it
 * at once, then looks up the message and title. Callers reach the left and right buttons through
 * includeBaseTwoButtonDialogBtn rather than through fields on this class. A missing view at either
 * level ends binding with an exception.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class DialogBaseTwoButtonEnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A separate binding object for the included footer; its own root is the view found under
     * R.id.includeBaseTwoButtonDialogBtn.
     */
    @NonNull
    public final IncludeBaseTwoButtonBinding includeBaseTwoButtonDialogBtn;

    @NonNull
    public final AppCompatTextView textBaseTwoButtonDialogMsg;

    @NonNull
    public final AppCompatTextView textBaseTwoButtonDialogTitle;

    private DialogBaseTwoButtonEnBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull IncludeBaseTwoButtonBinding includeBaseTwoButtonDialogBtn,
                                         @NonNull AppCompatTextView textBaseTwoButtonDialogMsg,
                                         @NonNull AppCompatTextView textBaseTwoButtonDialogTitle) {
        this.rootView = rootView;
        this.includeBaseTwoButtonDialogBtn = includeBaseTwoButtonDialogBtn;
        this.textBaseTwoButtonDialogMsg = textBaseTwoButtonDialogMsg;
        this.textBaseTwoButtonDialogTitle = textBaseTwoButtonDialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBaseTwoButtonEnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBaseTwoButtonEnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The inflater never attaches; attachment happens below only when asked, and then parent
        // must be non-null.
        View root = inflater.inflate(R.layout.dialog_base_two_button_en, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBaseTwoButtonEnBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.includeBaseTwoButtonDialogBtn;
            // Looked up as a plain View because the include is wrapped by its own binding class,
            // not used directly.
            View includeBaseTwoButtonDialogBtn = ViewBindings.findChildViewById(rootView, id);
            if (includeBaseTwoButtonDialogBtn == null) {
                break missingId;
            }
            // The nested bind runs before the message and title are checked. If the include lacks
            // its left or right button, IncludeBaseTwoButtonBinding.bind throws with that inner
            // ID, and this method's later lookups never run.
            IncludeBaseTwoButtonBinding binding_includeBaseTwoButtonDialogBtn = IncludeBaseTwoButtonBinding.bind(includeBaseTwoButtonDialogBtn);

            id = R.id.textBaseTwoButtonDialogMsg;
            AppCompatTextView textBaseTwoButtonDialogMsg = ViewBindings.findChildViewById(rootView, id);
            if (textBaseTwoButtonDialogMsg == null) {
                break missingId;
            }

            id = R.id.textBaseTwoButtonDialogTitle;
            AppCompatTextView textBaseTwoButtonDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (textBaseTwoButtonDialogTitle == null) {
                break missingId;
            }

            // The root cast happens only after all lookups. A non-ConstraintLayout root therefore
            // fails with ClassCastException only when every child was found.
            return new DialogBaseTwoButtonEnBinding((ConstraintLayout) rootView, binding_includeBaseTwoButtonDialogBtn,
                    textBaseTwoButtonDialogMsg, textBaseTwoButtonDialogTitle);
        }
        // Reached only through a break. id then names the first missing view, e.g.
        // "com.belmerix.chatbotui_android:id/textBaseTwoButtonDialogMsg".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
