/*
 * Binds the dialog_my_prfile_metric_height layout, whose ConstraintLayout root holds one EditText;
 * inflate builds the tree and bind fetches that single field, throwing if it is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogMyPrfileMetricHeightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editMyProfileDialogHeight;

  private DialogMyPrfileMetricHeightBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editMyProfileDialogHeight) {
    this.rootView = rootView;
    this.editMyProfileDialogHeight = editMyProfileDialogHeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyPrfileMetricHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyPrfileMetricHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is carried out by addView, not by the inflater; when it is true, the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.dialog_my_prfile_metric_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyPrfileMetricHeightBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.editMyProfileDialogHeight;
      // findChildViewById searches the root's descendants, not the root itself, and casts the
      // match to EditText, so a view with this ID but of another type fails with
      // ClassCastException here.
      EditText editMyProfileDialogHeight = ViewBindings.findChildViewById(rootView, id);
      if (editMyProfileDialogHeight == null) {
        break missingId;
      }

      return new DialogMyPrfileMetricHeightBinding((ConstraintLayout) rootView,
          editMyProfileDialogHeight);
    }
    // With only one lookup, id here can only be R.id.editMyProfileDialogHeight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
