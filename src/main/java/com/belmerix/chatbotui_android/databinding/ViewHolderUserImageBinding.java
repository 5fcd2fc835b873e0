/*
 * Gives typed access to the views of the view_holder_user_image layout: a ConstraintLayout root, a
 * Guideline and an ImageView. Both inflate overloads end in bind, which finds the two children in
 * field order and builds the instance, or throws naming the first absent id.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewHolderUserImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required like any other view: bind fails if the layout no longer has a view with this id.
   */
  @NonNull
  public final Guideline guidelineImageItemUserEnd;

  @NonNull
  public final ImageView imgUserImage;

  private ViewHolderUserImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineImageItemUserEnd, @NonNull ImageView imgUserImage) {
    this.rootView = rootView;
    this.guidelineImageItemUserEnd = guidelineImageItemUserEnd;
    this.imgUserImage = imgUserImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderUserImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is detached and its own layout
    // attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderUserImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_user_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderUserImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both children are missing, the message names guidelineImageItemUserEnd, since it is
    // looked up first.
    missingId: {
      id = R.id.guidelineImageItemUserEnd;
      Guideline guidelineImageItemUserEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageItemUserEnd == null) {
        break missingId;
      }

      id = R.id.imgUserImage;
      ImageView imgUserImage = ViewBindings.findChildViewById(rootView, id);
      if (imgUserImage == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException.
      return new ViewHolderUserImageBinding((ConstraintLayout) rootView, guidelineImageItemUserEnd,
          imgUserImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
