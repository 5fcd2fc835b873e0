/*
 * Binds the fragment_non_user_glucose layout: a RecyclerView and an included no-record panel below
 * a ConstraintLayout root. inflate builds the tree and calls bind. bind resolves the include
 * first, wraps it in IncludeNoRecordBinding, and then finds the list. If either id is absent it
 * throws a NullPointerException naming that id, so no instance has a null field.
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

public final class FragmentNonUserGlucoseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the include's root view, which bind finds by the include's id.
   */
  @NonNull
  public final IncludeNoRecordBinding includeNonUserGlucoseNoData;

  @NonNull
  public final RecyclerView recycleNonUserGlucose;

  private FragmentNonUserGlucoseBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeNoRecordBinding includeNonUserGlucoseNoData,
      @NonNull RecyclerView recycleNonUserGlucose) {
    this.rootView = rootView;
    this.includeNonUserGlucoseNoData = includeNonUserGlucoseNoData;
    this.recycleNonUserGlucose = recycleNonUserGlucose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNonUserGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNonUserGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not parent. Attaching with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_non_user_glucose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNonUserGlucoseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.includeNonUserGlucoseNoData;
      View includeNonUserGlucoseNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNonUserGlucoseNoData == null) {
        break missingId;
      }
      // Bound before the RecyclerView lookup, so if this nested bind throws, the list id is never
      // checked.
      IncludeNoRecordBinding binding_includeNonUserGlucoseNoData = IncludeNoRecordBinding.bind(includeNonUserGlucoseNoData);

      id = R.id.recycleNonUserGlucose;
      RecyclerView recycleNonUserGlucose = ViewBindings.findChildViewById(rootView, id);
      if (recycleNonUserGlucose == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException after both lookups have succeeded.
      return new FragmentNonUserGlucoseBinding((ConstraintLayout) rootView,
          binding_includeNonUserGlucoseNoData, recycleNonUserGlucose);
    }
    // Example: with the include present but recycleNonUserGlucose absent, id is
    // R.id.recycleNonUserGlucose when the block is left, and that resource name ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
