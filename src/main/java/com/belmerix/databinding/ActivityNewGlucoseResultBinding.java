/*
 * Collects the seven required views of the activity_new_glucose_result layout into one object of
 * final, non-null fields. Both inflate overloads inflate that layout and pass its root to bind.
 * bind finds each view by id in a fixed order and builds the instance through the private
 * constructor when all are present. Otherwise it throws, naming the first missing id. Callers then
 * read the public fields directly instead of searching the tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityNewGlucoseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatEditText, so the view carrying this id must be that class or a subclass for
   * bind's assignment to succeed.
   */
  @NonNull
  public final AppCompatEditText editNewGlucoseResultValue;

  @NonNull
  public final AppCompatTextView textNewGlucoseResultCancel;

  @NonNull
  public final AppCompatTextView textNewGlucoseResultSave;

  @NonNull
  public final AppCompatTextView textNewGlucoseResultTitle;

  @NonNull
  public final AppCompatTextView textNewGlucoseResultUnit;

  @NonNull
  public final View viewNewGlucoseResultEditUnderLine;

  @NonNull
  public final View viewNewGlucoseResultTopBackground;

  /**
   * Private, so an instance exists only after bind has found all seven views.
   */
  private ActivityNewGlucoseResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editNewGlucoseResultValue,
      @NonNull AppCompatTextView textNewGlucoseResultCancel,
      @NonNull AppCompatTextView textNewGlucoseResultSave,
      @NonNull AppCompatTextView textNewGlucoseResultTitle,
      @NonNull AppCompatTextView textNewGlucoseResultUnit,
      @NonNull View viewNewGlucoseResultEditUnderLine,
      @NonNull View viewNewGlucoseResultTopBackground) {
    this.rootView = rootView;
    this.editNewGlucoseResultValue = editNewGlucoseResultValue;
    this.textNewGlucoseResultCancel = textNewGlucoseResultCancel;
    this.textNewGlucoseResultSave = textNewGlucoseResultSave;
    this.textNewGlucoseResultTitle = textNewGlucoseResultTitle;
    this.textNewGlucoseResultUnit = textNewGlucoseResultUnit;
    this.viewNewGlucoseResultEditUnderLine = viewNewGlucoseResultEditUnderLine;
    this.viewNewGlucoseResultTopBackground = viewNewGlucoseResultTopBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewGlucoseResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so parent is never dereferenced on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewGlucoseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout params. Attaching separately
    // keeps the returned view the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_new_glucose_result, parent, false);
    // A caller passing true must also pass a non-null parent, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewGlucoseResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups stop at the first null. If editNewGlucoseResultValue is present but
    // textNewGlucoseResultCancel is not, the block exits at the second check with id still holding
    // that id.
    missingId: {
      id = R.id.editNewGlucoseResultValue;
      // Returns null instead of throwing when nothing under rootView carries the id, which is what
      // lets each check break out.
      AppCompatEditText editNewGlucoseResultValue = ViewBindings.findChildViewById(rootView, id);
      if (editNewGlucoseResultValue == null) {
        break missingId;
      }

      id = R.id.textNewGlucoseResultCancel;
      AppCompatTextView textNewGlucoseResultCancel = ViewBindings.findChildViewById(rootView, id);
      if (textNewGlucoseResultCancel == null) {
        break missingId;
      }

      id = R.id.textNewGlucoseResultSave;
      AppCompatTextView textNewGlucoseResultSave = ViewBindings.findChildViewById(rootView, id);
      if (textNewGlucoseResultSave == null) {
        break missingId;
      }

      id = R.id.textNewGlucoseResultTitle;
      AppCompatTextView textNewGlucoseResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewGlucoseResultTitle == null) {
        break missingId;
      }

      id = R.id.textNewGlucoseResultUnit;
      AppCompatTextView textNewGlucoseResultUnit = ViewBindings.findChildViewById(rootView, id);
      if (textNewGlucoseResultUnit == null) {
        break missingId;
      }

      id = R.id.viewNewGlucoseResultEditUnderLine;
      // A plain View type means any view class with this id satisfies the lookup.
      View viewNewGlucoseResultEditUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (viewNewGlucoseResultEditUnderLine == null) {
        break missingId;
      }

      id = R.id.viewNewGlucoseResultTopBackground;
      View viewNewGlucoseResultTopBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewNewGlucoseResultTopBackground == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityNewGlucoseResultBinding((ConstraintLayout) rootView,
          editNewGlucoseResultValue, textNewGlucoseResultCancel, textNewGlucoseResultSave,
          textNewGlucoseResultTitle, textNewGlucoseResultUnit, viewNewGlucoseResultEditUnderLine,
          viewNewGlucoseResultTopBackground);
    }
    // Turns the numeric id into its resource name so the message shows a readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a partial binding, because every field is declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
