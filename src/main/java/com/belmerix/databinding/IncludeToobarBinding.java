/*
 * Binds the include_toobar layout, a ConstraintLayout root that holds an image view and a title
 * text view, reachable through public final fields. inflate builds the view tree, and bind looks
 * up both children by id under the root in declaration order, stopping at the first one that is
 * absent. getRoot returns the same root on every call, and that root is the view to add to a
 * hierarchy when attachToParent was false.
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

public final class IncludeToobarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeToolbar;

  @NonNull
  public final AppCompatTextView textIncludeToolbarTitle;

  private IncludeToobarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeToolbar,
      @NonNull AppCompatTextView textIncludeToolbarTitle) {
    this.rootView = rootView;
    this.imgIncludeToolbar = imgIncludeToolbar;
    this.textIncludeToolbarTitle = textIncludeToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToobarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToobarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_toobar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToobarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.imgIncludeToolbar;
      AppCompatImageView imgIncludeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeToolbar == null) {
        break missingId;
      }

      id = R.id.textIncludeToolbarTitle;
      AppCompatTextView textIncludeToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeToolbarTitle == null) {
        break missingId;
      }

      return new IncludeToobarBinding((ConstraintLayout) rootView, imgIncludeToolbar,
          textIncludeToolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the image view is present but the title is not, id still holds
    // R.id.textIncludeToolbarTitle at the break, so the message names the title's resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
