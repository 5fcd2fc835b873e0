/*
 * Holds the views of the activity_coupon layout: a FragmentContainerView, an AppCompatTextView and
 * a BaseToolbar inside a ConstraintLayout root. The inflate overloads inflate the layout and pass
 * its root to bind. bind resolves the three children by ID and throws NullPointerException for the
 * first one missing.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityCouponBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the container view is held; nothing in this binding places a fragment in it.
   */
  @NonNull
  public final FragmentContainerView couponViewFragmentContainer;

  @NonNull
  public final AppCompatTextView textToolbarRight;

  @NonNull
  public final BaseToolbar widgetToolbar;

  /**
   * Private, so every instance comes from bind with all three views present.
   */
  private ActivityCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView couponViewFragmentContainer,
      @NonNull AppCompatTextView textToolbarRight, @NonNull BaseToolbar widgetToolbar) {
    this.rootView = rootView;
    this.couponViewFragmentContainer = couponViewFragmentContainer;
    this.textToolbarRight = textToolbarRight;
    this.widgetToolbar = widgetToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment to the full overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; attaching afterwards with addView keeps the
    // inflated root as the value given to bind.
    View root = inflater.inflate(R.layout.activity_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Children are searched below rootView in the order couponViewFragmentContainer,
    // textToolbarRight, widgetToolbar.
    missingId: {
      id = R.id.couponViewFragmentContainer;
      FragmentContainerView couponViewFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (couponViewFragmentContainer == null) {
        break missingId;
      }

      id = R.id.textToolbarRight;
      AppCompatTextView textToolbarRight = ViewBindings.findChildViewById(rootView, id);
      if (textToolbarRight == null) {
        break missingId;
      }

      id = R.id.widgetToolbar;
      BaseToolbar widgetToolbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetToolbar == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new ActivityCouponBinding((ConstraintLayout) rootView, couponViewFragmentContainer,
          textToolbarRight, widgetToolbar);
    }
    // If widgetToolbar alone were missing, id would still be R.id.widgetToolbar when the block is
    // left, and the message would name it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
