/*
 * Gives typed access to the views of the view_holder_image layout: a ConstraintLayout root, a
 * Guideline and an ImageView. Both inflate overloads end in bind, which checks the two children in
 * field order and builds the instance only when both are found.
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

public final class ViewHolderImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a required field even though a Guideline only positions other views, so bind still
   * fails if the layout drops it.
   */
  @NonNull
  public final Guideline guidelineImageItemCustomerEnd;

  @NonNull
  public final ImageView imageItem;

  private ViewHolderImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineImageItemCustomerEnd, @NonNull ImageView imageItem) {
    this.rootView = rootView;
    this.guidelineImageItemCustomerEnd = guidelineImageItemCustomerEnd;
    this.imageItem = imageItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the inflated root because attachToParent is false here; attaching is done by
    // addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The Guideline is checked first, so when both views are missing the exception names
    // guidelineImageItemCustomerEnd.
    missingId: {
      id = R.id.guidelineImageItemCustomerEnd;
      Guideline guidelineImageItemCustomerEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImageItemCustomerEnd == null) {
        break missingId;
      }

      id = R.id.imageItem;
      ImageView imageItem = ViewBindings.findChildViewById(rootView, id);
      if (imageItem == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout.
      return new ViewHolderImageBinding((ConstraintLayout) rootView, guidelineImageItemCustomerEnd,
          imageItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
