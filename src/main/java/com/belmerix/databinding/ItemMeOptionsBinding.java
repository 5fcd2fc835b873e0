/*
 * Binds the item_me_options layout to an image view, a title text view, a value text view and a
 * line View under a ConstraintLayout root. The inflate overloads create the layout and pass its
 * root to bind. bind finds the four children in order and builds the binding only if all of them
 * exist. getRoot returns the root that bind was given.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemMeOptionsBinding implements ViewBinding {
    public final AppCompatImageView imgItemMeOptions;
    public final AppCompatTextView textItemMeOptionsTitle;
    public final AppCompatTextView textItemMeOptionsValue;
    /**
     * Its ID, viewMyProfileLine, does not follow the ItemMeOptions naming of the other children;
     * bind looks it up by that ID.
     */
    public final View viewMyProfileLine;
    private final ConstraintLayout rootView;

    private ItemMeOptionsBinding(ConstraintLayout rootView, AppCompatImageView imgItemMeOptions, AppCompatTextView textItemMeOptionsTitle, AppCompatTextView textItemMeOptionsValue, View viewMyProfileLine) {
        this.rootView = rootView;
        this.imgItemMeOptions = imgItemMeOptions;
        this.textItemMeOptionsTitle = textItemMeOptionsTitle;
        this.textItemMeOptionsValue = textItemMeOptionsValue;
        this.viewMyProfileLine = viewMyProfileLine;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemMeOptionsBinding inflate(LayoutInflater layoutInflater) {
        // No parent and no attach, so the root has no parent layout parameters.
        return inflate(layoutInflater, null, false);
    }

    public static ItemMeOptionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated detached; attaching is done by addView and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.item_me_options, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemMeOptionsBinding bind(View view) {
        // i is set before each lookup so the exception names the first missing child. For example,
        // it names textItemMeOptionsValue when the image and title exist but the value view does
        // not.
        int i = R.id.imgItemMeOptions;
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.imgItemMeOptions);
        if (imageView != null) {
            i = R.id.textItemMeOptionsTitle;
            AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textItemMeOptionsTitle);
            if (textTitle != null) {
                i = R.id.textItemMeOptionsValue;
                AppCompatTextView textValue = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textItemMeOptionsValue);
                if (textValue != null) {
                    i = R.id.viewMyProfileLine;
                    View line = ViewBindings.findChildViewById(view, R.id.viewMyProfileLine);
                    if (line != null) {
                        // Throws ClassCastException if the given view is not a ConstraintLayout.
                        return new ItemMeOptionsBinding((ConstraintLayout) view, imageView, textTitle, textValue, line);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
