package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds activity_meter_pair_new. The root (whose background runs the pairing transition) holds
 * one container into which each pairing step's layout is swapped.
 */
public final class ActivityMeterPairNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintMeterPair;

  @NonNull
  public final FrameLayout frameContainerActivityPairMeter;

  private ActivityMeterPairNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMeterPair,
      @NonNull FrameLayout frameContainerActivityPairMeter) {
    this.rootView = rootView;
    this.constraintMeterPair = constraintMeterPair;
    this.frameContainerActivityPairMeter = frameContainerActivityPairMeter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterPairNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterPairNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_meter_pair_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterPairNewBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      // The root itself carries constraintMeterPair, so it is not looked up.
      ConstraintLayout constraintMeterPair = (ConstraintLayout) rootView;

      id = R.id.frameContainerActivityPairMeter;
      FrameLayout frameContainerActivityPairMeter = ViewBindings.findChildViewById(rootView, id);
      if (frameContainerActivityPairMeter == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ActivityMeterPairNewBinding((ConstraintLayout) rootView,
          constraintMeterPair,
          frameContainerActivityPairMeter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
