/*
 * Binds the item_conversation layout, whose seven required children are a ConstraintLayout Group,
 * an AvatarImageView, two image views and three text views. inflate builds the view tree and hands
 * its root to bind. bind looks up each child in declaration order and either builds the binding
 * with all references or throws, naming the first id it could not find. After that the object is
 * just a set of final references, with the root reachable through getRoot.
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
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ItemConversationBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout because bind casts the supplied root to that class
   * before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Group is found by id like the other children, so if it is absent from the layout, bind
   * fails just as it would for a missing text view.
   */
  @NonNull
  public final Group groupItemConversationUnread;

  @NonNull
  public final AvatarImageView imgItemConversationAvatar;

  @NonNull
  public final AppCompatImageView imgItemConversationLock;

  @NonNull
  public final AppCompatImageView imgItemConversationUnreadBg;

  @NonNull
  public final AppCompatTextView textItemConversationContent;

  @NonNull
  public final AppCompatTextView textItemConversationTitle;

  @NonNull
  public final AppCompatTextView textItemConversationUnreadText;

  private ItemConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupItemConversationUnread,
      @NonNull AvatarImageView imgItemConversationAvatar,
      @NonNull AppCompatImageView imgItemConversationLock,
      @NonNull AppCompatImageView imgItemConversationUnreadBg,
      @NonNull AppCompatTextView textItemConversationContent,
      @NonNull AppCompatTextView textItemConversationTitle,
      @NonNull AppCompatTextView textItemConversationUnreadText) {
    this.rootView = rootView;
    this.groupItemConversationUnread = groupItemConversationUnread;
    this.imgItemConversationAvatar = imgItemConversationAvatar;
    this.imgItemConversationLock = imgItemConversationLock;
    this.imgItemConversationUnreadBg = imgItemConversationUnreadBg;
    this.textItemConversationContent = textItemConversationContent;
    this.textItemConversationTitle = textItemConversationTitle;
    this.textItemConversationUnreadText = textItemConversationUnreadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root instead of the parent, and
    // addView then attaches it on request. Passing true for attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so when a lookup returns null and breaks out, id names
    // that view. For example, if the first four views exist but textItemConversationContent is
    // missing, the error reports that id and the last two views are never searched.
    missingId: {
      id = R.id.groupItemConversationUnread;
      Group groupItemConversationUnread = ViewBindings.findChildViewById(rootView, id);
      if (groupItemConversationUnread == null) {
        break missingId;
      }

      id = R.id.imgItemConversationAvatar;
      AvatarImageView imgItemConversationAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemConversationAvatar == null) {
        break missingId;
      }

      id = R.id.imgItemConversationLock;
      AppCompatImageView imgItemConversationLock = ViewBindings.findChildViewById(rootView, id);
      if (imgItemConversationLock == null) {
        break missingId;
      }

      id = R.id.imgItemConversationUnreadBg;
      AppCompatImageView imgItemConversationUnreadBg = ViewBindings.findChildViewById(rootView, id);
      if (imgItemConversationUnreadBg == null) {
        break missingId;
      }

      id = R.id.textItemConversationContent;
      AppCompatTextView textItemConversationContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemConversationContent == null) {
        break missingId;
      }

      id = R.id.textItemConversationTitle;
      AppCompatTextView textItemConversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemConversationTitle == null) {
        break missingId;
      }

      id = R.id.textItemConversationUnreadText;
      AppCompatTextView textItemConversationUnreadText = ViewBindings.findChildViewById(rootView, id);
      if (textItemConversationUnreadText == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this cast throws ClassCastException rather than the
      // missing-view exception.
      return new ItemConversationBinding((ConstraintLayout) rootView, groupItemConversationUnread,
          imgItemConversationAvatar, imgItemConversationLock, imgItemConversationUnreadBg,
          textItemConversationContent, textItemConversationTitle, textItemConversationUnreadText);
    }
    // Runs only after a break, and converts the failing id to its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
