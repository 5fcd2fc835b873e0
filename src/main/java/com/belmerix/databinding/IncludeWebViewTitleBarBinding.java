/*
 * Wraps one inflated title-bar layout in an object holding its root ConstraintLayout, three image
 * views and a text view. Both inflate overloads send the inflated root to bind. bind searches for
 * the four children in a fixed order and builds the instance only when all four are found;
 * otherwise it throws a NullPointerException that names the first missing id. The fields are final
 * and public, so callers read the views directly, with no further lookups.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWebViewTitleBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgWebViewTitleBarBack;

  @NonNull
  public final ImageView imgWebViewTitleBarClose;

  /**
   * This is the one child this class has beyond IncludeWebViewNoIconBinding, and here the views
   * are typed as plain ImageView and TextView rather than the AppCompat types used there.
   */
  @NonNull
  public final ImageView imgWebViewTitleBarLogo;

  @NonNull
  public final TextView textWebViewTitleBarTitle;

  private IncludeWebViewTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgWebViewTitleBarBack, @NonNull ImageView imgWebViewTitleBarClose,
      @NonNull ImageView imgWebViewTitleBarLogo, @NonNull TextView textWebViewTitleBarTitle) {
    this.rootView = rootView;
    this.imgWebViewTitleBarBack = imgWebViewTitleBarBack;
    this.imgWebViewTitleBarClose = imgWebViewTitleBarClose;
    this.imgWebViewTitleBarLogo = imgWebViewTitleBarLogo;
    this.textWebViewTitleBarTitle = textWebViewTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWebViewTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout root itself; if attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.include_web_view_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWebViewTitleBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.imgWebViewTitleBarBack;
      ImageView imgWebViewTitleBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewTitleBarBack == null) {
        break missingId;
      }

      id = R.id.imgWebViewTitleBarClose;
      ImageView imgWebViewTitleBarClose = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewTitleBarClose == null) {
        break missingId;
      }

      // For example, if back and close are found but the logo is not, id is left at
      // R.id.imgWebViewTitleBarLogo and control jumps past the title lookup. The message then ends
      // with a name of the form package:id/imgWebViewTitleBarLogo.
      id = R.id.imgWebViewTitleBarLogo;
      ImageView imgWebViewTitleBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewTitleBarLogo == null) {
        break missingId;
      }

      id = R.id.textWebViewTitleBarTitle;
      TextView textWebViewTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewTitleBarTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a missing child is reported
      // before a root that is not a ConstraintLayout can raise a ClassCastException.
      return new IncludeWebViewTitleBarBinding((ConstraintLayout) rootView, imgWebViewTitleBarBack,
          imgWebViewTitleBarClose, imgWebViewTitleBarLogo, textWebViewTitleBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
