/*
 * Holds a typed reference to the single AppCompatImageView of the item_banner layout under its
 * ConstraintLayout root, found once by bind after inflate or on a view the caller already has.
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

public final class ItemBannerBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageItemBanner;

  /**
   * Only bind creates instances, so imageItemBanner is never null.
   */
  private ItemBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageItemBanner) {
    this.rootView = rootView;
    this.imageItemBanner = imageItemBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the root; a requested attach then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The single lookup still goes through the labeled block, so a missing image reaches the
    // shared error path below with id set.
    missingId: {
      id = R.id.imageItemBanner;
      AppCompatImageView imageItemBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageItemBanner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemBannerBinding((ConstraintLayout) rootView, imageItemBanner);
    }
    // The message names the missing view, in the form package:id/imageItemBanner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
