/*
 * Binds the views of the R.layout.fragment_hba1c tree to typed final fields, so callers reach them
 * without repeated lookups. Either inflate overload builds the tree and passes its root to bind,
 * and bind can also be called on a tree inflated elsewhere. bind looks up fourteen required
 * children by ID in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. When all are found, it passes them to the private
 * constructor. The included no-data section is stored as its own IncludeHba1cNoDataBinding rather
 * than as a raw view.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentHba1cBinding implements ViewBinding {
  /**
   * Top of the bound tree, cast to ConstraintLayout in bind; it is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardViewHba1cTitleValue;

  @NonNull
  public final ConstraintLayout constraintHba1cTitleValue;

  @NonNull
  public final AppCompatImageView imgHba1cTitleValueEdit;

  /**
   * Holds the binding of the included no-data layout, not the include's view itself, so its inner
   * views are reached through this object.
   */
  @NonNull
  public final IncludeHba1cNoDataBinding includeHba1cHaveNoData;

  @NonNull
  public final RecyclerView recyclerHba1c;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueAgo;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueConnection;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueDate;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueHbA1c;

  @NonNull
  public final AppCompatTextView textHba1cTitleValuePercentage;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueSyncPending;

  @NonNull
  public final AppCompatTextView textHba1cTitleValueValue;

  /**
   * Typed only as View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View viewHba1cTitleValue;

  @NonNull
  public final View viewHba1cTitleValueDivider;

  /**
   * Private, so instances come only from bind, directly or through inflate, and bind has already
   * checked every argument for null.
   */
  private FragmentHba1cBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardViewHba1cTitleValue, @NonNull ConstraintLayout constraintHba1cTitleValue,
      @NonNull AppCompatImageView imgHba1cTitleValueEdit,
      @NonNull IncludeHba1cNoDataBinding includeHba1cHaveNoData,
      @NonNull RecyclerView recyclerHba1c, @NonNull AppCompatTextView textHba1cTitleValueAgo,
      @NonNull AppCompatTextView textHba1cTitleValueConnection,
      @NonNull AppCompatTextView textHba1cTitleValueDate,
      @NonNull AppCompatTextView textHba1cTitleValueHbA1c,
      @NonNull AppCompatTextView textHba1cTitleValuePercentage,
      @NonNull AppCompatTextView textHba1cTitleValueSyncPending,
      @NonNull AppCompatTextView textHba1cTitleValueValue, @NonNull View viewHba1cTitleValue,
      @NonNull View viewHba1cTitleValueDivider) {
    this.rootView = rootView;
    this.cardViewHba1cTitleValue = cardViewHba1cTitleValue;
    this.constraintHba1cTitleValue = constraintHba1cTitleValue;
    this.imgHba1cTitleValueEdit = imgHba1cTitleValueEdit;
    this.includeHba1cHaveNoData = includeHba1cHaveNoData;
    this.recyclerHba1c = recyclerHba1c;
    this.textHba1cTitleValueAgo = textHba1cTitleValueAgo;
    this.textHba1cTitleValueConnection = textHba1cTitleValueConnection;
    this.textHba1cTitleValueDate = textHba1cTitleValueDate;
    this.textHba1cTitleValueHbA1c = textHba1cTitleValueHbA1c;
    this.textHba1cTitleValuePercentage = textHba1cTitleValuePercentage;
    this.textHba1cTitleValueSyncPending = textHba1cTitleValueSyncPending;
    this.textHba1cTitleValueValue = textHba1cTitleValueValue;
    this.viewHba1cTitleValue = viewHba1cTitleValue;
    this.viewHba1cTitleValueDivider = viewHba1cTitleValueDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, already cast to ConstraintLayout, so callers need no
    // cast of their own.
    return rootView;
  }

  /**
   * Passes no parent, so the root's own layout_* attributes are not resolved against any container
   * and nothing is attached.
   */
  @NonNull
  public static FragmentHba1cBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHba1cBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given. The parent still
    // supplies layout params for the root, and the explicit addView below does the attaching, so
    // bind receives root rather than parent.
    View root = inflater.inflate(R.layout.fragment_hba1c, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHba1cBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first missing view.
    int id;
    // Breaking out of this labelled block skips the return and lands on the throw below; if every
    // lookup succeeds, the method returns before reaching it.
    missingId: {
      id = R.id.cardViewHba1cTitleValue;
      CardView cardViewHba1cTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (cardViewHba1cTitleValue == null) {
        break missingId;
      }

      id = R.id.constraintHba1cTitleValue;
      ConstraintLayout constraintHba1cTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintHba1cTitleValue == null) {
        break missingId;
      }

      id = R.id.imgHba1cTitleValueEdit;
      AppCompatImageView imgHba1cTitleValueEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgHba1cTitleValueEdit == null) {
        break missingId;
      }

      id = R.id.includeHba1cHaveNoData;
      View includeHba1cHaveNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeHba1cHaveNoData == null) {
        break missingId;
      }
      // The include's view, found under the include's own ID, is handed to
      // IncludeHba1cNoDataBinding.bind. This happens before the recycler lookup, so the nested
      // binding is built even when a later view turns out to be missing.
      IncludeHba1cNoDataBinding binding_includeHba1cHaveNoData = IncludeHba1cNoDataBinding.bind(includeHba1cHaveNoData);

      id = R.id.recyclerHba1c;
      RecyclerView recyclerHba1c = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHba1c == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValueAgo;
      AppCompatTextView textHba1cTitleValueAgo = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueAgo == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValueConnection;
      AppCompatTextView textHba1cTitleValueConnection = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueConnection == null) {
        break missingId;
      }

      // Lookups stop at the first null. If textHba1cTitleValueDate were absent, id would still
      // hold R.id.textHba1cTitleValueDate at the break, and the six lookups after it would never
      // run.
      id = R.id.textHba1cTitleValueDate;
      AppCompatTextView textHba1cTitleValueDate = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueDate == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValueHbA1c;
      AppCompatTextView textHba1cTitleValueHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueHbA1c == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValuePercentage;
      AppCompatTextView textHba1cTitleValuePercentage = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValuePercentage == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValueSyncPending;
      AppCompatTextView textHba1cTitleValueSyncPending = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueSyncPending == null) {
        break missingId;
      }

      id = R.id.textHba1cTitleValueValue;
      AppCompatTextView textHba1cTitleValueValue = ViewBindings.findChildViewById(rootView, id);
      if (textHba1cTitleValueValue == null) {
        break missingId;
      }

      id = R.id.viewHba1cTitleValue;
      View viewHba1cTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (viewHba1cTitleValue == null) {
        break missingId;
      }

      id = R.id.viewHba1cTitleValueDivider;
      View viewHba1cTitleValueDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHba1cTitleValueDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new FragmentHba1cBinding((ConstraintLayout) rootView, cardViewHba1cTitleValue,
          constraintHba1cTitleValue, imgHba1cTitleValueEdit, binding_includeHba1cHaveNoData,
          recyclerHba1c, textHba1cTitleValueAgo, textHba1cTitleValueConnection,
          textHba1cTitleValueDate, textHba1cTitleValueHbA1c, textHba1cTitleValuePercentage,
          textHba1cTitleValueSyncPending, textHba1cTitleValueValue, viewHba1cTitleValue,
          viewHba1cTitleValueDivider);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so a missing
    // recycler yields a message ending in id/recyclerHba1c instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
