/*
 * Binds the dialog_scroll layout: a scroll view, three text views and an included button layout,
 * which gets its own nested binding. inflate creates the tree and always ends in bind. bind checks
 * each required child in order, and the first missing id becomes a NullPointerException. A
 * complete set of children yields the binding.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogScrollBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a view, so callers reach the buttons inside the included layout
   * through this object.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeScrollDialogButton;

  @NonNull
  public final ScrollView scrollDialogView;

  @NonNull
  public final AppCompatTextView textScrollDialogMsg;

  @NonNull
  public final AppCompatTextView textScrollDialogSubTitle;

  @NonNull
  public final AppCompatTextView textScrollDialogTitle;

  private DialogScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeScrollDialogButton,
      @NonNull ScrollView scrollDialogView, @NonNull AppCompatTextView textScrollDialogMsg,
      @NonNull AppCompatTextView textScrollDialogSubTitle,
      @NonNull AppCompatTextView textScrollDialogTitle) {
    this.rootView = rootView;
    this.includeScrollDialogButton = includeScrollDialogButton;
    this.scrollDialogView = scrollDialogView;
    this.textScrollDialogMsg = textScrollDialogMsg;
    this.textScrollDialogSubTitle = textScrollDialogSubTitle;
    this.textScrollDialogTitle = textScrollDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root even when a parent is given,
    // which bind relies on.
    View root = inflater.inflate(R.layout.dialog_scroll, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when true, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScrollBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The include is looked up first; if it is absent, the error names includeScrollDialogButton
    // before scrollDialogView or any text view is checked.
    missingId: {
      id = R.id.includeScrollDialogButton;
      View includeScrollDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeScrollDialogButton == null) {
        break missingId;
      }
      // Binding the include happens before the later lookups, so any exception it raises escapes
      // before those ids are checked.
      IncludeBaseDialogTwoButtonBinding binding_includeScrollDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeScrollDialogButton);

      id = R.id.scrollDialogView;
      ScrollView scrollDialogView = ViewBindings.findChildViewById(rootView, id);
      if (scrollDialogView == null) {
        break missingId;
      }

      id = R.id.textScrollDialogMsg;
      AppCompatTextView textScrollDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (textScrollDialogMsg == null) {
        break missingId;
      }

      id = R.id.textScrollDialogSubTitle;
      AppCompatTextView textScrollDialogSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScrollDialogSubTitle == null) {
        break missingId;
      }

      id = R.id.textScrollDialogTitle;
      AppCompatTextView textScrollDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScrollDialogTitle == null) {
        break missingId;
      }

      // The nested binding, not the raw include view, is stored, matching the field type.
      return new DialogScrollBinding((ConstraintLayout) rootView, binding_includeScrollDialogButton,
          scrollDialogView, textScrollDialogMsg, textScrollDialogSubTitle, textScrollDialogTitle);
    }
    // id holds the first id that failed, turned into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
