/*
 * Binds the activity_meter_alarm_time_picker layout: one Button and four WheelView widgets under a
 * LinearLayout root. inflate creates the tree from that layout and passes its root to bind, and
 * bind can also take a root inflated elsewhere. Each child is looked up by id in the order of the
 * fields, and the private constructor runs only after all five are found; otherwise a
 * NullPointerException names the first missing id. getRoot returns the root given to bind.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.wx.wheelview.widget.WheelView;

public final class ActivityMeterAlarmTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button meterAlarmSettingCleanSetting;

  @NonNull
  public final WheelView meterAlarmSettingHour1;

  @NonNull
  public final WheelView meterAlarmSettingHour2;

  @NonNull
  public final WheelView meterAlarmSettingMin1;

  @NonNull
  public final WheelView meterAlarmSettingMin2;

  /**
   * Stores the views as they were found; nothing is checked here because bind has already rejected
   * every null result.
   */
  private ActivityMeterAlarmTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button meterAlarmSettingCleanSetting, @NonNull WheelView meterAlarmSettingHour1,
      @NonNull WheelView meterAlarmSettingHour2, @NonNull WheelView meterAlarmSettingMin1,
      @NonNull WheelView meterAlarmSettingMin2) {
    this.rootView = rootView;
    this.meterAlarmSettingCleanSetting = meterAlarmSettingCleanSetting;
    this.meterAlarmSettingHour1 = meterAlarmSettingHour1;
    this.meterAlarmSettingHour2 = meterAlarmSettingHour2;
    this.meterAlarmSettingMin1 = meterAlarmSettingMin1;
    this.meterAlarmSettingMin2 = meterAlarmSettingMin2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterAlarmTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent, so nothing is attached and the
    // root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterAlarmTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_meter_alarm_time_picker, parent, false);
    // Attaching is done here with addView, after inflating unattached, so that root is the
    // layout's own top view and not the parent; a null parent with attachToParent true throws at
    // this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterAlarmTimePickerBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.meter_alarm_setting_clean_setting;
      Button meterAlarmSettingCleanSetting = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSettingCleanSetting == null) {
        break missingId;
      }

      id = R.id.meter_alarm_setting_hour_1;
      WheelView meterAlarmSettingHour1 = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSettingHour1 == null) {
        break missingId;
      }

      id = R.id.meter_alarm_setting_hour_2;
      WheelView meterAlarmSettingHour2 = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSettingHour2 == null) {
        break missingId;
      }

      id = R.id.meter_alarm_setting_min_1;
      WheelView meterAlarmSettingMin1 = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSettingMin1 == null) {
        break missingId;
      }

      id = R.id.meter_alarm_setting_min_2;
      WheelView meterAlarmSettingMin2 = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSettingMin2 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMeterAlarmTimePickerBinding((LinearLayout) rootView,
          meterAlarmSettingCleanSetting, meterAlarmSettingHour1, meterAlarmSettingHour2,
          meterAlarmSettingMin1, meterAlarmSettingMin2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
