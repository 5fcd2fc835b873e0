/*
 * Binds the views of the dialog_sync_completed layout into typed fields, so callers reach its two
 * buttons, three linear containers and seven text views without lookups of their own. Either
 * inflate overload creates the layout and hands its root to bind, or a caller passes an already
 * inflated root straight to bind. bind resolves each child by id in a fixed order and stops at the
 * first one absent, throwing a NullPointerException that names it. A returned binding therefore
 * has every field set, and the instance holds nothing but final references.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Holds view references only and never reads or changes view state, so callers set text and
 * listeners through the public fields.
 */
public final class DialogSyncCompletedBinding implements ViewBinding {
  /**
   * The root inflated here or passed to bind, cast to LinearLayout; bind also stores this same
   * object in dialogSyncCompletedRootView.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheckIt;

  @NonNull
  public final Button btnClose;

  /**
   * Same object as rootView, not a child: bind fills it from the cast root rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout dialogSyncCompletedRootView;

  @NonNull
  public final LinearLayout linearDialogSyncCompletedReadings;

  @NonNull
  public final LinearLayout linearDialogSyncCompletedShowValue;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedContentBottom;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedContentTime;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedContentValue;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedDescription;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedGlucoseReading;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedMealSection;

  @NonNull
  public final AppCompatTextView textDialogSyncCompletedSyncCompleted;

  /**
   * Private, so instances come only from bind, which has already null-checked every view before
   * calling it.
   */
  private DialogSyncCompletedBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheckIt,
      @NonNull Button btnClose, @NonNull LinearLayout dialogSyncCompletedRootView,
      @NonNull LinearLayout linearDialogSyncCompletedReadings,
      @NonNull LinearLayout linearDialogSyncCompletedShowValue,
      @NonNull AppCompatTextView textDialogSyncCompletedContentBottom,
      @NonNull AppCompatTextView textDialogSyncCompletedContentTime,
      @NonNull AppCompatTextView textDialogSyncCompletedContentValue,
      @NonNull AppCompatTextView textDialogSyncCompletedDescription,
      @NonNull AppCompatTextView textDialogSyncCompletedGlucoseReading,
      @NonNull AppCompatTextView textDialogSyncCompletedMealSection,
      @NonNull AppCompatTextView textDialogSyncCompletedSyncCompleted) {
    this.rootView = rootView;
    this.btnCheckIt = btnCheckIt;
    this.btnClose = btnClose;
    this.dialogSyncCompletedRootView = dialogSyncCompletedRootView;
    this.linearDialogSyncCompletedReadings = linearDialogSyncCompletedReadings;
    this.linearDialogSyncCompletedShowValue = linearDialogSyncCompletedShowValue;
    this.textDialogSyncCompletedContentBottom = textDialogSyncCompletedContentBottom;
    this.textDialogSyncCompletedContentTime = textDialogSyncCompletedContentTime;
    this.textDialogSyncCompletedContentValue = textDialogSyncCompletedContentValue;
    this.textDialogSyncCompletedDescription = textDialogSyncCompletedDescription;
    this.textDialogSyncCompletedGlucoseReading = textDialogSyncCompletedGlucoseReading;
    this.textDialogSyncCompletedMealSection = textDialogSyncCompletedMealSection;
    this.textDialogSyncCompletedSyncCompleted = textDialogSyncCompletedSyncCompleted;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params come from no container.
   */
  @NonNull
  public static DialogSyncCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value as the layout's own top view; with true, LayoutInflater would
    // return parent instead and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_sync_completed, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException; the view is added before bind runs, so a later bind failure leaves it
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, whether inflated here or elsewhere; rootView must be a LinearLayout or the
   * casts throw ClassCastException, and it must hold a descendant for each of the eleven child
   * ids.
   */
  @NonNull
  public static DialogSyncCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // The labeled block gives failed lookups a single exit: any break skips the constructor call
    // and falls through to the exception, with id still holding the failing lookup.
    missingId: {
      id = R.id.btnCheckIt;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null on no match; the typed assignment casts the result, so a view of another
      // class with this id throws ClassCastException instead of breaking out.
      Button btnCheckIt = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIt == null) {
        break missingId;
      }

      id = R.id.btnClose;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // findChildViewById never tests the root itself, so this field is the cast root; the cast
      // runs only after both button lookups succeed, so a missing button is reported before any
      // cast error.
      LinearLayout dialogSyncCompletedRootView = (LinearLayout) rootView;

      id = R.id.linearDialogSyncCompletedReadings;
      LinearLayout linearDialogSyncCompletedReadings = ViewBindings.findChildViewById(rootView, id);
      if (linearDialogSyncCompletedReadings == null) {
        break missingId;
      }

      id = R.id.linearDialogSyncCompletedShowValue;
      LinearLayout linearDialogSyncCompletedShowValue = ViewBindings.findChildViewById(rootView, id);
      if (linearDialogSyncCompletedShowValue == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedContentBottom;
      AppCompatTextView textDialogSyncCompletedContentBottom = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedContentBottom == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedContentTime;
      AppCompatTextView textDialogSyncCompletedContentTime = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedContentTime == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedContentValue;
      AppCompatTextView textDialogSyncCompletedContentValue = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedContentValue == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedDescription;
      AppCompatTextView textDialogSyncCompletedDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedDescription == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedGlucoseReading;
      AppCompatTextView textDialogSyncCompletedGlucoseReading = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedGlucoseReading == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedMealSection;
      AppCompatTextView textDialogSyncCompletedMealSection = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedMealSection == null) {
        break missingId;
      }

      id = R.id.textDialogSyncCompletedSyncCompleted;
      AppCompatTextView textDialogSyncCompletedSyncCompleted = ViewBindings.findChildViewById(rootView, id);
      if (textDialogSyncCompletedSyncCompleted == null) {
        break missingId;
      }

      // Reaching here means all eleven lookups succeeded; rootView and dialogSyncCompletedRootView
      // receive the same object.
      return new DialogSyncCompletedBinding((LinearLayout) rootView, btnCheckIt, btnClose,
          dialogSyncCompletedRootView, linearDialogSyncCompletedReadings,
          linearDialogSyncCompletedShowValue, textDialogSyncCompletedContentBottom,
          textDialogSyncCompletedContentTime, textDialogSyncCompletedContentValue,
          textDialogSyncCompletedDescription, textDialogSyncCompletedGlucoseReading,
          textDialogSyncCompletedMealSection, textDialogSyncCompletedSyncCompleted);
    }
    // Turns the last assigned id into its full resource name; for example, if btnClose is absent,
    // id holds R.id.btnClose and the message ends with a name of the form package:id/btnClose.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block, and both inflate overloads pass it
    // through unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
