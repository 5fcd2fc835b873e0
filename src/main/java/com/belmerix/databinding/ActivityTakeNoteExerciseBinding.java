/*
 * Holds typed references to the fourteen child views of the activity_take_note_exercise layout,
 * plus its LinearLayout root. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up each required child by ID and passes the results to the private constructor only
 * when none is missing. The fields are final, so one binding always points into the same view
 * tree. A missing view makes bind throw a NullPointerException naming the absent ID instead of
 * returning anything.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.wx.wheelview.widget.WheelView;

/**
 * The constructor is private, so bind is the only way to obtain an instance.
 */
public final class ActivityTakeNoteExerciseBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field has the declared type of its view, including a RecyclerView and two WheelViews.
   */
  @NonNull
  public final RecyclerView exerciseSelecter;

  @NonNull
  public final RelativeLayout rltySelectExercise;

  @NonNull
  public final TextView takeNotesExerciseCancel;

  @NonNull
  public final Button takeNotesExerciseCleanSetting;

  @NonNull
  public final TextView takeNotesExerciseDone;

  @NonNull
  public final RelativeLayout takeNotesExerciseHeader;

  @NonNull
  public final LinearLayout takeNotesExerciseLinearLayout;

  @NonNull
  public final WheelView takeNotesExercisePickerHours;

  @NonNull
  public final WheelView takeNotesExercisePickerMinutes;

  @NonNull
  public final TextView takeNotesExerciseText;

  @NonNull
  public final TextView takeNotesExerciseTitle;

  @NonNull
  public final TextView tvHrs;

  @NonNull
  public final TextView tvMins;

  /**
   * view16 is held only as a plain View, so type-specific calls on it need a cast.
   */
  @NonNull
  public final View view16;

  private ActivityTakeNoteExerciseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView exerciseSelecter, @NonNull RelativeLayout rltySelectExercise,
      @NonNull TextView takeNotesExerciseCancel, @NonNull Button takeNotesExerciseCleanSetting,
      @NonNull TextView takeNotesExerciseDone, @NonNull RelativeLayout takeNotesExerciseHeader,
      @NonNull LinearLayout takeNotesExerciseLinearLayout,
      @NonNull WheelView takeNotesExercisePickerHours,
      @NonNull WheelView takeNotesExercisePickerMinutes, @NonNull TextView takeNotesExerciseText,
      @NonNull TextView takeNotesExerciseTitle, @NonNull TextView tvHrs, @NonNull TextView tvMins,
      @NonNull View view16) {
    this.rootView = rootView;
    this.exerciseSelecter = exerciseSelecter;
    this.rltySelectExercise = rltySelectExercise;
    this.takeNotesExerciseCancel = takeNotesExerciseCancel;
    this.takeNotesExerciseCleanSetting = takeNotesExerciseCleanSetting;
    this.takeNotesExerciseDone = takeNotesExerciseDone;
    this.takeNotesExerciseHeader = takeNotesExerciseHeader;
    this.takeNotesExerciseLinearLayout = takeNotesExerciseLinearLayout;
    this.takeNotesExercisePickerHours = takeNotesExercisePickerHours;
    this.takeNotesExercisePickerMinutes = takeNotesExercisePickerMinutes;
    this.takeNotesExerciseText = takeNotesExerciseText;
    this.takeNotesExerciseTitle = takeNotesExerciseTitle;
    this.tvHrs = tvHrs;
    this.tvMins = tvMins;
    this.view16 = view16;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to the constructor, suitable for setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityTakeNoteExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeNoteExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the return value is the layout root rather
    // than the parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_take_note_exercise, parent, false);
    // With attachToParent true and parent null, addView on null throws a NullPointerException and
    // bind is never reached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing child throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTakeNoteExerciseBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // A failed check breaks out of this block with id left on the failing ID, skipping the return.
    // For example, if tv_mins is absent, the twelve earlier lookups succeed, id stays
    // R.id.tv_mins, and that ID is reported below.
    missingId: {
      id = R.id.exercise_selecter;
      // The lookup covers the children of rootView and their descendants but not rootView itself.
      RecyclerView exerciseSelecter = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSelecter == null) {
        break missingId;
      }

      id = R.id.rlty_select_exercise;
      RelativeLayout rltySelectExercise = ViewBindings.findChildViewById(rootView, id);
      if (rltySelectExercise == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_cancel;
      TextView takeNotesExerciseCancel = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseCancel == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_clean_setting;
      Button takeNotesExerciseCleanSetting = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseCleanSetting == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_done;
      TextView takeNotesExerciseDone = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseDone == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_header;
      RelativeLayout takeNotesExerciseHeader = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseHeader == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_linear_layout;
      LinearLayout takeNotesExerciseLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_picker_hours;
      WheelView takeNotesExercisePickerHours = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExercisePickerHours == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_picker_minutes;
      WheelView takeNotesExercisePickerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExercisePickerMinutes == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_text;
      TextView takeNotesExerciseText = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseText == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_title;
      TextView takeNotesExerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseTitle == null) {
        break missingId;
      }

      id = R.id.tv_hrs;
      TextView tvHrs = ViewBindings.findChildViewById(rootView, id);
      if (tvHrs == null) {
        break missingId;
      }

      id = R.id.tv_mins;
      TextView tvMins = ViewBindings.findChildViewById(rootView, id);
      if (tvMins == null) {
        break missingId;
      }

      id = R.id.view16;
      // Because the local is a plain View, a view of any class with this ID satisfies the check.
      View view16 = ViewBindings.findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; otherwise a ClassCastException is
      // thrown here after every lookup has passed.
      return new ActivityTakeNoteExerciseBinding((LinearLayout) rootView, exerciseSelecter,
          rltySelectExercise, takeNotesExerciseCancel, takeNotesExerciseCleanSetting,
          takeNotesExerciseDone, takeNotesExerciseHeader, takeNotesExerciseLinearLayout,
          takeNotesExercisePickerHours, takeNotesExercisePickerMinutes, takeNotesExerciseText,
          takeNotesExerciseTitle, tvHrs, tvMins, view16);
    }
    // Reached only through a break from the block above; getResourceName gives the
    // package:type/name form of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null ensures no caller receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
