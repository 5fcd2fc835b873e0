/*
 * Binds the table_target_for_people_with_diabetes layout, a TableLayout root holding three
 * AppCompatTextViews. inflate creates the tree and passes its root to bind. bind looks up the
 * three ids in a fixed order and returns a binding only when all are present. Otherwise it throws,
 * naming the first id not found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class TableTargetForPeopleWithDiabetesBinding implements ViewBinding {
    @NonNull
    private final TableLayout rootView;

    @NonNull
    public final AppCompatTextView textTableAfterEatingValueRange;

    @NonNull
    public final AppCompatTextView textTableBedtimeValueRange;

    @NonNull
    public final AppCompatTextView textTableBeforeMealValueRange;

    /**
     * Private. bind is the only caller, and it passes only views it has found.
     */
    private TableTargetForPeopleWithDiabetesBinding(@NonNull TableLayout rootView,
            @NonNull AppCompatTextView textTableAfterEatingValueRange,
            @NonNull AppCompatTextView textTableBedtimeValueRange,
            @NonNull AppCompatTextView textTableBeforeMealValueRange) {
        this.rootView = rootView;
        this.textTableAfterEatingValueRange = textTableAfterEatingValueRange;
        this.textTableBedtimeValueRange = textTableBedtimeValueRange;
        this.textTableBeforeMealValueRange = textTableBeforeMealValueRange;
    }

    @Override
    @NonNull
    public TableLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TableTargetForPeopleWithDiabetesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TableTargetForPeopleWithDiabetesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but left detached. The flag below controls adding
        // it, and it throws NullPointerException when parent is null.
        View root = inflater.inflate(R.layout.table_target_for_people_with_diabetes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TableTargetForPeopleWithDiabetesBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.textTableAfterEatingValueRange;
            // Lookups run in the order after-eating, bedtime, before-meal. If bedtime and
            // before-meal are both missing, id is textTableBedtimeValueRange at the break, and
            // only that name is reported.
            AppCompatTextView textTableAfterEatingValueRange = ViewBindings.findChildViewById(rootView, id);
            if (textTableAfterEatingValueRange == null) {
                break missingId;
            }

            id = R.id.textTableBedtimeValueRange;
            // Each view must be an AppCompatTextView or a subclass. A plain TextView at this id
            // would fail the assignment with ClassCastException.
            AppCompatTextView textTableBedtimeValueRange = ViewBindings.findChildViewById(rootView, id);
            if (textTableBedtimeValueRange == null) {
                break missingId;
            }

            id = R.id.textTableBeforeMealValueRange;
            AppCompatTextView textTableBeforeMealValueRange = ViewBindings.findChildViewById(rootView, id);
            if (textTableBeforeMealValueRange == null) {
                break missingId;
            }

            // The root must be a TableLayout, or this cast throws ClassCastException.
            return new TableTargetForPeopleWithDiabetesBinding((TableLayout) rootView,
                    textTableAfterEatingValueRange, textTableBedtimeValueRange,
                    textTableBeforeMealValueRange);
        }
        // id holds the lookup that broke out, and it is turned into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
