/*
 * Binds the item_information_message layout, exposing its four required children: an
 * AvatarImageView, two text views and a divider View. The inflate overloads create the layout and
 * pass its root to bind, which finds those children and builds the binding from them. bind can
 * also be called on a view inflated elsewhere. The fields are set once in the private constructor,
 * and getRoot returns the ConstraintLayout root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ItemInformationMessageBinding implements ViewBinding {
    public final AvatarImageView imgItemInformationMessageAvatar;
    public final AppCompatTextView textItemInformationMessageContent;
    public final AppCompatTextView textItemInformationMessageTitle;
    public final View viewItemInformationMessageDivider;
    private final ConstraintLayout rootView;

    private ItemInformationMessageBinding(ConstraintLayout rootView, AvatarImageView imgItemInformationMessageAvatar, AppCompatTextView textItemInformationMessageContent, AppCompatTextView textItemInformationMessageTitle, View viewItemInformationMessageDivider) {
        this.rootView = rootView;
        this.imgItemInformationMessageAvatar = imgItemInformationMessageAvatar;
        this.textItemInformationMessageContent = textItemInformationMessageContent;
        this.textItemInformationMessageTitle = textItemInformationMessageTitle;
        this.viewItemInformationMessageDivider = viewItemInformationMessageDivider;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemInformationMessageBinding inflate(LayoutInflater layoutInflater) {
        // Same as calling the three-argument form with a null parent and attachToParent false.
        return inflate(layoutInflater, null, false);
    }

    public static ItemInformationMessageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false here; when attachToParent is true, addView adds the root
        // instead, which needs viewGroup to be non-null.
        View root = layoutInflater.inflate(R.layout.item_information_message, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemInformationMessageBinding bind(View view) {
        // Each lookup first stores its ID in i, so if that lookup returns null the thrown message
        // names it. For example, a missing title view leaves i at textItemInformationMessageTitle.
        int i = R.id.imgItemInformationMessageAvatar;
        AvatarImageView avatarImageView = (AvatarImageView) ViewBindings.findChildViewById(view, R.id.imgItemInformationMessageAvatar);
        if (avatarImageView != null) {
            i = R.id.textItemInformationMessageContent;
            AppCompatTextView textContent = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textItemInformationMessageContent);
            if (textContent != null) {
                i = R.id.textItemInformationMessageTitle;
                AppCompatTextView textTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.textItemInformationMessageTitle);
                if (textTitle != null) {
                    i = R.id.viewItemInformationMessageDivider;
                    View divider = ViewBindings.findChildViewById(view, R.id.viewItemInformationMessageDivider);
                    if (divider != null) {
                        // The root cast fails with ClassCastException unless the passed view is a
                        // ConstraintLayout.
                        return new ItemInformationMessageBinding((ConstraintLayout) view, avatarImageView, textContent, textTitle, divider);
                    }
                }
            }
        }
        // The message is the fixed prefix plus the full resource name of the first absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
