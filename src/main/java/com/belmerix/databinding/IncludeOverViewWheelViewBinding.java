/*
 * Binds the include_over_view_wheel_view layout, exposing the single RecyclerView beneath its
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind finds the
 * RecyclerView by ID and either wraps both views or throws, naming that ID.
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

public final class IncludeOverViewWheelViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No adapter or layout manager is set here; bind only locates the view.
   */
  @NonNull
  public final RecyclerView recyclerOverViewWheelView;

  private IncludeOverViewWheelViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerOverViewWheelView) {
    this.rootView = rootView;
    this.recyclerOverViewWheelView = recyclerOverViewWheelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeOverViewWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeOverViewWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this root; addView then attaches it when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_over_view_wheel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeOverViewWheelViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerOverViewWheelView;
      // A view with this ID that is not a RecyclerView fails with ClassCastException at this
      // assignment, not with the NullPointerException below.
      RecyclerView recyclerOverViewWheelView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerOverViewWheelView == null) {
        break missingId;
      }

      return new IncludeOverViewWheelViewBinding((ConstraintLayout) rootView,
          recyclerOverViewWheelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
