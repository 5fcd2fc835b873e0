/*
 * Binds the include_bottom_sheet_title layout and keeps fourteen required child views: a nested
 * ConstraintLayout, a constraintlayout Group, three image views and nine text views. The inflate
 * overloads create the view tree and pass it to bind. bind looks the ids up one after another in
 * field order and either returns a complete binding or throws a NullPointerException naming the
 * first id it could not find. The binding only holds references; setting text, images or
 * visibility is up to the code that receives it.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * All fields are final and non-null after construction. The private constructor makes bind the
 * only way in, so a caller never sees a binding with a missing view.
 */
public final class IncludeBottomSheetTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by its own id lookup rather than taken from the root, even though the root is also a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout constraintIncludeBottomSheetTitleBar;

  /**
   * A constraintlayout Group applies its visibility changes to the views it references, so
   * toggling this field affects every view the layout lists for it, not a single widget.
   */
  @NonNull
  public final Group groupIncludeBottomSheetBar;

  /**
   * Each of the three image views is required, and a layout that drops one makes bind throw for
   * that id.
   */
  @NonNull
  public final AppCompatImageView imgIncludeBottomSheetMarkDrawable;

  @NonNull
  public final AppCompatImageView imgIncludeBottomSheetPullBtnIcon;

  @NonNull
  public final AppCompatImageView imgIncludeBottomSheetTitlePullBtn;

  /**
   * The nine text views follow in lookup order. Their order here, in the constructor and in bind
   * must stay matched because the constructor takes them by position, and swapping two same-typed
   * arguments would still compile.
   */
  @NonNull
  public final AppCompatTextView textIncludeBottomSheetGlucose;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetGlucoseUnit;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetGlucoseValue;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetPeriod;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetTestsAvg;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetTime;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetTitleDate;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetTotal;

  @NonNull
  public final AppCompatTextView textIncludeBottomSheetTotalValue;

  /**
   * Takes fifteen arguments, the root first and then the fourteen children in field order, and
   * only copies the references.
   */
  private IncludeBottomSheetTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintIncludeBottomSheetTitleBar,
      @NonNull Group groupIncludeBottomSheetBar,
      @NonNull AppCompatImageView imgIncludeBottomSheetMarkDrawable,
      @NonNull AppCompatImageView imgIncludeBottomSheetPullBtnIcon,
      @NonNull AppCompatImageView imgIncludeBottomSheetTitlePullBtn,
      @NonNull AppCompatTextView textIncludeBottomSheetGlucose,
      @NonNull AppCompatTextView textIncludeBottomSheetGlucoseUnit,
      @NonNull AppCompatTextView textIncludeBottomSheetGlucoseValue,
      @NonNull AppCompatTextView textIncludeBottomSheetPeriod,
      @NonNull AppCompatTextView textIncludeBottomSheetTestsAvg,
      @NonNull AppCompatTextView textIncludeBottomSheetTime,
      @NonNull AppCompatTextView textIncludeBottomSheetTitleDate,
      @NonNull AppCompatTextView textIncludeBottomSheetTotal,
      @NonNull AppCompatTextView textIncludeBottomSheetTotalValue) {
    this.rootView = rootView;
    this.constraintIncludeBottomSheetTitleBar = constraintIncludeBottomSheetTitleBar;
    this.groupIncludeBottomSheetBar = groupIncludeBottomSheetBar;
    this.imgIncludeBottomSheetMarkDrawable = imgIncludeBottomSheetMarkDrawable;
    this.imgIncludeBottomSheetPullBtnIcon = imgIncludeBottomSheetPullBtnIcon;
    this.imgIncludeBottomSheetTitlePullBtn = imgIncludeBottomSheetTitlePullBtn;
    this.textIncludeBottomSheetGlucose = textIncludeBottomSheetGlucose;
    this.textIncludeBottomSheetGlucoseUnit = textIncludeBottomSheetGlucoseUnit;
    this.textIncludeBottomSheetGlucoseValue = textIncludeBottomSheetGlucoseValue;
    this.textIncludeBottomSheetPeriod = textIncludeBottomSheetPeriod;
    this.textIncludeBottomSheetTestsAvg = textIncludeBottomSheetTestsAvg;
    this.textIncludeBottomSheetTime = textIncludeBottomSheetTime;
    this.textIncludeBottomSheetTitleDate = textIncludeBottomSheetTitleDate;
    this.textIncludeBottomSheetTotal = textIncludeBottomSheetTotal;
    this.textIncludeBottomSheetTotalValue = textIncludeBottomSheetTotalValue;
  }

  /**
   * Returns the root given to bind, unchanged across calls.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into layout params and the
    // result is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBottomSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_bottom_sheet_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBottomSheetTitleBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing id is reported below.
    int id;
    // Each step stores its id in id before the lookup, so at a break the variable names exactly
    // the view that failed. If only textIncludeBottomSheetTotalValue is missing, thirteen lookups
    // succeed and the message names that last id.
    missingId: {
      id = R.id.constraintIncludeBottomSheetTitleBar;
      ConstraintLayout constraintIncludeBottomSheetTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (constraintIncludeBottomSheetTitleBar == null) {
        break missingId;
      }

      id = R.id.groupIncludeBottomSheetBar;
      // The Group is looked up like any other view, so the layout must give it this id for bind to
      // succeed.
      Group groupIncludeBottomSheetBar = ViewBindings.findChildViewById(rootView, id);
      if (groupIncludeBottomSheetBar == null) {
        break missingId;
      }

      id = R.id.imgIncludeBottomSheetMarkDrawable;
      AppCompatImageView imgIncludeBottomSheetMarkDrawable = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeBottomSheetMarkDrawable == null) {
        break missingId;
      }

      id = R.id.imgIncludeBottomSheetPullBtnIcon;
      AppCompatImageView imgIncludeBottomSheetPullBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeBottomSheetPullBtnIcon == null) {
        break missingId;
      }

      id = R.id.imgIncludeBottomSheetTitlePullBtn;
      AppCompatImageView imgIncludeBottomSheetTitlePullBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeBottomSheetTitlePullBtn == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetGlucose;
      AppCompatTextView textIncludeBottomSheetGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetGlucose == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetGlucoseUnit;
      AppCompatTextView textIncludeBottomSheetGlucoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetGlucoseUnit == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetGlucoseValue;
      AppCompatTextView textIncludeBottomSheetGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetGlucoseValue == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetPeriod;
      AppCompatTextView textIncludeBottomSheetPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetPeriod == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetTestsAvg;
      AppCompatTextView textIncludeBottomSheetTestsAvg = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetTestsAvg == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetTime;
      AppCompatTextView textIncludeBottomSheetTime = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetTime == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetTitleDate;
      AppCompatTextView textIncludeBottomSheetTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetTitleDate == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetTotal;
      AppCompatTextView textIncludeBottomSheetTotal = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetTotal == null) {
        break missingId;
      }

      id = R.id.textIncludeBottomSheetTotalValue;
      AppCompatTextView textIncludeBottomSheetTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeBottomSheetTotalValue == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The root cast throws a ClassCastException
      // if the layout's top-level element is not a ConstraintLayout.
      return new IncludeBottomSheetTitleBinding((ConstraintLayout) rootView,
          constraintIncludeBottomSheetTitleBar, groupIncludeBottomSheetBar,
          imgIncludeBottomSheetMarkDrawable, imgIncludeBottomSheetPullBtnIcon,
          imgIncludeBottomSheetTitlePullBtn, textIncludeBottomSheetGlucose,
          textIncludeBottomSheetGlucoseUnit, textIncludeBottomSheetGlucoseValue,
          textIncludeBottomSheetPeriod, textIncludeBottomSheetTestsAvg, textIncludeBottomSheetTime,
          textIncludeBottomSheetTitleDate, textIncludeBottomSheetTotal,
          textIncludeBottomSheetTotalValue);
    }
    // The message uses the resource's full name, so a failure shows the id in readable form
    // instead of as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
