/*
 * Binds the fragment_non_user_ketones layout: a RecyclerView and an included no-record panel below
 * a ConstraintLayout root. inflate creates the tree and hands it to bind. bind finds the include,
 * wraps it in IncludeNoRecordBinding, and then looks up the list. A missing id stops bind with a
 * NullPointerException carrying that id's resource name, so every field of a returned instance is
 * set.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentNonUserKetonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the include's root view, which bind locates by the include's id.
   */
  @NonNull
  public final IncludeNoRecordBinding includeNonUserKetonesNoData;

  @NonNull
  public final RecyclerView recycleNonUserKetones;

  private FragmentNonUserKetonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeNoRecordBinding includeNonUserKetonesNoData,
      @NonNull RecyclerView recycleNonUserKetones) {
    this.rootView = rootView;
    this.includeNonUserKetonesNoData = includeNonUserKetonesNoData;
    this.recycleNonUserKetones = recycleNonUserKetones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNonUserKetonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNonUserKetonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; when attachToParent is
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.fragment_non_user_ketones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNonUserKetonesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.includeNonUserKetonesNoData;
      View includeNonUserKetonesNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNonUserKetonesNoData == null) {
        break missingId;
      }
      // Wrapped before the list lookup, so an exception from this nested bind stops bind before
      // recycleNonUserKetones is checked.
      IncludeNoRecordBinding binding_includeNonUserKetonesNoData = IncludeNoRecordBinding.bind(includeNonUserKetonesNoData);

      id = R.id.recycleNonUserKetones;
      RecyclerView recycleNonUserKetones = ViewBindings.findChildViewById(rootView, id);
      if (recycleNonUserKetones == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout root is another
      // type, even when both children were found.
      return new FragmentNonUserKetonesBinding((ConstraintLayout) rootView,
          binding_includeNonUserKetonesNoData, recycleNonUserKetones);
    }
    // Example: if includeNonUserKetonesNoData is absent, the first break leaves id as
    // R.id.includeNonUserKetonesNoData, and the list is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
