/*
 * Binds the point discount coupon screen's layout to typed final fields: fifteen child entries
 * plus the root, which is treated as a ConstraintLayout. inflate creates the layout without
 * attaching it, optionally adds it to a parent, and then calls bind; bind can also be used on a
 * view tree inflated elsewhere. bind looks up each id in a fixed order and throws on the first one
 * missing, so every field of a constructed binding is non-null. The included toolbar is the one
 * entry that is not a view: its found view is passed to IncludeToobarBinding.bind and that nested
 * binding is stored.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Instances are immutable; each field is final and set once by the private constructor.
 */
public final class ActivityPointDiscountCouponBinding implements ViewBinding {
  /**
   * Root of the binding; bind casts the view it receives to ConstraintLayout, so this is the same
   * object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPointDiscountCouponRedeem;

  @NonNull
  public final AppCompatImageView imgPointDiscountCouponIcon;

  @NonNull
  public final AppCompatImageView imgPointDiscountCouponPoint;

  @NonNull
  public final AppCompatImageView imgPointDiscountCouponTime;

  /**
   * Nested binding for the included toolbar rather than a View; its own fields give access to the
   * toolbar's children.
   */
  @NonNull
  public final IncludeToobarBinding includePointDiscountCouponToolBar;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponCostPoint;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponDescribe;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponNT;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponNoPicture;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponRule;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponTime;

  @NonNull
  public final AppCompatTextView textPointDiscountCouponTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewPointDiscountCouponBottom;

  @NonNull
  public final View viewPointDiscountCouponRedeem;

  @NonNull
  public final View viewPointDiscountCouponTop;

  /**
   * Private so that bind is the only way to build an instance, and only after every lookup has
   * passed.
   */
  private ActivityPointDiscountCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPointDiscountCouponRedeem,
      @NonNull AppCompatImageView imgPointDiscountCouponIcon,
      @NonNull AppCompatImageView imgPointDiscountCouponPoint,
      @NonNull AppCompatImageView imgPointDiscountCouponTime,
      @NonNull IncludeToobarBinding includePointDiscountCouponToolBar,
      @NonNull AppCompatTextView textPointDiscountCouponCostPoint,
      @NonNull AppCompatTextView textPointDiscountCouponDescribe,
      @NonNull AppCompatTextView textPointDiscountCouponNT,
      @NonNull AppCompatTextView textPointDiscountCouponNoPicture,
      @NonNull AppCompatTextView textPointDiscountCouponRule,
      @NonNull AppCompatTextView textPointDiscountCouponTime,
      @NonNull AppCompatTextView textPointDiscountCouponTitle,
      @NonNull View viewPointDiscountCouponBottom, @NonNull View viewPointDiscountCouponRedeem,
      @NonNull View viewPointDiscountCouponTop) {
    this.rootView = rootView;
    this.btnPointDiscountCouponRedeem = btnPointDiscountCouponRedeem;
    this.imgPointDiscountCouponIcon = imgPointDiscountCouponIcon;
    this.imgPointDiscountCouponPoint = imgPointDiscountCouponPoint;
    this.imgPointDiscountCouponTime = imgPointDiscountCouponTime;
    this.includePointDiscountCouponToolBar = includePointDiscountCouponToolBar;
    this.textPointDiscountCouponCostPoint = textPointDiscountCouponCostPoint;
    this.textPointDiscountCouponDescribe = textPointDiscountCouponDescribe;
    this.textPointDiscountCouponNT = textPointDiscountCouponNT;
    this.textPointDiscountCouponNoPicture = textPointDiscountCouponNoPicture;
    this.textPointDiscountCouponRule = textPointDiscountCouponRule;
    this.textPointDiscountCouponTime = textPointDiscountCouponTime;
    this.textPointDiscountCouponTitle = textPointDiscountCouponTitle;
    this.viewPointDiscountCouponBottom = viewPointDiscountCouponBottom;
    this.viewPointDiscountCouponRedeem = viewPointDiscountCouponRedeem;
    this.viewPointDiscountCouponTop = viewPointDiscountCouponTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointDiscountCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointDiscountCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params suited to
    // parent while leaving the actual attachment to the check below.
    View root = inflater.inflate(R.layout.activity_point_discount_coupon, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the newly inflated root, not on parent, so lookups stay within the coupon
    // layout.
    return bind(root);
  }

  @NonNull
  public static ActivityPointDiscountCouponBinding bind(@NonNull View rootView) {
    // Leaves the block with id holding the first view that could not be found.
    int id;
    missingId: {
      // Lookups run in the order below and only the first missing one is reported, e.g. if both
      // textPointDiscountCouponRule and viewPointDiscountCouponTop are absent, the message names
      // textPointDiscountCouponRule.
      id = R.id.btnPointDiscountCouponRedeem;
      AppCompatButton btnPointDiscountCouponRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btnPointDiscountCouponRedeem == null) {
        break missingId;
      }

      id = R.id.imgPointDiscountCouponIcon;
      AppCompatImageView imgPointDiscountCouponIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPointDiscountCouponIcon == null) {
        break missingId;
      }

      id = R.id.imgPointDiscountCouponPoint;
      AppCompatImageView imgPointDiscountCouponPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPointDiscountCouponPoint == null) {
        break missingId;
      }

      id = R.id.imgPointDiscountCouponTime;
      AppCompatImageView imgPointDiscountCouponTime = ViewBindings.findChildViewById(rootView, id);
      if (imgPointDiscountCouponTime == null) {
        break missingId;
      }

      id = R.id.includePointDiscountCouponToolBar;
      // Found as a plain View because only its presence is checked here; typed access to its
      // content comes from the nested binding made next.
      View includePointDiscountCouponToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includePointDiscountCouponToolBar == null) {
        break missingId;
      }
      // Built before the remaining lookups, so if one of those fails this nested binding is
      // dropped along with the thrown exception.
      IncludeToobarBinding binding_includePointDiscountCouponToolBar = IncludeToobarBinding.bind(includePointDiscountCouponToolBar);

      id = R.id.textPointDiscountCouponCostPoint;
      AppCompatTextView textPointDiscountCouponCostPoint = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponCostPoint == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponDescribe;
      AppCompatTextView textPointDiscountCouponDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponDescribe == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponNT;
      AppCompatTextView textPointDiscountCouponNT = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponNT == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponNoPicture;
      AppCompatTextView textPointDiscountCouponNoPicture = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponNoPicture == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponRule;
      AppCompatTextView textPointDiscountCouponRule = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponRule == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponTime;
      AppCompatTextView textPointDiscountCouponTime = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponTime == null) {
        break missingId;
      }

      id = R.id.textPointDiscountCouponTitle;
      AppCompatTextView textPointDiscountCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPointDiscountCouponTitle == null) {
        break missingId;
      }

      id = R.id.viewPointDiscountCouponBottom;
      View viewPointDiscountCouponBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewPointDiscountCouponBottom == null) {
        break missingId;
      }

      id = R.id.viewPointDiscountCouponRedeem;
      View viewPointDiscountCouponRedeem = ViewBindings.findChildViewById(rootView, id);
      if (viewPointDiscountCouponRedeem == null) {
        break missingId;
      }

      id = R.id.viewPointDiscountCouponTop;
      View viewPointDiscountCouponTop = ViewBindings.findChildViewById(rootView, id);
      if (viewPointDiscountCouponTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child view was found.
      return new ActivityPointDiscountCouponBinding((ConstraintLayout) rootView,
          btnPointDiscountCouponRedeem, imgPointDiscountCouponIcon, imgPointDiscountCouponPoint,
          imgPointDiscountCouponTime, binding_includePointDiscountCouponToolBar,
          textPointDiscountCouponCostPoint, textPointDiscountCouponDescribe,
          textPointDiscountCouponNT, textPointDiscountCouponNoPicture, textPointDiscountCouponRule,
          textPointDiscountCouponTime, textPointDiscountCouponTitle,
          viewPointDiscountCouponBottom, viewPointDiscountCouponRedeem, viewPointDiscountCouponTop);
    }
    // id holds the resource id of the failed lookup; getResourceName turns it into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
