/*
 * Holds typed references to the thirteen child views of the activity_take_note_carbs layout, plus
 * its LinearLayout root, so callers can reach them without doing their own ID lookups. Both
 * inflate overloads build the view tree and pass its root to bind. A caller that already has an
 * inflated root can call bind directly. bind finds every required child by ID and only then calls
 * the private constructor. All fields are final and set once, so a binding describes one view tree
 * for its whole life. If any required view is absent, bind throws rather than returning a partly
 * filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.wx.wheelview.widget.WheelView;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class ActivityTakeNoteCarbsBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed through getRoot with its LinearLayout
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout takeNoteCarbsHeaderCalculatorLinearLayout;

  @NonNull
  public final LinearLayout takeNoteCarbsHeaderLinearLayout;

  @NonNull
  public final LinearLayout takeNoteCarbsHeaderWhatLinearLayout;

  @NonNull
  public final TextView takeNoteCarbsUnit;

  @NonNull
  public final TextView takeNotesCarbsCancel;

  @NonNull
  public final Button takeNotesCarbsCleanSetting;

  @NonNull
  public final TextView takeNotesCarbsDone;

  @NonNull
  public final RelativeLayout takeNotesCarbsHeader;

  /**
   * The three WheelViews are bound under their own IDs like every other view. This one carries the
   * carbs prefix, while the last two carry an insulin prefix but still belong to this layout.
   */
  @NonNull
  public final WheelView takeNotesCarbsPickerValueHundred;

  @NonNull
  public final TextView takeNotesCarbsTitle;

  @NonNull
  public final LinearLayout takeNotesCarbsValueLinearLayout;

  @NonNull
  public final WheelView takeNotesInsulinPickerValueDigits;

  @NonNull
  public final WheelView takeNotesInsulinPickerValueTen;

  private ActivityTakeNoteCarbsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout takeNoteCarbsHeaderCalculatorLinearLayout,
      @NonNull LinearLayout takeNoteCarbsHeaderLinearLayout,
      @NonNull LinearLayout takeNoteCarbsHeaderWhatLinearLayout,
      @NonNull TextView takeNoteCarbsUnit, @NonNull TextView takeNotesCarbsCancel,
      @NonNull Button takeNotesCarbsCleanSetting, @NonNull TextView takeNotesCarbsDone,
      @NonNull RelativeLayout takeNotesCarbsHeader,
      @NonNull WheelView takeNotesCarbsPickerValueHundred, @NonNull TextView takeNotesCarbsTitle,
      @NonNull LinearLayout takeNotesCarbsValueLinearLayout,
      @NonNull WheelView takeNotesInsulinPickerValueDigits,
      @NonNull WheelView takeNotesInsulinPickerValueTen) {
    this.rootView = rootView;
    this.takeNoteCarbsHeaderCalculatorLinearLayout = takeNoteCarbsHeaderCalculatorLinearLayout;
    this.takeNoteCarbsHeaderLinearLayout = takeNoteCarbsHeaderLinearLayout;
    this.takeNoteCarbsHeaderWhatLinearLayout = takeNoteCarbsHeaderWhatLinearLayout;
    this.takeNoteCarbsUnit = takeNoteCarbsUnit;
    this.takeNotesCarbsCancel = takeNotesCarbsCancel;
    this.takeNotesCarbsCleanSetting = takeNotesCarbsCleanSetting;
    this.takeNotesCarbsDone = takeNotesCarbsDone;
    this.takeNotesCarbsHeader = takeNotesCarbsHeader;
    this.takeNotesCarbsPickerValueHundred = takeNotesCarbsPickerValueHundred;
    this.takeNotesCarbsTitle = takeNotesCarbsTitle;
    this.takeNotesCarbsValueLinearLayout = takeNotesCarbsValueLinearLayout;
    this.takeNotesInsulinPickerValueDigits = takeNotesInsulinPickerValueDigits;
    this.takeNotesInsulinPickerValueTen = takeNotesInsulinPickerValueTen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind passed in, so an activity can hand it straight to
    // setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityTakeNoteCarbsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakeNoteCarbsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so the value returned here is always the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_take_note_carbs, parent, false);
    // If attachToParent is true while parent is null, addView is called on null and a
    // NullPointerException is thrown before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root may already
    // sit inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTakeNoteCarbsBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // Each null check breaks out of this labeled block with id still holding the ID that failed,
    // and only a full pass reaches the return inside it. For example, if the unit TextView is
    // missing, the three layout lookups before it succeed, id is left at
    // R.id.take_note_carbs_unit, and the code after the block names that ID.
    missingId: {
      id = R.id.take_note_carbs_header_calculator_linear_layout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, so views nested inside inner layouts are still found.
      LinearLayout takeNoteCarbsHeaderCalculatorLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteCarbsHeaderCalculatorLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_note_carbs_header_linear_layout;
      LinearLayout takeNoteCarbsHeaderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteCarbsHeaderLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_note_carbs_header_what_linear_layout;
      LinearLayout takeNoteCarbsHeaderWhatLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteCarbsHeaderWhatLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_note_carbs_unit;
      TextView takeNoteCarbsUnit = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteCarbsUnit == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_cancel;
      TextView takeNotesCarbsCancel = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsCancel == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_clean_setting;
      Button takeNotesCarbsCleanSetting = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsCleanSetting == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_done;
      TextView takeNotesCarbsDone = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsDone == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_header;
      RelativeLayout takeNotesCarbsHeader = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsHeader == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_picker_value_hundred;
      WheelView takeNotesCarbsPickerValueHundred = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsPickerValueHundred == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_title;
      TextView takeNotesCarbsTitle = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsTitle == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_value_linear_layout;
      LinearLayout takeNotesCarbsValueLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsValueLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_value_digits;
      WheelView takeNotesInsulinPickerValueDigits = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerValueDigits == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_value_ten;
      WheelView takeNotesInsulinPickerValueTen = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerValueTen == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root passed to bind
      // fails here with a ClassCastException after all lookups have succeeded.
      return new ActivityTakeNoteCarbsBinding((LinearLayout) rootView,
          takeNoteCarbsHeaderCalculatorLinearLayout, takeNoteCarbsHeaderLinearLayout,
          takeNoteCarbsHeaderWhatLinearLayout, takeNoteCarbsUnit, takeNotesCarbsCancel,
          takeNotesCarbsCleanSetting, takeNotesCarbsDone, takeNotesCarbsHeader,
          takeNotesCarbsPickerValueHundred, takeNotesCarbsTitle, takeNotesCarbsValueLinearLayout,
          takeNotesInsulinPickerValueDigits, takeNotesInsulinPickerValueTen);
    }
    // This line is reached only through a break. getResourceName turns the int ID into its
    // package:type/name form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never hold a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
