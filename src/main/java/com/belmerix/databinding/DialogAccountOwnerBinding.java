/*
 * Binds the dialog_account_owner layout, which combines two included sub-layouts with a title view
 * and a message view. bind finds each included root by its include id and wraps it with that
 * sub-layout's own binding class, so callers reach the nested views through those binding objects
 * rather than through raw views. Lookups run in a fixed order and stop at the first missing id
 * with a NullPointerException naming it. On success the private constructor stores the four
 * references, which do not change afterwards.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogAccountOwnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the object returned by IncludeBaseDialogTwoButtonBinding.bind for the view found under
   * this include id. It is not the raw view itself.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeAccountOwnerDialogButton;

  @NonNull
  public final IncludeBlackTextWhiteCheckBoxBinding includeAccountOwnerDialogCheckbox;

  /**
   * A plain TextView, while the title is an AppCompatTextView. Each field type must match the
   * class the layout declares, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView textAccountOwnerDialogMsg;

  @NonNull
  public final AppCompatTextView textAccountOwnerDialogTitle;

  private DialogAccountOwnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeAccountOwnerDialogButton,
      @NonNull IncludeBlackTextWhiteCheckBoxBinding includeAccountOwnerDialogCheckbox,
      @NonNull TextView textAccountOwnerDialogMsg,
      @NonNull AppCompatTextView textAccountOwnerDialogTitle) {
    this.rootView = rootView;
    this.includeAccountOwnerDialogButton = includeAccountOwnerDialogButton;
    this.includeAccountOwnerDialogCheckbox = includeAccountOwnerDialogCheckbox;
    this.textAccountOwnerDialogMsg = textAccountOwnerDialogMsg;
    this.textAccountOwnerDialogTitle = textAccountOwnerDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccountOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccountOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so root is the layout's own root and not parent. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_account_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccountOwnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.includeAccountOwnerDialogButton;
      // Found as a plain View because only the nested binding needs its real type. The id on an
      // include is applied to the included layout's root, so that root is what gets passed on.
      View includeAccountOwnerDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeAccountOwnerDialogButton == null) {
        break missingId;
      }
      // Runs right after the null check, so the nested binding is built only for a view that
      // exists. Anything the nested bind throws leaves this method at once, before the later
      // lookups run, and does not go through this method's missing-id message.
      IncludeBaseDialogTwoButtonBinding binding_includeAccountOwnerDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeAccountOwnerDialogButton);

      id = R.id.includeAccountOwnerDialogCheckbox;
      View includeAccountOwnerDialogCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (includeAccountOwnerDialogCheckbox == null) {
        break missingId;
      }
      IncludeBlackTextWhiteCheckBoxBinding binding_includeAccountOwnerDialogCheckbox = IncludeBlackTextWhiteCheckBoxBinding.bind(includeAccountOwnerDialogCheckbox);

      id = R.id.textAccountOwnerDialogMsg;
      TextView textAccountOwnerDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (textAccountOwnerDialogMsg == null) {
        break missingId;
      }

      id = R.id.textAccountOwnerDialogTitle;
      AppCompatTextView textAccountOwnerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAccountOwnerDialogTitle == null) {
        break missingId;
      }

      // The two nested bindings are passed in place of their raw views, matching the constructor's
      // parameter types and order.
      return new DialogAccountOwnerBinding((ConstraintLayout) rootView,
          binding_includeAccountOwnerDialogButton, binding_includeAccountOwnerDialogCheckbox,
          textAccountOwnerDialogMsg, textAccountOwnerDialogTitle);
    }
    // id still holds whichever include or view id failed, so a missing include is reported by its
    // include id. For example, the message would end in id/includeAccountOwnerDialogCheckbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
