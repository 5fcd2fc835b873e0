/*
 * Binds the toolbar_v2 layout, a Toolbar root with a required AppCompatTextView under the
 * toolbar_title ID. Both inflate forms end in bind, which finds that view, casts the root and
 * returns the binding, or throws a NullPointerException naming toolbar_title when it is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarV2Binding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Same Toolbar that getRoot returns; set from the cast root, not from a lookup.
   */
  @NonNull
  public final Toolbar toolbarV2;

  private ToolbarV2Binding(@NonNull Toolbar rootView,
      @NonNull AppCompatTextView toolbarTitle, @NonNull Toolbar toolbarV2) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
    this.toolbarV2 = toolbarV2;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, then added separately if asked, so bind sees the Toolbar
    // root.
    View root = inflater.inflate(R.layout.toolbar_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // A root that is not a Toolbar throws ClassCastException here.
      Toolbar toolbarV2 = (Toolbar) rootView;

      return new ToolbarV2Binding((Toolbar) rootView, toolbarTitle, toolbarV2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
