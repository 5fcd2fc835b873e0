/*
 * Wraps the navigation_drawer_divider layout and holds only its root, since no child views are
 * bound. Inflation works as in the other bindings. bind does no lookups, and its only failure is a
 * null root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class NavigationDrawerDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NavigationDrawerDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.navigation_drawer_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerDividerBinding bind(@NonNull View rootView) {
    // Explicit check, because no lookup exists that would otherwise fail. Without it, a null root
    // would be stored and getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NavigationDrawerDividerBinding(rootView);
  }
}
