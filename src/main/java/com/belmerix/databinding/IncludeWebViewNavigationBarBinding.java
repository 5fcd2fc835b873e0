/*
 * Binds the include_web_view_navigation_bar layout, a ConstraintLayout root with three ImageView
 * children exposed as public final fields. inflate builds the tree and passes its root to bind,
 * which finds the three images by id and throws a NullPointerException naming the first one
 * absent. The children are typed as plain ImageView, so any ImageView subclass in the layout
 * satisfies the lookups.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWebViewNavigationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three fields share the ImageView type, so type checking cannot catch a swap between them;
   * the constructor's argument order alone decides which view lands in which field.
   */
  @NonNull
  public final ImageView imgWebViewNavigationBarNext;

  @NonNull
  public final ImageView imgWebViewNavigationBarPrevious;

  @NonNull
  public final ImageView imgWebViewNavigationBarRefresh;

  private IncludeWebViewNavigationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgWebViewNavigationBarNext,
      @NonNull ImageView imgWebViewNavigationBarPrevious,
      @NonNull ImageView imgWebViewNavigationBarRefresh) {
    this.rootView = rootView;
    this.imgWebViewNavigationBarNext = imgWebViewNavigationBarNext;
    this.imgWebViewNavigationBarPrevious = imgWebViewNavigationBarPrevious;
    this.imgWebViewNavigationBarRefresh = imgWebViewNavigationBarRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWebViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWebViewNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterwards keeps the returned view as the layout root
    // for bind; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.include_web_view_navigation_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWebViewNavigationBarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.imgWebViewNavigationBarNext;
      ImageView imgWebViewNavigationBarNext = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewNavigationBarNext == null) {
        break missingId;
      }

      id = R.id.imgWebViewNavigationBarPrevious;
      ImageView imgWebViewNavigationBarPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewNavigationBarPrevious == null) {
        break missingId;
      }

      id = R.id.imgWebViewNavigationBarRefresh;
      ImageView imgWebViewNavigationBarRefresh = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewNavigationBarRefresh == null) {
        break missingId;
      }

      return new IncludeWebViewNavigationBarBinding((ConstraintLayout) rootView,
          imgWebViewNavigationBarNext, imgWebViewNavigationBarPrevious,
          imgWebViewNavigationBarRefresh);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the message
    // is readable; for example, it names imgWebViewNavigationBarRefresh when only that image is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
