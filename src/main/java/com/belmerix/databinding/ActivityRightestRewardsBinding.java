/*
 * Gives typed access to the views of the activity_rightest_rewards layout, two of which are
 * included sub-layouts wrapped in their own bindings. Both inflate overloads create the tree and
 * delegate to bind, which checks six required children in a fixed order. bind builds
 * IncludeCustomerServiceBinding and ActivityRightestRewardsHeaderBinding from the two include
 * roots before the private constructor is called. A returned instance therefore has every field
 * set, and its header binding has passed that class's own required-view checks.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityRightestRewardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupRightestRewardsNoData;

  @NonNull
  public final IncludeCustomerServiceBinding includeCustomerRightestRewards;

  /**
   * Its own bind runs inside this class's bind, so a view missing from the header include fails
   * the whole bind with the header's error message rather than this class's.
   */
  @NonNull
  public final ActivityRightestRewardsHeaderBinding includeRightestRewardsHeader;

  @NonNull
  public final RecyclerView recyclerRightestRewardsContent;

  @NonNull
  public final TabLayout tabLayoutRightestRewards;

  @NonNull
  public final AppCompatTextView textRightestRewardsNoDataTitle;

  private ActivityRightestRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupRightestRewardsNoData,
      @NonNull IncludeCustomerServiceBinding includeCustomerRightestRewards,
      @NonNull ActivityRightestRewardsHeaderBinding includeRightestRewardsHeader,
      @NonNull RecyclerView recyclerRightestRewardsContent,
      @NonNull TabLayout tabLayoutRightestRewards,
      @NonNull AppCompatTextView textRightestRewardsNoDataTitle) {
    this.rootView = rootView;
    this.groupRightestRewardsNoData = groupRightestRewardsNoData;
    this.includeCustomerRightestRewards = includeCustomerRightestRewards;
    this.includeRightestRewardsHeader = includeRightestRewardsHeader;
    this.recyclerRightestRewardsContent = recyclerRightestRewardsContent;
    this.tabLayoutRightestRewards = tabLayoutRightestRewards;
    this.textRightestRewardsNoDataTitle = textRightestRewardsNoDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRightestRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the result is detached and lacks parent layout params
    // until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRightestRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout root rather than the parent,
    // then attaches it separately; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_rightest_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRightestRewardsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Labeled block: each failed lookup breaks out to the error path below, while full success
    // returns from inside and never reaches it.
    missingId: {
      id = R.id.groupRightestRewardsNoData;
      Group groupRightestRewardsNoData = ViewBindings.findChildViewById(rootView, id);
      if (groupRightestRewardsNoData == null) {
        break missingId;
      }

      id = R.id.includeCustomerRightestRewards;
      View includeCustomerRightestRewards = ViewBindings.findChildViewById(rootView, id);
      if (includeCustomerRightestRewards == null) {
        break missingId;
      }
      IncludeCustomerServiceBinding binding_includeCustomerRightestRewards = IncludeCustomerServiceBinding.bind(includeCustomerRightestRewards);

      id = R.id.includeRightestRewardsHeader;
      View includeRightestRewardsHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeRightestRewardsHeader == null) {
        break missingId;
      }
      // If the header include lacks one of its own views,
      // ActivityRightestRewardsHeaderBinding.bind throws here, and recyclerRightestRewardsContent
      // and the later views are never looked up.
      ActivityRightestRewardsHeaderBinding binding_includeRightestRewardsHeader = ActivityRightestRewardsHeaderBinding.bind(includeRightestRewardsHeader);

      id = R.id.recyclerRightestRewardsContent;
      RecyclerView recyclerRightestRewardsContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRightestRewardsContent == null) {
        break missingId;
      }

      id = R.id.tabLayoutRightestRewards;
      TabLayout tabLayoutRightestRewards = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutRightestRewards == null) {
        break missingId;
      }

      id = R.id.textRightestRewardsNoDataTitle;
      AppCompatTextView textRightestRewardsNoDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRightestRewardsNoDataTitle == null) {
        break missingId;
      }

      // Casting requires the activity_rightest_rewards root to be a ConstraintLayout, or this
      // throws ClassCastException.
      return new ActivityRightestRewardsBinding((ConstraintLayout) rootView,
          groupRightestRewardsNoData, binding_includeCustomerRightestRewards,
          binding_includeRightestRewardsHeader, recyclerRightestRewardsContent,
          tabLayoutRightestRewards, textRightestRewardsNoDataTitle);
    }
    // id is the first missing view in lookup order: if both tabLayoutRightestRewards and
    // groupRightestRewardsNoData are absent, only groupRightestRewardsNoData is named, because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
