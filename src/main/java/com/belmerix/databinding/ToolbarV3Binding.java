/*
 * Binds the toolbar_v3 layout: a Toolbar root, an ImageView and a title TextView. The views are
 * found once in bind, checked for presence and handed back as final fields. Both inflate overloads
 * funnel into that same bind, so every caller gets the same checks.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarV3Binding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView toolbarScanV3;

  @NonNull
  public final TextView toolbarTitleV3;

  @NonNull
  public final Toolbar toolbarV3;

  private ToolbarV3Binding(@NonNull Toolbar rootView, @NonNull ImageView toolbarScanV3,
      @NonNull TextView toolbarTitleV3, @NonNull Toolbar toolbarV3) {
    this.rootView = rootView;
    this.toolbarScanV3 = toolbarScanV3;
    this.toolbarTitleV3 = toolbarTitleV3;
    this.toolbarV3 = toolbarV3;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarV3Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarV3Binding bind(@NonNull View rootView) {
    int id;
    // The image is checked before the title, so if both are missing the message names
    // toolbar_scan_v3 and the title is never searched for.
    missingId: {
      id = R.id.toolbar_scan_v3;
      ImageView toolbarScanV3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarScanV3 == null) {
        break missingId;
      }

      id = R.id.toolbar_title_v3;
      TextView toolbarTitleV3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleV3 == null) {
        break missingId;
      }

      Toolbar toolbarV3 = (Toolbar) rootView;

      return new ToolbarV3Binding((Toolbar) rootView, toolbarScanV3, toolbarTitleV3, toolbarV3);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. The
    // error raised is a NullPointerException, not a resource exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
