/*
 * Gives typed access to the me_fragment_regular_daily_schedule layout: a LinearLayout root holding
 * an image, a text view, a RelativeLayout and an included sub-layout. The inflate overloads build
 * the tree and pass it to bind. bind finds each view by ID and wraps the included one in its own
 * SubLayoutScheduleBinding, so callers reach the nested views through that field. Any missing ID
 * makes bind throw, so a returned instance has no null fields.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class MeFragmentRegularDailyScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view. Its fields belong to the included layout and come from
   * SubLayoutScheduleBinding.bind.
   */
  @NonNull
  public final SubLayoutScheduleBinding includeSubLayoutSchedule;

  @NonNull
  public final ImageView ivRegularDailySchedule;

  @NonNull
  public final RelativeLayout rlytRegularDailySchedule;

  @NonNull
  public final TextView tvRegularDailySchedule;

  private MeFragmentRegularDailyScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull SubLayoutScheduleBinding includeSubLayoutSchedule,
      @NonNull ImageView ivRegularDailySchedule, @NonNull RelativeLayout rlytRegularDailySchedule,
      @NonNull TextView tvRegularDailySchedule) {
    this.rootView = rootView;
    this.includeSubLayoutSchedule = includeSubLayoutSchedule;
    this.ivRegularDailySchedule = ivRegularDailySchedule;
    this.rlytRegularDailySchedule = rlytRegularDailySchedule;
    this.tvRegularDailySchedule = tvRegularDailySchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentRegularDailyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentRegularDailyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is done separately, so the view handed to bind
    // is always the inflated root.
    View root = inflater.inflate(R.layout.me_fragment_regular_daily_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentRegularDailyScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.includeSubLayoutSchedule;
      View includeSubLayoutSchedule = ViewBindings.findChildViewById(rootView, id);
      if (includeSubLayoutSchedule == null) {
        break missingId;
      }
      // The included view is bound before the remaining lookups. Any exception from
      // SubLayoutScheduleBinding.bind therefore surfaces ahead of a missing image, RelativeLayout
      // or text view here.
      SubLayoutScheduleBinding binding_includeSubLayoutSchedule = SubLayoutScheduleBinding.bind(includeSubLayoutSchedule);

      id = R.id.iv_regular_daily_schedule;
      ImageView ivRegularDailySchedule = ViewBindings.findChildViewById(rootView, id);
      if (ivRegularDailySchedule == null) {
        break missingId;
      }

      id = R.id.rlyt_regular_daily_schedule;
      RelativeLayout rlytRegularDailySchedule = ViewBindings.findChildViewById(rootView, id);
      if (rlytRegularDailySchedule == null) {
        break missingId;
      }

      id = R.id.tv_regular_daily_schedule;
      TextView tvRegularDailySchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvRegularDailySchedule == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new MeFragmentRegularDailyScheduleBinding((LinearLayout) rootView,
          binding_includeSubLayoutSchedule, ivRegularDailySchedule, rlytRegularDailySchedule,
          tvRegularDailySchedule);
    }
    // id names whichever lookup failed first, in the order: include, image, RelativeLayout, text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
