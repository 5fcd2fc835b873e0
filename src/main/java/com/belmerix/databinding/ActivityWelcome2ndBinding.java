/*
 * Binds the activity_welcome_2nd layout to typed view references. Either inflate overload inflates
 * the layout and passes its root to bind, which finds each required child by id and builds the
 * holder through the private constructor. Lookups run in a fixed order inside a labeled block. The
 * first absent view ends the search with a NullPointerException naming it, so a returned object
 * has every field set. The layout root must be a ConstraintLayout, and the object holds nothing
 * but final references that callers read directly.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.intlphoneinput.IntlPhoneInput;

/**
 * Instances exist only after a successful bind, so callers can use any public field without null
 * checks; the class keeps no mutable state.
 */
public final class ActivityWelcome2ndBinding implements ViewBinding {
    /**
     * Private so that callers reach the root only through getRoot, which returns this same
     * instance.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnWelcome2ndContinue;

    @NonNull
    public final AppCompatCheckBox checkBoxWelcome2ndGDPR;

    /**
     * Group is a ConstraintLayout helper that applies its visibility setting to the views it
     * references, so changing this one handle shows or hides those views together.
     */
    @NonNull
    public final Group groupWelcome2ndGDPR;

    @NonNull
    public final AppCompatImageView imgWelcome2ndLogo;

    @NonNull
    public final AppCompatImageView imgWelcome2ndRightest;

    @NonNull
    public final IntlPhoneInput intlPhoneInputWelcome2ndPhone;

    @NonNull
    public final AppCompatTextView textWelCome2ndGDPR;

    @NonNull
    public final AppCompatTextView textWelcome2ndMessage;

    @NonNull
    public final AppCompatTextView textWelcome2ndVersionName;

    private ActivityWelcome2ndBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnWelcome2ndContinue,
            @NonNull AppCompatCheckBox checkBoxWelcome2ndGDPR, @NonNull Group groupWelcome2ndGDPR,
            @NonNull AppCompatImageView imgWelcome2ndLogo,
            @NonNull AppCompatImageView imgWelcome2ndRightest,
            @NonNull IntlPhoneInput intlPhoneInputWelcome2ndPhone,
            @NonNull AppCompatTextView textWelCome2ndGDPR,
            @NonNull AppCompatTextView textWelcome2ndMessage,
            @NonNull AppCompatTextView textWelcome2ndVersionName) {
        this.rootView = rootView;
        this.btnWelcome2ndContinue = btnWelcome2ndContinue;
        this.checkBoxWelcome2ndGDPR = checkBoxWelcome2ndGDPR;
        this.groupWelcome2ndGDPR = groupWelcome2ndGDPR;
        this.imgWelcome2ndLogo = imgWelcome2ndLogo;
        this.imgWelcome2ndRightest = imgWelcome2ndRightest;
        this.intlPhoneInputWelcome2ndPhone = intlPhoneInputWelcome2ndPhone;
        this.textWelCome2ndGDPR = textWelCome2ndGDPR;
        this.textWelcome2ndMessage = textWelcome2ndMessage;
        this.textWelcome2ndVersionName = textWelcome2ndVersionName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcome2ndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWelcome2ndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so this call returns the layout's root rather than the
        // parent. A given parent only supplies LayoutParams, and attaching is done separately so
        // that bind receives the right view.
        View root = inflater.inflate(R.layout.activity_welcome_2nd, parent, false);
        // A true flag needs a non-null parent, since the addView call below dereferences it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcome2ndBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by name.
        int id;
        // A break jumps over the return straight to the throw below, with id still holding the
        // value of the failed lookup.
        missingId: {
            id = R.id.btnWelcome2ndContinue;
            // findChildViewById searches the root's descendants, and its result is cast to the
            // variable's type. A view with this id but another class therefore fails with
            // ClassCastException rather than returning null.
            AppCompatButton btnWelcome2ndContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnWelcome2ndContinue == null) {
                break missingId;
            }

            id = R.id.checkBoxWelcome2ndGDPR;
            AppCompatCheckBox checkBoxWelcome2ndGDPR = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWelcome2ndGDPR == null) {
                break missingId;
            }

            id = R.id.groupWelcome2ndGDPR;
            Group groupWelcome2ndGDPR = ViewBindings.findChildViewById(rootView, id);
            if (groupWelcome2ndGDPR == null) {
                break missingId;
            }

            id = R.id.imgWelcome2ndLogo;
            AppCompatImageView imgWelcome2ndLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgWelcome2ndLogo == null) {
                break missingId;
            }

            id = R.id.imgWelcome2ndRightest;
            AppCompatImageView imgWelcome2ndRightest = ViewBindings.findChildViewById(rootView, id);
            if (imgWelcome2ndRightest == null) {
                break missingId;
            }

            id = R.id.intlPhoneInputWelcome2ndPhone;
            IntlPhoneInput intlPhoneInputWelcome2ndPhone = ViewBindings.findChildViewById(rootView, id);
            if (intlPhoneInputWelcome2ndPhone == null) {
                break missingId;
            }

            id = R.id.textWelCome2ndGDPR;
            AppCompatTextView textWelCome2ndGDPR = ViewBindings.findChildViewById(rootView, id);
            if (textWelCome2ndGDPR == null) {
                break missingId;
            }

            id = R.id.textWelcome2ndMessage;
            AppCompatTextView textWelcome2ndMessage = ViewBindings.findChildViewById(rootView, id);
            if (textWelcome2ndMessage == null) {
                break missingId;
            }

            id = R.id.textWelcome2ndVersionName;
            AppCompatTextView textWelcome2ndVersionName = ViewBindings.findChildViewById(rootView, id);
            if (textWelcome2ndVersionName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ActivityWelcome2ndBinding((ConstraintLayout) rootView, btnWelcome2ndContinue,
                    checkBoxWelcome2ndGDPR, groupWelcome2ndGDPR, imgWelcome2ndLogo,
                    imgWelcome2ndRightest, intlPhoneInputWelcome2ndPhone, textWelCome2ndGDPR,
                    textWelcome2ndMessage, textWelcome2ndVersionName);
        }
        // getResourceName gives the full name, e.g. "com.belmerix:id/btnWelcome2ndContinue", so the
        // message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first absent view is reported. If the check box and the logo were both missing,
        // id would be R.id.checkBoxWelcome2ndGDPR, since the later lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
