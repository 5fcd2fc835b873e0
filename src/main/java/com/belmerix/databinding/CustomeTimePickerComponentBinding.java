/*
 * Binds the custome_time_picker_component layout, whose root is a LinearLayout holding three
 * NumberPicker views with the ids np_ampm, np_hour and np_min. bind either returns a binding with
 * all three or throws NullPointerException naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class CustomeTimePickerComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only found and typed here. The binding sets no minimum, maximum or displayed values, so each
   * picker keeps the layout's settings until the caller configures it.
   */
  @NonNull
  public final NumberPicker npAmpm;

  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMin;

  private CustomeTimePickerComponentBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker npAmpm, @NonNull NumberPicker npHour, @NonNull NumberPicker npMin) {
    this.rootView = rootView;
    this.npAmpm = npAmpm;
    this.npHour = npHour;
    this.npMin = npMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomeTimePickerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomeTimePickerComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand when asked. This keeps root as
    // the LinearLayout itself, which bind must cast.
    View root = inflater.inflate(R.layout.custome_time_picker_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomeTimePickerComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Field names are camel-case forms of the underscore ids, so npAmpm is bound from
      // R.id.np_ampm.
      id = R.id.np_ampm;
      NumberPicker npAmpm = ViewBindings.findChildViewById(rootView, id);
      if (npAmpm == null) {
        break missingId;
      }

      id = R.id.np_hour;
      NumberPicker npHour = ViewBindings.findChildViewById(rootView, id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_min;
      NumberPicker npMin = ViewBindings.findChildViewById(rootView, id);
      if (npMin == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class fails here with ClassCastException.
      return new CustomeTimePickerComponentBinding((LinearLayout) rootView, npAmpm, npHour, npMin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
