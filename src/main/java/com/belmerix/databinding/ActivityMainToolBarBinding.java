/*
 * Gives typed fields for the two image views and one text view of the activity_main_tool_bar
 * layout, under a ConstraintLayout root. Callers get an instance only through inflate or bind.
 * bind fetches each child by id in a fixed order and either returns an instance whose fields are
 * all non-null or throws on the first id with no view. Fields are final, so an instance always
 * refers to the same views it was bound to.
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

public final class ActivityMainToolBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgMainActivityToolBarManualAdd;

  @NonNull
  public final AppCompatImageView imgMainActivityToolBarSyncMeter;

  @NonNull
  public final AppCompatTextView textMainActivityToolBarElapsedTime;

  /**
   * Reached only from bind after every lookup has returned a view, so no field is ever null.
   */
  private ActivityMainToolBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgMainActivityToolBarManualAdd,
      @NonNull AppCompatImageView imgMainActivityToolBarSyncMeter,
      @NonNull AppCompatTextView textMainActivityToolBarElapsedTime) {
    this.rootView = rootView;
    this.imgMainActivityToolBarManualAdd = imgMainActivityToolBarManualAdd;
    this.imgMainActivityToolBarSyncMeter = imgMainActivityToolBarSyncMeter;
    this.textMainActivityToolBarElapsedTime = textMainActivityToolBarElapsedTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the new view is not attached anywhere and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new root, which is what bind
    // needs. Attaching happens below only on request, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_main_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainToolBarBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the exception can report which lookup failed.
    int id;
    missingId: {
      id = R.id.imgMainActivityToolBarManualAdd;
      AppCompatImageView imgMainActivityToolBarManualAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgMainActivityToolBarManualAdd == null) {
        break missingId;
      }

      // Example: with ManualAdd found and this id absent, control breaks out with id set to
      // R.id.imgMainActivityToolBarSyncMeter. The elapsed-time text view is then not searched for.
      id = R.id.imgMainActivityToolBarSyncMeter;
      AppCompatImageView imgMainActivityToolBarSyncMeter = ViewBindings.findChildViewById(rootView, id);
      if (imgMainActivityToolBarSyncMeter == null) {
        break missingId;
      }

      id = R.id.textMainActivityToolBarElapsedTime;
      // findChildViewById returns null only when no child has this id. A child of another type
      // fails the implicit cast with ClassCastException instead.
      AppCompatTextView textMainActivityToolBarElapsedTime = ViewBindings.findChildViewById(rootView, id);
      if (textMainActivityToolBarElapsedTime == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. It fails with ClassCastException if the root is
      // not a ConstraintLayout.
      return new ActivityMainToolBarBinding((ConstraintLayout) rootView,
          imgMainActivityToolBarManualAdd, imgMainActivityToolBarSyncMeter,
          textMainActivityToolBarElapsedTime);
    }
    // The message carries the full resource name of the failing id, in the form package:id/entry,
    // instead of the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
