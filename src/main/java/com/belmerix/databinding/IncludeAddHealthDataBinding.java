/*
 * Binds the include_add_health_data layout: it inflates the layout or takes an already-inflated
 * root, finds six image views and four text views by id, and keeps them as final fields beside the
 * ConstraintLayout root. Both inflate overloads end in bind, so bind is the one place where the
 * lookups and the required-view check happen. The lookups run in field order. The first id that is
 * not found stops the process with a NullPointerException naming that resource, and a partially
 * filled binding is never returned.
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

/**
 * The constructor is private, so instances come only from bind, and every field is a view that
 * bind actually found under the root. The fields are final, so a binding points at the same views
 * for its whole life, and a re-inflated view tree needs a new binding.
 */
public final class IncludeAddHealthDataBinding implements ViewBinding {
  /**
   * The cast in bind requires the layout's top-level element to be a ConstraintLayout. Any other
   * root fails with a ClassCastException instead of the missing-view message.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields below are declared in the same order as the lookups in bind and the constructor
   * parameters, and the constructor matches its arguments by position. Adding or removing a view
   * means changing all three places together.
   */
  @NonNull
  public final AppCompatImageView imgIncludeAddDataHealthGlucose;

  @NonNull
  public final AppCompatImageView imgIncludeAddHealthDataBloodPressure;

  @NonNull
  public final AppCompatImageView imgIncludeAddHealthDataClose;

  @NonNull
  public final AppCompatImageView imgIncludeAddHealthDataFunctionListBg;

  @NonNull
  public final AppCompatImageView imgIncludeAddHealthDataHbA1c;

  @NonNull
  public final AppCompatImageView imgIncludeAddHealthDataTriangle;

  @NonNull
  public final AppCompatTextView textIncludeAddDataHealthGlucose;

  @NonNull
  public final AppCompatTextView textIncludeAddHealthDataBloodPressure;

  @NonNull
  public final AppCompatTextView textIncludeAddHealthDataHbA1c;

  @NonNull
  public final AppCompatTextView textIncludeAddHealthDataTitle;

  /**
   * Stores views that bind has already checked and does no validation of its own.
   */
  private IncludeAddHealthDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeAddDataHealthGlucose,
      @NonNull AppCompatImageView imgIncludeAddHealthDataBloodPressure,
      @NonNull AppCompatImageView imgIncludeAddHealthDataClose,
      @NonNull AppCompatImageView imgIncludeAddHealthDataFunctionListBg,
      @NonNull AppCompatImageView imgIncludeAddHealthDataHbA1c,
      @NonNull AppCompatImageView imgIncludeAddHealthDataTriangle,
      @NonNull AppCompatTextView textIncludeAddDataHealthGlucose,
      @NonNull AppCompatTextView textIncludeAddHealthDataBloodPressure,
      @NonNull AppCompatTextView textIncludeAddHealthDataHbA1c,
      @NonNull AppCompatTextView textIncludeAddHealthDataTitle) {
    this.rootView = rootView;
    this.imgIncludeAddDataHealthGlucose = imgIncludeAddDataHealthGlucose;
    this.imgIncludeAddHealthDataBloodPressure = imgIncludeAddHealthDataBloodPressure;
    this.imgIncludeAddHealthDataClose = imgIncludeAddHealthDataClose;
    this.imgIncludeAddHealthDataFunctionListBg = imgIncludeAddHealthDataFunctionListBg;
    this.imgIncludeAddHealthDataHbA1c = imgIncludeAddHealthDataHbA1c;
    this.imgIncludeAddHealthDataTriangle = imgIncludeAddHealthDataTriangle;
    this.textIncludeAddDataHealthGlucose = textIncludeAddDataHealthGlucose;
    this.textIncludeAddHealthDataBloodPressure = textIncludeAddHealthDataBloodPressure;
    this.textIncludeAddHealthDataHbA1c = textIncludeAddHealthDataHbA1c;
    this.textIncludeAddHealthDataTitle = textIncludeAddHealthDataTitle;
  }

  /**
   * Returns the stored root unchanged, so repeated calls give the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeAddHealthDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not turned into layout params, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeAddHealthDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater with attach set to false, so it only supplies layout
    // params for the root. Attaching is left to the addView below.
    View root = inflater.inflate(R.layout.include_add_health_data, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a lookup failure still leaves the root added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static IncludeAddHealthDataBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing id is reported below.
    int id;
    // In this labelled block, every break jumps past the return to the error path with id holding
    // the failed id. For example, if imgIncludeAddHealthDataBloodPressure is absent, the glucose
    // image lookup has already succeeded and id equals R.id.imgIncludeAddHealthDataBloodPressure.
    missingId: {
      id = R.id.imgIncludeAddDataHealthGlucose;
      // findChildViewById searches the root's descendants for the id, and its result is cast to
      // the declared type at assignment. A view of another class under this id therefore fails
      // with a ClassCastException rather than a break.
      AppCompatImageView imgIncludeAddDataHealthGlucose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddDataHealthGlucose == null) {
        break missingId;
      }

      id = R.id.imgIncludeAddHealthDataBloodPressure;
      AppCompatImageView imgIncludeAddHealthDataBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddHealthDataBloodPressure == null) {
        break missingId;
      }

      id = R.id.imgIncludeAddHealthDataClose;
      AppCompatImageView imgIncludeAddHealthDataClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddHealthDataClose == null) {
        break missingId;
      }

      id = R.id.imgIncludeAddHealthDataFunctionListBg;
      AppCompatImageView imgIncludeAddHealthDataFunctionListBg = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddHealthDataFunctionListBg == null) {
        break missingId;
      }

      id = R.id.imgIncludeAddHealthDataHbA1c;
      AppCompatImageView imgIncludeAddHealthDataHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddHealthDataHbA1c == null) {
        break missingId;
      }

      id = R.id.imgIncludeAddHealthDataTriangle;
      AppCompatImageView imgIncludeAddHealthDataTriangle = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeAddHealthDataTriangle == null) {
        break missingId;
      }

      id = R.id.textIncludeAddDataHealthGlucose;
      AppCompatTextView textIncludeAddDataHealthGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeAddDataHealthGlucose == null) {
        break missingId;
      }

      id = R.id.textIncludeAddHealthDataBloodPressure;
      AppCompatTextView textIncludeAddHealthDataBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeAddHealthDataBloodPressure == null) {
        break missingId;
      }

      id = R.id.textIncludeAddHealthDataHbA1c;
      AppCompatTextView textIncludeAddHealthDataHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeAddHealthDataHbA1c == null) {
        break missingId;
      }

      id = R.id.textIncludeAddHealthDataTitle;
      AppCompatTextView textIncludeAddHealthDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeAddHealthDataTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new IncludeAddHealthDataBinding((ConstraintLayout) rootView,
          imgIncludeAddDataHealthGlucose, imgIncludeAddHealthDataBloodPressure,
          imgIncludeAddHealthDataClose, imgIncludeAddHealthDataFunctionListBg,
          imgIncludeAddHealthDataHbA1c, imgIncludeAddHealthDataTriangle,
          textIncludeAddDataHealthGlucose, textIncludeAddHealthDataBloodPressure,
          textIncludeAddHealthDataHbA1c, textIncludeAddHealthDataTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view reaches the caller as a NullPointerException, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
