/*
 * Binds the views of the listitem_readings_header layout to typed fields, so callers reach the
 * four text views and the plain view without repeated lookups. Either inflate overload builds the
 * view tree and hands it to bind, which checks every required child and then creates the one
 * immutable instance. bind can also be called on a tree inflated elsewhere. The RelativeLayout
 * root is kept private and is exposed through getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemReadingsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvReadingCount;

  @NonNull
  public final TextView tvSectionAvg;

  @NonNull
  public final TextView tvSectionDate;

  @NonNull
  public final TextView tvSectionUnit;

  @NonNull
  public final View view15;

  private ListitemReadingsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvReadingCount, @NonNull TextView tvSectionAvg,
      @NonNull TextView tvSectionDate, @NonNull TextView tvSectionUnit, @NonNull View view15) {
    this.rootView = rootView;
    this.tvReadingCount = tvReadingCount;
    this.tvSectionAvg = tvSectionAvg;
    this.tvSectionDate = tvSectionDate;
    this.tvSectionUnit = tvSectionUnit;
    this.view15 = view15;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemReadingsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root gets no layout params from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReadingsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params. Attaching is
    // done below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_readings_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemReadingsHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_reading_count;
      TextView tvReadingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingCount == null) {
        break missingId;
      }

      id = R.id.tv_section_avg;
      TextView tvSectionAvg = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionAvg == null) {
        break missingId;
      }

      id = R.id.tv_section_date;
      TextView tvSectionDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionDate == null) {
        break missingId;
      }

      id = R.id.tv_section_unit;
      TextView tvSectionUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionUnit == null) {
        break missingId;
      }

      id = R.id.view15;
      View view15 = ViewBindings.findChildViewById(rootView, id);
      if (view15 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after all five children were found.
      return new ListitemReadingsHeaderBinding((RelativeLayout) rootView, tvReadingCount,
          tvSectionAvg, tvSectionDate, tvSectionUnit, view15);
    }
    // getResourceName turns the int id into its package:type/entry name. For example, if
    // tv_reading_count exists but tv_section_avg does not, id still holds tv_section_avg here, and
    // the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
