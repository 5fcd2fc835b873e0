/*
 * Binds the include_no_data_record layout, whose only looked-up child is one title text view under
 * a ConstraintLayout root. inflate builds the tree and calls bind. bind returns an instance when
 * the title is found and otherwise throws with that ID's resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeNoDataRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textIncludeNoDataRecordTitle;

  private IncludeNoDataRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textIncludeNoDataRecordTitle) {
    this.rootView = rootView;
    this.textIncludeNoDataRecordTitle = textIncludeNoDataRecordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoDataRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoDataRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept false so the inflater returns this layout's root; addView below does any attaching and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.include_no_data_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoDataRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textIncludeNoDataRecordTitle;
      AppCompatTextView textIncludeNoDataRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeNoDataRecordTitle == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout or this cast throws ClassCastException.
      return new IncludeNoDataRecordBinding((ConstraintLayout) rootView,
          textIncludeNoDataRecordTitle);
    }
    // With only one lookup, id here is always the title's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
