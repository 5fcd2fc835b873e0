/*
 * Wraps one inflated record layout in an object holding its root ConstraintLayout and seventeen
 * named descendants: three ConstraintLayouts, three image views, nine text views and two plain
 * views. Both inflate overloads inflate the layout without attaching it, optionally add it to a
 * parent, and pass the root to bind. bind searches for the seventeen ids one after another in a
 * fixed order. It stops at the first one that is absent and throws a NullPointerException naming
 * it; only a full set of matches reaches the constructor.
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

public final class InformationGlucoseRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of three nested ConstraintLayouts exposed beside the root. Because the child search
   * descends into nested groups, views inside these containers are also found by their own ids.
   */
  @NonNull
  public final ConstraintLayout constraintInformationGlucoseRecordRiseDesBackground;

  @NonNull
  public final ConstraintLayout constraintInformationGlucoseRecordRiseValueBackground;

  @NonNull
  public final ConstraintLayout constraintLayoutInformationGlucoseRecordMarkDesBackground;

  /**
   * The three AppCompatImageView fields are bound by id only; nothing here sets their images, so
   * the layout's own attributes decide what they show until a caller changes them.
   */
  @NonNull
  public final AppCompatImageView imgInformationGlucoseRecordDataType;

  @NonNull
  public final AppCompatImageView imgInformationGlucoseRecordMarkIcon;

  @NonNull
  public final AppCompatImageView imgInformationGlucoseRecordRiseIcon;

  /**
   * The nine AppCompatTextView fields start with whatever text the layout declares; all content
   * changes are left to the code holding this binding.
   */
  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordAmOrPm;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordHyper;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordMarkDes;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordRiseDes;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordRiseTime;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordRiseValue;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordTime;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordUnit;

  @NonNull
  public final AppCompatTextView textInformationGlucoseRecordValue;

  /**
   * Typed as plain View, so bind accepts any view class under this id; callers get only the base
   * View API without a cast.
   */
  @NonNull
  public final View viewInformationGlucoseRecordRiseLineLeft;

  @NonNull
  public final View viewInformationGlucoseRecordRiseLineRight;

  /**
   * Takes the root and all seventeen children in the same order bind finds them. Being private, it
   * is reached only after every lookup has returned non-null.
   */
  private InformationGlucoseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintInformationGlucoseRecordRiseDesBackground,
      @NonNull ConstraintLayout constraintInformationGlucoseRecordRiseValueBackground,
      @NonNull ConstraintLayout constraintLayoutInformationGlucoseRecordMarkDesBackground,
      @NonNull AppCompatImageView imgInformationGlucoseRecordDataType,
      @NonNull AppCompatImageView imgInformationGlucoseRecordMarkIcon,
      @NonNull AppCompatImageView imgInformationGlucoseRecordRiseIcon,
      @NonNull AppCompatTextView textInformationGlucoseRecordAmOrPm,
      @NonNull AppCompatTextView textInformationGlucoseRecordHyper,
      @NonNull AppCompatTextView textInformationGlucoseRecordMarkDes,
      @NonNull AppCompatTextView textInformationGlucoseRecordRiseDes,
      @NonNull AppCompatTextView textInformationGlucoseRecordRiseTime,
      @NonNull AppCompatTextView textInformationGlucoseRecordRiseValue,
      @NonNull AppCompatTextView textInformationGlucoseRecordTime,
      @NonNull AppCompatTextView textInformationGlucoseRecordUnit,
      @NonNull AppCompatTextView textInformationGlucoseRecordValue,
      @NonNull View viewInformationGlucoseRecordRiseLineLeft,
      @NonNull View viewInformationGlucoseRecordRiseLineRight) {
    this.rootView = rootView;
    this.constraintInformationGlucoseRecordRiseDesBackground = constraintInformationGlucoseRecordRiseDesBackground;
    this.constraintInformationGlucoseRecordRiseValueBackground = constraintInformationGlucoseRecordRiseValueBackground;
    this.constraintLayoutInformationGlucoseRecordMarkDesBackground = constraintLayoutInformationGlucoseRecordMarkDesBackground;
    this.imgInformationGlucoseRecordDataType = imgInformationGlucoseRecordDataType;
    this.imgInformationGlucoseRecordMarkIcon = imgInformationGlucoseRecordMarkIcon;
    this.imgInformationGlucoseRecordRiseIcon = imgInformationGlucoseRecordRiseIcon;
    this.textInformationGlucoseRecordAmOrPm = textInformationGlucoseRecordAmOrPm;
    this.textInformationGlucoseRecordHyper = textInformationGlucoseRecordHyper;
    this.textInformationGlucoseRecordMarkDes = textInformationGlucoseRecordMarkDes;
    this.textInformationGlucoseRecordRiseDes = textInformationGlucoseRecordRiseDes;
    this.textInformationGlucoseRecordRiseTime = textInformationGlucoseRecordRiseTime;
    this.textInformationGlucoseRecordRiseValue = textInformationGlucoseRecordRiseValue;
    this.textInformationGlucoseRecordTime = textInformationGlucoseRecordTime;
    this.textInformationGlucoseRecordUnit = textInformationGlucoseRecordUnit;
    this.textInformationGlucoseRecordValue = textInformationGlucoseRecordValue;
    this.viewInformationGlucoseRecordRiseLineLeft = viewInformationGlucoseRecordRiseLineLeft;
    this.viewInformationGlucoseRecordRiseLineRight = viewInformationGlucoseRecordRiseLineRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the instance bind received, cast to ConstraintLayout; inflate returns this same view
    // so it can be added to a container.
    return rootView;
  }

  @NonNull
  public static InformationGlucoseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes have no container to be read against; the
    // caller sets layout params when placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformationGlucoseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call so it returns the layout root, not the parent,
    // and bind can find the seventeen ids under it; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.information_glucose_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationGlucoseRecordBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the throw, so each
    // null check needs just one statement and only one error path exists.
    missingId: {
      id = R.id.constraintInformationGlucoseRecordRiseDesBackground;
      // The generic lookup result is cast to the declared variable type on assignment, so a view
      // under this id whose class does not match fails with a ClassCastException rather than a
      // null.
      ConstraintLayout constraintInformationGlucoseRecordRiseDesBackground = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformationGlucoseRecordRiseDesBackground == null) {
        break missingId;
      }

      id = R.id.constraintInformationGlucoseRecordRiseValueBackground;
      ConstraintLayout constraintInformationGlucoseRecordRiseValueBackground = ViewBindings.findChildViewById(rootView, id);
      if (constraintInformationGlucoseRecordRiseValueBackground == null) {
        break missingId;
      }

      id = R.id.constraintLayoutInformationGlucoseRecordMarkDesBackground;
      ConstraintLayout constraintLayoutInformationGlucoseRecordMarkDesBackground = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutInformationGlucoseRecordMarkDesBackground == null) {
        break missingId;
      }

      id = R.id.imgInformationGlucoseRecordDataType;
      AppCompatImageView imgInformationGlucoseRecordDataType = ViewBindings.findChildViewById(rootView, id);
      if (imgInformationGlucoseRecordDataType == null) {
        break missingId;
      }

      id = R.id.imgInformationGlucoseRecordMarkIcon;
      AppCompatImageView imgInformationGlucoseRecordMarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInformationGlucoseRecordMarkIcon == null) {
        break missingId;
      }

      id = R.id.imgInformationGlucoseRecordRiseIcon;
      AppCompatImageView imgInformationGlucoseRecordRiseIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInformationGlucoseRecordRiseIcon == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordAmOrPm;
      AppCompatTextView textInformationGlucoseRecordAmOrPm = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordAmOrPm == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordHyper;
      AppCompatTextView textInformationGlucoseRecordHyper = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordHyper == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordMarkDes;
      AppCompatTextView textInformationGlucoseRecordMarkDes = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordMarkDes == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordRiseDes;
      AppCompatTextView textInformationGlucoseRecordRiseDes = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordRiseDes == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordRiseTime;
      AppCompatTextView textInformationGlucoseRecordRiseTime = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordRiseTime == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordRiseValue;
      AppCompatTextView textInformationGlucoseRecordRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordRiseValue == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordTime;
      AppCompatTextView textInformationGlucoseRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordTime == null) {
        break missingId;
      }

      // Worked example: if only the unit text is absent, the first thirteen lookups succeed, this
      // fourteenth one returns null, and the value text and both lines are never searched for.
      id = R.id.textInformationGlucoseRecordUnit;
      AppCompatTextView textInformationGlucoseRecordUnit = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordUnit == null) {
        break missingId;
      }

      id = R.id.textInformationGlucoseRecordValue;
      AppCompatTextView textInformationGlucoseRecordValue = ViewBindings.findChildViewById(rootView, id);
      if (textInformationGlucoseRecordValue == null) {
        break missingId;
      }

      id = R.id.viewInformationGlucoseRecordRiseLineLeft;
      View viewInformationGlucoseRecordRiseLineLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationGlucoseRecordRiseLineLeft == null) {
        break missingId;
      }

      id = R.id.viewInformationGlucoseRecordRiseLineRight;
      View viewInformationGlucoseRecordRiseLineRight = ViewBindings.findChildViewById(rootView, id);
      if (viewInformationGlucoseRecordRiseLineRight == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seventeen children are found, so
      // an absent child is always reported ahead of a root of the wrong type.
      return new InformationGlucoseRecordBinding((ConstraintLayout) rootView,
          constraintInformationGlucoseRecordRiseDesBackground,
          constraintInformationGlucoseRecordRiseValueBackground,
          constraintLayoutInformationGlucoseRecordMarkDesBackground,
          imgInformationGlucoseRecordDataType, imgInformationGlucoseRecordMarkIcon,
          imgInformationGlucoseRecordRiseIcon, textInformationGlucoseRecordAmOrPm,
          textInformationGlucoseRecordHyper, textInformationGlucoseRecordMarkDes,
          textInformationGlucoseRecordRiseDes, textInformationGlucoseRecordRiseTime,
          textInformationGlucoseRecordRiseValue, textInformationGlucoseRecordTime,
          textInformationGlucoseRecordUnit, textInformationGlucoseRecordValue,
          viewInformationGlucoseRecordRiseLineLeft, viewInformationGlucoseRecordRiseLineRight);
    }
    // getResourceName turns the saved int id into a readable name of the form package:id/entry,
    // which the exception message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
