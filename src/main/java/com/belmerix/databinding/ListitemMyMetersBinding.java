/*
 * Binds a row of the my meters list: a ConstraintLayout root with three images, a name text and a
 * plain View line. Both inflate overloads funnel into bind, which finds each of the five children
 * by ID in declaration order and returns a holder wrapping them with the root. A missing child
 * aborts binding with a NullPointerException naming that child's resource, so callers get either a
 * full holder or an exception.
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

public final class ListitemMyMetersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemBt;

  @NonNull
  public final AppCompatImageView imgItemMyMeterArrow;

  @NonNull
  public final AppCompatImageView imgItemMyMeterIcon;

  @NonNull
  public final AppCompatTextView textItemMyMeterName;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewItemMyMeterLine;

  /**
   * Private; bind guarantees all five arguments are non-null before calling it.
   */
  private ListitemMyMetersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemBt, @NonNull AppCompatImageView imgItemMyMeterArrow,
      @NonNull AppCompatImageView imgItemMyMeterIcon,
      @NonNull AppCompatTextView textItemMyMeterName, @NonNull View viewItemMyMeterLine) {
    this.rootView = rootView;
    this.imgItemBt = imgItemBt;
    this.imgItemMyMeterArrow = imgItemMyMeterArrow;
    this.imgItemMyMeterIcon = imgItemMyMeterIcon;
    this.textItemMyMeterName = textItemMyMeterName;
    this.viewItemMyMeterLine = viewItemMyMeterLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMyMetersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMyMetersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; adding is done by addView below, so the returned root
    // stays the row.
    View root = inflater.inflate(R.layout.listitem_my_meters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMyMetersBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block on null; for example, if imgItemMyMeterIcon is missing,
    // the two lookups after it never run and id names imgItemMyMeterIcon in the message.
    missingId: {
      id = R.id.imgItemBt;
      AppCompatImageView imgItemBt = ViewBindings.findChildViewById(rootView, id);
      if (imgItemBt == null) {
        break missingId;
      }

      id = R.id.imgItemMyMeterArrow;
      AppCompatImageView imgItemMyMeterArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgItemMyMeterArrow == null) {
        break missingId;
      }

      id = R.id.imgItemMyMeterIcon;
      AppCompatImageView imgItemMyMeterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgItemMyMeterIcon == null) {
        break missingId;
      }

      id = R.id.textItemMyMeterName;
      AppCompatTextView textItemMyMeterName = ViewBindings.findChildViewById(rootView, id);
      if (textItemMyMeterName == null) {
        break missingId;
      }

      id = R.id.viewItemMyMeterLine;
      View viewItemMyMeterLine = ViewBindings.findChildViewById(rootView, id);
      if (viewItemMyMeterLine == null) {
        break missingId;
      }

      return new ListitemMyMetersBinding((ConstraintLayout) rootView, imgItemBt,
          imgItemMyMeterArrow, imgItemMyMeterIcon, textItemMyMeterName, viewItemMyMeterLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
