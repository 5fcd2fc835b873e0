/*
 * Binds the meter info warranty list row, a ConstraintLayout holding an arrow image, a title text
 * and a message text. Callers inflate through either overload or pass an existing view to bind,
 * which looks up the three children by ID in the order arrow, message, title. If all are found it
 * wraps them with the root; otherwise it throws a NullPointerException that names the first
 * missing one.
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

/**
 * Fields are set once in the private constructor and never reassigned, so each reference stays
 * tied to the row it was bound from.
 */
public final class ListitemMeterInfoWarrantyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgMeterInfoWarrantyArrow;

  @NonNull
  public final AppCompatTextView textMeterInfoWarrantyMessage;

  @NonNull
  public final AppCompatTextView textMeterInfoWarrantyTitle;

  private ListitemMeterInfoWarrantyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMeterInfoWarrantyArrow,
      @NonNull AppCompatTextView textMeterInfoWarrantyMessage,
      @NonNull AppCompatTextView textMeterInfoWarrantyTitle) {
    this.rootView = rootView;
    this.imgMeterInfoWarrantyArrow = imgMeterInfoWarrantyArrow;
    this.textMeterInfoWarrantyMessage = textMeterInfoWarrantyMessage;
    this.textMeterInfoWarrantyTitle = textMeterInfoWarrantyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMeterInfoWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMeterInfoWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the returned root the row
    // itself; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listitem_meter_info_warranty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMeterInfoWarrantyBinding bind(@NonNull View rootView) {
    // After a failed lookup, id still holds that view's ID, which getResourceName below turns into
    // the message text.
    int id;
    missingId: {
      id = R.id.imgMeterInfoWarrantyArrow;
      AppCompatImageView imgMeterInfoWarrantyArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgMeterInfoWarrantyArrow == null) {
        break missingId;
      }

      id = R.id.textMeterInfoWarrantyMessage;
      AppCompatTextView textMeterInfoWarrantyMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMeterInfoWarrantyMessage == null) {
        break missingId;
      }

      id = R.id.textMeterInfoWarrantyTitle;
      AppCompatTextView textMeterInfoWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMeterInfoWarrantyTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new ListitemMeterInfoWarrantyBinding((ConstraintLayout) rootView,
          imgMeterInfoWarrantyArrow, textMeterInfoWarrantyMessage, textMeterInfoWarrantyTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
