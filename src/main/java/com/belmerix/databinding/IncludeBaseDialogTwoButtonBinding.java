/*
 * Binds the include_base_dialog_two_button layout, exposing two buttons and its own root. The
 * inflate overloads build the view tree and hand it to bind, which finds both buttons by id or
 * throws a NullPointerException naming the first id not found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeBaseDialogTwoButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnIncludeLeft;

  @NonNull
  public final Button btnIncludeRight;

  /**
   * Holds the same object as rootView, so getRoot() and this field refer to one ConstraintLayout,
   * and a change made through either shows in the other.
   */
  @NonNull
  public final ConstraintLayout conFooterSubTitleDialog;

  private IncludeBaseDialogTwoButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnIncludeLeft, @NonNull Button btnIncludeRight,
      @NonNull ConstraintLayout conFooterSubTitleDialog) {
    this.rootView = rootView;
    this.btnIncludeLeft = btnIncludeLeft;
    this.btnIncludeRight = btnIncludeRight;
    this.conFooterSubTitleDialog = conFooterSubTitleDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBaseDialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBaseDialogTwoButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_base_dialog_two_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBaseDialogTwoButtonBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.btnIncludeLeft;
      Button btnIncludeLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnIncludeLeft == null) {
        break missingId;
      }

      id = R.id.btnIncludeRight;
      Button btnIncludeRight = ViewBindings.findChildViewById(rootView, id);
      if (btnIncludeRight == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root itself. A root that is not a
      // ConstraintLayout fails this cast with a ClassCastException.
      ConstraintLayout conFooterSubTitleDialog = (ConstraintLayout) rootView;

      return new IncludeBaseDialogTwoButtonBinding((ConstraintLayout) rootView, btnIncludeLeft,
          btnIncludeRight, conFooterSubTitleDialog);
    }
    // Reached only after a break, with id set to the button that was not found, e.g.
    // R.id.btnIncludeRight when only the left button exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
