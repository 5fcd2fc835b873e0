/*
 * Holds a typed reference to the single AppCompatImageView of the item_bpm_image layout under a
 * ConstraintLayout root, resolved once by bind after inflate or on a view the caller supplies.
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

public final class ItemBpmImageBinding implements ViewBinding {
  /**
   * Returned typed as ConstraintLayout by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemBPMImage;

  /**
   * bind is the only caller, so imgItemBPMImage is always set.
   */
  private ItemBpmImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemBPMImage) {
    this.rootView = rootView;
    this.imgItemBPMImage = imgItemBPMImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBpmImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBpmImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind gets the inflated root; attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_bpm_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBpmImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the lookup returns null, control leaves the block with id still holding
    // R.id.imgItemBPMImage.
    missingId: {
      id = R.id.imgItemBPMImage;
      // Looks only below rootView, not at rootView itself.
      AppCompatImageView imgItemBPMImage = ViewBindings.findChildViewById(rootView, id);
      if (imgItemBPMImage == null) {
        break missingId;
      }

      // The unchecked cast fails if the view passed to bind is not a ConstraintLayout.
      return new ItemBpmImageBinding((ConstraintLayout) rootView, imgItemBPMImage);
    }
    // Builds the message from the resource name, in the form package:id/imgItemBPMImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
