/*
 * Binds the item_cs_user_img_comment layout's image view, progress bar and elapsed-time text view
 * to typed fields. Both inflate overloads go through bind, which resolves the three ids in order.
 * bind either wraps them with the ConstraintLayout root or throws, naming the first one it could
 * not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

public final class ItemCsUserImgCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemCsUserImgCommentImg;

  @NonNull
  public final ProgressBar progressItemCsUserImgCommentProgress;

  @NonNull
  public final AppCompatTextView textItemCsUserImgCommentElapsed;

  /**
   * Private constructor; bind is its only caller and has already rejected null views.
   */
  private ItemCsUserImgCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemCsUserImgCommentImg,
      @NonNull ProgressBar progressItemCsUserImgCommentProgress,
      @NonNull AppCompatTextView textItemCsUserImgCommentElapsed) {
    this.rootView = rootView;
    this.imgItemCsUserImgCommentImg = imgItemCsUserImgCommentImg;
    this.progressItemCsUserImgCommentProgress = progressItemCsUserImgCommentProgress;
    this.textItemCsUserImgCommentElapsed = textItemCsUserImgCommentElapsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCsUserImgCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCsUserImgCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attaching is deferred, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_cs_user_img_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCsUserImgCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break here carries the failed id to the throw below; for example, a missing progress bar
    // leaves id at R.id.progressItemCsUserImgCommentProgress, after the image lookup before it has
    // already succeeded.
    missingId: {
      id = R.id.imgItemCsUserImgCommentImg;
      AppCompatImageView imgItemCsUserImgCommentImg = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCsUserImgCommentImg == null) {
        break missingId;
      }

      id = R.id.progressItemCsUserImgCommentProgress;
      ProgressBar progressItemCsUserImgCommentProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressItemCsUserImgCommentProgress == null) {
        break missingId;
      }

      id = R.id.textItemCsUserImgCommentElapsed;
      AppCompatTextView textItemCsUserImgCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsUserImgCommentElapsed == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top-level view is a ConstraintLayout.
      return new ItemCsUserImgCommentBinding((ConstraintLayout) rootView, imgItemCsUserImgCommentImg,
          progressItemCsUserImgCommentProgress, textItemCsUserImgCommentElapsed);
    }
    // The exception names the view by its resource name, so the failing id can be read straight
    // from the log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
