/*
 * Wraps a layout whose only bound view is its ConstraintLayout root, so there are no child lookups
 * that can fail. inflate builds the tree from me_export_csv and hands it to bind, which only
 * null-checks and casts.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class MeExportCsvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MeExportCsvBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeExportCsvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeExportCsvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root to the parent manually, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.me_export_csv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeExportCsvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException here if the root is not a ConstraintLayout.
    return new MeExportCsvBinding((ConstraintLayout) rootView);
  }
}
