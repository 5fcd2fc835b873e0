/*
 * Binds the listitem_comment_cardview tree, whose root is a CardView, to five typed children: an
 * AvatarImageView, a LinearLayoutCompat, two AppCompatTextView views and a plain View. inflate
 * creates the tree from that layout and hands it to bind, and bind can also be used on a tree
 * inflated elsewhere. bind resolves the five ids one by one and builds the instance only after all
 * are found, so the public fields are non-null and final. The first missing id is reported in a
 * NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

public final class ListitemCommentCardviewBinding implements ViewBinding {
  /**
   * A CardView here, unlike the ConstraintLayout roots, so getRoot returns a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AvatarImageView avatarImgListItemCommentPhoto;

  @NonNull
  public final LinearLayoutCompat linearListItemCommentMessageComment;

  @NonNull
  public final AppCompatTextView textImgListItemCommentChannel;

  @NonNull
  public final AppCompatTextView textImgListItemCommentMessageNumber;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View viewImgListItemComment;

  private ListitemCommentCardviewBinding(@NonNull CardView rootView,
      @NonNull AvatarImageView avatarImgListItemCommentPhoto,
      @NonNull LinearLayoutCompat linearListItemCommentMessageComment,
      @NonNull AppCompatTextView textImgListItemCommentChannel,
      @NonNull AppCompatTextView textImgListItemCommentMessageNumber,
      @NonNull View viewImgListItemComment) {
    this.rootView = rootView;
    this.avatarImgListItemCommentPhoto = avatarImgListItemCommentPhoto;
    this.linearListItemCommentMessageComment = linearListItemCommentMessageComment;
    this.textImgListItemCommentChannel = textImgListItemCommentChannel;
    this.textImgListItemCommentMessageNumber = textImgListItemCommentMessageNumber;
    this.viewImgListItemComment = viewImgListItemComment;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CardView, so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_comment_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentCardviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // A null from any lookup jumps past the return to the throw, with id naming that lookup.
    missingId: {
      id = R.id.avatarImgListItemCommentPhoto;
      AvatarImageView avatarImgListItemCommentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (avatarImgListItemCommentPhoto == null) {
        break missingId;
      }

      id = R.id.linearListItemCommentMessageComment;
      LinearLayoutCompat linearListItemCommentMessageComment = ViewBindings.findChildViewById(rootView, id);
      if (linearListItemCommentMessageComment == null) {
        break missingId;
      }

      id = R.id.textImgListItemCommentChannel;
      AppCompatTextView textImgListItemCommentChannel = ViewBindings.findChildViewById(rootView, id);
      if (textImgListItemCommentChannel == null) {
        break missingId;
      }

      id = R.id.textImgListItemCommentMessageNumber;
      AppCompatTextView textImgListItemCommentMessageNumber = ViewBindings.findChildViewById(rootView, id);
      if (textImgListItemCommentMessageNumber == null) {
        break missingId;
      }

      id = R.id.viewImgListItemComment;
      // A plain View target means this lookup can fail only when the id is absent, never because
      // of the view's type.
      View viewImgListItemComment = ViewBindings.findChildViewById(rootView, id);
      if (viewImgListItemComment == null) {
        break missingId;
      }

      // bind's argument must be a CardView for this cast to succeed; a ConstraintLayout root would
      // throw ClassCastException here.
      return new ListitemCommentCardviewBinding((CardView) rootView, avatarImgListItemCommentPhoto,
          linearListItemCommentMessageComment, textImgListItemCommentChannel,
          textImgListItemCommentMessageNumber, viewImgListItemComment);
    }
    // getResourceName converts id to its resource name, so a missing photo view is reported as
    // avatarImgListItemCommentPhoto.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
