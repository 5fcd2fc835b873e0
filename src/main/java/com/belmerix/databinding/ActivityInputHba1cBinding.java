/*
 * Holds typed references to the views of the activity_input_hba1c layout. inflate creates the tree
 * and passes its root to bind, which looks up each required child in a fixed order, wraps the
 * included toolbar layout in its own binding, and constructs the instance only when nothing is
 * missing. Unlike the root-cast field in the blood pressure binding, constraintInputHbA1c here is
 * a separate child found by ID. The root is cast to ConstraintLayout only when the constructor is
 * called.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityInputHba1cBinding implements ViewBinding {
    /**
     * Same view that bind received, cast to ConstraintLayout. It is a different object from
     * constraintInputHbA1c, which must be a view nested below it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout constraintInputHbA1c;

    @NonNull
    public final AppCompatEditText editInputHbA1cCareTeam;

    @NonNull
    public final Guideline guidelineInputHbA1cCenter;

    @NonNull
    public final AppCompatImageView imgInputHbA1cArrow;

    /**
     * Nested binding built by IncludeInputAddToolBarBinding.bind from the root View of the include
     * with this ID. The blood pressure screen uses the same binding class for its own include.
     */
    @NonNull
    public final IncludeInputAddToolBarBinding includeInputHbA1cTooBar;

    @NonNull
    public final RecyclerView recyclerInputHbA1cCareTeam;

    @NonNull
    public final NestedScrollView scrollViewInputHbA1c;

    @NonNull
    public final AppCompatTextView textInputHbA1cDataFrom;

    @NonNull
    public final AppCompatTextView textInputHbA1cPercentage;

    @NonNull
    public final AppCompatTextView textInputHbA1cUnit;

    @NonNull
    public final AppCompatTextView textInputHbA1cValue;

    /**
     * This field and the next two are typed as plain View, so any view class at these IDs
     * satisfies the lookup. Only the null check can fail for them.
     */
    @NonNull
    public final View viewInputHbA1cCareTeamDivider;

    @NonNull
    public final View viewInputHbA1cCareTeamEdit;

    @NonNull
    public final View viewInputHbA1cDivider;

    /**
     * Private, so instances come only from bind after all null checks pass. It only stores the
     * references.
     */
    private ActivityInputHba1cBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout constraintInputHbA1c,
            @NonNull AppCompatEditText editInputHbA1cCareTeam,
            @NonNull Guideline guidelineInputHbA1cCenter,
            @NonNull AppCompatImageView imgInputHbA1cArrow,
            @NonNull IncludeInputAddToolBarBinding includeInputHbA1cTooBar,
            @NonNull RecyclerView recyclerInputHbA1cCareTeam,
            @NonNull NestedScrollView scrollViewInputHbA1c,
            @NonNull AppCompatTextView textInputHbA1cDataFrom,
            @NonNull AppCompatTextView textInputHbA1cPercentage,
            @NonNull AppCompatTextView textInputHbA1cUnit,
            @NonNull AppCompatTextView textInputHbA1cValue,
            @NonNull View viewInputHbA1cCareTeamDivider,
            @NonNull View viewInputHbA1cCareTeamEdit,
            @NonNull View viewInputHbA1cDivider) {
        this.rootView = rootView;
        this.constraintInputHbA1c = constraintInputHbA1c;
        this.editInputHbA1cCareTeam = editInputHbA1cCareTeam;
        this.guidelineInputHbA1cCenter = guidelineInputHbA1cCenter;
        this.imgInputHbA1cArrow = imgInputHbA1cArrow;
        this.includeInputHbA1cTooBar = includeInputHbA1cTooBar;
        this.recyclerInputHbA1cCareTeam = recyclerInputHbA1cCareTeam;
        this.scrollViewInputHbA1c = scrollViewInputHbA1c;
        this.textInputHbA1cDataFrom = textInputHbA1cDataFrom;
        this.textInputHbA1cPercentage = textInputHbA1cPercentage;
        this.textInputHbA1cUnit = textInputHbA1cUnit;
        this.textInputHbA1cValue = textInputHbA1cValue;
        this.viewInputHbA1cCareTeamDivider = viewInputHbA1cCareTeamDivider;
        this.viewInputHbA1cCareTeamEdit = viewInputHbA1cCareTeamEdit;
        this.viewInputHbA1cDivider = viewInputHbA1cDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root then has no parent-generated layout
     * params.
     */
    @NonNull
    public static ActivityInputHba1cBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInputHba1cBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, because false is passed. attachToParent true is handled by
        // addView below and so requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_input_hba1c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInputHba1cBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it holds the ID of the view that was not
        // found.
        int id;
        // A break from any check skips the return and reaches the throw after the block. Views are
        // checked in the order written, and only the first missing one is reported.
        missingId: {
            id = R.id.constraintInputHbA1c;
            // findChildViewById searches the root's children and their descendants. The layout
            // therefore needs a nested view with this ID, and the root does not count. A view of
            // another class throws ClassCastException on assignment.
            ConstraintLayout constraintInputHbA1c = ViewBindings.findChildViewById(rootView, id);
            if (constraintInputHbA1c == null) {
                break missingId;
            }

            id = R.id.editInputHbA1cCareTeam;
            AppCompatEditText editInputHbA1cCareTeam = ViewBindings.findChildViewById(rootView, id);
            if (editInputHbA1cCareTeam == null) {
                break missingId;
            }

            id = R.id.guidelineInputHbA1cCenter;
            Guideline guidelineInputHbA1cCenter = ViewBindings.findChildViewById(rootView, id);
            if (guidelineInputHbA1cCenter == null) {
                break missingId;
            }

            id = R.id.imgInputHbA1cArrow;
            AppCompatImageView imgInputHbA1cArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgInputHbA1cArrow == null) {
                break missingId;
            }

            id = R.id.includeInputHbA1cTooBar;
            // Fetched as a plain View and checked for null before it is handed to the toolbar
            // binding's bind.
            View includeInputHbA1cTooBar = ViewBindings.findChildViewById(rootView, id);
            if (includeInputHbA1cTooBar == null) {
                break missingId;
            }
            // The nested binding is created in the middle of the lookups. Any failure inside it
            // stops bind before recyclerInputHbA1cCareTeam and later views are checked.
            IncludeInputAddToolBarBinding binding_includeInputHbA1cTooBar = IncludeInputAddToolBarBinding.bind(includeInputHbA1cTooBar);

            id = R.id.recyclerInputHbA1cCareTeam;
            // Only the presence and class of the RecyclerView are checked here. Nothing in this
            // binding sets an adapter or layout manager.
            RecyclerView recyclerInputHbA1cCareTeam = ViewBindings.findChildViewById(rootView, id);
            if (recyclerInputHbA1cCareTeam == null) {
                break missingId;
            }

            id = R.id.scrollViewInputHbA1c;
            NestedScrollView scrollViewInputHbA1c = ViewBindings.findChildViewById(rootView, id);
            if (scrollViewInputHbA1c == null) {
                break missingId;
            }

            id = R.id.textInputHbA1cDataFrom;
            AppCompatTextView textInputHbA1cDataFrom = ViewBindings.findChildViewById(rootView, id);
            if (textInputHbA1cDataFrom == null) {
                break missingId;
            }

            id = R.id.textInputHbA1cPercentage;
            AppCompatTextView textInputHbA1cPercentage = ViewBindings.findChildViewById(rootView, id);
            if (textInputHbA1cPercentage == null) {
                break missingId;
            }

            id = R.id.textInputHbA1cUnit;
            AppCompatTextView textInputHbA1cUnit = ViewBindings.findChildViewById(rootView, id);
            if (textInputHbA1cUnit == null) {
                break missingId;
            }

            id = R.id.textInputHbA1cValue;
            AppCompatTextView textInputHbA1cValue = ViewBindings.findChildViewById(rootView, id);
            if (textInputHbA1cValue == null) {
                break missingId;
            }

            id = R.id.viewInputHbA1cCareTeamDivider;
            View viewInputHbA1cCareTeamDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewInputHbA1cCareTeamDivider == null) {
                break missingId;
            }

            id = R.id.viewInputHbA1cCareTeamEdit;
            View viewInputHbA1cCareTeamEdit = ViewBindings.findChildViewById(rootView, id);
            if (viewInputHbA1cCareTeamEdit == null) {
                break missingId;
            }

            id = R.id.viewInputHbA1cDivider;
            View viewInputHbA1cDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewInputHbA1cDivider == null) {
                break missingId;
            }

            // The root cast happens only here, after every child was found. A layout whose
            // top-level view is not a ConstraintLayout therefore fails with ClassCastException,
            // not the missing-view error.
            return new ActivityInputHba1cBinding((ConstraintLayout) rootView, constraintInputHbA1c,
                    editInputHbA1cCareTeam, guidelineInputHbA1cCenter, imgInputHbA1cArrow,
                    binding_includeInputHbA1cTooBar, recyclerInputHbA1cCareTeam, scrollViewInputHbA1c,
                    textInputHbA1cDataFrom, textInputHbA1cPercentage, textInputHbA1cUnit,
                    textInputHbA1cValue, viewInputHbA1cCareTeamDivider, viewInputHbA1cCareTeamEdit,
                    viewInputHbA1cDivider);
        }
        // Converts the ID left from the failed lookup into its package:type/entry resource name.
        // If only textInputHbA1cUnit were absent, the name of R.id.textInputHbA1cUnit would appear
        // in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning a binding with null fields, which keeps the @NonNull
        // annotations true for every instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
