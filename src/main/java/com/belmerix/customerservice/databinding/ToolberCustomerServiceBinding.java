/*
 * Binds the toolber_customer_service layout's back image, logo image and title text view to typed
 * fields. bind resolves the three ids in order and throws a NullPointerException naming the first
 * one that is absent. Otherwise it wraps them, with the ConstraintLayout root, in an instance
 * whose fields stay fixed.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

public final class ToolberCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCustomerServiceToolbarBack;

  @NonNull
  public final AppCompatImageView imgCustomerServiceToolbarLogo;

  @NonNull
  public final AppCompatTextView textCustomerServiceToolbarTitle;

  /**
   * Reached only through bind, after every lookup has returned a view.
   */
  private ToolberCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCustomerServiceToolbarBack,
      @NonNull AppCompatImageView imgCustomerServiceToolbarLogo,
      @NonNull AppCompatTextView textCustomerServiceToolbarTitle) {
    this.rootView = rootView;
    this.imgCustomerServiceToolbarBack = imgCustomerServiceToolbarBack;
    this.imgCustomerServiceToolbarLogo = imgCustomerServiceToolbarLogo;
    this.textCustomerServiceToolbarTitle = textCustomerServiceToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolberCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the caller must add the root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolberCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens on the next line, so true with
    // a null parent throws there.
    View root = inflater.inflate(R.layout.toolber_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolberCustomerServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break jumps to the throw with id holding the failed lookup's id; for example, if the logo
    // is absent, the back image was already found but the title is never looked up.
    missingId: {
      id = R.id.imgCustomerServiceToolbarBack;
      AppCompatImageView imgCustomerServiceToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomerServiceToolbarBack == null) {
        break missingId;
      }

      id = R.id.imgCustomerServiceToolbarLogo;
      AppCompatImageView imgCustomerServiceToolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgCustomerServiceToolbarLogo == null) {
        break missingId;
      }

      id = R.id.textCustomerServiceToolbarTitle;
      AppCompatTextView textCustomerServiceToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCustomerServiceToolbarTitle == null) {
        break missingId;
      }

      // Requires the root view to be a ConstraintLayout, otherwise this cast throws a
      // ClassCastException.
      return new ToolberCustomerServiceBinding((ConstraintLayout) rootView,
          imgCustomerServiceToolbarBack, imgCustomerServiceToolbarLogo,
          textCustomerServiceToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
