/*
 * Binds the listitem_meter_alarm_setting layout: a LinearLayout root holding a View, three
 * TextViews, an ImageView and a Switch. Both inflate overloads lead to bind, which can also be
 * called directly on a root inflated by other code. bind requires all six children, fetches them
 * in field order and only then builds the binding; otherwise it throws a NullPointerException with
 * the missing id's resource name. getRoot gives back the root bind received.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemMeterAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView listItemMeterAlarmSettingAmpmBack;

  @NonNull
  public final TextView listItemMeterAlarmSettingAmpmFront;

  @NonNull
  public final ImageView listItemMeterAlarmSettingNavigationIcon;

  @NonNull
  public final Switch listItemMeterAlarmSettingSwitch;

  @NonNull
  public final TextView listItemMeterAlarmSettingTime;

  /**
   * Takes three TextView parameters next to each other, so swapping arguments in bind's call would
   * still compile; the order here and there must agree.
   */
  private ListitemMeterAlarmSettingBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView listItemMeterAlarmSettingAmpmBack,
      @NonNull TextView listItemMeterAlarmSettingAmpmFront,
      @NonNull ImageView listItemMeterAlarmSettingNavigationIcon,
      @NonNull Switch listItemMeterAlarmSettingSwitch,
      @NonNull TextView listItemMeterAlarmSettingTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.listItemMeterAlarmSettingAmpmBack = listItemMeterAlarmSettingAmpmBack;
    this.listItemMeterAlarmSettingAmpmFront = listItemMeterAlarmSettingAmpmFront;
    this.listItemMeterAlarmSettingNavigationIcon = listItemMeterAlarmSettingNavigationIcon;
    this.listItemMeterAlarmSettingSwitch = listItemMeterAlarmSettingSwitch;
    this.listItemMeterAlarmSettingTime = listItemMeterAlarmSettingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMeterAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached, and the root's layout
    // attributes have no parent to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMeterAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root is this layout's own top view; if attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.listitem_meter_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMeterAlarmSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it names the view just missed.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.list_item_meter_alarm_setting_ampm_back;
      TextView listItemMeterAlarmSettingAmpmBack = ViewBindings.findChildViewById(rootView, id);
      if (listItemMeterAlarmSettingAmpmBack == null) {
        break missingId;
      }

      id = R.id.list_item_meter_alarm_setting_ampm_front;
      TextView listItemMeterAlarmSettingAmpmFront = ViewBindings.findChildViewById(rootView, id);
      if (listItemMeterAlarmSettingAmpmFront == null) {
        break missingId;
      }

      id = R.id.list_item_meter_alarm_setting_navigation_icon;
      ImageView listItemMeterAlarmSettingNavigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemMeterAlarmSettingNavigationIcon == null) {
        break missingId;
      }

      id = R.id.list_item_meter_alarm_setting_switch;
      Switch listItemMeterAlarmSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (listItemMeterAlarmSettingSwitch == null) {
        break missingId;
      }

      id = R.id.list_item_meter_alarm_setting_time;
      TextView listItemMeterAlarmSettingTime = ViewBindings.findChildViewById(rootView, id);
      if (listItemMeterAlarmSettingTime == null) {
        break missingId;
      }

      // Reached only after all six checks pass; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ListitemMeterAlarmSettingBinding((LinearLayout) rootView, divider,
          listItemMeterAlarmSettingAmpmBack, listItemMeterAlarmSettingAmpmFront,
          listItemMeterAlarmSettingNavigationIcon, listItemMeterAlarmSettingSwitch,
          listItemMeterAlarmSettingTime);
    }
    // Example: if the divider and both am/pm TextViews are found but the navigation icon is not,
    // id is R.id.list_item_meter_alarm_setting_navigation_icon, and the switch and time lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
