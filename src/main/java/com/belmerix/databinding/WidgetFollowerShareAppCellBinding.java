/*
 * Wraps the widget_follower_share_app_cell layout, a LinearLayout root with one image view and one
 * text view, in a typed holder. inflate creates the tree and delegates to bind. bind fetches both
 * children by id and throws a NullPointerException as soon as either is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class WidgetFollowerShareAppCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgWidgetFollowerShareApp;

  @NonNull
  public final AppCompatTextView textWidgetFollowerShareApp;

  private WidgetFollowerShareAppCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgWidgetFollowerShareApp,
      @NonNull AppCompatTextView textWidgetFollowerShareApp) {
    this.rootView = rootView;
    this.imgWidgetFollowerShareApp = imgWidgetFollowerShareApp;
    this.textWidgetFollowerShareApp = textWidgetFollowerShareApp;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFollowerShareAppCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFollowerShareAppCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to resolve layout params. The returned view is always the inflated root,
    // and addView below attaches it once, only when requested.
    View root = inflater.inflate(R.layout.widget_follower_share_app_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFollowerShareAppCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Two lookups guard the constructor call. A missing image view breaks out with id still
    // holding R.id.imgWidgetFollowerShareApp, and the text view lookup is skipped.
    missingId: {
      id = R.id.imgWidgetFollowerShareApp;
      AppCompatImageView imgWidgetFollowerShareApp = ViewBindings.findChildViewById(rootView, id);
      if (imgWidgetFollowerShareApp == null) {
        break missingId;
      }

      id = R.id.textWidgetFollowerShareApp;
      AppCompatTextView textWidgetFollowerShareApp = ViewBindings.findChildViewById(rootView, id);
      if (textWidgetFollowerShareApp == null) {
        break missingId;
      }

      return new WidgetFollowerShareAppCellBinding((LinearLayout) rootView,
          imgWidgetFollowerShareApp, textWidgetFollowerShareApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so a layout variant lacking
    // textWidgetFollowerShareApp yields a message ending in that entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
