/*
 * Binds the include_warranty_check_box layout, which holds a ConstraintLayout root, a CheckBox and
 * a text view. inflate creates the tree, and bind resolves the two children in order before
 * building the binding. The field and id names match those in IncludeTermsCheckBoxWhiteBinding,
 * but each class inflates and binds its own layout resource.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWarrantyCheckBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxWarranty;

  @NonNull
  public final AppCompatTextView textInfo;

  private IncludeWarrantyCheckBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxWarranty, @NonNull AppCompatTextView textInfo) {
    this.rootView = rootView;
    this.checkboxWarranty = checkboxWarranty;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWarrantyCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWarrantyCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflated root take layout parameters from that
    // container; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_warranty_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWarrantyCheckBoxBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.checkboxWarranty;
      CheckBox checkboxWarranty = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWarranty == null) {
        break missingId;
      }

      id = R.id.textInfo;
      AppCompatTextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      return new IncludeWarrantyCheckBoxBinding((ConstraintLayout) rootView, checkboxWarranty,
          textInfo);
    }
    // For example, a layout whose CheckBox is present but which has no textInfo view ends here
    // with id equal to R.id.textInfo, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
