/*
 * Gives typed access to the include_create_report layout: a nested ConstraintLayout, an image, and
 * title and description text views, all under a ConstraintLayout root. Either inflate overload
 * ends in bind, and bind also accepts a view that already holds this layout. The holder exists
 * only if every child id resolves; otherwise bind throws.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeCreateReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the root, separate from rootView; getRoot returns the outer
   * one, not this one.
   */
  @NonNull
  public final ConstraintLayout bgIncludeReport;

  @NonNull
  public final TextView descriptionIncludeReport;

  @NonNull
  public final ImageView imageIncludeReport;

  @NonNull
  public final TextView titleIncludeReport;

  private IncludeCreateReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgIncludeReport, @NonNull TextView descriptionIncludeReport,
      @NonNull ImageView imageIncludeReport, @NonNull TextView titleIncludeReport) {
    this.rootView = rootView;
    this.bgIncludeReport = bgIncludeReport;
    this.descriptionIncludeReport = descriptionIncludeReport;
    this.imageIncludeReport = imageIncludeReport;
    this.titleIncludeReport = titleIncludeReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCreateReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCreateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The addView below does the attaching and throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.include_create_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCreateReportBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // The order only decides which id the error names. For example, with both the image and the
      // title absent, the block breaks at the image lookup, so the message names
      // imageIncludeReport.
      id = R.id.bgIncludeReport;
      ConstraintLayout bgIncludeReport = ViewBindings.findChildViewById(rootView, id);
      if (bgIncludeReport == null) {
        break missingId;
      }

      id = R.id.descriptionIncludeReport;
      TextView descriptionIncludeReport = ViewBindings.findChildViewById(rootView, id);
      if (descriptionIncludeReport == null) {
        break missingId;
      }

      id = R.id.imageIncludeReport;
      ImageView imageIncludeReport = ViewBindings.findChildViewById(rootView, id);
      if (imageIncludeReport == null) {
        break missingId;
      }

      id = R.id.titleIncludeReport;
      TextView titleIncludeReport = ViewBindings.findChildViewById(rootView, id);
      if (titleIncludeReport == null) {
        break missingId;
      }

      return new IncludeCreateReportBinding((ConstraintLayout) rootView, bgIncludeReport,
          descriptionIncludeReport, imageIncludeReport, titleIncludeReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the resource name; for example, it ends in
    // id/titleIncludeReport when only the title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
