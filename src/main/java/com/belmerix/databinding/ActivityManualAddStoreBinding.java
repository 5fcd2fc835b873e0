/*
 * Binds the five views of the activity_manual_add_store layout: a button, an edit text, two text
 * views and a BaseToolbar, all under a ConstraintLayout root. Both inflate overloads create the
 * view tree and hand it to bind. bind fetches each child by id in a fixed order and builds the
 * instance through the private constructor only when every lookup succeeds. A missing id ends in a
 * NullPointerException naming that id, so no instance ever holds a null field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityManualAddStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatEditText editStore;

  @NonNull
  public final AppCompatTextView textDescription;

  @NonNull
  public final AppCompatTextView textSubtitle;

  /**
   * Typed as the project's own BaseToolbar. The lookup for it works like the standard widgets, but
   * a view with this id of any other class fails with ClassCastException.
   */
  @NonNull
  public final BaseToolbar toolbarTitle;

  /**
   * Private; bind is the sole caller and supplies only views it has checked.
   */
  private ActivityManualAddStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatEditText editStore,
      @NonNull AppCompatTextView textDescription, @NonNull AppCompatTextView textSubtitle,
      @NonNull BaseToolbar toolbarTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.editStore = editStore;
    this.textDescription = textDescription;
    this.textSubtitle = textSubtitle;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManualAddStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualAddStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the new root for bind, not the parent. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_manual_add_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualAddStoreBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so after a break it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.editStore;
      AppCompatEditText editStore = ViewBindings.findChildViewById(rootView, id);
      if (editStore == null) {
        break missingId;
      }

      id = R.id.textDescription;
      AppCompatTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Example: if btnConfirm, editStore and textDescription are found but this id is absent, the
      // break leaves id equal to R.id.textSubtitle, and toolbarTitle is never looked up.
      id = R.id.textSubtitle;
      AppCompatTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      // The assignment casts the found view to BaseToolbar, so a view of another class here fails
      // with ClassCastException before the null check.
      BaseToolbar toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ActivityManualAddStoreBinding((ConstraintLayout) rootView, btnConfirm, editStore,
          textDescription, textSubtitle, toolbarTitle);
    }
    // Resolves the failing id to its full resource name, in the form package:id/entry, so the
    // exception text names the missing entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
