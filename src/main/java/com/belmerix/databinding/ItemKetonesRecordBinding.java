/*
 * Binds the item_ketones_record layout. Besides the root it holds a nested ConstraintLayout, a
 * Guideline, a plain line View and three text views. The inflate overloads create the layout and
 * hand the root to bind, which checks the six children in a fixed order and builds the binding
 * only once all are found. Fields are final, and getRoot returns the view passed to bind, separate
 * from the nested constrainItemKetonesRecord looked up beneath it.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemKetonesRecordBinding implements ViewBinding {
    public final ConstraintLayout constrainItemKetonesRecord;
    public final Guideline guildLineItemKetones;
    public final View lineItemKetones;
    public final TextView textItemKetonesDate;
    public final TextView textItemKetonesRecord;
    public final TextView textKetonesUnit;
    private final ConstraintLayout rootView;

    private ItemKetonesRecordBinding(ConstraintLayout rootView, ConstraintLayout constrainItemKetonesRecord, Guideline guildLineItemKetones, View lineItemKetones, TextView textItemKetonesDate, TextView textItemKetonesRecord, TextView textKetonesUnit) {
        this.rootView = rootView;
        this.constrainItemKetonesRecord = constrainItemKetonesRecord;
        this.guildLineItemKetones = guildLineItemKetones;
        this.lineItemKetones = lineItemKetones;
        this.textItemKetonesDate = textItemKetonesDate;
        this.textItemKetonesRecord = textItemKetonesRecord;
        this.textKetonesUnit = textKetonesUnit;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemKetonesRecordBinding inflate(LayoutInflater layoutInflater) {
        // Shorthand for a detached inflation with no parent.
        return inflate(layoutInflater, null, false);
    }

    public static ItemKetonesRecordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated detached; attachToParent true adds the root via addView, which requires
        // a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.item_ketones_record, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemKetonesRecordBinding bind(View view) {
        // Lookup order is constrainItemKetonesRecord, guideline, line, date, record, unit, and i
        // is updated before each one. So if the date view is absent while the first three exist,
        // the exception names textItemKetonesDate.
        int i = R.id.constrainItemKetonesRecord;
        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.constrainItemKetonesRecord);
        if (constraintLayout != null) {
            i = R.id.guildLineItemKetones;
            // The Guideline is required just like the visible views; a layout without it makes
            // bind throw.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, R.id.guildLineItemKetones);
            if (guideline != null) {
                i = R.id.lineItemKetones;
                View line = ViewBindings.findChildViewById(view, R.id.lineItemKetones);
                if (line != null) {
                    i = R.id.textItemKetonesDate;
                    TextView textDate = (TextView) ViewBindings.findChildViewById(view, R.id.textItemKetonesDate);
                    if (textDate != null) {
                        i = R.id.textItemKetonesRecord;
                        TextView textRecord = (TextView) ViewBindings.findChildViewById(view, R.id.textItemKetonesRecord);
                        if (textRecord != null) {
                            i = R.id.textKetonesUnit;
                            TextView textUnit = (TextView) ViewBindings.findChildViewById(view, R.id.textKetonesUnit);
                            if (textUnit != null) {
                                // The outer cast throws ClassCastException if the view passed to
                                // bind is not a ConstraintLayout.
                                return new ItemKetonesRecordBinding((ConstraintLayout) view, constraintLayout, guideline, line, textDate, textRecord, textUnit);
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported, since the nested checks stop at it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
