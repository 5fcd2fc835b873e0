/*
 * Wraps the include_terms_check_box_white layout as a binding that holds its ConstraintLayout
 * root, a CheckBox and a text view. Either inflate overload creates the view tree and hands its
 * root to bind, which finds each child by id and builds the instance; bind also works on a root
 * inflated elsewhere. The fields are final and set once, so a binding keeps pointing at the views
 * of the tree it was made from.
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

public final class IncludeTermsCheckBoxWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxWarranty;

  @NonNull
  public final AppCompatTextView textInfo;

  private IncludeTermsCheckBoxWhiteBinding(@NonNull ConstraintLayout rootView,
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
  public static IncludeTermsCheckBoxWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTermsCheckBoxWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that match it; attaching
    // happens by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.include_terms_check_box_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTermsCheckBoxWhiteBinding bind(@NonNull View rootView) {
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

      // The cast requires the layout's top element to be a ConstraintLayout; a root of any other
      // type fails here with a ClassCastException.
      return new IncludeTermsCheckBoxWhiteBinding((ConstraintLayout) rootView, checkboxWarranty,
          textInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
