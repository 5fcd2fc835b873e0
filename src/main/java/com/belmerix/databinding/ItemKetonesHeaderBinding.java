/*
 * Binds the item_ketones_header layout, whose only required child is the text view
 * textItemKetonesHeader. The inflate overloads create the layout and pass its root to bind, which
 * finds that child and wraps it together with the ConstraintLayout root.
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

public final class ItemKetonesHeaderBinding implements ViewBinding {
    public final TextView textItemKetonesHeader;
    private final ConstraintLayout rootView;

    private ItemKetonesHeaderBinding(ConstraintLayout rootView, TextView textItemKetonesHeader) {
        this.rootView = rootView;
        this.textItemKetonesHeader = textItemKetonesHeader;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemKetonesHeaderBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemKetonesHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached, so the parent supplies layout parameters only; attaching is done by
        // addView and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.item_ketones_header, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemKetonesHeaderBinding bind(View view) {
        // With a single child there is no need to track which ID failed, so the throw below names
        // textItemKetonesHeader directly.
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textItemKetonesHeader);
        if (textView != null) {
            return new ItemKetonesHeaderBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.textItemKetonesHeader)));
    }
}
