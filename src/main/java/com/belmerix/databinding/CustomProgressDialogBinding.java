/*
 * Binds the custom_progress_dialog layout. inflate builds the view tree and passes its root to
 * bind, which finds the progress bar and both text views by id. bind then returns a binding
 * holding all three, or throws NullPointerException naming the first id it did not find. The
 * private constructor sets the fields once, and they all refer into the tree returned by getRoot.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class CustomProgressDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only found and stored here. Its range and current value stay as the layout declares them until
   * the caller sets them.
   */
  @NonNull
  public final ProgressBar progressBarProgressDialogProgress;

  @NonNull
  public final AppCompatTextView textProgressDialogPercent;

  @NonNull
  public final AppCompatTextView textProgressDialogTitle;

  private CustomProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarProgressDialogProgress,
      @NonNull AppCompatTextView textProgressDialogPercent,
      @NonNull AppCompatTextView textProgressDialogTitle) {
    this.rootView = rootView;
    this.progressBarProgressDialogProgress = progressBarProgressDialogProgress;
    this.textProgressDialogPercent = textProgressDialogPercent;
    this.textProgressDialogTitle = textProgressDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the returned view is the layout root.
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.progressBarProgressDialogProgress;
      ProgressBar progressBarProgressDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarProgressDialogProgress == null) {
        break missingId;
      }

      id = R.id.textProgressDialogPercent;
      AppCompatTextView textProgressDialogPercent = ViewBindings.findChildViewById(rootView, id);
      if (textProgressDialogPercent == null) {
        break missingId;
      }

      id = R.id.textProgressDialogTitle;
      AppCompatTextView textProgressDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProgressDialogTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed; any other class fails
      // here with ClassCastException.
      return new CustomProgressDialogBinding((ConstraintLayout) rootView,
          progressBarProgressDialogProgress, textProgressDialogPercent, textProgressDialogTitle);
    }
    // If only textProgressDialogPercent is absent, the first lookup passes and the second breaks.
    // The message then names the percent view's id, and the title lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
