/*
 * Binds the views of the insulin entry screen, including three WheelView pickers and a
 * decimal-symbol text, to typed final fields. Both inflate methods inflate the layout and hand the
 * root to bind, which resolves twelve required child ids in order. The constructor runs only after
 * all twelve are found, otherwise bind throws and names the first missing id. getRoot returns the
 * LinearLayout root.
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

public final class ActivityTakeNotesInsulinBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as LinearLayout rather than the View that the
   * interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView takeNotesInsulinCancel;

  @NonNull
  public final Button takeNotesInsulinCleanSetting;

  @NonNull
  public final TextView takeNotesInsulinDone;

  @NonNull
  public final RelativeLayout takeNotesInsulinHeader;

  @NonNull
  public final LinearLayout takeNotesInsulinLinearLayout;

  @NonNull
  public final TextView takeNotesInsulinPickerDecimalSymbol;

  @NonNull
  public final WheelView takeNotesInsulinPickerType;

  @NonNull
  public final WheelView takeNotesInsulinPickerValueFloat;

  @NonNull
  public final WheelView takeNotesInsulinPickerValueInt;

  @NonNull
  public final TextView takeNotesInsulinTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final View view;

  /**
   * Only bind calls this, once every reference has been checked for null.
   */
  private ActivityTakeNotesInsulinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView takeNotesInsulinCancel, @NonNull Button takeNotesInsulinCleanSetting,
      @NonNull TextView takeNotesInsulinDone, @NonNull RelativeLayout takeNotesInsulinHeader,
      @NonNull LinearLayout takeNotesInsulinLinearLayout,
      @NonNull TextView takeNotesInsulinPickerDecimalSymbol,
      @NonNull WheelView takeNotesInsulinPickerType,
      @NonNull WheelView takeNotesInsulinPickerValueFloat,
      @NonNull WheelView takeNotesInsulinPickerValueInt, @NonNull TextView takeNotesInsulinTitle,
      @NonNull TextView tvUnit, @NonNull View view) {
    this.rootView = rootView;
    this.takeNotesInsulinCancel = takeNotesInsulinCancel;
    this.takeNotesInsulinCleanSetting = takeNotesInsulinCleanSetting;
    this.takeNotesInsulinDone = takeNotesInsulinDone;
    this.takeNotesInsulinHeader = takeNotesInsulinHeader;
    this.takeNotesInsulinLinearLayout = takeNotesInsulinLinearLayout;
    this.takeNotesInsulinPickerDecimalSymbol = takeNotesInsulinPickerDecimalSymbol;
    this.takeNotesInsulinPickerType = takeNotesInsulinPickerType;
    this.takeNotesInsulinPickerValueFloat = takeNotesInsulinPickerValueFloat;
    this.takeNotesInsulinPickerValueInt = takeNotesInsulinPickerValueInt;
    this.takeNotesInsulinTitle = takeNotesInsulinTitle;
    this.tvUnit = tvUnit;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the new root is attached to nothing and its layout params are not
   * resolved against a container.
   */
  @NonNull
  public static ActivityTakeNotesInsulinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so a parent is required whenever
   * attaching.
   */
  @NonNull
  public static ActivityTakeNotesInsulinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root and not the parent;
    // attaching happens separately below, after which bind still receives the layout root.
    View root = inflater.inflate(R.layout.activity_take_notes_insulin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the layout root; a root that is not a LinearLayout passes the lookups but fails the
   * final cast.
   */
  @NonNull
  public static ActivityTakeNotesInsulinBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that it holds the failing id when control leaves the block
    // early.
    int id;
    missingId: {
      // The first null result ends the search; if take_notes_insulin_picker_type is missing, six
      // views are found before it, id keeps that picker's id, and the remaining five are not
      // looked up.
      id = R.id.take_notes_insulin_cancel;
      TextView takeNotesInsulinCancel = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinCancel == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_clean_setting;
      Button takeNotesInsulinCleanSetting = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinCleanSetting == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_done;
      TextView takeNotesInsulinDone = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinDone == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_header;
      RelativeLayout takeNotesInsulinHeader = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinHeader == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_linear_layout;
      LinearLayout takeNotesInsulinLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinLinearLayout == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_decimal_symbol;
      TextView takeNotesInsulinPickerDecimalSymbol = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerDecimalSymbol == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_type;
      WheelView takeNotesInsulinPickerType = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerType == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_value_float;
      WheelView takeNotesInsulinPickerValueFloat = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerValueFloat == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_picker_value_int;
      WheelView takeNotesInsulinPickerValueInt = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinPickerValueInt == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin_title;
      TextView takeNotesInsulinTitle = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulinTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views.
      return new ActivityTakeNotesInsulinBinding((LinearLayout) rootView, takeNotesInsulinCancel,
          takeNotesInsulinCleanSetting, takeNotesInsulinDone, takeNotesInsulinHeader,
          takeNotesInsulinLinearLayout, takeNotesInsulinPickerDecimalSymbol,
          takeNotesInsulinPickerType, takeNotesInsulinPickerValueFloat,
          takeNotesInsulinPickerValueInt, takeNotesInsulinTitle, tvUnit, view);
    }
    // Resolves the stored id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    // Raises NullPointerException instead of returning a partly filled binding, so callers can
    // rely on each field being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
