/*
 * Binds the item_non_user_header layout, whose single required child is the date text view
 * textItemNonUserHeaderDate. The inflate overloads create the layout and hand its root to bind,
 * which wraps that child together with the ConstraintLayout root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNonUserHeaderBinding implements ViewBinding {
    public final TextView textItemNonUserHeaderDate;
    private final ConstraintLayout rootView;

    private ItemNonUserHeaderBinding(ConstraintLayout rootView, TextView textItemNonUserHeaderDate) {
        this.rootView = rootView;
        this.textItemNonUserHeaderDate = textItemNonUserHeaderDate;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemNonUserHeaderBinding inflate(LayoutInflater layoutInflater) {
        // Detached inflation with no parent.
        return inflate(layoutInflater, null, false);
    }

    public static ItemNonUserHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; attaching goes through addView, which requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.item_non_user_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemNonUserHeaderBinding bind(View view) {
        // There is only one child, so no ID variable is tracked and the throw names
        // textItemNonUserHeaderDate directly. The root cast needs a ConstraintLayout.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textItemNonUserHeaderDate);
        if (textView != null) {
            return new ItemNonUserHeaderBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textItemNonUserHeaderDate)));
    }
}
