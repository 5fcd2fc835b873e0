/*
 * Binds a quality control list row: a LinearLayout root with a date text and a value text. The
 * inflate overloads create the row and pass it to bind, which checks for both children by ID. It
 * either returns a holder of them plus the root or throws a NullPointerException naming the
 * missing one.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemQualityControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qualityControlDate;

  @NonNull
  public final TextView qualityControlValue;

  private ListitemQualityControlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qualityControlDate, @NonNull TextView qualityControlValue) {
    this.rootView = rootView;
    this.qualityControlDate = qualityControlDate;
    this.qualityControlValue = qualityControlValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemQualityControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemQualityControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the row, not the parent, is returned; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_quality_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemQualityControlBinding bind(@NonNull View rootView) {
    int id;
    // Date is checked before value, so if both are missing only the date ID is reported.
    missingId: {
      id = R.id.quality_control_date;
      TextView qualityControlDate = ViewBindings.findChildViewById(rootView, id);
      if (qualityControlDate == null) {
        break missingId;
      }

      id = R.id.quality_control_value;
      TextView qualityControlValue = ViewBindings.findChildViewById(rootView, id);
      if (qualityControlValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ListitemQualityControlBinding((LinearLayout) rootView, qualityControlDate,
          qualityControlValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
