/*
 * Binds the include_warranty_address layout: an edit text, a plain View and three text views
 * inside a ConstraintLayout root. inflate creates the tree from the layout resource, and bind then
 * looks up the five children by id, failing with a NullPointerException that names the first
 * missing one. The binding only stores references, so reading or writing the address text goes
 * through edTextEnterAddress directly.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWarrantyAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edTextEnterAddress;

  /**
   * Typed as a plain View, so the layout element with this id can be any widget class; callers can
   * use it only as a View.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final AppCompatTextView textPlaceCounties;

  @NonNull
  public final AppCompatTextView textPlaceTownship;

  @NonNull
  public final AppCompatTextView textWarrantyAddressTitle;

  private IncludeWarrantyAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edTextEnterAddress, @NonNull View lineBottom,
      @NonNull AppCompatTextView textPlaceCounties, @NonNull AppCompatTextView textPlaceTownship,
      @NonNull AppCompatTextView textWarrantyAddressTitle) {
    this.rootView = rootView;
    this.edTextEnterAddress = edTextEnterAddress;
    this.lineBottom = lineBottom;
    this.textPlaceCounties = textPlaceCounties;
    this.textPlaceTownship = textPlaceTownship;
    this.textWarrantyAddressTitle = textWarrantyAddressTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWarrantyAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWarrantyAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_warranty_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWarrantyAddressBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.edTextEnterAddress;
      // The lookup is generic, so its result is cast to the declared type at this assignment; an
      // element of another class with this id throws ClassCastException here rather than returning
      // null.
      AppCompatEditText edTextEnterAddress = ViewBindings.findChildViewById(rootView, id);
      if (edTextEnterAddress == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.textPlaceCounties;
      AppCompatTextView textPlaceCounties = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceCounties == null) {
        break missingId;
      }

      id = R.id.textPlaceTownship;
      AppCompatTextView textPlaceTownship = ViewBindings.findChildViewById(rootView, id);
      if (textPlaceTownship == null) {
        break missingId;
      }

      id = R.id.textWarrantyAddressTitle;
      AppCompatTextView textWarrantyAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWarrantyAddressTitle == null) {
        break missingId;
      }

      return new IncludeWarrantyAddressBinding((ConstraintLayout) rootView, edTextEnterAddress,
          lineBottom, textPlaceCounties, textPlaceTownship, textWarrantyAddressTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Of the five lookups, the message names whichever one broke first; later ids are never
    // checked, so only one missing view is reported per call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
