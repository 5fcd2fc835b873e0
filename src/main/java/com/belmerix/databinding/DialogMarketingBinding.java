/*
 * Binds the dialog_marketing layout: inflate builds the tree, and bind finds an AppCompatImageView
 * and a plain ImageView by id, then hands them with the ConstraintLayout root to the private
 * constructor. If either id is absent, bind throws a NullPointerException naming it instead of
 * returning a partial binding.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogMarketingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageMarketingDialog;

  @NonNull
  public final ImageView imgCloseMarketingDialog;

  private DialogMarketingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageMarketingDialog,
      @NonNull ImageView imgCloseMarketingDialog) {
    this.rootView = rootView;
    this.imageMarketingDialog = imageMarketingDialog;
    this.imgCloseMarketingDialog = imgCloseMarketingDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null, so the XML root's layout_ attributes create no LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root; when attachToParent is true the addView
    // below requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // With the first image missing, id is R.id.imageMarketingDialog and the close-image lookup
    // never runs.
    missingId: {
      id = R.id.imageMarketingDialog;
      AppCompatImageView imageMarketingDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageMarketingDialog == null) {
        break missingId;
      }

      id = R.id.imgCloseMarketingDialog;
      ImageView imgCloseMarketingDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseMarketingDialog == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogMarketingBinding((ConstraintLayout) rootView, imageMarketingDialog,
          imgCloseMarketingDialog);
    }
    // Resource name of the missing id, used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
