/*
 * Wraps one inflated header layout in an object holding its root ConstraintLayout and one text
 * view found by id. The two inflate overloads inflate without attaching, add the root to a parent
 * when asked, and pass it to bind. bind checks for the single child and either returns the binding
 * or throws a NullPointerException that names the absent id.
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

public final class ItemAbnormalTimeKetonesHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textItemAbnormalTimeKetonesHeaderDate;

  private ItemAbnormalTimeKetonesHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textItemAbnormalTimeKetonesHeaderDate) {
    this.rootView = rootView;
    this.textItemAbnormalTimeKetonesHeaderDate = textItemAbnormalTimeKetonesHeaderDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalTimeKetonesHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalTimeKetonesHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's own root for bind; attachToParent
    // true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_abnormal_time_ketones_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalTimeKetonesHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      // Being the only lookup, a failure here always yields a message ending in the name of
      // textItemAbnormalTimeKetonesHeaderDate, and no ClassCastException from the root cast can
      // occur before it.
      id = R.id.textItemAbnormalTimeKetonesHeaderDate;
      TextView textItemAbnormalTimeKetonesHeaderDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeKetonesHeaderDate == null) {
        break missingId;
      }

      return new ItemAbnormalTimeKetonesHeaderBinding((ConstraintLayout) rootView,
          textItemAbnormalTimeKetonesHeaderDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
