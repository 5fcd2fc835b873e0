/*
 * Wraps the inflated fragment_today_glucose view tree in an object with one final typed field per
 * named child, so callers reach views without calling findViewById themselves. Either inflate
 * overload inflates the layout detached, adds it to the parent only when asked, and then hands the
 * root to bind. bind looks up all 28 child ids in a fixed order, stops at the first one that is
 * absent, and throws with that id's resource name. Only a complete lookup reaches the private
 * constructor. The no-data include gets its own nested binding rather than a plain view.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.todayGlucose.TodayGlucoseChartBackground;
import com.belmerix.widget.todayGlucose.TodayGlucoseChartBar;

/**
 * Binds fragment_today_glucose: the last value, the chart and its background, the nine insulin
 * marks (midnight to bedtime), the no-data include and the rise after each meal.
 */
public final class FragmentTodayGlucoseBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed ConstraintLayout because bind casts the inflated
   * root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are final and set once in the constructor, so a binding always refers to the single
   * tree it was built from; inflating again yields a new binding.
   */
  @NonNull
  public final TodayGlucoseChartBackground chartBackgroundTodayGlucose;

  @NonNull
  public final TodayGlucoseChartBar chartBarTodayGlucose;

  @NonNull
  public final ConstraintLayout constrainTodayGlucoseBarView;

  @NonNull
  public final ConstraintLayout constraintTodayGlucoseBreakfastRiseValue;

  @NonNull
  public final ConstraintLayout constraintTodayGlucoseLunchRiseValue;

  @NonNull
  public final ConstraintLayout constraintTodayGlucoseDinnerRiseValue;

  /**
   * First of the nine insulin mark fields. Declaration, constructor parameters, assignments and
   * bind lookups all follow the same midnight-to-bedtime order, so adding or removing a mark means
   * editing all four places together.
   */
  @NonNull
  public final AppCompatImageView imgTodayGlucoseMidnightInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseWakeupInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseBeforeBreakfastInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseAfterBreakfastInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseBeforeLunchInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseAfterLunchInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseBeforeDinnerInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseAfterDinnerInsulin;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseBedtimeInsulin;

  /**
   * Each meal's rise is held in four views: a container, an image, a value text and a time text.
   * They are grouped across meals by kind, with breakfast, lunch and dinner in each group, rather
   * than by meal.
   */
  @NonNull
  public final AppCompatImageView imgTodayGlucoseBreakfastRiseValue;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseLunchRiseValue;

  @NonNull
  public final AppCompatImageView imgTodayGlucoseDinnerRiseValue;

  /**
   * Holds the nested binding for the included layout, not the include's root view. The included
   * children are reached through that object's own fields.
   */
  @NonNull
  public final IncludeNoDataRecordBinding includeTodayGlucoseNoData;

  @NonNull
  public final AppCompatTextView textTodayGlucoseBreakfastRiseValue;

  @NonNull
  public final AppCompatTextView textTodayGlucoseLunchRiseValue;

  @NonNull
  public final AppCompatTextView textTodayGlucoseDinnerRiseValue;

  @NonNull
  public final AppCompatTextView textTodayGlucoseBreakfastRiseValueTime;

  @NonNull
  public final AppCompatTextView textTodayGlucoseLunchRiseValueTime;

  @NonNull
  public final AppCompatTextView textTodayGlucoseDinnerRiseValueTime;

  /**
   * Single text view for the latest reading. It is separate from the per-meal rise texts declared
   * above.
   */
  @NonNull
  public final AppCompatTextView textTodayGlucoseLastGlucoseValue;

  /**
   * Row that holds the nine insulin mark images. It is looked up separately from the marks, so
   * hiding this row does not require touching each image.
   */
  @NonNull
  public final LinearLayout viewTodayGlucoseInsulin;

  @NonNull
  public final LinearLayout viewTodayGlucoseRiseValue;

  /**
   * Private, so instances come only from bind, directly or through inflate, after every lookup has
   * succeeded. Several parameters share a type, such as the three ConstraintLayouts and the seven
   * AppCompatTextViews. Swapping two arguments of the same type in the call inside bind would
   * still compile and would silently bind the wrong view.
   */
  private FragmentTodayGlucoseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TodayGlucoseChartBackground chartBackgroundTodayGlucose,
      @NonNull TodayGlucoseChartBar chartBarTodayGlucose,
      @NonNull ConstraintLayout constrainTodayGlucoseBarView,
      @NonNull ConstraintLayout constraintTodayGlucoseBreakfastRiseValue,
      @NonNull ConstraintLayout constraintTodayGlucoseLunchRiseValue,
      @NonNull ConstraintLayout constraintTodayGlucoseDinnerRiseValue,
      @NonNull AppCompatImageView imgTodayGlucoseMidnightInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseWakeupInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseBeforeBreakfastInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseAfterBreakfastInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseBeforeLunchInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseAfterLunchInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseBeforeDinnerInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseAfterDinnerInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseBedtimeInsulin,
      @NonNull AppCompatImageView imgTodayGlucoseBreakfastRiseValue,
      @NonNull AppCompatImageView imgTodayGlucoseLunchRiseValue,
      @NonNull AppCompatImageView imgTodayGlucoseDinnerRiseValue,
      @NonNull IncludeNoDataRecordBinding includeTodayGlucoseNoData,
      @NonNull AppCompatTextView textTodayGlucoseBreakfastRiseValue,
      @NonNull AppCompatTextView textTodayGlucoseLunchRiseValue,
      @NonNull AppCompatTextView textTodayGlucoseDinnerRiseValue,
      @NonNull AppCompatTextView textTodayGlucoseBreakfastRiseValueTime,
      @NonNull AppCompatTextView textTodayGlucoseLunchRiseValueTime,
      @NonNull AppCompatTextView textTodayGlucoseDinnerRiseValueTime,
      @NonNull AppCompatTextView textTodayGlucoseLastGlucoseValue,
      @NonNull LinearLayout viewTodayGlucoseInsulin,
      @NonNull LinearLayout viewTodayGlucoseRiseValue) {
    // Plain field copies. No view is inspected or changed here, so constructing a binding has no
    // visible effect on the layout.
    this.rootView = rootView;
    this.chartBackgroundTodayGlucose = chartBackgroundTodayGlucose;
    this.chartBarTodayGlucose = chartBarTodayGlucose;
    this.constrainTodayGlucoseBarView = constrainTodayGlucoseBarView;
    this.constraintTodayGlucoseBreakfastRiseValue = constraintTodayGlucoseBreakfastRiseValue;
    this.constraintTodayGlucoseLunchRiseValue = constraintTodayGlucoseLunchRiseValue;
    this.constraintTodayGlucoseDinnerRiseValue = constraintTodayGlucoseDinnerRiseValue;
    this.imgTodayGlucoseMidnightInsulin = imgTodayGlucoseMidnightInsulin;
    this.imgTodayGlucoseWakeupInsulin = imgTodayGlucoseWakeupInsulin;
    this.imgTodayGlucoseBeforeBreakfastInsulin = imgTodayGlucoseBeforeBreakfastInsulin;
    this.imgTodayGlucoseAfterBreakfastInsulin = imgTodayGlucoseAfterBreakfastInsulin;
    this.imgTodayGlucoseBeforeLunchInsulin = imgTodayGlucoseBeforeLunchInsulin;
    this.imgTodayGlucoseAfterLunchInsulin = imgTodayGlucoseAfterLunchInsulin;
    this.imgTodayGlucoseBeforeDinnerInsulin = imgTodayGlucoseBeforeDinnerInsulin;
    this.imgTodayGlucoseAfterDinnerInsulin = imgTodayGlucoseAfterDinnerInsulin;
    this.imgTodayGlucoseBedtimeInsulin = imgTodayGlucoseBedtimeInsulin;
    this.imgTodayGlucoseBreakfastRiseValue = imgTodayGlucoseBreakfastRiseValue;
    this.imgTodayGlucoseLunchRiseValue = imgTodayGlucoseLunchRiseValue;
    this.imgTodayGlucoseDinnerRiseValue = imgTodayGlucoseDinnerRiseValue;
    this.includeTodayGlucoseNoData = includeTodayGlucoseNoData;
    this.textTodayGlucoseBreakfastRiseValue = textTodayGlucoseBreakfastRiseValue;
    this.textTodayGlucoseLunchRiseValue = textTodayGlucoseLunchRiseValue;
    this.textTodayGlucoseDinnerRiseValue = textTodayGlucoseDinnerRiseValue;
    this.textTodayGlucoseBreakfastRiseValueTime = textTodayGlucoseBreakfastRiseValueTime;
    this.textTodayGlucoseLunchRiseValueTime = textTodayGlucoseLunchRiseValueTime;
    this.textTodayGlucoseDinnerRiseValueTime = textTodayGlucoseDinnerRiseValueTime;
    this.textTodayGlucoseLastGlucoseValue = textTodayGlucoseLastGlucoseValue;
    this.viewTodayGlucoseInsulin = viewTodayGlucoseInsulin;
    this.viewTodayGlucoseRiseValue = viewTodayGlucoseRiseValue;
  }

  /**
   * Returns the same ConstraintLayout that bind received. The covariant return type lets callers
   * use ConstraintLayout methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater cannot
   * build LayoutParams from the root's layout_* attributes, so the returned root carries none
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentTodayGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToRoot is true, LayoutInflater returns
    // the parent rather than the inflated view, and bind needs the inflated root itself. A
    // non-null parent still supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_today_glucose, parent, false);
    // Attaching is done by hand after inflation. Passing a null parent together with true
    // therefore fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so lookups see the same tree in both cases.
    return bind(root);
  }

  /**
   * Works on any already-inflated root, for example one that a fragment has received from
   * elsewhere. The tree must contain every id below, and its root must be a ConstraintLayout.
   */
  @NonNull
  public static FragmentTodayGlucoseBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Every failed null check jumps out of this labeled block to the throw after it. The only way
    // to leave the block normally is the return at its end, so reaching the code after it always
    // means some view was missing.
    missingId: {
      // ViewBindings.findChildViewById searches below the root and returns null when no view
      // carries the id. A view that exists but has another class fails with ClassCastException at
      // the generic assignment instead.
      id = R.id.chartBackgroundTodayGlucose;
      TodayGlucoseChartBackground chartBackgroundTodayGlucose = ViewBindings.findChildViewById(rootView, id);
      if (chartBackgroundTodayGlucose == null) {
        break missingId;
      }

      id = R.id.chartBarTodayGlucose;
      TodayGlucoseChartBar chartBarTodayGlucose = ViewBindings.findChildViewById(rootView, id);
      if (chartBarTodayGlucose == null) {
        break missingId;
      }

      id = R.id.constrainTodayGlucoseBarView;
      ConstraintLayout constrainTodayGlucoseBarView = ViewBindings.findChildViewById(rootView, id);
      if (constrainTodayGlucoseBarView == null) {
        break missingId;
      }

      id = R.id.constraintTodayGlucoseBreakfastRiseValue;
      ConstraintLayout constraintTodayGlucoseBreakfastRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintTodayGlucoseBreakfastRiseValue == null) {
        break missingId;
      }

      id = R.id.constraintTodayGlucoseLunchRiseValue;
      ConstraintLayout constraintTodayGlucoseLunchRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintTodayGlucoseLunchRiseValue == null) {
        break missingId;
      }

      id = R.id.constraintTodayGlucoseDinnerRiseValue;
      ConstraintLayout constraintTodayGlucoseDinnerRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (constraintTodayGlucoseDinnerRiseValue == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseMidnightInsulin;
      AppCompatImageView imgTodayGlucoseMidnightInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseMidnightInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseWakeupInsulin;
      AppCompatImageView imgTodayGlucoseWakeupInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseWakeupInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseBeforeBreakfastInsulin;
      AppCompatImageView imgTodayGlucoseBeforeBreakfastInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseBeforeBreakfastInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseAfterBreakfastInsulin;
      AppCompatImageView imgTodayGlucoseAfterBreakfastInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseAfterBreakfastInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseBeforeLunchInsulin;
      AppCompatImageView imgTodayGlucoseBeforeLunchInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseBeforeLunchInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseAfterLunchInsulin;
      AppCompatImageView imgTodayGlucoseAfterLunchInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseAfterLunchInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseBeforeDinnerInsulin;
      AppCompatImageView imgTodayGlucoseBeforeDinnerInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseBeforeDinnerInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseAfterDinnerInsulin;
      AppCompatImageView imgTodayGlucoseAfterDinnerInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseAfterDinnerInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseBedtimeInsulin;
      AppCompatImageView imgTodayGlucoseBedtimeInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseBedtimeInsulin == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseBreakfastRiseValue;
      AppCompatImageView imgTodayGlucoseBreakfastRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseBreakfastRiseValue == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseLunchRiseValue;
      AppCompatImageView imgTodayGlucoseLunchRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseLunchRiseValue == null) {
        break missingId;
      }

      id = R.id.imgTodayGlucoseDinnerRiseValue;
      AppCompatImageView imgTodayGlucoseDinnerRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (imgTodayGlucoseDinnerRiseValue == null) {
        break missingId;
      }

      id = R.id.includeTodayGlucoseNoData;
      // Held as a plain View because the included layout's root type belongs to
      // IncludeNoDataRecordBinding, which does its own cast.
      View includeTodayGlucoseNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeTodayGlucoseNoData == null) {
        break missingId;
      }
      // Runs before the remaining text lookups. Any exception it throws for the included layout
      // propagates from here, ahead of any report about a text view missing further down.
      IncludeNoDataRecordBinding binding_includeTodayGlucoseNoData = IncludeNoDataRecordBinding.bind(includeTodayGlucoseNoData);

      id = R.id.textTodayGlucoseBreakfastRiseValue;
      AppCompatTextView textTodayGlucoseBreakfastRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseBreakfastRiseValue == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseLunchRiseValue;
      AppCompatTextView textTodayGlucoseLunchRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseLunchRiseValue == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseDinnerRiseValue;
      AppCompatTextView textTodayGlucoseDinnerRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseDinnerRiseValue == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseBreakfastRiseValueTime;
      AppCompatTextView textTodayGlucoseBreakfastRiseValueTime = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseBreakfastRiseValueTime == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseLunchRiseValueTime;
      AppCompatTextView textTodayGlucoseLunchRiseValueTime = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseLunchRiseValueTime == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseDinnerRiseValueTime;
      AppCompatTextView textTodayGlucoseDinnerRiseValueTime = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseDinnerRiseValueTime == null) {
        break missingId;
      }

      id = R.id.textTodayGlucoseLastGlucoseValue;
      AppCompatTextView textTodayGlucoseLastGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (textTodayGlucoseLastGlucoseValue == null) {
        break missingId;
      }

      id = R.id.viewTodayGlucoseInsulin;
      LinearLayout viewTodayGlucoseInsulin = ViewBindings.findChildViewById(rootView, id);
      if (viewTodayGlucoseInsulin == null) {
        break missingId;
      }

      // Last lookup. Once it passes, all 28 locals are non-null and construction cannot fail for a
      // missing view.
      id = R.id.viewTodayGlucoseRiseValue;
      LinearLayout viewTodayGlucoseRiseValue = ViewBindings.findChildViewById(rootView, id);
      if (viewTodayGlucoseRiseValue == null) {
        break missingId;
      }

      // The root is cast only here, after every child has been found. A root of the wrong class
      // therefore surfaces as a ClassCastException only when all ids are present; otherwise the
      // missing-view error comes first.
      return new FragmentTodayGlucoseBinding((ConstraintLayout) rootView,
          chartBackgroundTodayGlucose,
          chartBarTodayGlucose,
          constrainTodayGlucoseBarView,
          constraintTodayGlucoseBreakfastRiseValue,
          constraintTodayGlucoseLunchRiseValue,
          constraintTodayGlucoseDinnerRiseValue,
          imgTodayGlucoseMidnightInsulin,
          imgTodayGlucoseWakeupInsulin,
          imgTodayGlucoseBeforeBreakfastInsulin,
          imgTodayGlucoseAfterBreakfastInsulin,
          imgTodayGlucoseBeforeLunchInsulin,
          imgTodayGlucoseAfterLunchInsulin,
          imgTodayGlucoseBeforeDinnerInsulin,
          imgTodayGlucoseAfterDinnerInsulin,
          imgTodayGlucoseBedtimeInsulin,
          imgTodayGlucoseBreakfastRiseValue,
          imgTodayGlucoseLunchRiseValue,
          imgTodayGlucoseDinnerRiseValue,
          binding_includeTodayGlucoseNoData,
          textTodayGlucoseBreakfastRiseValue,
          textTodayGlucoseLunchRiseValue,
          textTodayGlucoseDinnerRiseValue,
          textTodayGlucoseBreakfastRiseValueTime,
          textTodayGlucoseLunchRiseValueTime,
          textTodayGlucoseDinnerRiseValueTime,
          textTodayGlucoseLastGlucoseValue,
          viewTodayGlucoseInsulin,
          viewTodayGlucoseRiseValue);
    }
    // id still holds the value from the lookup that failed. For example, if
    // imgTodayGlucoseWakeupInsulin is absent, the resulting name has the package:type/entry form
    // and ends in id/imgTodayGlucoseWakeupInsulin.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name, so the message shows which
    // layout id is absent rather than giving only a numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
