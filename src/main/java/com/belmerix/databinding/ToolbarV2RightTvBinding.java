/*
 * Wraps the toolbar_v2_right_tv layout, a Toolbar root holding two TextViews, and gives callers
 * typed references to them. Both inflate overloads end in bind, and bind also accepts a root that
 * was inflated elsewhere. bind finds each child once, so later access goes through the final
 * fields with no further lookups.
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

public final class ToolbarV2RightTvBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView toolbarRightTv;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * This is the same Toolbar object as rootView, because bind casts the root and stores it in both
   * fields.
   */
  @NonNull
  public final Toolbar toolbarV2RightTv;

  private ToolbarV2RightTvBinding(@NonNull Toolbar rootView, @NonNull TextView toolbarRightTv,
      @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarV2RightTv) {
    this.rootView = rootView;
    this.toolbarRightTv = toolbarRightTv;
    this.toolbarTitle = toolbarTitle;
    this.toolbarV2RightTv = toolbarV2RightTv;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV2RightTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV2RightTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params apply, and the view is never attached here.
    // Attaching happens below only when asked, and then parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.toolbar_v2_right_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV2RightTvBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if toolbar_right_tv is found but toolbar_title is not, the message names
    // toolbar_title.
    missingId: {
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

      Toolbar toolbarV2RightTv = (Toolbar) rootView;

      return new ToolbarV2RightTvBinding((Toolbar) rootView, toolbarRightTv, toolbarTitle,
          toolbarV2RightTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
