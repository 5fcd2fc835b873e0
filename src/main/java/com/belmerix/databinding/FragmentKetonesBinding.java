/*
 * Binds R.layout.fragment_ketones: a RecyclerView plus an included layout wrapped in
 * IncludeNoRecordBinding. inflate creates the tree and passes its root to bind. bind checks the
 * include first and the recycler second, and the first one missing ends the search with a
 * NullPointerException naming it.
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

public final class FragmentKetonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the included layout's view, not a plain View field.
   */
  @NonNull
  public final IncludeNoRecordBinding includeKetonesNoData;

  @NonNull
  public final RecyclerView recycleKetones;

  private FragmentKetonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeNoRecordBinding includeKetonesNoData,
      @NonNull RecyclerView recycleKetones) {
    this.rootView = rootView;
    this.includeKetonesNoData = includeKetonesNoData;
    this.recycleKetones = recycleKetones;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKetonesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKetonesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done explicitly, so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.fragment_ketones, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKetonesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeKetonesNoData;
      View includeKetonesNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeKetonesNoData == null) {
        break missingId;
      }
      // Runs before the recycler is looked up, so if recycleKetones is missing, the nested binding
      // has already been created and is then dropped when the throw happens.
      IncludeNoRecordBinding binding_includeKetonesNoData = IncludeNoRecordBinding.bind(includeKetonesNoData);

      id = R.id.recycleKetones;
      RecyclerView recycleKetones = ViewBindings.findChildViewById(rootView, id);
      if (recycleKetones == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentKetonesBinding((ConstraintLayout) rootView, binding_includeKetonesNoData,
          recycleKetones);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
