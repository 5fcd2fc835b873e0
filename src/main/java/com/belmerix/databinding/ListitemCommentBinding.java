/*
 * Binds the listitem_comment tree: a ConstraintLayout root with an AvatarImageView and three
 * AppCompatTextView children. inflate builds the tree from that layout and passes it to bind, and
 * bind can also take a tree already inflated elsewhere. bind finds the four ids in order and
 * constructs the instance only when every view is present. It otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ListitemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's AvatarImageView; the view under this id must be of that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarImageView avatarImgListItemCommentIcon;

  @NonNull
  public final AppCompatTextView textListItemCommentMessage;

  @NonNull
  public final AppCompatTextView textListItemCommentName;

  @NonNull
  public final AppCompatTextView textListItemCommentTime;

  /**
   * Private constructor; bind is the only caller, and it passes only non-null views.
   */
  private ListitemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarImageView avatarImgListItemCommentIcon,
      @NonNull AppCompatTextView textListItemCommentMessage,
      @NonNull AppCompatTextView textListItemCommentName,
      @NonNull AppCompatTextView textListItemCommentTime) {
    this.rootView = rootView;
    this.avatarImgListItemCommentIcon = avatarImgListItemCommentIcon;
    this.textListItemCommentMessage = textListItemCommentMessage;
    this.textListItemCommentName = textListItemCommentName;
    this.textListItemCommentTime = textListItemCommentTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params shape the root, while attaching stays under the
    // caller's attachToParent choice.
    View root = inflater.inflate(R.layout.listitem_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The four lookups run in declaration order, so the reported id is the earliest missing one.
    missingId: {
      id = R.id.avatarImgListItemCommentIcon;
      AvatarImageView avatarImgListItemCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (avatarImgListItemCommentIcon == null) {
        break missingId;
      }

      id = R.id.textListItemCommentMessage;
      AppCompatTextView textListItemCommentMessage = ViewBindings.findChildViewById(rootView, id);
      if (textListItemCommentMessage == null) {
        break missingId;
      }

      id = R.id.textListItemCommentName;
      AppCompatTextView textListItemCommentName = ViewBindings.findChildViewById(rootView, id);
      if (textListItemCommentName == null) {
        break missingId;
      }

      id = R.id.textListItemCommentTime;
      AppCompatTextView textListItemCommentTime = ViewBindings.findChildViewById(rootView, id);
      if (textListItemCommentTime == null) {
        break missingId;
      }

      // The cast to ConstraintLayout needs bind's argument to be that type; only the children are
      // checked before it.
      return new ListitemCommentBinding((ConstraintLayout) rootView, avatarImgListItemCommentIcon,
          textListItemCommentMessage, textListItemCommentName, textListItemCommentTime);
    }
    // id holds the failed lookup, for example textListItemCommentTime when only the time view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
