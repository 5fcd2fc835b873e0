/*
 * Holds typed references to the views of the activity_abnormal_time layout: its ConstraintLayout
 * root, a TabLayout, a BaseToolbar and a ViewPager2. Both inflate overloads end in bind, which
 * looks up each required child by id and builds the instance only when all three are found.
 * Otherwise bind throws a NullPointerException naming the missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAbnormalTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabAbnormalTime;

  @NonNull
  public final BaseToolbar toolBarAbnormalTime;

  @NonNull
  public final ViewPager2 vpAbnormalTime;

  private ActivityAbnormalTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabAbnormalTime, @NonNull BaseToolbar toolBarAbnormalTime,
      @NonNull ViewPager2 vpAbnormalTime) {
    this.rootView = rootView;
    this.tabAbnormalTime = tabAbnormalTime;
    this.toolBarAbnormalTime = toolBarAbnormalTime;
    this.vpAbnormalTime = vpAbnormalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbnormalTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbnormalTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. Passing parent still lets
    // its layout params apply, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_abnormal_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbnormalTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, which the code below turns into a resource name.
    missingId: {
      id = R.id.tabAbnormalTime;
      TabLayout tabAbnormalTime = ViewBindings.findChildViewById(rootView, id);
      if (tabAbnormalTime == null) {
        break missingId;
      }

      id = R.id.toolBarAbnormalTime;
      BaseToolbar toolBarAbnormalTime = ViewBindings.findChildViewById(rootView, id);
      if (toolBarAbnormalTime == null) {
        break missingId;
      }

      id = R.id.vpAbnormalTime;
      ViewPager2 vpAbnormalTime = ViewBindings.findChildViewById(rootView, id);
      if (vpAbnormalTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityAbnormalTimeBinding((ConstraintLayout) rootView, tabAbnormalTime,
          toolBarAbnormalTime, vpAbnormalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
