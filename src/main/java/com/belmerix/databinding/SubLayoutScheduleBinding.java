/*
 * Inflates or wraps the schedule layout and hands out typed, non-null references to its 36 child
 * views and its root LinearLayout. Both inflate overloads end in bind, which looks up every child
 * id in a fixed order, stops at the first id missing from the tree and throws with that view's
 * resource name. Only when all lookups succeed does bind call the private constructor, so a
 * binding object exists only with every field filled. The instance holds no other state and does
 * nothing to the views beyond finding them.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds sub_layout_schedule, the weekday (wd) and weekend (we) daily-schedule table: a time, an
 * AM/PM mark and, for meals, a time range per row, plus the ten row arrows.
 */
public final class SubLayoutScheduleBinding implements ViewBinding {
  /**
   * The outermost view of the layout, reachable from outside only through getRoot; it is the very
   * object passed to bind, not the result of a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Arrow fields are declared in text order of their ids, which is why 10 sits between 1 and 2;
   * bind looks them up and the constructor takes them in that same order.
   */
  @NonNull
  public final ImageView scheduleDownarrow1;

  /**
   * Like every view field here it is final, set once by the private constructor, and never null,
   * because bind refuses to construct until all 36 children are found.
   */
  @NonNull
  public final ImageView scheduleDownarrow10;

  @NonNull
  public final ImageView scheduleDownarrow2;

  @NonNull
  public final ImageView scheduleDownarrow3;

  @NonNull
  public final ImageView scheduleDownarrow4;

  @NonNull
  public final ImageView scheduleDownarrow5;

  @NonNull
  public final ImageView scheduleDownarrow6;

  @NonNull
  public final ImageView scheduleDownarrow7;

  @NonNull
  public final ImageView scheduleDownarrow8;

  @NonNull
  public final ImageView scheduleDownarrow9;

  /**
   * Weekday text views start here, sorted by name; bedtime and wake-up rows have a time view and a
   * mark view but no range view.
   */
  @NonNull
  public final TextView tvWdBedtime;

  /**
   * Each row has exactly one mark view next to its time view, so each day type has five: wake-up,
   * breakfast, lunch, dinner and bedtime.
   */
  @NonNull
  public final TextView tvWdBedtimeMark;

  @NonNull
  public final TextView tvWdBreakfast;

  @NonNull
  public final TextView tvWdBreakfastMark;

  /**
   * Range views exist only for the three meal rows, giving 13 text views per day type.
   */
  @NonNull
  public final TextView tvWdBreakfastRange;

  @NonNull
  public final TextView tvWdDinner;

  @NonNull
  public final TextView tvWdDinnerMark;

  @NonNull
  public final TextView tvWdDinnerRange;

  @NonNull
  public final TextView tvWdLunch;

  @NonNull
  public final TextView tvWdLunchMark;

  @NonNull
  public final TextView tvWdLunchRange;

  @NonNull
  public final TextView tvWdWakeup;

  @NonNull
  public final TextView tvWdWakeupMark;

  /**
   * Weekend fields mirror the weekday ones name for name, with we in place of wd.
   */
  @NonNull
  public final TextView tvWeBedtime;

  @NonNull
  public final TextView tvWeBedtimeMark;

  @NonNull
  public final TextView tvWeBreakfast;

  @NonNull
  public final TextView tvWeBreakfastMark;

  @NonNull
  public final TextView tvWeBreakfastRange;

  @NonNull
  public final TextView tvWeDinner;

  @NonNull
  public final TextView tvWeDinnerMark;

  @NonNull
  public final TextView tvWeDinnerRange;

  @NonNull
  public final TextView tvWeLunch;

  @NonNull
  public final TextView tvWeLunchMark;

  @NonNull
  public final TextView tvWeLunchRange;

  @NonNull
  public final TextView tvWeWakeup;

  @NonNull
  public final TextView tvWeWakeupMark;

  /**
   * Private, so bind is the only way to get an instance. The parameters come in runs of the same
   * type, so an argument passed out of order would still compile; this list must stay aligned with
   * the call in bind.
   */
  private SubLayoutScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scheduleDownarrow1,
      @NonNull ImageView scheduleDownarrow10,
      @NonNull ImageView scheduleDownarrow2,
      @NonNull ImageView scheduleDownarrow3,
      @NonNull ImageView scheduleDownarrow4,
      @NonNull ImageView scheduleDownarrow5,
      @NonNull ImageView scheduleDownarrow6,
      @NonNull ImageView scheduleDownarrow7,
      @NonNull ImageView scheduleDownarrow8,
      @NonNull ImageView scheduleDownarrow9,
      @NonNull TextView tvWdBedtime,
      @NonNull TextView tvWdBedtimeMark,
      @NonNull TextView tvWdBreakfast,
      @NonNull TextView tvWdBreakfastMark,
      @NonNull TextView tvWdBreakfastRange,
      @NonNull TextView tvWdDinner,
      @NonNull TextView tvWdDinnerMark,
      @NonNull TextView tvWdDinnerRange,
      @NonNull TextView tvWdLunch,
      @NonNull TextView tvWdLunchMark,
      @NonNull TextView tvWdLunchRange,
      @NonNull TextView tvWdWakeup,
      @NonNull TextView tvWdWakeupMark,
      @NonNull TextView tvWeBedtime,
      @NonNull TextView tvWeBedtimeMark,
      @NonNull TextView tvWeBreakfast,
      @NonNull TextView tvWeBreakfastMark,
      @NonNull TextView tvWeBreakfastRange,
      @NonNull TextView tvWeDinner,
      @NonNull TextView tvWeDinnerMark,
      @NonNull TextView tvWeDinnerRange,
      @NonNull TextView tvWeLunch,
      @NonNull TextView tvWeLunchMark,
      @NonNull TextView tvWeLunchRange,
      @NonNull TextView tvWeWakeup,
      @NonNull TextView tvWeWakeupMark) {
    // Pure assignment: no view is changed, measured or given listeners here.
    this.rootView = rootView;
    this.scheduleDownarrow1 = scheduleDownarrow1;
    this.scheduleDownarrow10 = scheduleDownarrow10;
    this.scheduleDownarrow2 = scheduleDownarrow2;
    this.scheduleDownarrow3 = scheduleDownarrow3;
    this.scheduleDownarrow4 = scheduleDownarrow4;
    this.scheduleDownarrow5 = scheduleDownarrow5;
    this.scheduleDownarrow6 = scheduleDownarrow6;
    this.scheduleDownarrow7 = scheduleDownarrow7;
    this.scheduleDownarrow8 = scheduleDownarrow8;
    this.scheduleDownarrow9 = scheduleDownarrow9;
    this.tvWdBedtime = tvWdBedtime;
    this.tvWdBedtimeMark = tvWdBedtimeMark;
    this.tvWdBreakfast = tvWdBreakfast;
    this.tvWdBreakfastMark = tvWdBreakfastMark;
    this.tvWdBreakfastRange = tvWdBreakfastRange;
    this.tvWdDinner = tvWdDinner;
    this.tvWdDinnerMark = tvWdDinnerMark;
    this.tvWdDinnerRange = tvWdDinnerRange;
    this.tvWdLunch = tvWdLunch;
    this.tvWdLunchMark = tvWdLunchMark;
    this.tvWdLunchRange = tvWdLunchRange;
    this.tvWdWakeup = tvWdWakeup;
    this.tvWdWakeupMark = tvWdWakeupMark;
    this.tvWeBedtime = tvWeBedtime;
    this.tvWeBedtimeMark = tvWeBedtimeMark;
    this.tvWeBreakfast = tvWeBreakfast;
    this.tvWeBreakfastMark = tvWeBreakfastMark;
    this.tvWeBreakfastRange = tvWeBreakfastRange;
    this.tvWeDinner = tvWeDinner;
    this.tvWeDinnerMark = tvWeDinnerMark;
    this.tvWeDinnerRange = tvWeDinnerRange;
    this.tvWeLunch = tvWeLunch;
    this.tvWeLunchMark = tvWeLunchMark;
    this.tvWeLunchRange = tvWeLunchRange;
    this.tvWeWakeup = tvWeWakeup;
    this.tvWeWakeupMark = tvWeWakeupMark;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers get the root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is inflated without layout params from any container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static SubLayoutScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubLayoutScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.sub_layout_schedule, parent, false);
    // Attaching after inflation keeps the returned root equal to the layout's own top view;
    // inflating with attach set to true would return the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root whether it was attached or not, and the lookups search
    // only below that root, never the parent.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere, for example through an include, as long as
   * every one of the 36 ids sits under the given root.
   */
  @NonNull
  public static SubLayoutScheduleBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // Labeled block: any lookup that returns null breaks out past the return and lands on the
    // throw below, with id still holding the missing view's id.
    missingId: {
      // Every step follows the same pattern: record the id, search the descendants of rootView,
      // leave the block on null. The order matches the constructor's parameter order.
      id = R.id.schedule_downarrow1;
      ImageView scheduleDownarrow1 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow1 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow10;
      ImageView scheduleDownarrow10 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow10 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow2;
      ImageView scheduleDownarrow2 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow2 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow3;
      ImageView scheduleDownarrow3 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow3 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow4;
      ImageView scheduleDownarrow4 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow4 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow5;
      ImageView scheduleDownarrow5 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow5 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow6;
      ImageView scheduleDownarrow6 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow6 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow7;
      ImageView scheduleDownarrow7 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow7 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow8;
      ImageView scheduleDownarrow8 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow8 == null) {
        break missingId;
      }

      id = R.id.schedule_downarrow9;
      ImageView scheduleDownarrow9 = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDownarrow9 == null) {
        break missingId;
      }

      id = R.id.tv_wd_bedtime;
      TextView tvWdBedtime = ViewBindings.findChildViewById(rootView, id);
      if (tvWdBedtime == null) {
        break missingId;
      }

      id = R.id.tv_wd_bedtime_mark;
      TextView tvWdBedtimeMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWdBedtimeMark == null) {
        break missingId;
      }

      id = R.id.tv_wd_breakfast;
      TextView tvWdBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (tvWdBreakfast == null) {
        break missingId;
      }

      id = R.id.tv_wd_breakfast_mark;
      TextView tvWdBreakfastMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWdBreakfastMark == null) {
        break missingId;
      }

      id = R.id.tv_wd_breakfast_range;
      TextView tvWdBreakfastRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWdBreakfastRange == null) {
        break missingId;
      }

      id = R.id.tv_wd_dinner;
      TextView tvWdDinner = ViewBindings.findChildViewById(rootView, id);
      if (tvWdDinner == null) {
        break missingId;
      }

      id = R.id.tv_wd_dinner_mark;
      TextView tvWdDinnerMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWdDinnerMark == null) {
        break missingId;
      }

      id = R.id.tv_wd_dinner_range;
      TextView tvWdDinnerRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWdDinnerRange == null) {
        break missingId;
      }

      id = R.id.tv_wd_lunch;
      TextView tvWdLunch = ViewBindings.findChildViewById(rootView, id);
      if (tvWdLunch == null) {
        break missingId;
      }

      // If the layout lacked tv_wd_lunch_mark, bind would stop at this step and report that name
      // even if later ids were missing too; only the first gap is named.
      id = R.id.tv_wd_lunch_mark;
      TextView tvWdLunchMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWdLunchMark == null) {
        break missingId;
      }

      id = R.id.tv_wd_lunch_range;
      TextView tvWdLunchRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWdLunchRange == null) {
        break missingId;
      }

      id = R.id.tv_wd_wakeup;
      TextView tvWdWakeup = ViewBindings.findChildViewById(rootView, id);
      if (tvWdWakeup == null) {
        break missingId;
      }

      id = R.id.tv_wd_wakeup_mark;
      TextView tvWdWakeupMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWdWakeupMark == null) {
        break missingId;
      }

      // Weekend lookups repeat the weekday sequence in the same name order.
      id = R.id.tv_we_bedtime;
      TextView tvWeBedtime = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBedtime == null) {
        break missingId;
      }

      id = R.id.tv_we_bedtime_mark;
      TextView tvWeBedtimeMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBedtimeMark == null) {
        break missingId;
      }

      id = R.id.tv_we_breakfast;
      TextView tvWeBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBreakfast == null) {
        break missingId;
      }

      id = R.id.tv_we_breakfast_mark;
      TextView tvWeBreakfastMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBreakfastMark == null) {
        break missingId;
      }

      id = R.id.tv_we_breakfast_range;
      TextView tvWeBreakfastRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeBreakfastRange == null) {
        break missingId;
      }

      id = R.id.tv_we_dinner;
      TextView tvWeDinner = ViewBindings.findChildViewById(rootView, id);
      if (tvWeDinner == null) {
        break missingId;
      }

      id = R.id.tv_we_dinner_mark;
      TextView tvWeDinnerMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWeDinnerMark == null) {
        break missingId;
      }

      id = R.id.tv_we_dinner_range;
      TextView tvWeDinnerRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeDinnerRange == null) {
        break missingId;
      }

      id = R.id.tv_we_lunch;
      TextView tvWeLunch = ViewBindings.findChildViewById(rootView, id);
      if (tvWeLunch == null) {
        break missingId;
      }

      id = R.id.tv_we_lunch_mark;
      TextView tvWeLunchMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWeLunchMark == null) {
        break missingId;
      }

      id = R.id.tv_we_lunch_range;
      TextView tvWeLunchRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeLunchRange == null) {
        break missingId;
      }

      id = R.id.tv_we_wakeup;
      TextView tvWeWakeup = ViewBindings.findChildViewById(rootView, id);
      if (tvWeWakeup == null) {
        break missingId;
      }

      // Last of the 36 lookups; getting past it means every child was found.
      id = R.id.tv_we_wakeup_mark;
      TextView tvWeWakeupMark = ViewBindings.findChildViewById(rootView, id);
      if (tvWeWakeupMark == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new SubLayoutScheduleBinding((LinearLayout) rootView,
          scheduleDownarrow1,
          scheduleDownarrow10,
          scheduleDownarrow2,
          scheduleDownarrow3,
          scheduleDownarrow4,
          scheduleDownarrow5,
          scheduleDownarrow6,
          scheduleDownarrow7,
          scheduleDownarrow8,
          scheduleDownarrow9,
          tvWdBedtime,
          tvWdBedtimeMark,
          tvWdBreakfast,
          tvWdBreakfastMark,
          tvWdBreakfastRange,
          tvWdDinner,
          tvWdDinnerMark,
          tvWdDinnerRange,
          tvWdLunch,
          tvWdLunchMark,
          tvWdLunchRange,
          tvWdWakeup,
          tvWdWakeupMark,
          tvWeBedtime,
          tvWeBedtimeMark,
          tvWeBreakfast,
          tvWeBreakfastMark,
          tvWeBreakfastRange,
          tvWeDinner,
          tvWeDinnerMark,
          tvWeDinnerRange,
          tvWeLunch,
          tvWeLunchMark,
          tvWeLunchRange,
          tvWeWakeup,
          tvWeWakeupMark);
    }
    // Turns the numeric id into its full resource name, such as one ending in id/tv_wd_lunch_mark,
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException; bind never hands back a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
