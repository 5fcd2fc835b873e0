/*
 * Binds dialog_paired_successfully. Its ConstraintLayout root is exposed twice: as the private
 * root and as the public constraintDialogPairedSuccessfully field. Beside it is one looked-up
 * image view, and bind builds the binding only when that image is found under the root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogPairedSuccessfullyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintDialogPairedSuccessfully;

  @NonNull
  public final AppCompatImageView imgDialogPairedSuccessfully;

  private DialogPairedSuccessfullyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintDialogPairedSuccessfully,
      @NonNull AppCompatImageView imgDialogPairedSuccessfully) {
    this.rootView = rootView;
    this.constraintDialogPairedSuccessfully = constraintDialogPairedSuccessfully;
    this.imgDialogPairedSuccessfully = imgDialogPairedSuccessfully;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPairedSuccessfullyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPairedSuccessfullyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView only when asked; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_paired_successfully, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPairedSuccessfullyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The root fills this field by a plain cast with no lookup, because findChildViewById
      // searches only below the root. The cast runs before id is set, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      ConstraintLayout constraintDialogPairedSuccessfully = (ConstraintLayout) rootView;

      id = R.id.imgDialogPairedSuccessfully;
      AppCompatImageView imgDialogPairedSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogPairedSuccessfully == null) {
        break missingId;
      }

      return new DialogPairedSuccessfullyBinding((ConstraintLayout) rootView,
          constraintDialogPairedSuccessfully, imgDialogPairedSuccessfully);
    }
    // The image is the only lookup, so id can only be R.id.imgDialogPairedSuccessfully here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
