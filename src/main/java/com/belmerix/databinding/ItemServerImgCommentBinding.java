/*
 * Wraps the item_server_img_comment layout so callers reach its views through typed fields instead
 * of ID lookups. Both inflate overloads build the view tree from that resource and pass its root
 * to bind. bind finds the six required children by ID and keeps them with the root in final
 * fields. bind can also be called on a root inflated elsewhere. Either way it throws rather than
 * return a partly filled binding.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.utilities.AvatarImageView;

/**
 * The constructor is private, so instances come only from bind, and every public field holds a
 * view that was found under the root.
 */
public final class ItemServerImgCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AvatarImageView imgItemServerImgCommentAvatar;

  @NonNull
  public final AppCompatImageView imgItemServerImgCommentImage;

  @NonNull
  public final ProgressBar progressItemServerImgCommentProgress;

  @NonNull
  public final AppCompatTextView textItemServerImgCommentElapsed;

  @NonNull
  public final AppCompatTextView textItemServerImgCommentName;

  @NonNull
  public final AppCompatTextView textItemServerImgCommentTitle;

  private ItemServerImgCommentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarImageView imgItemServerImgCommentAvatar,
      @NonNull AppCompatImageView imgItemServerImgCommentImage,
      @NonNull ProgressBar progressItemServerImgCommentProgress,
      @NonNull AppCompatTextView textItemServerImgCommentElapsed,
      @NonNull AppCompatTextView textItemServerImgCommentName,
      @NonNull AppCompatTextView textItemServerImgCommentTitle) {
    this.rootView = rootView;
    this.imgItemServerImgCommentAvatar = imgItemServerImgCommentAvatar;
    this.imgItemServerImgCommentImage = imgItemServerImgCommentImage;
    this.progressItemServerImgCommentProgress = progressItemServerImgCommentProgress;
    this.textItemServerImgCommentElapsed = textItemServerImgCommentElapsed;
    this.textItemServerImgCommentName = textItemServerImgCommentName;
    this.textItemServerImgCommentTitle = textItemServerImgCommentTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerImgCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach: the root gets no layout params from a parent, and
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerImgCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. attachToRoot
    // stays false and the view is added below instead. With attachToParent true, a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_server_img_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerImgCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // A failed lookup breaks out of the labeled block and skips the constructor call, leaving id
    // set to the ID that came back null.
    missingId: {
      id = R.id.imgItemServerImgCommentAvatar;
      AvatarImageView imgItemServerImgCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerImgCommentAvatar == null) {
        break missingId;
      }

      id = R.id.imgItemServerImgCommentImage;
      AppCompatImageView imgItemServerImgCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerImgCommentImage == null) {
        break missingId;
      }

      id = R.id.progressItemServerImgCommentProgress;
      ProgressBar progressItemServerImgCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressItemServerImgCommentProgress == null) {
        break missingId;
      }

      id = R.id.textItemServerImgCommentElapsed;
      AppCompatTextView textItemServerImgCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerImgCommentElapsed == null) {
        break missingId;
      }

      id = R.id.textItemServerImgCommentName;
      AppCompatTextView textItemServerImgCommentName = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerImgCommentName == null) {
        break missingId;
      }

      id = R.id.textItemServerImgCommentTitle;
      AppCompatTextView textItemServerImgCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerImgCommentTitle == null) {
        break missingId;
      }

      return new ItemServerImgCommentBinding((LinearLayoutCompat) rootView,
          imgItemServerImgCommentAvatar, imgItemServerImgCommentImage,
          progressItemServerImgCommentProgress, textItemServerImgCommentElapsed,
          textItemServerImgCommentName, textItemServerImgCommentTitle);
    }
    // For example, if the avatar is found but the image lookup returns null, id is
    // R.id.imgItemServerImgCommentImage here and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
