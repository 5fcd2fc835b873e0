/*
 * Binds the dialog_sub_title layout: two image views, three text views and an included button
 * layout that is wrapped in its own binding. inflate produces the root and calls bind. bind
 * locates each child in declaration order, binding the include as soon as it is found. A missing
 * id aborts with a NullPointerException naming it. A complete set produces the binding through the
 * private constructor.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogSubTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView animationSubTitleDialogGIF;

  /**
   * Typed as a plain ImageView, unlike the AppCompatImageView above, so only ImageView methods are
   * available on it without a cast.
   */
  @NonNull
  public final ImageView imgCloseTitleSubTitleDialog;

  /**
   * Holds the nested binding for the included buttons, not the include's root view.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeButtonSubTitleDialog;

  @NonNull
  public final AppCompatTextView textMessageSubTitleDialog;

  @NonNull
  public final AppCompatTextView textSubTitleDialog;

  @NonNull
  public final AppCompatTextView textTitleSubTitleDialog;

  private DialogSubTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView animationSubTitleDialogGIF,
      @NonNull ImageView imgCloseTitleSubTitleDialog,
      @NonNull IncludeBaseDialogTwoButtonBinding includeButtonSubTitleDialog,
      @NonNull AppCompatTextView textMessageSubTitleDialog,
      @NonNull AppCompatTextView textSubTitleDialog,
      @NonNull AppCompatTextView textTitleSubTitleDialog) {
    this.rootView = rootView;
    this.animationSubTitleDialogGIF = animationSubTitleDialogGIF;
    this.imgCloseTitleSubTitleDialog = imgCloseTitleSubTitleDialog;
    this.includeButtonSubTitleDialog = includeButtonSubTitleDialog;
    this.textMessageSubTitleDialog = textMessageSubTitleDialog;
    this.textSubTitleDialog = textSubTitleDialog;
    this.textTitleSubTitleDialog = textTitleSubTitleDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.dialog_sub_title, parent, false);
    // A true flag needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the two image views resolve but the include does not, id is
    // R.id.includeButtonSubTitleDialog at the break and the text views are never searched.
    missingId: {
      id = R.id.animationSubTitleDialogGIF;
      AppCompatImageView animationSubTitleDialogGIF = ViewBindings.findChildViewById(rootView, id);
      if (animationSubTitleDialogGIF == null) {
        break missingId;
      }

      id = R.id.imgCloseTitleSubTitleDialog;
      ImageView imgCloseTitleSubTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseTitleSubTitleDialog == null) {
        break missingId;
      }

      id = R.id.includeButtonSubTitleDialog;
      View includeButtonSubTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (includeButtonSubTitleDialog == null) {
        break missingId;
      }
      // The nested bind runs in the middle of the sequence, so any exception it raises escapes
      // before the three text-view lookups happen.
      IncludeBaseDialogTwoButtonBinding binding_includeButtonSubTitleDialog = IncludeBaseDialogTwoButtonBinding.bind(includeButtonSubTitleDialog);

      id = R.id.textMessageSubTitleDialog;
      AppCompatTextView textMessageSubTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (textMessageSubTitleDialog == null) {
        break missingId;
      }

      id = R.id.textSubTitleDialog;
      AppCompatTextView textSubTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitleDialog == null) {
        break missingId;
      }

      id = R.id.textTitleSubTitleDialog;
      AppCompatTextView textTitleSubTitleDialog = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSubTitleDialog == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view; the root cast throws ClassCastException if
      // the bound view is not a ConstraintLayout.
      return new DialogSubTitleBinding((ConstraintLayout) rootView, animationSubTitleDialogGIF,
          imgCloseTitleSubTitleDialog, binding_includeButtonSubTitleDialog,
          textMessageSubTitleDialog, textSubTitleDialog, textTitleSubTitleDialog);
    }
    // Turns the failing numeric id into a resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
