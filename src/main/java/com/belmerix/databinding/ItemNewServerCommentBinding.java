/*
 * Binds the item_new_server_comment layout, which exposes no child views. The binding holds only
 * the ConstraintLayout root, and bind checks just that the view is non-null before casting it.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class ItemNewServerCommentBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private ItemNewServerCommentBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemNewServerCommentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemNewServerCommentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; attachToParent true adds the root with addView and needs a non-null
        // viewGroup.
        View root = layoutInflater.inflate(R.layout.item_new_server_comment, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemNewServerCommentBinding bind(View view) {
        // No child lookups happen, so a null view is the only case reported here, as an exception
        // with the message rootView. A view that is not a ConstraintLayout throws
        // ClassCastException on the cast.
        if (view != null) {
            return new ItemNewServerCommentBinding((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
