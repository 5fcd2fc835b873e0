/*
 * Collects typed references to the 25 required views of the achievement chart layout, found once
 * when the binding is built. inflate creates the view tree and passes its root to bind, which
 * searches the tree for each id in a fixed order. bind stops at the first id not found and throws
 * naming it; otherwise it casts the root and builds the immutable binding. The nine sub-bars are
 * typed as AchievementSubBar, and the text views use two types, TextView and AppCompatTextView,
 * which fixes the class each view in the layout must have.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.gp920beta.customize.AchievementSubBar;

/**
 * Binds fragment_achievement_chart: the date header (shown as one group), the hypo / normal / high
 * percentages with their ranges, the meal labels and one sub-bar per period of the day.
 */
public final class FragmentAchievementChartBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine AchievementSubBar fields; each is looked up and type-checked on its own, so one
   * missing or differently typed sub-bar stops the bind even when the other eight are present.
   */
  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartMidnight;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartWakeUp;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartBreakFast;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartAfterBreakfast;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartBeforeLunch;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartAfterLunch;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartBeforeDinner;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartAfterDinner;

  @NonNull
  public final AchievementSubBar achievementSubBarAchievementChartBedtime;

  /**
   * A Group applies the visibility set on it to each view it references, so hiding it hides those
   * views together while they stay in the tree and remain reachable through their own fields.
   */
  @NonNull
  public final Group groupAchievementChartHeader;

  /**
   * Typed as plain TextView, so any TextView subclass in the layout, AppCompatTextView included,
   * passes the cast at lookup; the AppCompatTextView fields are stricter and reject a plain
   * TextView.
   */
  @NonNull
  public final TextView textAchievementChartBreakFast;

  @NonNull
  public final TextView textAchievementChartDinner;

  @NonNull
  public final TextView textAchievementChartEndDay;

  /**
   * One of three sets of three views (percent, bottom and range) for the high, hypo and normal
   * readings; each view is bound separately under its own id.
   */
  @NonNull
  public final AppCompatTextView textAchievementChartHeightPercent;

  @NonNull
  public final AppCompatTextView textAchievementChartHeightPercentBottom;

  @NonNull
  public final AppCompatTextView textAchievementChartHeightPercentValueRange;

  @NonNull
  public final AppCompatTextView textAchievementChartHypoPercent;

  @NonNull
  public final AppCompatTextView textAchievementChartHypoPercentBottom;

  @NonNull
  public final AppCompatTextView textAchievementChartHypoPercentValueRange;

  @NonNull
  public final TextView textAchievementChartLunch;

  @NonNull
  public final AppCompatTextView textAchievementChartNormalPercent;

  @NonNull
  public final AppCompatTextView textAchievementChartNormalPercentBottom;

  @NonNull
  public final AppCompatTextView textAchievementChartNormalValueRange;

  @NonNull
  public final TextView textAchievementChartRangeDay;

  @NonNull
  public final TextView textAchievementChartStartDay;

  /**
   * Private, so instances come only from bind, where every argument has already passed its null
   * check and its cast.
   */
  private FragmentAchievementChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AchievementSubBar achievementSubBarAchievementChartMidnight,
      @NonNull AchievementSubBar achievementSubBarAchievementChartWakeUp,
      @NonNull AchievementSubBar achievementSubBarAchievementChartBreakFast,
      @NonNull AchievementSubBar achievementSubBarAchievementChartAfterBreakfast,
      @NonNull AchievementSubBar achievementSubBarAchievementChartBeforeLunch,
      @NonNull AchievementSubBar achievementSubBarAchievementChartAfterLunch,
      @NonNull AchievementSubBar achievementSubBarAchievementChartBeforeDinner,
      @NonNull AchievementSubBar achievementSubBarAchievementChartAfterDinner,
      @NonNull AchievementSubBar achievementSubBarAchievementChartBedtime,
      @NonNull Group groupAchievementChartHeader,
      @NonNull TextView textAchievementChartBreakFast,
      @NonNull TextView textAchievementChartDinner,
      @NonNull TextView textAchievementChartEndDay,
      @NonNull AppCompatTextView textAchievementChartHeightPercent,
      @NonNull AppCompatTextView textAchievementChartHeightPercentBottom,
      @NonNull AppCompatTextView textAchievementChartHeightPercentValueRange,
      @NonNull AppCompatTextView textAchievementChartHypoPercent,
      @NonNull AppCompatTextView textAchievementChartHypoPercentBottom,
      @NonNull AppCompatTextView textAchievementChartHypoPercentValueRange,
      @NonNull TextView textAchievementChartLunch,
      @NonNull AppCompatTextView textAchievementChartNormalPercent,
      @NonNull AppCompatTextView textAchievementChartNormalPercentBottom,
      @NonNull AppCompatTextView textAchievementChartNormalValueRange,
      @NonNull TextView textAchievementChartRangeDay,
      @NonNull TextView textAchievementChartStartDay) {
    this.rootView = rootView;
    this.achievementSubBarAchievementChartMidnight = achievementSubBarAchievementChartMidnight;
    this.achievementSubBarAchievementChartWakeUp = achievementSubBarAchievementChartWakeUp;
    this.achievementSubBarAchievementChartBreakFast = achievementSubBarAchievementChartBreakFast;
    this.achievementSubBarAchievementChartAfterBreakfast = achievementSubBarAchievementChartAfterBreakfast;
    this.achievementSubBarAchievementChartBeforeLunch = achievementSubBarAchievementChartBeforeLunch;
    this.achievementSubBarAchievementChartAfterLunch = achievementSubBarAchievementChartAfterLunch;
    this.achievementSubBarAchievementChartBeforeDinner = achievementSubBarAchievementChartBeforeDinner;
    this.achievementSubBarAchievementChartAfterDinner = achievementSubBarAchievementChartAfterDinner;
    this.achievementSubBarAchievementChartBedtime = achievementSubBarAchievementChartBedtime;
    this.groupAchievementChartHeader = groupAchievementChartHeader;
    this.textAchievementChartBreakFast = textAchievementChartBreakFast;
    this.textAchievementChartDinner = textAchievementChartDinner;
    this.textAchievementChartEndDay = textAchievementChartEndDay;
    this.textAchievementChartHeightPercent = textAchievementChartHeightPercent;
    this.textAchievementChartHeightPercentBottom = textAchievementChartHeightPercentBottom;
    this.textAchievementChartHeightPercentValueRange = textAchievementChartHeightPercentValueRange;
    this.textAchievementChartHypoPercent = textAchievementChartHypoPercent;
    this.textAchievementChartHypoPercentBottom = textAchievementChartHypoPercentBottom;
    this.textAchievementChartHypoPercentValueRange = textAchievementChartHypoPercentValueRange;
    this.textAchievementChartLunch = textAchievementChartLunch;
    this.textAchievementChartNormalPercent = textAchievementChartNormalPercent;
    this.textAchievementChartNormalPercentBottom = textAchievementChartNormalPercentBottom;
    this.textAchievementChartNormalValueRange = textAchievementChartNormalValueRange;
    this.textAchievementChartRangeDay = textAchievementChartRangeDay;
    this.textAchievementChartStartDay = textAchievementChartStartDay;
  }

  /**
   * Covariant override of ViewBinding.getRoot returning the ConstraintLayout type; it is the same
   * object that was handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater creates no LayoutParams from the root's layout_ attributes,
   * and the returned root is detached until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentAchievementChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAchievementChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_achievement_chart, parent, false);
    // Attaching happens here, before bind, so if a required view is missing, the root is already
    // inside the parent when the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    // The whole freshly inflated tree is handed over, so bind's lookups see every view the layout
    // declares.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it holds all 25 ids with matching view
   * classes; there are no optional views, so any absent id ends in the exception at the bottom.
   */
  @NonNull
  public static FragmentAchievementChartBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // findChildViewById searches beneath the root's children; a root that is not a ViewGroup
      // returns null here, so the error names this first id.
      id = R.id.achievementSubBarAchievementChartMidnight;
      AchievementSubBar achievementSubBarAchievementChartMidnight = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartMidnight == null) {
        break missingId;
      }

      // The sub-bars are checked in this order, so when several are missing, only the earliest in
      // this sequence is reported.
      id = R.id.achievementSubBarAchievementChartWakeUp;
      AchievementSubBar achievementSubBarAchievementChartWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartWakeUp == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartBreakFast;
      AchievementSubBar achievementSubBarAchievementChartBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartBreakFast == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartAfterBreakfast;
      AchievementSubBar achievementSubBarAchievementChartAfterBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartAfterBreakfast == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartBeforeLunch;
      AchievementSubBar achievementSubBarAchievementChartBeforeLunch = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartBeforeLunch == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartAfterLunch;
      AchievementSubBar achievementSubBarAchievementChartAfterLunch = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartAfterLunch == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartBeforeDinner;
      AchievementSubBar achievementSubBarAchievementChartBeforeDinner = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartBeforeDinner == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartAfterDinner;
      AchievementSubBar achievementSubBarAchievementChartAfterDinner = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartAfterDinner == null) {
        break missingId;
      }

      id = R.id.achievementSubBarAchievementChartBedtime;
      AchievementSubBar achievementSubBarAchievementChartBedtime = ViewBindings.findChildViewById(rootView, id);
      if (achievementSubBarAchievementChartBedtime == null) {
        break missingId;
      }

      // A Group is itself a View in the tree, so it is found by id in the same way as the drawn
      // views.
      id = R.id.groupAchievementChartHeader;
      Group groupAchievementChartHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupAchievementChartHeader == null) {
        break missingId;
      }

      // The lookup's result is assigned to the field's declared type, so this id must belong to a
      // TextView or a subclass of it.
      id = R.id.textAchievementChartBreakFast;
      TextView textAchievementChartBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartBreakFast == null) {
        break missingId;
      }

      id = R.id.textAchievementChartDinner;
      TextView textAchievementChartDinner = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartDinner == null) {
        break missingId;
      }

      id = R.id.textAchievementChartEndDay;
      TextView textAchievementChartEndDay = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartEndDay == null) {
        break missingId;
      }

      // An AppCompatTextView lookup: a plain TextView under this id passes the null check but
      // throws ClassCastException at this assignment.
      id = R.id.textAchievementChartHeightPercent;
      AppCompatTextView textAchievementChartHeightPercent = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHeightPercent == null) {
        break missingId;
      }

      id = R.id.textAchievementChartHeightPercentBottom;
      AppCompatTextView textAchievementChartHeightPercentBottom = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHeightPercentBottom == null) {
        break missingId;
      }

      id = R.id.textAchievementChartHeightPercentValueRange;
      AppCompatTextView textAchievementChartHeightPercentValueRange = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHeightPercentValueRange == null) {
        break missingId;
      }

      // The hypo set follows the high set and is checked view by view; none of the three views
      // depends on the others being found.
      id = R.id.textAchievementChartHypoPercent;
      AppCompatTextView textAchievementChartHypoPercent = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHypoPercent == null) {
        break missingId;
      }

      id = R.id.textAchievementChartHypoPercentBottom;
      AppCompatTextView textAchievementChartHypoPercentBottom = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHypoPercentBottom == null) {
        break missingId;
      }

      id = R.id.textAchievementChartHypoPercentValueRange;
      AppCompatTextView textAchievementChartHypoPercentValueRange = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartHypoPercentValueRange == null) {
        break missingId;
      }

      id = R.id.textAchievementChartLunch;
      TextView textAchievementChartLunch = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartLunch == null) {
        break missingId;
      }

      // The normal set ends the percentage lookups; its range view is looked up under
      // textAchievementChartNormalValueRange exactly as named.
      id = R.id.textAchievementChartNormalPercent;
      AppCompatTextView textAchievementChartNormalPercent = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartNormalPercent == null) {
        break missingId;
      }

      id = R.id.textAchievementChartNormalPercentBottom;
      AppCompatTextView textAchievementChartNormalPercentBottom = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartNormalPercentBottom == null) {
        break missingId;
      }

      id = R.id.textAchievementChartNormalValueRange;
      AppCompatTextView textAchievementChartNormalValueRange = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartNormalValueRange == null) {
        break missingId;
      }

      id = R.id.textAchievementChartRangeDay;
      TextView textAchievementChartRangeDay = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartRangeDay == null) {
        break missingId;
      }

      // Last lookup; for example, if only this view is missing, 24 lookups pass, id keeps this
      // value, and the message names textAchievementChartStartDay.
      id = R.id.textAchievementChartStartDay;
      TextView textAchievementChartStartDay = ViewBindings.findChildViewById(rootView, id);
      if (textAchievementChartStartDay == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new FragmentAchievementChartBinding((ConstraintLayout) rootView,
          achievementSubBarAchievementChartMidnight,
          achievementSubBarAchievementChartWakeUp,
          achievementSubBarAchievementChartBreakFast,
          achievementSubBarAchievementChartAfterBreakfast,
          achievementSubBarAchievementChartBeforeLunch,
          achievementSubBarAchievementChartAfterLunch,
          achievementSubBarAchievementChartBeforeDinner,
          achievementSubBarAchievementChartAfterDinner,
          achievementSubBarAchievementChartBedtime,
          groupAchievementChartHeader,
          textAchievementChartBreakFast,
          textAchievementChartDinner,
          textAchievementChartEndDay,
          textAchievementChartHeightPercent,
          textAchievementChartHeightPercentBottom,
          textAchievementChartHeightPercentValueRange,
          textAchievementChartHypoPercent,
          textAchievementChartHypoPercentBottom,
          textAchievementChartHypoPercentValueRange,
          textAchievementChartLunch,
          textAchievementChartNormalPercent,
          textAchievementChartNormalPercentBottom,
          textAchievementChartNormalValueRange,
          textAchievementChartRangeDay,
          textAchievementChartStartDay);
    }
    // id still holds the value from the lookup that broke out, and getResourceName turns it into a
    // package:type/entry string, for example one ending in id/textAchievementChartStartDay.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with that name appended, so callers see
    // which id the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
