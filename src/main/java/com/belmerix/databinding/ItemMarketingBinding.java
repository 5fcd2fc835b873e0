/*
 * Binds the item_marketing layout, which holds a Group, an AvatarImageView, an ImageView and three
 * text views besides the ConstraintLayout root. The inflate overloads create the layout and pass
 * it to bind, which finds each child in declaration order. bind throws, naming the first child it
 * cannot find, and also accepts a view inflated elsewhere. References are final after the private
 * constructor, and getRoot returns the root that bind was given.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ItemMarketingBinding implements ViewBinding {
    /**
     * A ConstraintLayout Group, which sets the visibility of the views it references as one unit.
     */
    public final Group groupItemMarketingUnread;
    public final AvatarImageView imgItemMarketingAvatar;
    public final ImageView imgItemMarketingUnreadBg;
    public final TextView textItemMarketingContent;
    public final TextView textItemMarketingTitle;
    public final TextView textItemMarketingUnreadText;
    private final ConstraintLayout rootView;

    private ItemMarketingBinding(ConstraintLayout rootView, Group groupItemMarketingUnread, AvatarImageView imgItemMarketingAvatar, ImageView imgItemMarketingUnreadBg, TextView textItemMarketingContent, TextView textItemMarketingTitle, TextView textItemMarketingUnreadText) {
        this.rootView = rootView;
        this.groupItemMarketingUnread = groupItemMarketingUnread;
        this.imgItemMarketingAvatar = imgItemMarketingAvatar;
        this.imgItemMarketingUnreadBg = imgItemMarketingUnreadBg;
        this.textItemMarketingContent = textItemMarketingContent;
        this.textItemMarketingTitle = textItemMarketingTitle;
        this.textItemMarketingUnreadText = textItemMarketingUnreadText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ItemMarketingBinding inflate(LayoutInflater layoutInflater) {
        // Detached inflation with no parent; the caller attaches the root later.
        return inflate(layoutInflater, null, false);
    }

    public static ItemMarketingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false; when attachToParent is true, addView adds the root afterwards,
        // so viewGroup must not be null in that case.
        View root = layoutInflater.inflate(R.layout.item_marketing, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ItemMarketingBinding bind(View view) {
        // i tracks the ID under lookup. For example, if the group, avatar and unread background
        // are found but the content text is not, i equals textItemMarketingContent when the throw
        // runs.
        int i = R.id.groupItemMarketingUnread;
        // The Group is found like a normal child view and must exist for bind to succeed.
        Group group = (Group) ViewBindings.findChildViewById(view, R.id.groupItemMarketingUnread);
        if (group != null) {
            i = R.id.imgItemMarketingAvatar;
            AvatarImageView avatarImageView = (AvatarImageView) ViewBindings.findChildViewById(view, R.id.imgItemMarketingAvatar);
            if (avatarImageView != null) {
                i = R.id.imgItemMarketingUnreadBg;
                ImageView unreadBg = (ImageView) ViewBindings.findChildViewById(view, R.id.imgItemMarketingUnreadBg);
                if (unreadBg != null) {
                    i = R.id.textItemMarketingContent;
                    TextView textContent = (TextView) ViewBindings.findChildViewById(view, R.id.textItemMarketingContent);
                    if (textContent != null) {
                        i = R.id.textItemMarketingTitle;
                        TextView textTitle = (TextView) ViewBindings.findChildViewById(view, R.id.textItemMarketingTitle);
                        if (textTitle != null) {
                            i = R.id.textItemMarketingUnreadText;
                            TextView textUnread = (TextView) ViewBindings.findChildViewById(view, R.id.textItemMarketingUnreadText);
                            if (textUnread != null) {
                                // The root cast throws ClassCastException unless bind was given a
                                // ConstraintLayout.
                                return new ItemMarketingBinding((ConstraintLayout) view, group, avatarImageView, unreadBg, textContent, textTitle, textUnread);
                            }
                        }
                    }
                }
            }
        }
        // Only the first absent view is named, because the later ones are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
