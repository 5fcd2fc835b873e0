/*
 * Binds the me_fragment_glycemic_goal layout: one image view and ten text views, plus the
 * RelativeLayout root, which is exposed both through getRoot and as rlytGlycemicGoal. inflate
 * builds the tree from the layout and passes it to bind. bind checks each child in a fixed order
 * and builds the binding only if all of them are found. The fields are final, so the references
 * never change once bound.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class MeFragmentGlycemicGoalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSettingGlycemicGoal;

  /**
   * Holds the same object as rootView, not a separate child; bind assigns it from the root rather
   * than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rlytGlycemicGoal;

  @NonNull
  public final TextView tvGlycemicA1c;

  @NonNull
  public final TextView tvGlycemicAfterMeal;

  @NonNull
  public final TextView tvGlycemicBedtime;

  @NonNull
  public final TextView tvGlycemicBeforeMeal;

  @NonNull
  public final TextView tvGlycemicGoal;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUnitA1c;

  @NonNull
  public final TextView tvUnitAfterMeal;

  @NonNull
  public final TextView tvUnitBedtime;

  @NonNull
  public final TextView tvUnitBeforeMeal;

  private MeFragmentGlycemicGoalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivSettingGlycemicGoal, @NonNull RelativeLayout rlytGlycemicGoal,
      @NonNull TextView tvGlycemicA1c, @NonNull TextView tvGlycemicAfterMeal,
      @NonNull TextView tvGlycemicBedtime, @NonNull TextView tvGlycemicBeforeMeal,
      @NonNull TextView tvGlycemicGoal, @NonNull TextView tvType, @NonNull TextView tvUnitA1c,
      @NonNull TextView tvUnitAfterMeal, @NonNull TextView tvUnitBedtime,
      @NonNull TextView tvUnitBeforeMeal) {
    this.rootView = rootView;
    this.ivSettingGlycemicGoal = ivSettingGlycemicGoal;
    this.rlytGlycemicGoal = rlytGlycemicGoal;
    this.tvGlycemicA1c = tvGlycemicA1c;
    this.tvGlycemicAfterMeal = tvGlycemicAfterMeal;
    this.tvGlycemicBedtime = tvGlycemicBedtime;
    this.tvGlycemicBeforeMeal = tvGlycemicBeforeMeal;
    this.tvGlycemicGoal = tvGlycemicGoal;
    this.tvType = tvType;
    this.tvUnitA1c = tvUnitA1c;
    this.tvUnitAfterMeal = tvUnitAfterMeal;
    this.tvUnitBedtime = tvUnitBedtime;
    this.tvUnitBeforeMeal = tvUnitBeforeMeal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentGlycemicGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is not attached and gets no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentGlycemicGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false in the inflater call, so the parent only shapes the layout params. Adding is
    // done explicitly below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.me_fragment_glycemic_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed lookup throws while the root is already in the parent.
    return bind(root);
  }

  @NonNull
  public static MeFragmentGlycemicGoalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_setting_glycemic_goal;
      ImageView ivSettingGlycemicGoal = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingGlycemicGoal == null) {
        break missingId;
      }

      // The root itself is taken as rlytGlycemicGoal by a cast, with no lookup and no change to
      // id. A root that is not a RelativeLayout throws ClassCastException here, but only after
      // ivSettingGlycemicGoal has been found.
      RelativeLayout rlytGlycemicGoal = (RelativeLayout) rootView;

      // id moves on to each text view in turn, so a later break still reports the correct view
      // even though the root step left id unchanged.
      id = R.id.tv_glycemic_a1c;
      TextView tvGlycemicA1c = ViewBindings.findChildViewById(rootView, id);
      if (tvGlycemicA1c == null) {
        break missingId;
      }

      id = R.id.tv_glycemic_after_meal;
      TextView tvGlycemicAfterMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvGlycemicAfterMeal == null) {
        break missingId;
      }

      id = R.id.tv_glycemic_bedtime;
      TextView tvGlycemicBedtime = ViewBindings.findChildViewById(rootView, id);
      if (tvGlycemicBedtime == null) {
        break missingId;
      }

      id = R.id.tv_glycemic_before_meal;
      TextView tvGlycemicBeforeMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvGlycemicBeforeMeal == null) {
        break missingId;
      }

      id = R.id.tv_glycemic_goal;
      TextView tvGlycemicGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvGlycemicGoal == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_unit_a1c;
      TextView tvUnitA1c = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitA1c == null) {
        break missingId;
      }

      id = R.id.tv_unit_after_meal;
      TextView tvUnitAfterMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitAfterMeal == null) {
        break missingId;
      }

      id = R.id.tv_unit_bedtime;
      TextView tvUnitBedtime = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitBedtime == null) {
        break missingId;
      }

      id = R.id.tv_unit_before_meal;
      TextView tvUnitBeforeMeal = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitBeforeMeal == null) {
        break missingId;
      }

      // rootView is cast again here, so the first two constructor arguments are the same
      // RelativeLayout.
      return new MeFragmentGlycemicGoalBinding((RelativeLayout) rootView, ivSettingGlycemicGoal,
          rlytGlycemicGoal, tvGlycemicA1c, tvGlycemicAfterMeal, tvGlycemicBedtime,
          tvGlycemicBeforeMeal, tvGlycemicGoal, tvType, tvUnitA1c, tvUnitAfterMeal, tvUnitBedtime,
          tvUnitBeforeMeal);
    }
    // For example, if every view through tv_type exists but tv_unit_a1c does not, id holds
    // tv_unit_a1c, and getResourceName supplies its package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
