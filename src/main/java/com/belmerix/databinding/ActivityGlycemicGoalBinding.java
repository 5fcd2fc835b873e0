/*
 * Binds the activity_glycemic_goal layout, whose root is a RelativeLayout rather than the
 * ConstraintLayout used by the neighbouring bindings, holding two list views and a separator view.
 * inflate creates the layout and passes the root to bind, which requires all three children and
 * throws naming the first one missing.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityGlycemicGoalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lvGoal;

  @NonNull
  public final ListView lvGoalUnit;

  @NonNull
  public final View toolbarMyProfileSeparator;

  private ActivityGlycemicGoalBinding(@NonNull RelativeLayout rootView, @NonNull ListView lvGoal,
      @NonNull ListView lvGoalUnit, @NonNull View toolbarMyProfileSeparator) {
    this.rootView = rootView;
    this.lvGoal = lvGoal;
    this.lvGoalUnit = lvGoalUnit;
    this.toolbarMyProfileSeparator = toolbarMyProfileSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlycemicGoalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlycemicGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. addView attaches only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_glycemic_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlycemicGoalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order lv_goal, lv_goal_unit, toolbarMyProfileSeparator, and id keeps the
    // last attempted one. With only the separator missing, id ends at toolbarMyProfileSeparator
    // and that name is reported.
    missingId: {
      id = R.id.lv_goal;
      ListView lvGoal = ViewBindings.findChildViewById(rootView, id);
      if (lvGoal == null) {
        break missingId;
      }

      id = R.id.lv_goal_unit;
      ListView lvGoalUnit = ViewBindings.findChildViewById(rootView, id);
      if (lvGoalUnit == null) {
        break missingId;
      }

      id = R.id.toolbarMyProfileSeparator;
      View toolbarMyProfileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyProfileSeparator == null) {
        break missingId;
      }

      return new ActivityGlycemicGoalBinding((RelativeLayout) rootView, lvGoal, lvGoalUnit,
          toolbarMyProfileSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
