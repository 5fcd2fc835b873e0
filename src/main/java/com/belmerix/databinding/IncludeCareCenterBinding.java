/*
 * Binds the include_care_center layout, which holds an ImageView and a nested included layout.
 * bind finds the image, then finds the include's root view and builds an IncludePointCareBinding
 * over it. The nested layout's views are therefore reached through viewIncludeCareCenterPointCare
 * rather than as fields of this class.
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

public final class IncludeCareCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIncludeCareCenter;

  /**
   * Holds a child binding, not a View; its root is the view found under
   * R.id.viewIncludeCareCenterPointCare.
   */
  @NonNull
  public final IncludePointCareBinding viewIncludeCareCenterPointCare;

  private IncludeCareCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIncludeCareCenter,
      @NonNull IncludePointCareBinding viewIncludeCareCenterPointCare) {
    this.rootView = rootView;
    this.imgIncludeCareCenter = imgIncludeCareCenter;
    this.viewIncludeCareCenterPointCare = viewIncludeCareCenterPointCare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCareCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCareCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. A true attachToParent leads to addView below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_care_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCareCenterBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.imgIncludeCareCenter;
      ImageView imgIncludeCareCenter = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeCareCenter == null) {
        break missingId;
      }

      id = R.id.viewIncludeCareCenterPointCare;
      // Typed as a plain View because it is only passed on to the nested bind.
      View viewIncludeCareCenterPointCare = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeCareCenterPointCare == null) {
        break missingId;
      }
      // Anything thrown by the nested bind is not caught here and reaches the caller unchanged.
      // The missingId path below covers only the two lookups in this method.
      IncludePointCareBinding binding_viewIncludeCareCenterPointCare = IncludePointCareBinding.bind(viewIncludeCareCenterPointCare);

      return new IncludeCareCenterBinding((ConstraintLayout) rootView, imgIncludeCareCenter,
          binding_viewIncludeCareCenterPointCare);
    }
    // If the include itself is absent, id still equals R.id.viewIncludeCareCenterPointCare, so the
    // message names the include and not a view inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
