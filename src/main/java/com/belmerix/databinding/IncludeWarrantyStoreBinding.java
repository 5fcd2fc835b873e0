/*
 * Binds the include_warranty_store layout, a ConstraintLayout root that holds a plain View and two
 * text views. Both inflate overloads delegate to bind, which requires all three ids under the root
 * and otherwise throws, naming the first one absent. The binding cannot change after construction
 * and exposes only references to the views it found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWarrantyStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as View, so any widget class that carries this id satisfies the lookup.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final AppCompatTextView textStore;

  @NonNull
  public final AppCompatTextView textWarrantyStoreTitle;

  private IncludeWarrantyStoreBinding(@NonNull ConstraintLayout rootView, @NonNull View lineBottom,
      @NonNull AppCompatTextView textStore, @NonNull AppCompatTextView textWarrantyStoreTitle) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.textStore = textStore;
    this.textWarrantyStoreTitle = textWarrantyStoreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWarrantyStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields an unattached root; the caller must add getRoot to a hierarchy for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWarrantyStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_warranty_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWarrantyStoreBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the one with this first id
      // is reported.
      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.textStore;
      AppCompatTextView textStore = ViewBindings.findChildViewById(rootView, id);
      if (textStore == null) {
        break missingId;
      }

      id = R.id.textWarrantyStoreTitle;
      AppCompatTextView textWarrantyStoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWarrantyStoreTitle == null) {
        break missingId;
      }

      // The root is taken as given rather than found by id, so this cast is the only check on it,
      // and it checks only the root's class.
      return new IncludeWarrantyStoreBinding((ConstraintLayout) rootView, lineBottom, textStore,
          textWarrantyStoreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
