/*
 * Holds typed references to the views of the activity_meter_alarm_setting layout: a RecyclerView,
 * a Switch and four plain Views under a LinearLayout root. Either inflate overload creates the
 * view tree and hands its root to bind, or a caller passes an already inflated root to bind
 * directly. bind resolves every child by resource id and only then calls the private constructor,
 * so an instance exists only when all six children were found. The fields are final and set once,
 * and getRoot returns the same root object that bind received.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityMeterAlarmSettingBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView meterAlarmSetting;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final Switch switchIs24HourView;

  @NonNull
  public final View toolbarMyProfileSeparator;

  @NonNull
  public final View view8;

  /**
   * Private so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ActivityMeterAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView meterAlarmSetting, @NonNull View separator1,
      @NonNull View separator2, @NonNull Switch switchIs24HourView,
      @NonNull View toolbarMyProfileSeparator, @NonNull View view8) {
    this.rootView = rootView;
    this.meterAlarmSetting = meterAlarmSetting;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.switchIs24HourView = switchIs24HourView;
    this.toolbarMyProfileSeparator = toolbarMyProfileSeparator;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent rather than the new root, while the parent still supplies layout params;
    // attachToParent true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_meter_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterAlarmSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.meter_alarm_setting;
      RecyclerView meterAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (meterAlarmSetting == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.switch_is_24_hour_view;
      Switch switchIs24HourView = ViewBindings.findChildViewById(rootView, id);
      if (switchIs24HourView == null) {
        break missingId;
      }

      id = R.id.toolbarMyProfileSeparator;
      View toolbarMyProfileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyProfileSeparator == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      return new ActivityMeterAlarmSettingBinding((LinearLayout) rootView, meterAlarmSetting,
          separator1, separator2, switchIs24HourView, toolbarMyProfileSeparator, view8);
    }
    // Reached only through a break, so id still holds the lookup that failed, e.g. R.id.separator2
    // when the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
