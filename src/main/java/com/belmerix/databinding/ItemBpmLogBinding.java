/*
 * Holds a typed reference to the single TextView of the item_bpm_log layout under a
 * ConstraintLayout root, set once by bind after inflate or on an existing view.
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

public final class ItemBpmLogBinding implements ViewBinding {
  /**
   * Reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtLog;

  /**
   * Private so bind is the single creator, keeping txtLog non-null.
   */
  private ItemBpmLogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtLog) {
    this.rootView = rootView;
    this.txtLog = txtLog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBpmLogBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBpmLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the root itself, which bind needs; a requested
    // attach then uses parent, which must not be null.
    View root = inflater.inflate(R.layout.item_bpm_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBpmLogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup leaves the block with id set to R.id.txtLog for the error below.
    missingId: {
      id = R.id.txtLog;
      TextView txtLog = ViewBindings.findChildViewById(rootView, id);
      if (txtLog == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemBpmLogBinding((ConstraintLayout) rootView, txtLog);
    }
    // The message ends with the resource name, in the form package:id/txtLog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
