/*
 * Holds typed references to the views of the item_about_app layout: an AppCompatImageView, two
 * AppCompatTextViews and a plain View under a ConstraintLayout root. inflate creates the tree and
 * calls bind, and bind looks up the four children by ID in a fixed order and fails fast on the
 * first missing one. The fields are then read directly by whatever code fills in the row.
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

public final class ItemAboutAppBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemAboutAppArrow;

  @NonNull
  public final AppCompatTextView textItemAboutAppTitle;

  @NonNull
  public final AppCompatTextView textItemAboutAppVersion;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewItemAboutAppLine;

  /**
   * Reached only from bind, after every child has been found.
   */
  private ItemAboutAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemAboutAppArrow,
      @NonNull AppCompatTextView textItemAboutAppTitle,
      @NonNull AppCompatTextView textItemAboutAppVersion, @NonNull View viewItemAboutAppLine) {
    this.rootView = rootView;
    this.imgItemAboutAppArrow = imgItemAboutAppArrow;
    this.textItemAboutAppTitle = textItemAboutAppTitle;
    this.textItemAboutAppVersion = textItemAboutAppVersion;
    this.viewItemAboutAppLine = viewItemAboutAppLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root; passing true would
    // make inflate return the parent.
    View root = inflater.inflate(R.layout.item_about_app, parent, false);
    if (attachToParent) {
      // This call fails with NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still set to the ID just searched, so the error below names
    // exactly that view.
    missingId: {
      id = R.id.imgItemAboutAppArrow;
      AppCompatImageView imgItemAboutAppArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgItemAboutAppArrow == null) {
        break missingId;
      }

      id = R.id.textItemAboutAppTitle;
      AppCompatTextView textItemAboutAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemAboutAppTitle == null) {
        break missingId;
      }

      id = R.id.textItemAboutAppVersion;
      AppCompatTextView textItemAboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textItemAboutAppVersion == null) {
        break missingId;
      }

      id = R.id.viewItemAboutAppLine;
      View viewItemAboutAppLine = ViewBindings.findChildViewById(rootView, id);
      if (viewItemAboutAppLine == null) {
        break missingId;
      }

      // The unchecked cast fails with ClassCastException if rootView is not a ConstraintLayout.
      return new ItemAboutAppBinding((ConstraintLayout) rootView, imgItemAboutAppArrow,
          textItemAboutAppTitle, textItemAboutAppVersion, viewItemAboutAppLine);
    }
    // For example, if the arrow image is missing, the message ends with the resource name for
    // imgItemAboutAppArrow, in the form package:id/imgItemAboutAppArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
