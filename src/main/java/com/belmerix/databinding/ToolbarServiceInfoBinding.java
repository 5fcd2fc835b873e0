/*
 * Binds the toolbar_service_info layout, whose root is a Toolbar holding two AppCompatImageViews
 * and an AppCompatTextView. Both inflate paths funnel into bind, which finds the three children in
 * order, casts the root and constructs the binding. The first child not found is reported by
 * resource name in a NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarServiceInfoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageView imgToolBarServiceInfoClose;

  @NonNull
  public final AppCompatImageView imgToolBarServiceInfoTitle;

  @NonNull
  public final AppCompatTextView textToolBarServiceInfoTitle;

  /**
   * Refers to the root Toolbar, not a child; it and getRoot return the same object.
   */
  @NonNull
  public final Toolbar toolbarV3Shadow;

  private ToolbarServiceInfoBinding(@NonNull Toolbar rootView,
      @NonNull AppCompatImageView imgToolBarServiceInfoClose,
      @NonNull AppCompatImageView imgToolBarServiceInfoTitle,
      @NonNull AppCompatTextView textToolBarServiceInfoTitle, @NonNull Toolbar toolbarV3Shadow) {
    this.rootView = rootView;
    this.imgToolBarServiceInfoClose = imgToolBarServiceInfoClose;
    this.imgToolBarServiceInfoTitle = imgToolBarServiceInfoTitle;
    this.textToolBarServiceInfoTitle = textToolBarServiceInfoTitle;
    this.toolbarV3Shadow = toolbarV3Shadow;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarServiceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarServiceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the Toolbar root, not the parent, comes back for binding; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.toolbar_service_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarServiceInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // id is set before each search, so after a break it still holds the ID that failed; if only
    // textToolBarServiceInfoTitle is missing, the message names it after both image views were
    // found.
    missingId: {
      id = R.id.imgToolBarServiceInfoClose;
      AppCompatImageView imgToolBarServiceInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (imgToolBarServiceInfoClose == null) {
        break missingId;
      }

      id = R.id.imgToolBarServiceInfoTitle;
      AppCompatImageView imgToolBarServiceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgToolBarServiceInfoTitle == null) {
        break missingId;
      }

      id = R.id.textToolBarServiceInfoTitle;
      AppCompatTextView textToolBarServiceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textToolBarServiceInfoTitle == null) {
        break missingId;
      }

      // No lookup for the root: it is cast, so a root that is not a Toolbar throws
      // ClassCastException instead of the missing-view error.
      Toolbar toolbarV3Shadow = (Toolbar) rootView;

      return new ToolbarServiceInfoBinding((Toolbar) rootView, imgToolBarServiceInfoClose,
          imgToolBarServiceInfoTitle, textToolBarServiceInfoTitle, toolbarV3Shadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
