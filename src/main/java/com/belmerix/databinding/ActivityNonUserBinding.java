/*
 * Binds the activity_non_user layout's three required views, a TabLayout, a BaseToolbar and a
 * ViewPager2, into final fields of the returned object. The inflate overloads inflate the layout
 * and delegate to bind, which checks the ids in order and throws on the first one it cannot find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityNonUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabNonUser;

  @NonNull
  public final BaseToolbar toolbarNonUser;

  @NonNull
  public final ViewPager2 vpNonUser;

  /**
   * Private, so instances come only from bind after all three views were found.
   */
  private ActivityNonUserBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabNonUser,
      @NonNull BaseToolbar toolbarNonUser, @NonNull ViewPager2 vpNonUser) {
    this.rootView = rootView;
    this.tabNonUser = tabNonUser;
    this.toolbarNonUser = toolbarNonUser;
    this.vpNonUser = vpNonUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNonUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNonUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; it is attached below, so bind gets the layout root
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_non_user, parent, false);
    // Passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNonUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view. If tabNonUser is
    // absent, that id is reported without checking the other two.
    missingId: {
      id = R.id.tabNonUser;
      TabLayout tabNonUser = ViewBindings.findChildViewById(rootView, id);
      if (tabNonUser == null) {
        break missingId;
      }

      id = R.id.toolbarNonUser;
      BaseToolbar toolbarNonUser = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNonUser == null) {
        break missingId;
      }

      id = R.id.vpNonUser;
      ViewPager2 vpNonUser = ViewBindings.findChildViewById(rootView, id);
      if (vpNonUser == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ActivityNonUserBinding((ConstraintLayout) rootView, tabNonUser, toolbarNonUser,
          vpNonUser);
    }
    // Converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
