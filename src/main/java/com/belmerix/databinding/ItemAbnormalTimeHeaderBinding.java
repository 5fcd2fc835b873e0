/*
 * Wraps one inflated header layout in an object holding its root ConstraintLayout and a single
 * text view found by id. Both inflate overloads inflate without attaching, optionally add the root
 * to a parent, and pass it to bind. bind either returns the binding or throws a
 * NullPointerException naming the missing text view.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemAbnormalTimeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textItemAbnormalTimeHeaderDate;

  private ItemAbnormalTimeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textItemAbnormalTimeHeaderDate) {
    this.rootView = rootView;
    this.textItemAbnormalTimeHeaderDate = textItemAbnormalTimeHeaderDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalTimeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalTimeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_abnormal_time_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalTimeHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      // With only one lookup, id can hold only this value when the block is left, so any failure
      // message names textItemAbnormalTimeHeaderDate. The root is cast to ConstraintLayout only
      // after that check passes.
      id = R.id.textItemAbnormalTimeHeaderDate;
      TextView textItemAbnormalTimeHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeHeaderDate == null) {
        break missingId;
      }

      return new ItemAbnormalTimeHeaderBinding((ConstraintLayout) rootView,
          textItemAbnormalTimeHeaderDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
