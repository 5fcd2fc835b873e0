/*
 * Binds the verify-code layout, a ConstraintLayout root holding a button, an edit field, an image,
 * a top line, five text views and a BaseToolbar, to typed final fields. The inflate overloads
 * create the tree and delegate to bind. bind resolves the ten ids one after another and stops at
 * the first that is absent, turning it into a NullPointerException that carries the resource name.
 * Callers reach views through the public fields and reach the root through getRoot. All references
 * are fixed at construction and point into a single inflated tree.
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

public final class ActivityUniversalVerifyCodeBinding implements ViewBinding {
    /**
     * Private, with getRoot as its only accessor, which returns the ConstraintLayout type rather
     * than a plain View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnUniversalVerifyCodeNext;

    @NonNull
    public final AppCompatEditText editUniversalVerifyCode;

    @NonNull
    public final AppCompatImageView imgToolbarUniversalVerifyCodeJubo;

    @NonNull
    public final View lineUniversalVerifyCodeTop;

    @NonNull
    public final AppCompatTextView textUniversalVerifyCodePhoneNumber;

    @NonNull
    public final AppCompatTextView textUniversalVerifyCodeResend;

    @NonNull
    public final AppCompatTextView textUniversalVerifyCodeTimer;

    @NonNull
    public final AppCompatTextView textUniversalVerifyCodeTitle;

    @NonNull
    public final AppCompatTextView textUniversalVerifyCodeVoice;

    /**
     * Typed as the app's BaseToolbar, so bind needs the view with this id to be that class or a
     * subclass, otherwise the assignment cast fails.
     */
    @NonNull
    public final BaseToolbar toolbarUniversalVerifyCode;

    private ActivityUniversalVerifyCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnUniversalVerifyCodeNext,
            @NonNull AppCompatEditText editUniversalVerifyCode,
            @NonNull AppCompatImageView imgToolbarUniversalVerifyCodeJubo,
            @NonNull View lineUniversalVerifyCodeTop,
            @NonNull AppCompatTextView textUniversalVerifyCodePhoneNumber,
            @NonNull AppCompatTextView textUniversalVerifyCodeResend,
            @NonNull AppCompatTextView textUniversalVerifyCodeTimer,
            @NonNull AppCompatTextView textUniversalVerifyCodeTitle,
            @NonNull AppCompatTextView textUniversalVerifyCodeVoice,
            @NonNull BaseToolbar toolbarUniversalVerifyCode) {
        this.rootView = rootView;
        this.btnUniversalVerifyCodeNext = btnUniversalVerifyCodeNext;
        this.editUniversalVerifyCode = editUniversalVerifyCode;
        this.imgToolbarUniversalVerifyCodeJubo = imgToolbarUniversalVerifyCodeJubo;
        this.lineUniversalVerifyCodeTop = lineUniversalVerifyCodeTop;
        this.textUniversalVerifyCodePhoneNumber = textUniversalVerifyCodePhoneNumber;
        this.textUniversalVerifyCodeResend = textUniversalVerifyCodeResend;
        this.textUniversalVerifyCodeTimer = textUniversalVerifyCodeTimer;
        this.textUniversalVerifyCodeTitle = textUniversalVerifyCodeTitle;
        this.textUniversalVerifyCodeVoice = textUniversalVerifyCodeVoice;
        this.toolbarUniversalVerifyCode = toolbarUniversalVerifyCode;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUniversalVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is detached and has no
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUniversalVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching; the explicit addView below does it
        // instead, which means a true flag with a null parent is not a valid call.
        View root = inflater.inflate(R.layout.activity_universal_verify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUniversalVerifyCodeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnUniversalVerifyCodeNext;
            // Returns null when no view under rootView has this id, which is the only condition
            // that triggers the break.
            AppCompatButton btnUniversalVerifyCodeNext = ViewBindings.findChildViewById(rootView, id);
            if (btnUniversalVerifyCodeNext == null) {
                break missingId;
            }

            id = R.id.editUniversalVerifyCode;
            AppCompatEditText editUniversalVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (editUniversalVerifyCode == null) {
                break missingId;
            }

            id = R.id.imgToolbarUniversalVerifyCodeJubo;
            AppCompatImageView imgToolbarUniversalVerifyCodeJubo = ViewBindings.findChildViewById(rootView, id);
            if (imgToolbarUniversalVerifyCodeJubo == null) {
                break missingId;
            }

            id = R.id.lineUniversalVerifyCodeTop;
            View lineUniversalVerifyCodeTop = ViewBindings.findChildViewById(rootView, id);
            if (lineUniversalVerifyCodeTop == null) {
                break missingId;
            }

            id = R.id.textUniversalVerifyCodePhoneNumber;
            AppCompatTextView textUniversalVerifyCodePhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (textUniversalVerifyCodePhoneNumber == null) {
                break missingId;
            }

            id = R.id.textUniversalVerifyCodeResend;
            AppCompatTextView textUniversalVerifyCodeResend = ViewBindings.findChildViewById(rootView, id);
            if (textUniversalVerifyCodeResend == null) {
                break missingId;
            }

            id = R.id.textUniversalVerifyCodeTimer;
            AppCompatTextView textUniversalVerifyCodeTimer = ViewBindings.findChildViewById(rootView, id);
            if (textUniversalVerifyCodeTimer == null) {
                break missingId;
            }

            id = R.id.textUniversalVerifyCodeTitle;
            AppCompatTextView textUniversalVerifyCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textUniversalVerifyCodeTitle == null) {
                break missingId;
            }

            id = R.id.textUniversalVerifyCodeVoice;
            AppCompatTextView textUniversalVerifyCodeVoice = ViewBindings.findChildViewById(rootView, id);
            if (textUniversalVerifyCodeVoice == null) {
                break missingId;
            }

            id = R.id.toolbarUniversalVerifyCode;
            // The last lookup. Reaching the return below proves all ten views were found.
            BaseToolbar toolbarUniversalVerifyCode = ViewBindings.findChildViewById(rootView, id);
            if (toolbarUniversalVerifyCode == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout, otherwise
            // a ClassCastException escapes instead of the missing-id error.
            return new ActivityUniversalVerifyCodeBinding((ConstraintLayout) rootView,
                    btnUniversalVerifyCodeNext, editUniversalVerifyCode,
                    imgToolbarUniversalVerifyCodeJubo, lineUniversalVerifyCodeTop,
                    textUniversalVerifyCodePhoneNumber, textUniversalVerifyCodeResend,
                    textUniversalVerifyCodeTimer, textUniversalVerifyCodeTitle,
                    textUniversalVerifyCodeVoice, toolbarUniversalVerifyCode);
        }
        // id still holds the value of the failed step. For example, if the button and edit field
        // resolve but imgToolbarUniversalVerifyCodeJubo does not, the message names that id, and
        // the seven later ids are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
