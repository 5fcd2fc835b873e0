/*
 * Gives typed access to six child views of the include_meter_register_menu layout under a
 * ConstraintLayout root. The one-argument inflate delegates to the three-argument one, which
 * inflates the layout, optionally attaches it and passes the root to bind. bind checks the six IDs
 * in order and builds an instance only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID. Nothing changes after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeMeterRegisterMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeMeterRegisterMenuMeterIcon;

  @NonNull
  public final RecyclerView recyclerIncludeMeterRegisterMenu;

  @NonNull
  public final AppCompatTextView textIncludeMeterRegisterMenuBtn;

  @NonNull
  public final AppCompatTextView textIncludeMeterRegisterMenuCancel;

  @NonNull
  public final AppCompatTextView textIncludeMeterRegisterMenuTitle;

  /**
   * Kept as a plain View type, so bind accepts any view class at this ID.
   */
  @NonNull
  public final View viewIncludeMeterRegisterMenuTitle;

  /**
   * Private constructor; bind is the only caller and has already rejected null lookups.
   */
  private IncludeMeterRegisterMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeMeterRegisterMenuMeterIcon,
      @NonNull RecyclerView recyclerIncludeMeterRegisterMenu,
      @NonNull AppCompatTextView textIncludeMeterRegisterMenuBtn,
      @NonNull AppCompatTextView textIncludeMeterRegisterMenuCancel,
      @NonNull AppCompatTextView textIncludeMeterRegisterMenuTitle,
      @NonNull View viewIncludeMeterRegisterMenuTitle) {
    this.rootView = rootView;
    this.imgIncludeMeterRegisterMenuMeterIcon = imgIncludeMeterRegisterMenuMeterIcon;
    this.recyclerIncludeMeterRegisterMenu = recyclerIncludeMeterRegisterMenu;
    this.textIncludeMeterRegisterMenuBtn = textIncludeMeterRegisterMenuBtn;
    this.textIncludeMeterRegisterMenuCancel = textIncludeMeterRegisterMenuCancel;
    this.textIncludeMeterRegisterMenuTitle = textIncludeMeterRegisterMenuTitle;
    this.viewIncludeMeterRegisterMenuTitle = viewIncludeMeterRegisterMenuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMeterRegisterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left detached for the caller
    // to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMeterRegisterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false: LayoutInflater would otherwise return the parent, while bind
    // needs the layout's own root.
    View root = inflater.inflate(R.layout.include_meter_register_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMeterRegisterMenuBinding bind(@NonNull View rootView) {
    // Outlives the labeled block so the exception can report which ID was being looked up when the
    // break happened.
    int id;
    missingId: {
      id = R.id.imgIncludeMeterRegisterMenuMeterIcon;
      // Lookups run in this order, so when several views are absent the message names the first in
      // this sequence, here the icon.
      AppCompatImageView imgIncludeMeterRegisterMenuMeterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeMeterRegisterMenuMeterIcon == null) {
        break missingId;
      }

      id = R.id.recyclerIncludeMeterRegisterMenu;
      RecyclerView recyclerIncludeMeterRegisterMenu = ViewBindings.findChildViewById(rootView, id);
      if (recyclerIncludeMeterRegisterMenu == null) {
        break missingId;
      }

      id = R.id.textIncludeMeterRegisterMenuBtn;
      AppCompatTextView textIncludeMeterRegisterMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeMeterRegisterMenuBtn == null) {
        break missingId;
      }

      id = R.id.textIncludeMeterRegisterMenuCancel;
      AppCompatTextView textIncludeMeterRegisterMenuCancel = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeMeterRegisterMenuCancel == null) {
        break missingId;
      }

      id = R.id.textIncludeMeterRegisterMenuTitle;
      AppCompatTextView textIncludeMeterRegisterMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeMeterRegisterMenuTitle == null) {
        break missingId;
      }

      id = R.id.viewIncludeMeterRegisterMenuTitle;
      View viewIncludeMeterRegisterMenuTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeMeterRegisterMenuTitle == null) {
        break missingId;
      }

      // Reached only on success; the root passed in must itself be a ConstraintLayout or this cast
      // throws.
      return new IncludeMeterRegisterMenuBinding((ConstraintLayout) rootView,
          imgIncludeMeterRegisterMenuMeterIcon, recyclerIncludeMeterRegisterMenu,
          textIncludeMeterRegisterMenuBtn, textIncludeMeterRegisterMenuCancel,
          textIncludeMeterRegisterMenuTitle, viewIncludeMeterRegisterMenuTitle);
    }
    // getResourceName converts the int ID to a readable resource name so the error points to the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
