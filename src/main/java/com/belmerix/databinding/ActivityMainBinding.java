/*
 * Binds the activity_main layout: a ConstraintLayout root with a frame container, a toolbar image
 * and title, and four included layouts that each get their own nested binding. inflate creates the
 * tree and calls bind. bind first reuses the root as constraintMainRootView, then looks up each
 * child in turn, binding each include as soon as it is found. The first missing view, whether a
 * direct child or one inside an include, ends binding with a NullPointerException. A returned
 * holder therefore has every field and nested binding filled.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object that getRoot returns; bind takes it from the root instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout constraintMainRootView;

  @NonNull
  public final FrameLayout frameLayoutMainContainer;

  @NonNull
  public final AppCompatImageView imgMainActivityToolBarElapsedAddConversation;

  /**
   * Nested holders like this one expose their own views through their own fields. For example, the
   * toolbar's children are reached through the ActivityMainToolBarBinding in
   * includeMainActivityToolBar.
   */
  @NonNull
  public final IncludeAddHealthDataBinding includeMainActivityAddHealthData;

  @NonNull
  public final IncludeSyncHealthDataBinding includeMainActivitySyncHealthData;

  @NonNull
  public final ActivityMainToolBarBinding includeMainActivityToolBar;

  @NonNull
  public final ActivityMainBottomNavigationBinding includeMainBottomNavigation;

  @NonNull
  public final AppCompatTextView textMainActivityToolBarElapsedSupportTitle;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMainRootView,
      @NonNull FrameLayout frameLayoutMainContainer,
      @NonNull AppCompatImageView imgMainActivityToolBarElapsedAddConversation,
      @NonNull IncludeAddHealthDataBinding includeMainActivityAddHealthData,
      @NonNull IncludeSyncHealthDataBinding includeMainActivitySyncHealthData,
      @NonNull ActivityMainToolBarBinding includeMainActivityToolBar,
      @NonNull ActivityMainBottomNavigationBinding includeMainBottomNavigation,
      @NonNull AppCompatTextView textMainActivityToolBarElapsedSupportTitle) {
    this.rootView = rootView;
    this.constraintMainRootView = constraintMainRootView;
    this.frameLayoutMainContainer = frameLayoutMainContainer;
    this.imgMainActivityToolBarElapsedAddConversation = imgMainActivityToolBarElapsedAddConversation;
    this.includeMainActivityAddHealthData = includeMainActivityAddHealthData;
    this.includeMainActivitySyncHealthData = includeMainActivitySyncHealthData;
    this.includeMainActivityToolBar = includeMainActivityToolBar;
    this.includeMainBottomNavigation = includeMainBottomNavigation;
    this.textMainActivityToolBarElapsedSupportTitle = textMainActivityToolBarElapsedSupportTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than the parent,
    // which bind needs. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // The root cast comes before any id is set. The label block still compiles, because no break
    // can happen before the first lookup assigns id.
    missingId: {
      // Throws ClassCastException if the root is not a ConstraintLayout, before any lookup runs.
      ConstraintLayout constraintMainRootView = (ConstraintLayout) rootView;

      id = R.id.frameLayout_Main_Container;
      FrameLayout frameLayoutMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMainContainer == null) {
        break missingId;
      }

      id = R.id.imgMainActivityToolBarElapsedAddConversation;
      AppCompatImageView imgMainActivityToolBarElapsedAddConversation = ViewBindings.findChildViewById(rootView, id);
      if (imgMainActivityToolBarElapsedAddConversation == null) {
        break missingId;
      }

      id = R.id.includeMainActivityAddHealthData;
      // Included layouts are found as a plain View because their root type comes from the included
      // layout. The nested bind then checks that layout's own children.
      View includeMainActivityAddHealthData = ViewBindings.findChildViewById(rootView, id);
      if (includeMainActivityAddHealthData == null) {
        break missingId;
      }
      // Each include is bound right after it is found. A view missing inside the add-health-data
      // include throws from this nested bind before the sync, toolbar and navigation includes are
      // looked up.
      IncludeAddHealthDataBinding binding_includeMainActivityAddHealthData = IncludeAddHealthDataBinding.bind(includeMainActivityAddHealthData);

      id = R.id.includeMainActivitySyncHealthData;
      View includeMainActivitySyncHealthData = ViewBindings.findChildViewById(rootView, id);
      if (includeMainActivitySyncHealthData == null) {
        break missingId;
      }
      IncludeSyncHealthDataBinding binding_includeMainActivitySyncHealthData = IncludeSyncHealthDataBinding.bind(includeMainActivitySyncHealthData);

      id = R.id.includeMainActivityToolBar;
      View includeMainActivityToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includeMainActivityToolBar == null) {
        break missingId;
      }
      ActivityMainToolBarBinding binding_includeMainActivityToolBar = ActivityMainToolBarBinding.bind(includeMainActivityToolBar);

      id = R.id.include_Main_Bottom_Navigation;
      View includeMainBottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (includeMainBottomNavigation == null) {
        break missingId;
      }
      // After this line all four nested bindings exist. Only the toolbar title check remains
      // before construction.
      ActivityMainBottomNavigationBinding binding_includeMainBottomNavigation = ActivityMainBottomNavigationBinding.bind(includeMainBottomNavigation);

      id = R.id.textMainActivityToolBarElapsedSupportTitle;
      // Checked last. If it alone is missing, the four nested bindings already built are dropped
      // when the exception is thrown.
      AppCompatTextView textMainActivityToolBarElapsedSupportTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMainActivityToolBarElapsedSupportTitle == null) {
        break missingId;
      }

      // rootView and constraintMainRootView are passed as the same object.
      return new ActivityMainBinding((ConstraintLayout) rootView, constraintMainRootView,
          frameLayoutMainContainer, imgMainActivityToolBarElapsedAddConversation,
          binding_includeMainActivityAddHealthData, binding_includeMainActivitySyncHealthData,
          binding_includeMainActivityToolBar, binding_includeMainBottomNavigation,
          textMainActivityToolBarElapsedSupportTitle);
    }
    // Reached only through a break, with id holding the last id assigned. For example, it holds
    // R.id.textMainActivityToolBarElapsedSupportTitle when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
