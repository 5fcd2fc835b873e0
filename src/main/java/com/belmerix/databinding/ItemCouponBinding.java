/*
 * Binds the item_coupon layout, which has eleven required children: four AppCompatImageView and
 * seven AppCompatTextView references. inflate builds the view tree from the layout and hands its
 * root to bind. bind finds each child by id in declaration order and either builds the binding or
 * throws a NullPointerException naming the first missing id. Once built, the object holds only
 * final references, so callers read the views through its public fields and the root through
 * getRoot.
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

public final class ItemCouponBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot. It is a ConstraintLayout because
   * bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView centerDateImageItemCoupon;

  @NonNull
  public final AppCompatTextView centerDateInfoItemCoupon;

  @NonNull
  public final AppCompatTextView centerDateTitleItemCoupon;

  @NonNull
  public final AppCompatTextView centerInfoItemCoupon;

  @NonNull
  public final AppCompatTextView centerItemCoupon;

  @NonNull
  public final AppCompatImageView centerTitleImageItemCoupon;

  @NonNull
  public final AppCompatTextView centerTitleTextItemCoupon;

  @NonNull
  public final AppCompatImageView leftItemCoupon;

  @NonNull
  public final AppCompatImageView rightItemCoupon;

  @NonNull
  public final AppCompatTextView rightPriceRightCoupon;

  @NonNull
  public final AppCompatTextView rightPriceTitleRightCoupon;

  /**
   * Only bind builds instances, and only after every one of the eleven lookups returned non-null.
   */
  private ItemCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView centerDateImageItemCoupon,
      @NonNull AppCompatTextView centerDateInfoItemCoupon,
      @NonNull AppCompatTextView centerDateTitleItemCoupon,
      @NonNull AppCompatTextView centerInfoItemCoupon,
      @NonNull AppCompatTextView centerItemCoupon,
      @NonNull AppCompatImageView centerTitleImageItemCoupon,
      @NonNull AppCompatTextView centerTitleTextItemCoupon,
      @NonNull AppCompatImageView leftItemCoupon, @NonNull AppCompatImageView rightItemCoupon,
      @NonNull AppCompatTextView rightPriceRightCoupon,
      @NonNull AppCompatTextView rightPriceTitleRightCoupon) {
    this.rootView = rootView;
    this.centerDateImageItemCoupon = centerDateImageItemCoupon;
    this.centerDateInfoItemCoupon = centerDateInfoItemCoupon;
    this.centerDateTitleItemCoupon = centerDateTitleItemCoupon;
    this.centerInfoItemCoupon = centerInfoItemCoupon;
    this.centerItemCoupon = centerItemCoupon;
    this.centerTitleImageItemCoupon = centerTitleImageItemCoupon;
    this.centerTitleTextItemCoupon = centerTitleTextItemCoupon;
    this.leftItemCoupon = leftItemCoupon;
    this.rightItemCoupon = rightItemCoupon;
    this.rightPriceRightCoupon = rightPriceRightCoupon;
    this.rightPriceTitleRightCoupon = rightPriceTitleRightCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, now typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the coupon layout root rather than the parent, and
    // the parent only lends layout params. addView attaches the view afterwards when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is set to the view being sought, so a break exits with id pointing at
    // the first failure and skips the lookups after it. For example, if only rightItemCoupon were
    // missing, the first eight lookups would succeed and the ninth would break. The message would
    // then name rightItemCoupon, and the last two views would never be searched.
    missingId: {
      id = R.id.centerDateImageItemCoupon;
      AppCompatImageView centerDateImageItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerDateImageItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerDateInfoItemCoupon;
      AppCompatTextView centerDateInfoItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerDateInfoItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerDateTitleItemCoupon;
      AppCompatTextView centerDateTitleItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerDateTitleItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerInfoItemCoupon;
      AppCompatTextView centerInfoItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerInfoItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerItemCoupon;
      AppCompatTextView centerItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerTitleImageItemCoupon;
      AppCompatImageView centerTitleImageItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleImageItemCoupon == null) {
        break missingId;
      }

      id = R.id.centerTitleTextItemCoupon;
      AppCompatTextView centerTitleTextItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (centerTitleTextItemCoupon == null) {
        break missingId;
      }

      id = R.id.leftItemCoupon;
      AppCompatImageView leftItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (leftItemCoupon == null) {
        break missingId;
      }

      id = R.id.rightItemCoupon;
      AppCompatImageView rightItemCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rightItemCoupon == null) {
        break missingId;
      }

      id = R.id.rightPriceRightCoupon;
      AppCompatTextView rightPriceRightCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rightPriceRightCoupon == null) {
        break missingId;
      }

      id = R.id.rightPriceTitleRightCoupon;
      AppCompatTextView rightPriceTitleRightCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rightPriceTitleRightCoupon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ItemCouponBinding((ConstraintLayout) rootView, centerDateImageItemCoupon,
          centerDateInfoItemCoupon, centerDateTitleItemCoupon, centerInfoItemCoupon,
          centerItemCoupon, centerTitleImageItemCoupon, centerTitleTextItemCoupon, leftItemCoupon,
          rightItemCoupon, rightPriceRightCoupon, rightPriceTitleRightCoupon);
    }
    // Only the break path reaches here. getResourceName gives the readable resource entry for the
    // failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
