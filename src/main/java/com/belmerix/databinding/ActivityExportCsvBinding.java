/*
 * Binds the CSV export screen's layout, giving typed access to its views and to three included
 * layouts, each wrapped in its own binding. inflate builds the layout and defers to bind. bind
 * resolves each required ID in turn and wraps every include as soon as it is found, then
 * constructs the object. A missing view stops bind with an exception naming that view, so a
 * returned binding always holds every reference.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityExportCsvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgExportCSVChooseDays;

  /**
   * includeCSV and includePDF share a binding class but are found by different IDs, so each refers
   * to a separate copy of the same included layout.
   */
  @NonNull
  public final IncludeCreateReportBinding includeCSV;

  @NonNull
  public final IncludeToobarBinding includeExportCSVToolBar;

  @NonNull
  public final IncludeCreateReportBinding includePDF;

  @NonNull
  public final AppCompatTextView textExportCSVChooseDays;

  @NonNull
  public final AppCompatTextView textExportCSVSendFile;

  @NonNull
  public final AppCompatTextView textExportNext;

  @NonNull
  public final View viewExportCSVLastDaysBottom;

  @NonNull
  public final View viewExportCSVLastDaysTop;

  @NonNull
  public final View viewExportCSVToolBar;

  /**
   * Only bind calls this. Several parameters share the types View and IncludeCreateReportBinding,
   * so a reordered argument would still compile but point a field at the wrong view.
   */
  private ActivityExportCsvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgExportCSVChooseDays,
      @NonNull IncludeCreateReportBinding includeCSV,
      @NonNull IncludeToobarBinding includeExportCSVToolBar,
      @NonNull IncludeCreateReportBinding includePDF,
      @NonNull AppCompatTextView textExportCSVChooseDays,
      @NonNull AppCompatTextView textExportCSVSendFile, @NonNull AppCompatTextView textExportNext,
      @NonNull View viewExportCSVLastDaysBottom, @NonNull View viewExportCSVLastDaysTop,
      @NonNull View viewExportCSVToolBar) {
    this.rootView = rootView;
    this.imgExportCSVChooseDays = imgExportCSVChooseDays;
    this.includeCSV = includeCSV;
    this.includeExportCSVToolBar = includeExportCSVToolBar;
    this.includePDF = includePDF;
    this.textExportCSVChooseDays = textExportCSVChooseDays;
    this.textExportCSVSendFile = textExportCSVSendFile;
    this.textExportNext = textExportNext;
    this.viewExportCSVLastDaysBottom = viewExportCSVLastDaysBottom;
    this.viewExportCSVLastDaysTop = viewExportCSVLastDaysTop;
    this.viewExportCSVToolBar = viewExportCSVToolBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportCsvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportCsvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards means bind always receives the layout's own root.
    // If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_export_csv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportCsvBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    // The order of lookups below decides which ID is reported when several views are absent, since
    // the first null breaks out.
    missingId: {
      id = R.id.imgExportCSVChooseDays;
      AppCompatImageView imgExportCSVChooseDays = ViewBindings.findChildViewById(rootView, id);
      if (imgExportCSVChooseDays == null) {
        break missingId;
      }

      // Found as a plain View by the include's ID, then wrapped so callers reach its children
      // through the include's binding.
      id = R.id.includeCSV;
      View includeCSV = ViewBindings.findChildViewById(rootView, id);
      if (includeCSV == null) {
        break missingId;
      }
      // Runs as soon as the include is found, so if this bind throws, none of the later lookups in
      // this block run.
      IncludeCreateReportBinding binding_includeCSV = IncludeCreateReportBinding.bind(includeCSV);

      id = R.id.includeExportCSVToolBar;
      View includeExportCSVToolBar = ViewBindings.findChildViewById(rootView, id);
      if (includeExportCSVToolBar == null) {
        break missingId;
      }
      IncludeToobarBinding binding_includeExportCSVToolBar = IncludeToobarBinding.bind(includeExportCSVToolBar);

      id = R.id.includePDF;
      View includePDF = ViewBindings.findChildViewById(rootView, id);
      if (includePDF == null) {
        break missingId;
      }
      IncludeCreateReportBinding binding_includePDF = IncludeCreateReportBinding.bind(includePDF);

      id = R.id.textExportCSVChooseDays;
      AppCompatTextView textExportCSVChooseDays = ViewBindings.findChildViewById(rootView, id);
      if (textExportCSVChooseDays == null) {
        break missingId;
      }

      id = R.id.textExportCSVSendFile;
      AppCompatTextView textExportCSVSendFile = ViewBindings.findChildViewById(rootView, id);
      if (textExportCSVSendFile == null) {
        break missingId;
      }

      id = R.id.textExportNext;
      AppCompatTextView textExportNext = ViewBindings.findChildViewById(rootView, id);
      if (textExportNext == null) {
        break missingId;
      }

      id = R.id.viewExportCSVLastDaysBottom;
      View viewExportCSVLastDaysBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewExportCSVLastDaysBottom == null) {
        break missingId;
      }

      id = R.id.viewExportCSVLastDaysTop;
      View viewExportCSVLastDaysTop = ViewBindings.findChildViewById(rootView, id);
      if (viewExportCSVLastDaysTop == null) {
        break missingId;
      }

      id = R.id.viewExportCSVToolBar;
      View viewExportCSVToolBar = ViewBindings.findChildViewById(rootView, id);
      if (viewExportCSVToolBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. It runs only after all lookups
      // succeed, so a missing view is reported before a wrong root type.
      return new ActivityExportCsvBinding((ConstraintLayout) rootView, imgExportCSVChooseDays,
          binding_includeCSV, binding_includeExportCSVToolBar, binding_includePDF,
          textExportCSVChooseDays, textExportCSVSendFile, textExportNext,
          viewExportCSVLastDaysBottom, viewExportCSVLastDaysTop, viewExportCSVToolBar);
    }
    // Converts the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
