/*
 * Binds the fragment_over_view layout, whose CoordinatorLayout root holds a ViewPager with a
 * CirclePageIndicator, a RecyclerView with an included title bar and empty-state panel, and an
 * included wheel view. Both inflate overloads build the tree and pass it to bind. bind looks up
 * ten ids in a fixed order, wraps the three include roots in their own nested bindings, and calls
 * the private constructor only when every lookup succeeded. A missing id ends bind with a
 * NullPointerException naming that id. Fields are final and set once.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentOverViewBinding implements ViewBinding {
  /**
   * bind casts its argument to CoordinatorLayout, so the layout's top element must be a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CirclePageIndicator circlePageIndicatorOverView;

  @NonNull
  public final ConstraintLayout constraintOverViewEntriesView;

  /**
   * Not the object getRoot returns: lookups never match rootView itself, so this ConstraintLayout
   * lies somewhere below the CoordinatorLayout.
   */
  @NonNull
  public final ConstraintLayout constraintOverViewRootView;

  @NonNull
  public final ConstraintLayout constraintOverViewViewPager;

  @NonNull
  public final FrameLayout frameLayoutOverViewToday;

  @NonNull
  public final IncludeOverViewWheelViewBinding includeOverViewDayView;

  @NonNull
  public final IncludeBottomSheetTitleBinding includeOverViewEntriesViewBar;

  @NonNull
  public final IncludeEntriesNoDataBinding includeOverViewEntriesViewNoData;

  @NonNull
  public final RecyclerView recyclerOverViewEntriesView;

  @NonNull
  public final ViewPager viewPagerOverView;

  /**
   * Stores the references unchecked; only bind calls it, after every lookup has returned non-null.
   */
  private FragmentOverViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CirclePageIndicator circlePageIndicatorOverView,
      @NonNull ConstraintLayout constraintOverViewEntriesView,
      @NonNull ConstraintLayout constraintOverViewRootView,
      @NonNull ConstraintLayout constraintOverViewViewPager,
      @NonNull FrameLayout frameLayoutOverViewToday,
      @NonNull IncludeOverViewWheelViewBinding includeOverViewDayView,
      @NonNull IncludeBottomSheetTitleBinding includeOverViewEntriesViewBar,
      @NonNull IncludeEntriesNoDataBinding includeOverViewEntriesViewNoData,
      @NonNull RecyclerView recyclerOverViewEntriesView, @NonNull ViewPager viewPagerOverView) {
    this.rootView = rootView;
    this.circlePageIndicatorOverView = circlePageIndicatorOverView;
    this.constraintOverViewEntriesView = constraintOverViewEntriesView;
    this.constraintOverViewRootView = constraintOverViewRootView;
    this.constraintOverViewViewPager = constraintOverViewViewPager;
    this.frameLayoutOverViewToday = frameLayoutOverViewToday;
    this.includeOverViewDayView = includeOverViewDayView;
    this.includeOverViewEntriesViewBar = includeOverViewEntriesViewBar;
    this.includeOverViewEntriesViewNoData = includeOverViewEntriesViewNoData;
    this.recyclerOverViewEntriesView = recyclerOverViewEntriesView;
    this.viewPagerOverView = viewPagerOverView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the CoordinatorLayout bind received, not constraintOverViewRootView.
    return rootView;
  }

  @NonNull
  public static FragmentOverViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root rather than parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_over_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups check only the children of rootView and their descendants. A rootView that is not a
   * ViewGroup makes the first lookup return null, so bind throws naming
   * circlePageIndicatorOverView.
   */
  @NonNull
  public static FragmentOverViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.circlePageIndicatorOverView;
      // Assigned as CirclePageIndicator; a view of another class under this id throws
      // ClassCastException here instead of the missing-id error.
      CirclePageIndicator circlePageIndicatorOverView = ViewBindings.findChildViewById(rootView, id);
      if (circlePageIndicatorOverView == null) {
        break missingId;
      }

      id = R.id.constraintOverViewEntriesView;
      ConstraintLayout constraintOverViewEntriesView = ViewBindings.findChildViewById(rootView, id);
      if (constraintOverViewEntriesView == null) {
        break missingId;
      }

      id = R.id.constraintOverViewRootView;
      ConstraintLayout constraintOverViewRootView = ViewBindings.findChildViewById(rootView, id);
      if (constraintOverViewRootView == null) {
        break missingId;
      }

      id = R.id.constraintOverViewViewPager;
      ConstraintLayout constraintOverViewViewPager = ViewBindings.findChildViewById(rootView, id);
      if (constraintOverViewViewPager == null) {
        break missingId;
      }

      id = R.id.frameLayoutOverViewToday;
      FrameLayout frameLayoutOverViewToday = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutOverViewToday == null) {
        break missingId;
      }

      id = R.id.includeOverViewDayView;
      View includeOverViewDayView = ViewBindings.findChildViewById(rootView, id);
      if (includeOverViewDayView == null) {
        break missingId;
      }
      // Each include root is wrapped right after it is found. An exception from a nested bind
      // therefore stops the scan before the recycler and pager are checked.
      IncludeOverViewWheelViewBinding binding_includeOverViewDayView = IncludeOverViewWheelViewBinding.bind(includeOverViewDayView);

      id = R.id.includeOverViewEntriesViewBar;
      View includeOverViewEntriesViewBar = ViewBindings.findChildViewById(rootView, id);
      if (includeOverViewEntriesViewBar == null) {
        break missingId;
      }
      IncludeBottomSheetTitleBinding binding_includeOverViewEntriesViewBar = IncludeBottomSheetTitleBinding.bind(includeOverViewEntriesViewBar);

      id = R.id.includeOverViewEntriesViewNoData;
      View includeOverViewEntriesViewNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeOverViewEntriesViewNoData == null) {
        break missingId;
      }
      IncludeEntriesNoDataBinding binding_includeOverViewEntriesViewNoData = IncludeEntriesNoDataBinding.bind(includeOverViewEntriesViewNoData);

      id = R.id.recyclerOverViewEntriesView;
      RecyclerView recyclerOverViewEntriesView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOverViewEntriesView == null) {
        break missingId;
      }

      id = R.id.viewPagerOverView;
      // Last lookup, so when several ids are missing this one is reported only if every earlier id
      // was found.
      ViewPager viewPagerOverView = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOverView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded; the CoordinatorLayout cast can still throw
      // ClassCastException if the root is another type.
      return new FragmentOverViewBinding((CoordinatorLayout) rootView, circlePageIndicatorOverView,
          constraintOverViewEntriesView, constraintOverViewRootView, constraintOverViewViewPager,
          frameLayoutOverViewToday, binding_includeOverViewDayView, binding_includeOverViewEntriesViewBar,
          binding_includeOverViewEntriesViewNoData, recyclerOverViewEntriesView, viewPagerOverView);
    }
    // Example: if every view through includeOverViewEntriesViewNoData exists but
    // recyclerOverViewEntriesView does not, the break leaves id as
    // R.id.recyclerOverViewEntriesView and the message ends with
    // package:id/recyclerOverViewEntriesView. viewPagerOverView is then never looked up, so a
    // second missing view stays unreported while this one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
