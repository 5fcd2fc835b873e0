/*
 * Binds the include_enter_info layout: an edit field and a title text view under a
 * ConstraintLayout root. The inflate overloads build the tree and call bind. bind finds both
 * children by id and returns the holder, or throws naming the first absent id.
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

public final class IncludeEnterInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editInfo;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so fields are set only from bind with views that were found.
   */
  private IncludeEnterInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editInfo, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.editInfo = editInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEnterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without the XML layout params a
    // parent would supply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEnterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_enter_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEnterInfoBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // If the edit field is absent, id keeps this value, the title lookup is skipped and the
      // message names editInfo.
      id = R.id.editInfo;
      AppCompatEditText editInfo = ViewBindings.findChildViewById(rootView, id);
      if (editInfo == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Both views are non-null here; the cast requires the root to be a ConstraintLayout.
      return new IncludeEnterInfoBinding((ConstraintLayout) rootView, editInfo, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
