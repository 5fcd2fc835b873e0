/*
 * Binds the body_sign_fragment_blood_pressure layout to twenty typed view references plus its
 * ConstraintLayout root. Either inflate overload hands the inflated root to bind; bind can also be
 * called on its own. bind resolves every id in declaration order and passes the results to a
 * private constructor. A view absent from the layout stops the lookups at that point and raises a
 * NullPointerException carrying its resource name, so no instance is built with a missing field.
 * Instances hold only final references and need no particular call order.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Read-only holder: the fields are public final and set once, so callers use them directly and
 * cannot swap a view after bind.
 */
public final class BodySignFragmentBloodPressureBinding implements ViewBinding {
    /**
     * Kept private; getRoot is its only accessor.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group forwards visibility changes to the views it references, so toggling
     * this handle affects those views as a set.
     */
    @NonNull
    public final Group groupBodySign;

    /**
     * This field and the five image fields after it are all looked up as AppCompatImageView. A
     * view of another class under the same id fails the cast in bind.
     */
    @NonNull
    public final AppCompatImageView imgBodySignDbpValue;

    @NonNull
    public final AppCompatImageView imgBodySignList;

    @NonNull
    public final AppCompatImageView imgBodySignSbpValue;

    @NonNull
    public final AppCompatImageView imgBodySignToBloodPressureHeart;

    @NonNull
    public final AppCompatImageView imgBodySignToBloodPressurePulse;

    @NonNull
    public final AppCompatImageView imgBodySignToBloodPressureTitle;

    /**
     * The eleven text fields from here on are looked up as AppCompatTextView, under the same cast
     * rule as the image views above.
     */
    @NonNull
    public final AppCompatTextView textBodyPressureMmhg;

    @NonNull
    public final AppCompatTextView textBodySignDbpValue;

    @NonNull
    public final AppCompatTextView textBodySignHaveNoDataPulse;

    @NonNull
    public final AppCompatTextView textBodySignHaveNoDataSbpDbp;

    @NonNull
    public final AppCompatTextView textBodySignLine;

    @NonNull
    public final AppCompatTextView textBodySignSbpValue;

    @NonNull
    public final AppCompatTextView textBodySignSetPulse;

    @NonNull
    public final AppCompatTextView textBodySignToBloodPressure;

    @NonNull
    public final AppCompatTextView textBodySignToBloodPressureBpm;

    @NonNull
    public final AppCompatTextView textBodySignToBloodPressurePulseTitle;

    @NonNull
    public final AppCompatTextView textBodySignToBloodPressureSbp;

    /**
     * Typed as plain View, so any view class with this id passes the lookup, but only View methods
     * are available through it.
     */
    @NonNull
    public final View viewBodySignToBloodPressureCenter;

    @NonNull
    public final View viewBodySignToBloodPressureTitle;

    /**
     * Reached only from bind after all twenty lookups succeed. Arguments of the same type are
     * positional, so passing two AppCompatTextView handles in swapped order would still compile
     * and bind the wrong views to the fields.
     */
    private BodySignFragmentBloodPressureBinding(@NonNull ConstraintLayout rootView,
            @NonNull Group groupBodySign, @NonNull AppCompatImageView imgBodySignDbpValue,
            @NonNull AppCompatImageView imgBodySignList,
            @NonNull AppCompatImageView imgBodySignSbpValue,
            @NonNull AppCompatImageView imgBodySignToBloodPressureHeart,
            @NonNull AppCompatImageView imgBodySignToBloodPressurePulse,
            @NonNull AppCompatImageView imgBodySignToBloodPressureTitle,
            @NonNull AppCompatTextView textBodyPressureMmhg,
            @NonNull AppCompatTextView textBodySignDbpValue,
            @NonNull AppCompatTextView textBodySignHaveNoDataPulse,
            @NonNull AppCompatTextView textBodySignHaveNoDataSbpDbp,
            @NonNull AppCompatTextView textBodySignLine,
            @NonNull AppCompatTextView textBodySignSbpValue,
            @NonNull AppCompatTextView textBodySignSetPulse,
            @NonNull AppCompatTextView textBodySignToBloodPressure,
            @NonNull AppCompatTextView textBodySignToBloodPressureBpm,
            @NonNull AppCompatTextView textBodySignToBloodPressurePulseTitle,
            @NonNull AppCompatTextView textBodySignToBloodPressureSbp,
            @NonNull View viewBodySignToBloodPressureCenter,
            @NonNull View viewBodySignToBloodPressureTitle) {
        this.rootView = rootView;
        this.groupBodySign = groupBodySign;
        this.imgBodySignDbpValue = imgBodySignDbpValue;
        this.imgBodySignList = imgBodySignList;
        this.imgBodySignSbpValue = imgBodySignSbpValue;
        this.imgBodySignToBloodPressureHeart = imgBodySignToBloodPressureHeart;
        this.imgBodySignToBloodPressurePulse = imgBodySignToBloodPressurePulse;
        this.imgBodySignToBloodPressureTitle = imgBodySignToBloodPressureTitle;
        this.textBodyPressureMmhg = textBodyPressureMmhg;
        this.textBodySignDbpValue = textBodySignDbpValue;
        this.textBodySignHaveNoDataPulse = textBodySignHaveNoDataPulse;
        this.textBodySignHaveNoDataSbpDbp = textBodySignHaveNoDataSbpDbp;
        this.textBodySignLine = textBodySignLine;
        this.textBodySignSbpValue = textBodySignSbpValue;
        this.textBodySignSetPulse = textBodySignSetPulse;
        this.textBodySignToBloodPressure = textBodySignToBloodPressure;
        this.textBodySignToBloodPressureBpm = textBodySignToBloodPressureBpm;
        this.textBodySignToBloodPressurePulseTitle = textBodySignToBloodPressurePulseTitle;
        this.textBodySignToBloodPressureSbp = textBodySignToBloodPressureSbp;
        this.viewBodySignToBloodPressureCenter = viewBodySignToBloodPressureCenter;
        this.viewBodySignToBloodPressureTitle = viewBodySignToBloodPressureTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BodySignFragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BodySignFragmentBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned View as the layout root. With true the inflater would
        // return parent instead, and bind would receive the parent rather than this layout.
        View root = inflater.inflate(R.layout.body_sign_fragment_blood_pressure, parent, false);
        // When true, parent must be non-null, or the addView call throws. When false, parent only
        // shapes the LayoutParams and the caller attaches the root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BodySignFragmentBloodPressureBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be reported by name.
        int id;
        // The labeled block serves as a jump target. Each failed check breaks out past the return,
        // so control reaches the resource-name lookup with id set to the view that was not found.
        missingId: {
            id = R.id.groupBodySign;
            // findChildViewById searches only the descendants of rootView, so an id carried by the
            // root itself would not be found this way.
            Group groupBodySign = ViewBindings.findChildViewById(rootView, id);
            if (groupBodySign == null) {
                break missingId;
            }

            id = R.id.imgBodySignDbpValue;
            AppCompatImageView imgBodySignDbpValue = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignDbpValue == null) {
                break missingId;
            }

            id = R.id.imgBodySignList;
            AppCompatImageView imgBodySignList = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignList == null) {
                break missingId;
            }

            id = R.id.imgBodySignSbpValue;
            AppCompatImageView imgBodySignSbpValue = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignSbpValue == null) {
                break missingId;
            }

            id = R.id.imgBodySignToBloodPressureHeart;
            AppCompatImageView imgBodySignToBloodPressureHeart = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignToBloodPressureHeart == null) {
                break missingId;
            }

            id = R.id.imgBodySignToBloodPressurePulse;
            AppCompatImageView imgBodySignToBloodPressurePulse = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignToBloodPressurePulse == null) {
                break missingId;
            }

            id = R.id.imgBodySignToBloodPressureTitle;
            AppCompatImageView imgBodySignToBloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
            if (imgBodySignToBloodPressureTitle == null) {
                break missingId;
            }

            id = R.id.textBodyPressureMmhg;
            AppCompatTextView textBodyPressureMmhg = ViewBindings.findChildViewById(rootView, id);
            if (textBodyPressureMmhg == null) {
                break missingId;
            }

            id = R.id.textBodySignDbpValue;
            AppCompatTextView textBodySignDbpValue = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignDbpValue == null) {
                break missingId;
            }

            id = R.id.textBodySignHaveNoDataPulse;
            AppCompatTextView textBodySignHaveNoDataPulse = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignHaveNoDataPulse == null) {
                break missingId;
            }

            id = R.id.textBodySignHaveNoDataSbpDbp;
            AppCompatTextView textBodySignHaveNoDataSbpDbp = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignHaveNoDataSbpDbp == null) {
                break missingId;
            }

            // This is the twelfth of twenty lookups. If this view and
            // viewBodySignToBloodPressureTitle were both absent, the message names only this one,
            // because the block exits at the first failure.
            id = R.id.textBodySignLine;
            AppCompatTextView textBodySignLine = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignLine == null) {
                break missingId;
            }

            id = R.id.textBodySignSbpValue;
            AppCompatTextView textBodySignSbpValue = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignSbpValue == null) {
                break missingId;
            }

            id = R.id.textBodySignSetPulse;
            AppCompatTextView textBodySignSetPulse = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignSetPulse == null) {
                break missingId;
            }

            id = R.id.textBodySignToBloodPressure;
            AppCompatTextView textBodySignToBloodPressure = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignToBloodPressure == null) {
                break missingId;
            }

            id = R.id.textBodySignToBloodPressureBpm;
            AppCompatTextView textBodySignToBloodPressureBpm = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignToBloodPressureBpm == null) {
                break missingId;
            }

            id = R.id.textBodySignToBloodPressurePulseTitle;
            AppCompatTextView textBodySignToBloodPressurePulseTitle = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignToBloodPressurePulseTitle == null) {
                break missingId;
            }

            id = R.id.textBodySignToBloodPressureSbp;
            AppCompatTextView textBodySignToBloodPressureSbp = ViewBindings.findChildViewById(rootView, id);
            if (textBodySignToBloodPressureSbp == null) {
                break missingId;
            }

            id = R.id.viewBodySignToBloodPressureCenter;
            // The plain View type accepts whatever view class the layout places under this id.
            View viewBodySignToBloodPressureCenter = ViewBindings.findChildViewById(rootView, id);
            if (viewBodySignToBloodPressureCenter == null) {
                break missingId;
            }

            id = R.id.viewBodySignToBloodPressureTitle;
            View viewBodySignToBloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewBodySignToBloodPressureTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout. A layout whose root is another
            // ViewGroup throws ClassCastException here even after every child was found.
            return new BodySignFragmentBloodPressureBinding((ConstraintLayout) rootView,
                    groupBodySign, imgBodySignDbpValue, imgBodySignList, imgBodySignSbpValue,
                    imgBodySignToBloodPressureHeart, imgBodySignToBloodPressurePulse,
                    imgBodySignToBloodPressureTitle, textBodyPressureMmhg, textBodySignDbpValue,
                    textBodySignHaveNoDataPulse, textBodySignHaveNoDataSbpDbp, textBodySignLine,
                    textBodySignSbpValue, textBodySignSetPulse, textBodySignToBloodPressure,
                    textBodySignToBloodPressureBpm, textBodySignToBloodPressurePulseTitle,
                    textBodySignToBloodPressureSbp, viewBodySignToBloodPressureCenter,
                    viewBodySignToBloodPressureTitle);
        }
        // Turns the numeric id into its full resource name, e.g. "com.belmerix:id/groupBodySign".
        // The error then names the absent view, because the raw integer alone would not identify
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break, never after the return. The message is the fixed prefix
        // followed by the full resource name, so it reads the same for any of the twenty ids.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
