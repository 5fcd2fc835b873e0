/*
 * Wraps the dialog_rigister_meter_barcode_remark layout so callers reach its two image views, two
 * plain views and two text views through typed fields instead of repeated lookups. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds every required child in a
 * fixed order and only then calls the private constructor, so an instance never exists with a
 * field unset.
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

public final class DialogRigisterMeterBarcodeRemarkBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the exact view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgRegisterCancel;

  @NonNull
  public final AppCompatImageView imgRegisterMeter;

  @NonNull
  public final View lineRegister;

  @NonNull
  public final AppCompatTextView textRegisterTipOne;

  @NonNull
  public final AppCompatTextView textRegisterTitle;

  @NonNull
  public final View viewCancelDialog;

  private DialogRigisterMeterBarcodeRemarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgRegisterCancel, @NonNull AppCompatImageView imgRegisterMeter,
      @NonNull View lineRegister, @NonNull AppCompatTextView textRegisterTipOne,
      @NonNull AppCompatTextView textRegisterTitle, @NonNull View viewCancelDialog) {
    this.rootView = rootView;
    this.imgRegisterCancel = imgRegisterCancel;
    this.imgRegisterMeter = imgRegisterMeter;
    this.lineRegister = lineRegister;
    this.textRegisterTipOne = textRegisterTipOne;
    this.textRegisterTitle = textRegisterTitle;
    this.viewCancelDialog = viewCancelDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRigisterMeterBarcodeRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRigisterMeterBarcodeRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout parameters, and the root, not the parent, is
    // what reaches bind.
    View root = inflater.inflate(R.layout.dialog_rigister_meter_barcode_remark, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRigisterMeterBarcodeRemarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order; if both image views are found but lineRegister is not, id still
    // holds R.id.lineRegister at the break and that is the id reported.
    missingId: {
      id = R.id.imgRegisterCancel;
      AppCompatImageView imgRegisterCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgRegisterCancel == null) {
        break missingId;
      }

      id = R.id.imgRegisterMeter;
      AppCompatImageView imgRegisterMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgRegisterMeter == null) {
        break missingId;
      }

      id = R.id.lineRegister;
      View lineRegister = ViewBindings.findChildViewById(rootView, id);
      if (lineRegister == null) {
        break missingId;
      }

      id = R.id.textRegisterTipOne;
      AppCompatTextView textRegisterTipOne = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterTipOne == null) {
        break missingId;
      }

      id = R.id.textRegisterTitle;
      AppCompatTextView textRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterTitle == null) {
        break missingId;
      }

      id = R.id.viewCancelDialog;
      View viewCancelDialog = ViewBindings.findChildViewById(rootView, id);
      if (viewCancelDialog == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the
      // bound view is not a ConstraintLayout.
      return new DialogRigisterMeterBarcodeRemarkBinding((ConstraintLayout) rootView,
          imgRegisterCancel, imgRegisterMeter, lineRegister, textRegisterTipOne, textRegisterTitle,
          viewCancelDialog);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message reads like "...:id/lineRegister".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
