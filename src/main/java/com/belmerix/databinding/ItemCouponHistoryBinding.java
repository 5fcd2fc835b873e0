/*
 * Wraps one inflated coupon-history row: the root ConstraintLayout plus twelve child views, each
 * kept as a final field so callers need no repeated lookups. Callers either call inflate, which
 * builds R.layout.item_coupon_history and passes it to bind, or call bind on a view that is
 * already inflated. bind looks up every child by id in a fixed order. It calls the private
 * constructor only when all twelve are found; otherwise it throws, naming the first absent id.
 * Instances hold no other state and are not changed after construction.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemCouponHistoryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child view fields are public and final and are set once by the constructor. Each is non-null,
   * because bind returns an instance only after every lookup has succeeded.
   */
  @NonNull
  public final AppCompatImageView centerBackgroundExpiredInfoItemCouponHistory;

  @NonNull
  public final AppCompatImageView centerDateImageItemCouponHistory;

  @NonNull
  public final AppCompatTextView centerDateInfoItemCouponHistory;

  @NonNull
  public final AppCompatTextView centerDateTitleItemCouponHistory;

  @NonNull
  public final AppCompatTextView centerInfoItemCouponHistory;

  @NonNull
  public final AppCompatTextView centerItemCouponHistory;

  @NonNull
  public final AppCompatImageView centerTitleImageItemCouponHistory;

  @NonNull
  public final AppCompatTextView centerTitleTextItemCouponHistory;

  @NonNull
  public final AppCompatImageView leftItemCouponHistory;

  @NonNull
  public final AppCompatImageView rightItemCouponHistory;

  @NonNull
  public final AppCompatTextView rightPriceRightCouponHistory;

  @NonNull
  public final AppCompatTextView rightPriceTitleRightCouponHistory;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null. The constructor only stores the references and does no checks of its own.
   */
  private ItemCouponHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView centerBackgroundExpiredInfoItemCouponHistory,
      @NonNull AppCompatImageView centerDateImageItemCouponHistory,
      @NonNull AppCompatTextView centerDateInfoItemCouponHistory,
      @NonNull AppCompatTextView centerDateTitleItemCouponHistory,
      @NonNull AppCompatTextView centerInfoItemCouponHistory,
      @NonNull AppCompatTextView centerItemCouponHistory,
      @NonNull AppCompatImageView centerTitleImageItemCouponHistory,
      @NonNull AppCompatTextView centerTitleTextItemCouponHistory,
      @NonNull AppCompatImageView leftItemCouponHistory,
      @NonNull AppCompatImageView rightItemCouponHistory,
      @NonNull AppCompatTextView rightPriceRightCouponHistory,
      @NonNull AppCompatTextView rightPriceTitleRightCouponHistory) {
    this.rootView = rootView;
    this.centerBackgroundExpiredInfoItemCouponHistory = centerBackgroundExpiredInfoItemCouponHistory;
    this.centerDateImageItemCouponHistory = centerDateImageItemCouponHistory;
    this.centerDateInfoItemCouponHistory = centerDateInfoItemCouponHistory;
    this.centerDateTitleItemCouponHistory = centerDateTitleItemCouponHistory;
    this.centerInfoItemCouponHistory = centerInfoItemCouponHistory;
    this.centerItemCouponHistory = centerItemCouponHistory;
    this.centerTitleImageItemCouponHistory = centerTitleImageItemCouponHistory;
    this.centerTitleTextItemCouponHistory = centerTitleTextItemCouponHistory;
    this.leftItemCouponHistory = leftItemCouponHistory;
    this.rightItemCouponHistory = rightItemCouponHistory;
    this.rightPriceRightCouponHistory = rightPriceRightCouponHistory;
    this.rightPriceTitleRightCouponHistory = rightPriceTitleRightCouponHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no parent-derived
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching, so inflate returns the row itself rather
    // than the parent. A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.item_coupon_history, parent, false);
    // Callers passing true must also pass a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws only after the row has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemCouponHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds that view's id.
    int id;
    // Labeled block: each failed lookup jumps past the return to the throw below, so the return
    // inside is reached only when all twelve views are non-null.
    missingId: {
      // Lookups run in this fixed order, so when several ids are absent the error names the
      // earliest. For example, if both centerInfoItemCouponHistory and leftItemCouponHistory are
      // absent, id holds R.id.centerInfoItemCouponHistory at the break.
      id = R.id.centerBackgroundExpiredInfoItemCouponHistory;
      // findChildViewById searches beneath rootView and returns null when no descendant carries
      // the id. The result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking.
      AppCompatImageView centerBackgroundExpiredInfoItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerBackgroundExpiredInfoItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerDateImageItemCouponHistory;
      AppCompatImageView centerDateImageItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerDateImageItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerDateInfoItemCouponHistory;
      AppCompatTextView centerDateInfoItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerDateInfoItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerDateTitleItemCouponHistory;
      AppCompatTextView centerDateTitleItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerDateTitleItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerInfoItemCouponHistory;
      AppCompatTextView centerInfoItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerInfoItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerItemCouponHistory;
      AppCompatTextView centerItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerTitleImageItemCouponHistory;
      AppCompatImageView centerTitleImageItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleImageItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.centerTitleTextItemCouponHistory;
      AppCompatTextView centerTitleTextItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleTextItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.leftItemCouponHistory;
      AppCompatImageView leftItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (leftItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.rightItemCouponHistory;
      AppCompatImageView rightItemCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (rightItemCouponHistory == null) {
        break missingId;
      }

      id = R.id.rightPriceRightCouponHistory;
      AppCompatTextView rightPriceRightCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (rightPriceRightCouponHistory == null) {
        break missingId;
      }

      id = R.id.rightPriceTitleRightCouponHistory;
      AppCompatTextView rightPriceTitleRightCouponHistory = ViewBindings.findChildViewById(rootView, id);
      if (rightPriceTitleRightCouponHistory == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here, even after all children were found.
      return new ItemCouponHistoryBinding((ConstraintLayout) rootView,
          centerBackgroundExpiredInfoItemCouponHistory, centerDateImageItemCouponHistory,
          centerDateInfoItemCouponHistory, centerDateTitleItemCouponHistory,
          centerInfoItemCouponHistory, centerItemCouponHistory, centerTitleImageItemCouponHistory,
          centerTitleTextItemCouponHistory, leftItemCouponHistory, rightItemCouponHistory,
          rightPriceRightCouponHistory, rightPriceTitleRightCouponHistory);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers get no checked error to handle for a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
