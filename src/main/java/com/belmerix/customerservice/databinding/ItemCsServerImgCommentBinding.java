/*
 * Binds the views of the item_cs_server_img_comment layout to typed public fields: a guideline,
 * two image views, a progress bar and two text views. Both inflate overloads end in bind, which
 * finds each child by id in a fixed order. bind stops at the first absent child and throws;
 * otherwise it passes all six, with the root, to the private constructor. The fields never change
 * once set, so a holder stays tied to the one view tree it was bound to.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

public final class ItemCsServerImgCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideItemCsServerTextCommentImageEndMargin;

  @NonNull
  public final AppCompatImageView imgItemCsServerImgCommentAvatar;

  @NonNull
  public final AppCompatImageView imgItemCsServerImgCommentImage;

  @NonNull
  public final ProgressBar progressItemCsServerImgCommentProgress;

  @NonNull
  public final AppCompatTextView textItemCsServerImgCommentElapsed;

  @NonNull
  public final AppCompatTextView textItemCsServerImgCommentName;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has returned a
   * non-null view.
   */
  private ItemCsServerImgCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideItemCsServerTextCommentImageEndMargin,
      @NonNull AppCompatImageView imgItemCsServerImgCommentAvatar,
      @NonNull AppCompatImageView imgItemCsServerImgCommentImage,
      @NonNull ProgressBar progressItemCsServerImgCommentProgress,
      @NonNull AppCompatTextView textItemCsServerImgCommentElapsed,
      @NonNull AppCompatTextView textItemCsServerImgCommentName) {
    this.rootView = rootView;
    this.guideItemCsServerTextCommentImageEndMargin = guideItemCsServerTextCommentImageEndMargin;
    this.imgItemCsServerImgCommentAvatar = imgItemCsServerImgCommentAvatar;
    this.imgItemCsServerImgCommentImage = imgItemCsServerImgCommentImage;
    this.progressItemCsServerImgCommentProgress = progressItemCsServerImgCommentProgress;
    this.textItemCsServerImgCommentElapsed = textItemCsServerImgCommentElapsed;
    this.textItemCsServerImgCommentName = textItemCsServerImgCommentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCsServerImgCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root's layout params
    // are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCsServerImgCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachment is done by hand below; with
    // attachToParent true the parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_cs_server_img_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCsServerImgCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return and falls through to the throw with id still set
    // to the lookup that failed; if both image views were absent, the avatar is reported because
    // it is checked first.
    missingId: {
      id = R.id.guideItemCsServerTextCommentImageEndMargin;
      Guideline guideItemCsServerTextCommentImageEndMargin = ViewBindings.findChildViewById(rootView, id);
      if (guideItemCsServerTextCommentImageEndMargin == null) {
        break missingId;
      }

      id = R.id.imgItemCsServerImgCommentAvatar;
      AppCompatImageView imgItemCsServerImgCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCsServerImgCommentAvatar == null) {
        break missingId;
      }

      id = R.id.imgItemCsServerImgCommentImage;
      AppCompatImageView imgItemCsServerImgCommentImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCsServerImgCommentImage == null) {
        break missingId;
      }

      id = R.id.progressItemCsServerImgCommentProgress;
      ProgressBar progressItemCsServerImgCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressItemCsServerImgCommentProgress == null) {
        break missingId;
      }

      id = R.id.textItemCsServerImgCommentElapsed;
      AppCompatTextView textItemCsServerImgCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsServerImgCommentElapsed == null) {
        break missingId;
      }

      id = R.id.textItemCsServerImgCommentName;
      AppCompatTextView textItemCsServerImgCommentName = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsServerImgCommentName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only a view of that class or a
      // subclass; any other root throws a ClassCastException here, after all lookups have
      // succeeded.
      return new ItemCsServerImgCommentBinding((ConstraintLayout) rootView,
          guideItemCsServerTextCommentImageEndMargin, imgItemCsServerImgCommentAvatar,
          imgItemCsServerImgCommentImage, progressItemCsServerImgCommentProgress,
          textItemCsServerImgCommentElapsed, textItemCsServerImgCommentName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
