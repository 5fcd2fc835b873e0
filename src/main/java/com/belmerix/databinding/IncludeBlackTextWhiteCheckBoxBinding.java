/*
 * Binds the include_black_text_white_check_box layout, pairing a CheckBox with an
 * AppCompatTextView under a ConstraintLayout root. Both inflate paths go through bind, which
 * checks the checkbox first and then the text view, throwing a NullPointerException that names the
 * first missing id.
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

public final class IncludeBlackTextWhiteCheckBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AppCompatTextView textInfo;

  /**
   * Private, so bind is the only source of instances and both fields always hold found views.
   */
  private IncludeBlackTextWhiteCheckBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull AppCompatTextView textInfo) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBlackTextWhiteCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBlackTextWhiteCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. A true value reaches the addView below,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_black_text_white_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBlackTextWhiteCheckBoxBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The view under this id must be a CheckBox or a subclass of it; any other type fails the
      // cast at assignment.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.textInfo;
      AppCompatTextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout as the layout's top-level element.
      return new IncludeBlackTextWhiteCheckBoxBinding((ConstraintLayout) rootView, checkbox,
          textInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
