/*
 * Binds the include_point_care layout, exposing two CareCenterWidget views under a
 * ConstraintLayout root, one found at the coupon ID and one at the point ID. inflate builds the
 * tree and calls bind. bind looks up the coupon widget first and the point widget second. It
 * builds the binding only if both exist, and otherwise throws with the first missing ID's name.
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

import com.belmerix.R;
import com.belmerix.widget.CareCenterWidget;

public final class IncludePointCareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both fields share the CareCenterWidget type and differ only by the ID each was found at.
   */
  @NonNull
  public final CareCenterWidget widgetIncludeCareCenterCoupon;

  @NonNull
  public final CareCenterWidget widgetIncludeCareCenterPoint;

  private IncludePointCareBinding(@NonNull ConstraintLayout rootView,
      @NonNull CareCenterWidget widgetIncludeCareCenterCoupon,
      @NonNull CareCenterWidget widgetIncludeCareCenterPoint) {
    this.rootView = rootView;
    this.widgetIncludeCareCenterCoupon = widgetIncludeCareCenterCoupon;
    this.widgetIncludeCareCenterPoint = widgetIncludeCareCenterPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePointCareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePointCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is this layout's own view; attaching goes through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.include_point_care, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePointCareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.widgetIncludeCareCenterCoupon;
      CareCenterWidget widgetIncludeCareCenterCoupon = ViewBindings.findChildViewById(rootView, id);
      if (widgetIncludeCareCenterCoupon == null) {
        break missingId;
      }

      id = R.id.widgetIncludeCareCenterPoint;
      // Reached only when the coupon widget was found, so if both are missing the error names the
      // coupon ID.
      CareCenterWidget widgetIncludeCareCenterPoint = ViewBindings.findChildViewById(rootView, id);
      if (widgetIncludeCareCenterPoint == null) {
        break missingId;
      }

      return new IncludePointCareBinding((ConstraintLayout) rootView,
          widgetIncludeCareCenterCoupon, widgetIncludeCareCenterPoint);
    }
    // id holds whichever of the two lookups broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
