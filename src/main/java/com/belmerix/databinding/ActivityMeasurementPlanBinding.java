/*
 * Binds the activity_measurement_plan layout's twenty child views to typed final fields. They fall
 * into four parallel groups, after meal, bedtime, before meal and wake up, each with a
 * LinearLayout, a duration TextView, a Switch and a plain View. The rest are a ScrollView, an
 * ImageView and the select-all and clear-all texts. Both inflate methods end in bind, which looks
 * the children up in alphabetical order of their ids and throws with the resource name of the
 * first missing one. The RelativeLayout root is cast only when the object is constructed, after
 * every lookup, and is reached through getRoot alone.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityMeasurementPlanBinding implements ViewBinding {
  /**
   * The only reference the binding keeps to the root. Unlike the children, it is not a public
   * field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView afterMealDuration;

  @NonNull
  public final TextView bedtimeDuration;

  @NonNull
  public final TextView beforeMealDuration;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llAfterMealDuration;

  @NonNull
  public final LinearLayout llBedtimeDuration;

  @NonNull
  public final LinearLayout llBeforeMealDuration;

  @NonNull
  public final LinearLayout llWakupDuration;

  @NonNull
  public final ScrollView planScroll;

  @NonNull
  public final Switch switchAfterMeal;

  @NonNull
  public final Switch switchBedtime;

  @NonNull
  public final Switch switchBeforeMeal;

  @NonNull
  public final Switch switchWakeUp;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * The four plain View fields are checked only for presence by id, with no narrower type, so any
   * View subclass in the layout satisfies them.
   */
  @NonNull
  public final View vAfterMeal;

  @NonNull
  public final View vBedtime;

  @NonNull
  public final View vBeforeMeal;

  @NonNull
  public final View vWakeup;

  @NonNull
  public final TextView wakeUpDuration;

  private ActivityMeasurementPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView afterMealDuration, @NonNull TextView bedtimeDuration,
      @NonNull TextView beforeMealDuration, @NonNull ImageView imageView,
      @NonNull LinearLayout llAfterMealDuration, @NonNull LinearLayout llBedtimeDuration,
      @NonNull LinearLayout llBeforeMealDuration, @NonNull LinearLayout llWakupDuration,
      @NonNull ScrollView planScroll, @NonNull Switch switchAfterMeal,
      @NonNull Switch switchBedtime, @NonNull Switch switchBeforeMeal, @NonNull Switch switchWakeUp,
      @NonNull TextView tvClearAll, @NonNull TextView tvSelectAll, @NonNull View vAfterMeal,
      @NonNull View vBedtime, @NonNull View vBeforeMeal, @NonNull View vWakeup,
      @NonNull TextView wakeUpDuration) {
    this.rootView = rootView;
    this.afterMealDuration = afterMealDuration;
    this.bedtimeDuration = bedtimeDuration;
    this.beforeMealDuration = beforeMealDuration;
    this.imageView = imageView;
    this.llAfterMealDuration = llAfterMealDuration;
    this.llBedtimeDuration = llBedtimeDuration;
    this.llBeforeMealDuration = llBeforeMealDuration;
    this.llWakupDuration = llWakupDuration;
    this.planScroll = planScroll;
    this.switchAfterMeal = switchAfterMeal;
    this.switchBedtime = switchBedtime;
    this.switchBeforeMeal = switchBeforeMeal;
    this.switchWakeUp = switchWakeUp;
    this.tvClearAll = tvClearAll;
    this.tvSelectAll = tvSelectAll;
    this.vAfterMeal = vAfterMeal;
    this.vBedtime = vBedtime;
    this.vBeforeMeal = vBeforeMeal;
    this.vWakeup = vWakeup;
    this.wakeUpDuration = wakeUpDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the result detached. The caller is responsible for
   * attaching getRoot.
   */
  @NonNull
  public static ActivityMeasurementPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeasurementPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, with attaching deferred to the explicit
    // addView below. That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_measurement_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeasurementPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No cast happens before the first lookup. findChildViewById searches below the root rather
      // than the root itself, so every field must come from a descendant.
      id = R.id.after_meal_duration;
      TextView afterMealDuration = ViewBindings.findChildViewById(rootView, id);
      if (afterMealDuration == null) {
        break missingId;
      }

      id = R.id.bedtime_duration;
      TextView bedtimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (bedtimeDuration == null) {
        break missingId;
      }

      id = R.id.before_meal_duration;
      TextView beforeMealDuration = ViewBindings.findChildViewById(rootView, id);
      if (beforeMealDuration == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_after_meal_duration;
      LinearLayout llAfterMealDuration = ViewBindings.findChildViewById(rootView, id);
      if (llAfterMealDuration == null) {
        break missingId;
      }

      id = R.id.ll_bedtime_duration;
      LinearLayout llBedtimeDuration = ViewBindings.findChildViewById(rootView, id);
      if (llBedtimeDuration == null) {
        break missingId;
      }

      id = R.id.ll_before_meal_duration;
      LinearLayout llBeforeMealDuration = ViewBindings.findChildViewById(rootView, id);
      if (llBeforeMealDuration == null) {
        break missingId;
      }

      id = R.id.ll_wakup_duration;
      LinearLayout llWakupDuration = ViewBindings.findChildViewById(rootView, id);
      if (llWakupDuration == null) {
        break missingId;
      }

      // A ScrollView found here does not hide later ids nested inside it, because each lookup
      // searches all descendants of the root.
      id = R.id.plan_scroll;
      ScrollView planScroll = ViewBindings.findChildViewById(rootView, id);
      if (planScroll == null) {
        break missingId;
      }

      id = R.id.switch_after_meal;
      Switch switchAfterMeal = ViewBindings.findChildViewById(rootView, id);
      if (switchAfterMeal == null) {
        break missingId;
      }

      // If only switch_bedtime and tv_clear_all were absent, the break here fires first and the
      // message names switch_bedtime. tv_clear_all is then never searched.
      id = R.id.switch_bedtime;
      Switch switchBedtime = ViewBindings.findChildViewById(rootView, id);
      if (switchBedtime == null) {
        break missingId;
      }

      id = R.id.switch_before_meal;
      Switch switchBeforeMeal = ViewBindings.findChildViewById(rootView, id);
      if (switchBeforeMeal == null) {
        break missingId;
      }

      id = R.id.switch_wake_up;
      Switch switchWakeUp = ViewBindings.findChildViewById(rootView, id);
      if (switchWakeUp == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // A null for one of these untyped views aborts the whole bind exactly as a missing typed
      // view does.
      id = R.id.v_after_meal;
      View vAfterMeal = ViewBindings.findChildViewById(rootView, id);
      if (vAfterMeal == null) {
        break missingId;
      }

      id = R.id.v_bedtime;
      View vBedtime = ViewBindings.findChildViewById(rootView, id);
      if (vBedtime == null) {
        break missingId;
      }

      id = R.id.v_before_meal;
      View vBeforeMeal = ViewBindings.findChildViewById(rootView, id);
      if (vBeforeMeal == null) {
        break missingId;
      }

      id = R.id.v_wakeup;
      View vWakeup = ViewBindings.findChildViewById(rootView, id);
      if (vWakeup == null) {
        break missingId;
      }

      id = R.id.wake_up_duration;
      TextView wakeUpDuration = ViewBindings.findChildViewById(rootView, id);
      if (wakeUpDuration == null) {
        break missingId;
      }

      // The unchecked cast to RelativeLayout is the last step. A root of another type therefore
      // throws ClassCastException only after all twenty children have been found.
      return new ActivityMeasurementPlanBinding((RelativeLayout) rootView, afterMealDuration,
          bedtimeDuration, beforeMealDuration, imageView, llAfterMealDuration, llBedtimeDuration,
          llBeforeMealDuration, llWakupDuration, planScroll, switchAfterMeal, switchBedtime,
          switchBeforeMeal, switchWakeUp, tvClearAll, tvSelectAll, vAfterMeal, vBedtime,
          vBeforeMeal, vWakeup, wakeUpDuration);
    }
    // The id left from the failed lookup is converted to its package:type/entry resource name, so
    // the message identifies the view by its layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
