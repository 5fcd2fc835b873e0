/*
 * Wraps the inflated terms-and-conditions layout, whose root must be a ConstraintLayout, and holds
 * direct references to its two buttons, two divider views and three text views. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up each required id in a fixed
 * order, then either builds the immutable holder or throws, naming the first id it could not find.
 * An instance keeps no state beyond references into the one view tree it was bound to.
 */
package com.belmerix.databinding;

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

import com.belmerix.R;

public final class ActivityTermsAndConditionsBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which narrows the ViewBinding return type to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnTermsAndConditionsAgree;

    @NonNull
    public final AppCompatButton btnTermsAndConditionsDisagree;

    @NonNull
    public final View dividerTermsAndConditionsBottom;

    @NonNull
    public final View dividerTermsAndConditionsTop;

    @NonNull
    public final AppCompatTextView textTermsAndConditionsContent;

    @NonNull
    public final AppCompatTextView textTermsAndConditionsSubTitle;

    @NonNull
    public final AppCompatTextView textTermsAndConditionsTitle;

    /**
     * Private, so bind is the only way to create an instance, and bind passes each view only after
     * checking it is non-null.
     */
    private ActivityTermsAndConditionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnTermsAndConditionsAgree,
            @NonNull AppCompatButton btnTermsAndConditionsDisagree,
            @NonNull View dividerTermsAndConditionsBottom, @NonNull View dividerTermsAndConditionsTop,
            @NonNull AppCompatTextView textTermsAndConditionsContent,
            @NonNull AppCompatTextView textTermsAndConditionsSubTitle,
            @NonNull AppCompatTextView textTermsAndConditionsTitle) {
        this.rootView = rootView;
        this.btnTermsAndConditionsAgree = btnTermsAndConditionsAgree;
        this.btnTermsAndConditionsDisagree = btnTermsAndConditionsDisagree;
        this.dividerTermsAndConditionsBottom = dividerTermsAndConditionsBottom;
        this.dividerTermsAndConditionsTop = dividerTermsAndConditionsTop;
        this.textTermsAndConditionsContent = textTermsAndConditionsContent;
        this.textTermsAndConditionsSubTitle = textTermsAndConditionsSubTitle;
        this.textTermsAndConditionsTitle = textTermsAndConditionsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no container layout params and is not attached, so the
        // caller must place getRoot into a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // LayoutInflater uses a non-null parent only to build layout params for the root.
        // Attaching is done separately below, so passing attachToParent as true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_terms_and_conditions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTermsAndConditionsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnTermsAndConditionsAgree;
            // The generic return is cast when assigned, so a view with this id but of another
            // class raises ClassCastException instead of yielding null.
            AppCompatButton btnTermsAndConditionsAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnTermsAndConditionsAgree == null) {
                break missingId;
            }

            id = R.id.btnTermsAndConditionsDisagree;
            AppCompatButton btnTermsAndConditionsDisagree = ViewBindings.findChildViewById(rootView, id);
            if (btnTermsAndConditionsDisagree == null) {
                break missingId;
            }

            id = R.id.dividerTermsAndConditionsBottom;
            View dividerTermsAndConditionsBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerTermsAndConditionsBottom == null) {
                break missingId;
            }

            id = R.id.dividerTermsAndConditionsTop;
            View dividerTermsAndConditionsTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTermsAndConditionsTop == null) {
                break missingId;
            }

            id = R.id.textTermsAndConditionsContent;
            AppCompatTextView textTermsAndConditionsContent = ViewBindings.findChildViewById(rootView, id);
            if (textTermsAndConditionsContent == null) {
                break missingId;
            }

            id = R.id.textTermsAndConditionsSubTitle;
            AppCompatTextView textTermsAndConditionsSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTermsAndConditionsSubTitle == null) {
                break missingId;
            }

            id = R.id.textTermsAndConditionsTitle;
            AppCompatTextView textTermsAndConditionsTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTermsAndConditionsTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root
            // fails here.
            return new ActivityTermsAndConditionsBinding((ConstraintLayout) rootView,
                    btnTermsAndConditionsAgree, btnTermsAndConditionsDisagree,
                    dividerTermsAndConditionsBottom, dividerTermsAndConditionsTop,
                    textTermsAndConditionsContent, textTermsAndConditionsSubTitle,
                    textTermsAndConditionsTitle);
        }
        // Reached only through a break. For example, if the agree button is found but the disagree
        // button is not, id equals R.id.btnTermsAndConditionsDisagree, and the message ends with
        // its full resource name in package:type/entry form. Only the first absent view is
        // reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
