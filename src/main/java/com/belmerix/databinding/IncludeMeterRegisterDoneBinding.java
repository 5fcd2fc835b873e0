/*
 * Gives typed access to the nine child views of the include_meter_register_done layout, all held
 * under one ConstraintLayout root. Either inflate overload builds the view tree from that layout
 * and hands it to bind, and bind can also be called on a tree the caller already has. bind looks
 * up each child by ID in a fixed order and either returns a binding with every field set or
 * throws, so no field of a returned instance is null. All fields are final, and getRoot returns
 * the same root view on every call.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeMeterRegisterDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An androidx ConstraintLayout Group, which applies visibility to the views it references by ID
   * rather than holding them as children.
   */
  @NonNull
  public final Group groupMeterRegisterDoneProduct;

  @NonNull
  public final AppCompatImageView imgMeterRegisterDoneCancel;

  @NonNull
  public final RecyclerView recyclerMeterRegisterDone;

  @NonNull
  public final AppCompatTextView textMeterRegisterDoneProductDate;

  @NonNull
  public final AppCompatTextView textMeterRegisterDoneProductTitle;

  @NonNull
  public final AppCompatTextView textMeterRegisterDoneProductTxt;

  @NonNull
  public final AppCompatTextView textMeterRegisterDoneTitle;

  @NonNull
  public final AppCompatTextView textMeterRegisterDoneWarranty;

  @NonNull
  public final View viewMeterRegisterDoneTitle;

  /**
   * Private, so instances come only from bind, after every view it receives has been found.
   */
  private IncludeMeterRegisterDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupMeterRegisterDoneProduct,
      @NonNull AppCompatImageView imgMeterRegisterDoneCancel,
      @NonNull RecyclerView recyclerMeterRegisterDone,
      @NonNull AppCompatTextView textMeterRegisterDoneProductDate,
      @NonNull AppCompatTextView textMeterRegisterDoneProductTitle,
      @NonNull AppCompatTextView textMeterRegisterDoneProductTxt,
      @NonNull AppCompatTextView textMeterRegisterDoneTitle,
      @NonNull AppCompatTextView textMeterRegisterDoneWarranty,
      @NonNull View viewMeterRegisterDoneTitle) {
    this.rootView = rootView;
    this.groupMeterRegisterDoneProduct = groupMeterRegisterDoneProduct;
    this.imgMeterRegisterDoneCancel = imgMeterRegisterDoneCancel;
    this.recyclerMeterRegisterDone = recyclerMeterRegisterDone;
    this.textMeterRegisterDoneProductDate = textMeterRegisterDoneProductDate;
    this.textMeterRegisterDoneProductTitle = textMeterRegisterDoneProductTitle;
    this.textMeterRegisterDoneProductTxt = textMeterRegisterDoneProductTxt;
    this.textMeterRegisterDoneTitle = textMeterRegisterDoneTitle;
    this.textMeterRegisterDoneWarranty = textMeterRegisterDoneWarranty;
    this.viewMeterRegisterDoneTitle = viewMeterRegisterDoneTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMeterRegisterDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot resolve the root's layout_ attributes against a
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMeterRegisterDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. A non-null parent still supplies layout params,
    // and addView below attaches the root itself. This keeps root as the inflated view rather than
    // the parent, which LayoutInflater would return otherwise.
    View root = inflater.inflate(R.layout.include_meter_register_done, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMeterRegisterDoneBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.groupMeterRegisterDoneProduct;
      // The result type is inferred from the variable, so a view with this ID but another class
      // fails with a ClassCastException, not the missing-view error below.
      Group groupMeterRegisterDoneProduct = ViewBindings.findChildViewById(rootView, id);
      if (groupMeterRegisterDoneProduct == null) {
        break missingId;
      }

      id = R.id.imgMeterRegisterDoneCancel;
      AppCompatImageView imgMeterRegisterDoneCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgMeterRegisterDoneCancel == null) {
        break missingId;
      }

      id = R.id.recyclerMeterRegisterDone;
      RecyclerView recyclerMeterRegisterDone = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeterRegisterDone == null) {
        break missingId;
      }

      id = R.id.textMeterRegisterDoneProductDate;
      AppCompatTextView textMeterRegisterDoneProductDate = ViewBindings.findChildViewById(rootView, id);
      if (textMeterRegisterDoneProductDate == null) {
        break missingId;
      }

      id = R.id.textMeterRegisterDoneProductTitle;
      AppCompatTextView textMeterRegisterDoneProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMeterRegisterDoneProductTitle == null) {
        break missingId;
      }

      id = R.id.textMeterRegisterDoneProductTxt;
      AppCompatTextView textMeterRegisterDoneProductTxt = ViewBindings.findChildViewById(rootView, id);
      if (textMeterRegisterDoneProductTxt == null) {
        break missingId;
      }

      id = R.id.textMeterRegisterDoneTitle;
      AppCompatTextView textMeterRegisterDoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMeterRegisterDoneTitle == null) {
        break missingId;
      }

      id = R.id.textMeterRegisterDoneWarranty;
      AppCompatTextView textMeterRegisterDoneWarranty = ViewBindings.findChildViewById(rootView, id);
      if (textMeterRegisterDoneWarranty == null) {
        break missingId;
      }

      id = R.id.viewMeterRegisterDoneTitle;
      // Fetched as a plain View, so any widget class with this ID is accepted.
      View viewMeterRegisterDoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewMeterRegisterDoneTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new IncludeMeterRegisterDoneBinding((ConstraintLayout) rootView,
          groupMeterRegisterDoneProduct, imgMeterRegisterDoneCancel, recyclerMeterRegisterDone,
          textMeterRegisterDoneProductDate, textMeterRegisterDoneProductTitle,
          textMeterRegisterDoneProductTxt, textMeterRegisterDoneTitle, textMeterRegisterDoneWarranty,
          viewMeterRegisterDoneTitle);
    }
    // Reached only through a break; getResourceName turns the failed numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
