/*
 * Holds the views of the activity_coupon_redeem_info layout under a ConstraintLayout root. The
 * children are a watermark image, an included toolbar and two RecyclerViews. Both inflate
 * overloads inflate the layout and delegate to bind. bind finds each child by ID in a fixed order,
 * wrapping the included toolbar in its own binding. It then builds the holder or throws
 * NullPointerException naming the first ID that was not found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityCouponRedeemInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCouponRedeemInfoWatermark;

  /**
   * The binding returned by ToolbarTextTitleBinding.bind for the included toolbar view, not the
   * view itself.
   */
  @NonNull
  public final ToolbarTextTitleBinding includeCouponRedeemInfoToolbar;

  /**
   * One of two separate RecyclerViews; neither has an adapter or layout manager set in this
   * binding, and a RecyclerView shows nothing until it has both.
   */
  @NonNull
  public final RecyclerView recycleCouponRedeemInfoItem;

  @NonNull
  public final RecyclerView recyclerCouponRedeemInfoBarcode;

  /**
   * Private; bind calls it only once all four children have been resolved.
   */
  private ActivityCouponRedeemInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgCouponRedeemInfoWatermark,
      @NonNull ToolbarTextTitleBinding includeCouponRedeemInfoToolbar,
      @NonNull RecyclerView recycleCouponRedeemInfoItem,
      @NonNull RecyclerView recyclerCouponRedeemInfoBarcode) {
    this.rootView = rootView;
    this.imgCouponRedeemInfoWatermark = imgCouponRedeemInfoWatermark;
    this.includeCouponRedeemInfoToolbar = includeCouponRedeemInfoToolbar;
    this.recycleCouponRedeemInfoItem = recycleCouponRedeemInfoItem;
    this.recyclerCouponRedeemInfoBarcode = recyclerCouponRedeemInfoBarcode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCouponRedeemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCouponRedeemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_coupon_redeem_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCouponRedeemInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.imgCouponRedeemInfoWatermark;
      ImageView imgCouponRedeemInfoWatermark = ViewBindings.findChildViewById(rootView, id);
      if (imgCouponRedeemInfoWatermark == null) {
        break missingId;
      }

      id = R.id.includeCouponRedeemInfoToolbar;
      // Looked up as a plain View; if it is absent, the block is left with this ID before
      // ToolbarTextTitleBinding.bind is called.
      View includeCouponRedeemInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeCouponRedeemInfoToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the two RecyclerViews are checked, so it runs even when one of
      // them is missing and this method throws.
      ToolbarTextTitleBinding binding_includeCouponRedeemInfoToolbar = ToolbarTextTitleBinding.bind(includeCouponRedeemInfoToolbar);

      id = R.id.recycleCouponRedeemInfoItem;
      RecyclerView recycleCouponRedeemInfoItem = ViewBindings.findChildViewById(rootView, id);
      if (recycleCouponRedeemInfoItem == null) {
        break missingId;
      }

      id = R.id.recyclerCouponRedeemInfoBarcode;
      RecyclerView recyclerCouponRedeemInfoBarcode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCouponRedeemInfoBarcode == null) {
        break missingId;
      }

      // The root is cast unchecked and must be a ConstraintLayout.
      return new ActivityCouponRedeemInfoBinding((ConstraintLayout) rootView,
          imgCouponRedeemInfoWatermark, binding_includeCouponRedeemInfoToolbar,
          recycleCouponRedeemInfoItem, recyclerCouponRedeemInfoBarcode);
    }
    // For example, with recycleCouponRedeemInfoItem present but recyclerCouponRedeemInfoBarcode
    // absent, id ends as the barcode list's ID and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
