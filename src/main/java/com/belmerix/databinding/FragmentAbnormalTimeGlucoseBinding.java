/*
 * Binds the fragment_abnormal_time_glucose layout, a ConstraintLayout root with a RecyclerView and
 * an included no-record block wrapped in its own IncludeNoRecordBinding. inflate creates the
 * layout and hands the root to bind. bind resolves the include first and the list second, throwing
 * a NullPointerException that names the first id not found.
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

public final class FragmentAbnormalTimeGlucoseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Reached through this nested binding's fields; this class exposes none of the included views
   * directly.
   */
  @NonNull
  public final IncludeNoRecordBinding includeAbnormalTimeGlucoseNoData;

  @NonNull
  public final RecyclerView recycleAbnormalTimeGlucose;

  private FragmentAbnormalTimeGlucoseBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeNoRecordBinding includeAbnormalTimeGlucoseNoData,
      @NonNull RecyclerView recycleAbnormalTimeGlucose) {
    this.rootView = rootView;
    this.includeAbnormalTimeGlucoseNoData = includeAbnormalTimeGlucoseNoData;
    this.recycleAbnormalTimeGlucose = recycleAbnormalTimeGlucose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbnormalTimeGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbnormalTimeGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the fragment layout's own root rather than parent; when
    // attachToParent is true the root is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_abnormal_time_glucose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbnormalTimeGlucoseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.includeAbnormalTimeGlucoseNoData;
      // Fetched as a plain View because it is handed whole to the nested binding's bind rather
      // than used here.
      View includeAbnormalTimeGlucoseNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeAbnormalTimeGlucoseNoData == null) {
        break missingId;
      }
      // Called before the list lookup, so anything the nested bind throws stops binding here and
      // the RecyclerView is never searched for.
      IncludeNoRecordBinding binding_includeAbnormalTimeGlucoseNoData = IncludeNoRecordBinding.bind(includeAbnormalTimeGlucoseNoData);

      id = R.id.recycleAbnormalTimeGlucose;
      RecyclerView recycleAbnormalTimeGlucose = ViewBindings.findChildViewById(rootView, id);
      if (recycleAbnormalTimeGlucose == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast; any other type throws ClassCastException
      // once both children have been found.
      return new FragmentAbnormalTimeGlucoseBinding((ConstraintLayout) rootView,
          binding_includeAbnormalTimeGlucoseNoData, recycleAbnormalTimeGlucose);
    }
    // With the include present but the list absent, id holds R.id.recycleAbnormalTimeGlucose and
    // the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
