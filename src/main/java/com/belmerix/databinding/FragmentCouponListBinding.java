/*
 * Inflates the coupon-list layout and exposes its views as typed final fields: a customer-service
 * include, two lists with a header text for the second, and an empty-state group with title and
 * info texts. The inflate overloads end in bind, which resolves seven children by id in
 * declaration order and binds the include through its own binding class. It throws
 * NullPointerException naming the first id that has no view, so callers get either a fully
 * populated binding or that exception.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * All seven child fields are final and non-null once constructed, and the class holds no other
 * state.
 */
public final class FragmentCouponListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeCustomerServiceBinding includeCustomerService;

  @NonNull
  public final RecyclerView recyclerEnable;

  @NonNull
  public final RecyclerView recyclerEnableEnableNotYet;

  @NonNull
  public final AppCompatTextView textHeaderEnableNotYet;

  @NonNull
  public final AppCompatTextView textNoCouponInfo;

  @NonNull
  public final AppCompatTextView textNoCouponTitle;

  @NonNull
  public final ConstraintLayout viewNoCoupon;

  private FragmentCouponListBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCustomerServiceBinding includeCustomerService,
      @NonNull RecyclerView recyclerEnable, @NonNull RecyclerView recyclerEnableEnableNotYet,
      @NonNull AppCompatTextView textHeaderEnableNotYet,
      @NonNull AppCompatTextView textNoCouponInfo, @NonNull AppCompatTextView textNoCouponTitle,
      @NonNull ConstraintLayout viewNoCoupon) {
    this.rootView = rootView;
    this.includeCustomerService = includeCustomerService;
    this.recyclerEnable = recyclerEnable;
    this.recyclerEnableEnableNotYet = recyclerEnableEnableNotYet;
    this.textHeaderEnableNotYet = textHeaderEnableNotYet;
    this.textNoCouponInfo = textNoCouponInfo;
    this.textNoCouponTitle = textNoCouponTitle;
    this.viewNoCoupon = viewNoCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added manually afterwards, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this block and leaves id set to the missing view's
    // id for the message below. For example, if recyclerEnableEnableNotYet is absent, id equals
    // R.id.recyclerEnableEnableNotYet and nothing after it is looked up.
    missingId: {
      id = R.id.includeCustomerService;
      View includeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomerService == null) {
        break missingId;
      }
      // The include's root view is wrapped in its own binding object, so callers reach its
      // children through includeCustomerService.
      IncludeCustomerServiceBinding binding_includeCustomerService = IncludeCustomerServiceBinding.bind(includeCustomerService);

      id = R.id.recyclerEnable;
      RecyclerView recyclerEnable = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEnable == null) {
        break missingId;
      }

      id = R.id.recyclerEnableEnableNotYet;
      RecyclerView recyclerEnableEnableNotYet = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEnableEnableNotYet == null) {
        break missingId;
      }

      id = R.id.textHeaderEnableNotYet;
      AppCompatTextView textHeaderEnableNotYet = ViewBindings.findChildViewById(rootView, id);
      if (textHeaderEnableNotYet == null) {
        break missingId;
      }

      id = R.id.textNoCouponInfo;
      AppCompatTextView textNoCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (textNoCouponInfo == null) {
        break missingId;
      }

      id = R.id.textNoCouponTitle;
      AppCompatTextView textNoCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNoCouponTitle == null) {
        break missingId;
      }

      id = R.id.viewNoCoupon;
      ConstraintLayout viewNoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewNoCoupon == null) {
        break missingId;
      }

      // Reaching this return means every lookup succeeded; the cast requires the layout root to be
      // a ConstraintLayout.
      return new FragmentCouponListBinding((ConstraintLayout) rootView, binding_includeCustomerService,
          recyclerEnable, recyclerEnableEnableNotYet, textHeaderEnableNotYet, textNoCouponInfo,
          textNoCouponTitle, viewNoCoupon);
    }
    // The resource name, not the raw integer, goes into the exception text so the missing id is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
