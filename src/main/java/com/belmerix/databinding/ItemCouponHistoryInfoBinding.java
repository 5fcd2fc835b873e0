/*
 * Binds the coupon-history info layout: a root ConstraintLayout plus a plain View and two
 * TextViews, all found by id. inflate builds R.layout.item_coupon_history_info and hands it to
 * bind. bind looks up the three children in order and constructs the binding only when all are
 * present; otherwise it throws with the resource name of the first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemCouponHistoryInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class under this id passes the lookup without a
   * narrower cast.
   */
  @NonNull
  public final View lineItemCouponHistory;

  @NonNull
  public final TextView textItemCouponHistoryInfoTitle;

  @NonNull
  public final TextView textItemCouponHistoryValue;

  private ItemCouponHistoryInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View lineItemCouponHistory, @NonNull TextView textItemCouponHistoryInfoTitle,
      @NonNull TextView textItemCouponHistoryValue) {
    this.rootView = rootView;
    this.lineItemCouponHistory = lineItemCouponHistory;
    this.textItemCouponHistoryInfoTitle = textItemCouponHistoryInfoTitle;
    this.textItemCouponHistoryValue = textItemCouponHistoryValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponHistoryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponHistoryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the row itself; a non-null parent still provides
    // layout params. Attaching is done next by addView, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_coupon_history_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponHistoryInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds that view's id.
    int id;
    // A null from any of the three lookups breaks to the throw below, with id left at that
    // lookup's id.
    missingId: {
      id = R.id.lineItemCouponHistory;
      View lineItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (lineItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.textItemCouponHistoryInfoTitle;
      TextView textItemCouponHistoryInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemCouponHistoryInfoTitle == null) {
        break missingId;
      }

      id = R.id.textItemCouponHistoryValue;
      TextView textItemCouponHistoryValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemCouponHistoryValue == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout root element; any other type throws
      // ClassCastException.
      return new ItemCouponHistoryInfoBinding((ConstraintLayout) rootView,
          lineItemCouponHistory, textItemCouponHistoryInfoTitle, textItemCouponHistoryValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
