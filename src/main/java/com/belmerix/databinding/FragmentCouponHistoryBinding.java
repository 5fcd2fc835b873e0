/*
 * Inflates the coupon-history layout and holds its views as typed final fields: a nested
 * customer-service include, a history list, and an empty-state group with two texts. Both inflate
 * overloads lead into bind, which looks up each required child by id in a fixed order and binds
 * the include through its own binding class. If any lookup fails, bind throws NullPointerException
 * naming the first missing id, so a binding instance is built only when every view was found.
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
 * Instances come only from the static factories, since the constructor is private, and getRoot
 * returns the layout's top-level ConstraintLayout.
 */
public final class FragmentCouponHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeCustomerServiceBinding includeCustomerService;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final AppCompatTextView textNoInfo;

  @NonNull
  public final AppCompatTextView textNoTitle;

  @NonNull
  public final ConstraintLayout viewNoCoupon;

  private FragmentCouponHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeCustomerServiceBinding includeCustomerService,
      @NonNull RecyclerView recyclerHistory, @NonNull AppCompatTextView textNoInfo,
      @NonNull AppCompatTextView textNoTitle, @NonNull ConstraintLayout viewNoCoupon) {
    this.rootView = rootView;
    this.includeCustomerService = includeCustomerService;
    this.recyclerHistory = recyclerHistory;
    this.textNoInfo = textNoInfo;
    this.textNoTitle = textNoTitle;
    this.viewNoCoupon = viewNoCoupon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root is inflated standalone and the caller
    // must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here and the parent only supplies layout parameters; attaching is
    // done by addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coupon_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the code after the block reports exactly that view.
    missingId: {
      id = R.id.includeCustomerService;
      View includeCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomerService == null) {
        break missingId;
      }
      IncludeCustomerServiceBinding binding_includeCustomerService = IncludeCustomerServiceBinding.bind(includeCustomerService);

      id = R.id.recyclerHistory;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.textNoInfo;
      AppCompatTextView textNoInfo = ViewBindings.findChildViewById(rootView, id);
      if (textNoInfo == null) {
        break missingId;
      }

      id = R.id.textNoTitle;
      AppCompatTextView textNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNoTitle == null) {
        break missingId;
      }

      id = R.id.viewNoCoupon;
      ConstraintLayout viewNoCoupon = ViewBindings.findChildViewById(rootView, id);
      if (viewNoCoupon == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a ConstraintLayout; any other root type
      // fails here with ClassCastException rather than with the missing-view error.
      return new FragmentCouponHistoryBinding((ConstraintLayout) rootView,
          binding_includeCustomerService, recyclerHistory, textNoInfo, textNoTitle, viewNoCoupon);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
