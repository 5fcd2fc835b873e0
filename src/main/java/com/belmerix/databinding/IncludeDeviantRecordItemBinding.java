/*
 * Binds the include_deviant_record_item layout, giving typed access to an image view, a text view
 * and a plain View, all under a ConstraintLayout root. Both inflate overloads end in bind, which
 * resolves each child by id in field order. bind returns the holder only when all three are
 * present and otherwise throws with the first absent id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeDeviantRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeDeviantRecordItem;

  @NonNull
  public final TextView textIncludeDeviantRecordItem;

  /**
   * Typed as plain View, so any view class at this id binds and its assignment cannot fail on
   * type.
   */
  @NonNull
  public final View viewLineIncludeDeviantRecordItem;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private IncludeDeviantRecordItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeDeviantRecordItem,
      @NonNull TextView textIncludeDeviantRecordItem,
      @NonNull View viewLineIncludeDeviantRecordItem) {
    this.rootView = rootView;
    this.imgIncludeDeviantRecordItem = imgIncludeDeviantRecordItem;
    this.textIncludeDeviantRecordItem = textIncludeDeviantRecordItem;
    this.viewLineIncludeDeviantRecordItem = viewLineIncludeDeviantRecordItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDeviantRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's XML layout params are ignored and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDeviantRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the attaching is done by addView below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_deviant_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDeviantRecordItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // Example: with only the line view absent, the image and text lookups succeed and id reaches
      // R.id.viewLineIncludeDeviantRecordItem before the break, so the message names that id.
      id = R.id.imgIncludeDeviantRecordItem;
      AppCompatImageView imgIncludeDeviantRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeDeviantRecordItem == null) {
        break missingId;
      }

      id = R.id.textIncludeDeviantRecordItem;
      TextView textIncludeDeviantRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeDeviantRecordItem == null) {
        break missingId;
      }

      id = R.id.viewLineIncludeDeviantRecordItem;
      View viewLineIncludeDeviantRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (viewLineIncludeDeviantRecordItem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new IncludeDeviantRecordItemBinding((ConstraintLayout) rootView,
          imgIncludeDeviantRecordItem, textIncludeDeviantRecordItem, viewLineIncludeDeviantRecordItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
