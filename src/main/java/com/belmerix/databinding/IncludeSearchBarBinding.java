/*
 * Gives typed access to the include_search_bar layout, whose ConstraintLayout root must hold an
 * ImageView with id img_search_bar_icon. The inflate overloads create the tree and delegate to
 * bind, which resolves that one view or throws NullPointerException naming the id.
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

public final class IncludeSearchBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgSearchBarIcon;

  private IncludeSearchBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgSearchBarIcon) {
    this.rootView = rootView;
    this.imgSearchBarIcon = imgSearchBarIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only lends layout params; attachToParent true needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.include_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The resource id is written with underscores while the field is camel case, so renaming the
      // view in the layout means editing this R.id reference.
      id = R.id.img_search_bar_icon;
      ImageView imgSearchBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchBarIcon == null) {
        break missingId;
      }

      return new IncludeSearchBarBinding((ConstraintLayout) rootView, imgSearchBarIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
