/*
 * Wraps one inflated phone-entry layout in an object holding its root ConstraintLayout, an edit
 * text, an image view and a spinner, each found by id. The inflate overloads inflate the layout
 * without attaching it, optionally add it to the given parent, and hand the root to bind. bind
 * searches for the three ids in order and either builds the binding or throws a
 * NullPointerException that names the first id it did not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IntlPhoneInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editIntlPhoneEditCountryPhone;

  @NonNull
  public final AppCompatImageView imgIntlPhoneEditCountryIndicator;

  /**
   * Bound by id only; this class sets no adapter or listener on the spinner, so it has no items
   * until a caller supplies them.
   */
  @NonNull
  public final AppCompatSpinner spinnerIntlPhoneEditCountrySelect;

  private IntlPhoneInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editIntlPhoneEditCountryPhone,
      @NonNull AppCompatImageView imgIntlPhoneEditCountryIndicator,
      @NonNull AppCompatSpinner spinnerIntlPhoneEditCountrySelect) {
    this.rootView = rootView;
    this.editIntlPhoneEditCountryPhone = editIntlPhoneEditCountryPhone;
    this.imgIntlPhoneEditCountryIndicator = imgIntlPhoneEditCountryIndicator;
    this.spinnerIntlPhoneEditCountrySelect = spinnerIntlPhoneEditCountrySelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntlPhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntlPhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself, which bind needs; when
    // attachToParent is true, parent must not be null, or the addView call below fails.
    View root = inflater.inflate(R.layout.intl_phone_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntlPhoneInputBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.editIntlPhoneEditCountryPhone;
      AppCompatEditText editIntlPhoneEditCountryPhone = ViewBindings.findChildViewById(rootView, id);
      if (editIntlPhoneEditCountryPhone == null) {
        break missingId;
      }

      id = R.id.imgIntlPhoneEditCountryIndicator;
      AppCompatImageView imgIntlPhoneEditCountryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIntlPhoneEditCountryIndicator == null) {
        break missingId;
      }

      // Searched last. If the edit text and image are both present but this id is not, id is left
      // as R.id.spinnerIntlPhoneEditCountrySelect and the error names it.
      id = R.id.spinnerIntlPhoneEditCountrySelect;
      AppCompatSpinner spinnerIntlPhoneEditCountrySelect = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIntlPhoneEditCountrySelect == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a
      // ConstraintLayout raises a ClassCastException only when no child is missing.
      return new IntlPhoneInputBinding((ConstraintLayout) rootView, editIntlPhoneEditCountryPhone,
          imgIntlPhoneEditCountryIndicator, spinnerIntlPhoneEditCountrySelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
