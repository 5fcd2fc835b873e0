package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds me_fragment_measurement_plan: the settings button of the measurement-plan card. The
 * plan grid's marks (iv_<weekday>_<period>, see MeasurePlanUtils) are found by id at run time.
 */
public final class MeFragmentMeasurementPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSettingMeasurePlan;

  private MeFragmentMeasurementPlanBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSettingMeasurePlan) {
    this.rootView = rootView;
    this.ivSettingMeasurePlan = ivSettingMeasurePlan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentMeasurementPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentMeasurementPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.me_fragment_measurement_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentMeasurementPlanBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.iv_setting_measure_plan;
      ImageView ivSettingMeasurePlan = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingMeasurePlan == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new MeFragmentMeasurementPlanBinding((LinearLayout) rootView,
          ivSettingMeasurePlan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
