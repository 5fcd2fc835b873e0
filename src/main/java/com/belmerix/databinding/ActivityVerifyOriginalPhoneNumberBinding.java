/*
 * Binds the phone-number verification layout, a ConstraintLayout root with a button, an edit
 * field, an image, a top line, two text views and a BaseToolbar, to final public fields. The
 * inflate overloads build the tree and delegate to bind. bind resolves the seven ids in order and
 * either constructs the holder or throws, naming the first one absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityVerifyOriginalPhoneNumberBinding implements ViewBinding {
    /**
     * Accessed only via getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnNext;

    @NonNull
    public final AppCompatEditText editPhoneNumber;

    @NonNull
    public final AppCompatImageView imgToolbarJubo;

    @NonNull
    public final View lineTop;

    @NonNull
    public final AppCompatTextView textChooseBirthday;

    @NonNull
    public final AppCompatTextView textSubTitle;

    @NonNull
    public final BaseToolbar toolbar;

    /**
     * Called only from bind, after each of the seven lookups has returned a non-null view.
     */
    private ActivityVerifyOriginalPhoneNumberBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnNext, @NonNull AppCompatEditText editPhoneNumber,
            @NonNull AppCompatImageView imgToolbarJubo, @NonNull View lineTop,
            @NonNull AppCompatTextView textChooseBirthday,
            @NonNull AppCompatTextView textSubTitle, @NonNull BaseToolbar toolbar) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.editPhoneNumber = editPhoneNumber;
        this.imgToolbarJubo = imgToolbarJubo;
        this.lineTop = lineTop;
        this.textChooseBirthday = textChooseBirthday;
        this.textSubTitle = textSubTitle;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyOriginalPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives a detached root without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVerifyOriginalPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the addView below requires a non-null parent; the inflater
        // itself never attaches.
        View root = inflater.inflate(R.layout.activity_verify_original_phone_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyOriginalPhoneNumberBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnNext;
            AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.editPhoneNumber;
            AppCompatEditText editPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (editPhoneNumber == null) {
                break missingId;
            }

            id = R.id.imgToolbarJubo;
            AppCompatImageView imgToolbarJubo = ViewBindings.findChildViewById(rootView, id);
            if (imgToolbarJubo == null) {
                break missingId;
            }

            id = R.id.lineTop;
            View lineTop = ViewBindings.findChildViewById(rootView, id);
            if (lineTop == null) {
                break missingId;
            }

            id = R.id.textChooseBirthday;
            AppCompatTextView textChooseBirthday = ViewBindings.findChildViewById(rootView, id);
            if (textChooseBirthday == null) {
                break missingId;
            }

            id = R.id.textSubTitle;
            AppCompatTextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Cast on assignment, so the view with this id must be a BaseToolbar or a subclass.
            BaseToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise this cast throws after all lookups
            // succeed.
            return new ActivityVerifyOriginalPhoneNumberBinding((ConstraintLayout) rootView, btnNext,
                    editPhoneNumber, imgToolbarJubo, lineTop, textChooseBirthday, textSubTitle,
                    toolbar);
        }
        // For example, a layout lacking editPhoneNumber leaves id as R.id.editPhoneNumber, so the
        // message names it, and the five later lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
