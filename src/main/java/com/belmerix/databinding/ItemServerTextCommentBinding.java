/*
 * Binds the item_server_text_comment layout to six typed view fields: an avatar and five text
 * views, one of them textItemServerTextCommentGlucoseIsDelete. The inflate overloads turn the
 * layout resource into views and delegate to bind. bind looks up each child below the root and
 * keeps the views only when all six are found. The resulting object holds no other state.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

/**
 * Only bind calls the private constructor, so a caller holding an instance can rely on all six
 * view fields being non-null.
 */
public final class ItemServerTextCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AvatarImageView imgItemServerTextCommentAvatar;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentContent;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentElapsed;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentGlucoseIsDelete;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentName;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentTitle;

  private ItemServerTextCommentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarImageView imgItemServerTextCommentAvatar,
      @NonNull AppCompatTextView textItemServerTextCommentContent,
      @NonNull AppCompatTextView textItemServerTextCommentElapsed,
      @NonNull AppCompatTextView textItemServerTextCommentGlucoseIsDelete,
      @NonNull AppCompatTextView textItemServerTextCommentName,
      @NonNull AppCompatTextView textItemServerTextCommentTitle) {
    this.rootView = rootView;
    this.imgItemServerTextCommentAvatar = imgItemServerTextCommentAvatar;
    this.textItemServerTextCommentContent = textItemServerTextCommentContent;
    this.textItemServerTextCommentElapsed = textItemServerTextCommentElapsed;
    this.textItemServerTextCommentGlucoseIsDelete = textItemServerTextCommentGlucoseIsDelete;
    this.textItemServerTextCommentName = textItemServerTextCommentName;
    this.textItemServerTextCommentTitle = textItemServerTextCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerTextCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root has no parent-derived layout params and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerTextCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards keeps the inflated root as
    // the returned view. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_server_text_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerTextCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // ViewBindings.findChildViewById searches below rootView, not rootView itself. If rootView is
    // not a ViewGroup, the first lookup already returns null and the avatar ID is reported.
    missingId: {
      id = R.id.imgItemServerTextCommentAvatar;
      AvatarImageView imgItemServerTextCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerTextCommentAvatar == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentContent;
      AppCompatTextView textItemServerTextCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentContent == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentElapsed;
      AppCompatTextView textItemServerTextCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentElapsed == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentGlucoseIsDelete;
      AppCompatTextView textItemServerTextCommentGlucoseIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentGlucoseIsDelete == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentName;
      AppCompatTextView textItemServerTextCommentName = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentName == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentTitle;
      AppCompatTextView textItemServerTextCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentTitle == null) {
        break missingId;
      }

      return new ItemServerTextCommentBinding((LinearLayoutCompat) rootView,
          imgItemServerTextCommentAvatar, textItemServerTextCommentContent,
          textItemServerTextCommentElapsed, textItemServerTextCommentGlucoseIsDelete,
          textItemServerTextCommentName, textItemServerTextCommentTitle);
    }
    // Reached only through a break. For example, if the avatar and content are found but the
    // elapsed lookup fails, id is R.id.textItemServerTextCommentElapsed and the message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
