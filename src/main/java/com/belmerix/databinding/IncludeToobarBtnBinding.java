/*
 * Binds the include_toobar_btn layout, a ConstraintLayout root with two image views and two text
 * views exposed as public final fields. Both inflate overloads end in bind, which resolves the
 * four children by id in a fixed order and constructs the binding only when every one is found.
 * Callers reach the views through these fields and the root through getRoot, and the binding keeps
 * no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeToobarBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeToolbarBtnBackPress;

  @NonNull
  public final AppCompatImageView imgIncludeToolbarRemove;

  @NonNull
  public final AppCompatTextView textIncludeToolbarBtnRightBtn;

  @NonNull
  public final AppCompatTextView textIncludeToolbarBtnTitle;

  private IncludeToobarBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeToolbarBtnBackPress,
      @NonNull AppCompatImageView imgIncludeToolbarRemove,
      @NonNull AppCompatTextView textIncludeToolbarBtnRightBtn,
      @NonNull AppCompatTextView textIncludeToolbarBtnTitle) {
    this.rootView = rootView;
    this.imgIncludeToolbarBtnBackPress = imgIncludeToolbarBtnBackPress;
    this.imgIncludeToolbarRemove = imgIncludeToolbarRemove;
    this.textIncludeToolbarBtnRightBtn = textIncludeToolbarBtnRightBtn;
    this.textIncludeToolbarBtnTitle = textIncludeToolbarBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToobarBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToobarBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView keeps the returned view as the
    // layout root, which bind needs; inflating attached would return the parent instead.
    View root = inflater.inflate(R.layout.include_toobar_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToobarBtnBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // The labeled block is the single exit for lookup failures: any break jumps past the return to
    // the throw, while success returns from inside the block.
    missingId: {
      id = R.id.imgIncludeToolbarBtnBackPress;
      AppCompatImageView imgIncludeToolbarBtnBackPress = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeToolbarBtnBackPress == null) {
        break missingId;
      }

      id = R.id.imgIncludeToolbarRemove;
      AppCompatImageView imgIncludeToolbarRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeToolbarRemove == null) {
        break missingId;
      }

      id = R.id.textIncludeToolbarBtnRightBtn;
      AppCompatTextView textIncludeToolbarBtnRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeToolbarBtnRightBtn == null) {
        break missingId;
      }

      id = R.id.textIncludeToolbarBtnTitle;
      AppCompatTextView textIncludeToolbarBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeToolbarBtnTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must itself be a
      // ConstraintLayout; a root of another type throws ClassCastException.
      return new IncludeToobarBtnBinding((ConstraintLayout) rootView,
          imgIncludeToolbarBtnBackPress, imgIncludeToolbarRemove, textIncludeToolbarBtnRightBtn,
          textIncludeToolbarBtnTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The lookups search only the root's descendants, so an id placed on the root element itself
    // would count as missing and end up here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
