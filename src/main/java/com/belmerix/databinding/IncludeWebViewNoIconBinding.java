/*
 * Wraps one inflated title-bar layout in an object that holds its root ConstraintLayout, two image
 * views and a text view, each found by resource id. Both inflate overloads feed the inflated root
 * into bind. bind looks each child up under that root in a fixed order. It either returns an
 * instance with every field set or throws a NullPointerException that names the first id it could
 * not find, so a caller never receives a binding with a null view.
 */
package com.belmerix.databinding;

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

import com.belmerix.R;

public final class IncludeWebViewNoIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgWebViewTitleBarBack;

  @NonNull
  public final AppCompatImageView imgWebViewTitleBarClose;

  @NonNull
  public final AppCompatTextView textWebViewTitleBarTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private IncludeWebViewNoIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgWebViewTitleBarBack,
      @NonNull AppCompatImageView imgWebViewTitleBarClose,
      @NonNull AppCompatTextView textWebViewTitleBarTitle) {
    this.rootView = rootView;
    this.imgWebViewTitleBarBack = imgWebViewTitleBarBack;
    this.imgWebViewTitleBarClose = imgWebViewTitleBarClose;
    this.textWebViewTitleBarTitle = textWebViewTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view passed to the constructor on every call; the child fields are
    // never looked up again after binding.
    return rootView;
  }

  @NonNull
  public static IncludeWebViewNoIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to read the root's layout_ attributes from,
    // so the caller must supply layout params when it adds the returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWebViewNoIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.include_web_view_no_icon, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the one-argument overload passes
      // null with false, so it skips this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWebViewNoIconBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imgWebViewTitleBarBack;
      AppCompatImageView imgWebViewTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewTitleBarBack == null) {
        break missingId;
      }

      id = R.id.imgWebViewTitleBarClose;
      AppCompatImageView imgWebViewTitleBarClose = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewTitleBarClose == null) {
        break missingId;
      }

      id = R.id.textWebViewTitleBarTitle;
      AppCompatTextView textWebViewTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewTitleBarTitle == null) {
        break missingId;
      }

      return new IncludeWebViewNoIconBinding((ConstraintLayout) rootView, imgWebViewTitleBarBack,
          imgWebViewTitleBarClose, textWebViewTitleBarTitle);
    }
    // For example, if the close image is missing, id still holds R.id.imgWebViewTitleBarClose
    // here, and the title text is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
