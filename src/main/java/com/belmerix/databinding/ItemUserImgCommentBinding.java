/*
 * Binds the item_user_img_comment layout to three typed fields: an image view, a progress bar and
 * a text view. Inflation goes through bind, which checks that all three exist below the root
 * before building the object.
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

/**
 * The private constructor means bind is the only way in, so the three fields are never null on an
 * instance.
 */
public final class ItemUserImgCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgItemUserImgCommentImg;

  @NonNull
  public final ProgressBar progressItemUserImgCommentProgress;

  @NonNull
  public final AppCompatTextView textItemUserImgCommentElapsed;

  private ItemUserImgCommentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgItemUserImgCommentImg,
      @NonNull ProgressBar progressItemUserImgCommentProgress,
      @NonNull AppCompatTextView textItemUserImgCommentElapsed) {
    this.rootView = rootView;
    this.imgItemUserImgCommentImg = imgItemUserImgCommentImg;
    this.progressItemUserImgCommentProgress = progressItemUserImgCommentProgress;
    this.textItemUserImgCommentElapsed = textItemUserImgCommentElapsed;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserImgCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserImgCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is done by addView afterwards, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_user_img_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserImgCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // If rootView is not a ViewGroup, the image lookup returns null and its ID is reported.
    missingId: {
      id = R.id.imgItemUserImgCommentImg;
      AppCompatImageView imgItemUserImgCommentImg = ViewBindings.findChildViewById(rootView, id);
      if (imgItemUserImgCommentImg == null) {
        break missingId;
      }

      id = R.id.progressItemUserImgCommentProgress;
      ProgressBar progressItemUserImgCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressItemUserImgCommentProgress == null) {
        break missingId;
      }

      id = R.id.textItemUserImgCommentElapsed;
      AppCompatTextView textItemUserImgCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserImgCommentElapsed == null) {
        break missingId;
      }

      return new ItemUserImgCommentBinding((LinearLayoutCompat) rootView, imgItemUserImgCommentImg,
          progressItemUserImgCommentProgress, textItemUserImgCommentElapsed);
    }
    // For example, if the image and progress bar are found but the elapsed text is not, id is
    // R.id.textItemUserImgCommentElapsed and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
