/*
 * Wraps the include_coupon_exchange_list layout and gives typed access to its two text views, an
 * info view and a title, under a ConstraintLayout root. Both inflate overloads end in bind. bind
 * looks up each child by id and either returns a finished holder or throws, naming the first id it
 * could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeCouponExchangeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView includeCouponExchangeListInfo;

  @NonNull
  public final AppCompatTextView includeCouponExchangeListTitle;

  /**
   * Only bind calls this constructor, so each field is set once to a view that was already found.
   */
  private IncludeCouponExchangeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView includeCouponExchangeListInfo,
      @NonNull AppCompatTextView includeCouponExchangeListTitle) {
    this.rootView = rootView;
    this.includeCouponExchangeListInfo = includeCouponExchangeListInfo;
    this.includeCouponExchangeListTitle = includeCouponExchangeListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCouponExchangeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped and the view is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCouponExchangeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView below, not by the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.include_coupon_exchange_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCouponExchangeListBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order; if the info view is absent, id keeps this value and the title
      // lookup never runs.
      id = R.id.includeCouponExchangeListInfo;
      AppCompatTextView includeCouponExchangeListInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeCouponExchangeListInfo == null) {
        break missingId;
      }

      id = R.id.includeCouponExchangeListTitle;
      AppCompatTextView includeCouponExchangeListTitle = ViewBindings.findChildViewById(rootView, id);
      if (includeCouponExchangeListTitle == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new IncludeCouponExchangeListBinding((ConstraintLayout) rootView,
          includeCouponExchangeListInfo, includeCouponExchangeListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
