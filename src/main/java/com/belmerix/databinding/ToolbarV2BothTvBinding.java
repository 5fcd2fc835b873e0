/*
 * Binds the toolbar_v2_both_tv layout: a Toolbar root with three required TextViews, left, right
 * and title. Both inflate methods lead to bind, which looks the three up in that order, casts the
 * root and builds the binding. The first one missing is reported by resource name in a
 * NullPointerException.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarV2BothTvBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView toolbarLeftTv;

  @NonNull
  public final TextView toolbarRightTv;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The root Toolbar itself, equal to what getRoot returns.
   */
  @NonNull
  public final Toolbar toolbarV2BothTv;

  private ToolbarV2BothTvBinding(@NonNull Toolbar rootView, @NonNull TextView toolbarLeftTv,
      @NonNull TextView toolbarRightTv, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarV2BothTv) {
    this.rootView = rootView;
    this.toolbarLeftTv = toolbarLeftTv;
    this.toolbarRightTv = toolbarRightTv;
    this.toolbarTitle = toolbarTitle;
    this.toolbarV2BothTv = toolbarV2BothTv;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV2BothTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV2BothTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the Toolbar root is returned for bind; attaching, if requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_v2_both_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV2BothTvBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Order matters only for the error: with toolbar_left_tv and toolbar_title both absent, id
    // still holds toolbar_left_tv when the first break fires, so only that one is named.
    missingId: {
      id = R.id.toolbar_left_tv;
      TextView toolbarLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftTv == null) {
        break missingId;
      }

      id = R.id.toolbar_right_tv;
      TextView toolbarRightTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightTv == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Cast instead of looked up; a root that is not a Toolbar throws ClassCastException after
      // all three children were found.
      Toolbar toolbarV2BothTv = (Toolbar) rootView;

      return new ToolbarV2BothTvBinding((Toolbar) rootView, toolbarLeftTv, toolbarRightTv,
          toolbarTitle, toolbarV2BothTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
