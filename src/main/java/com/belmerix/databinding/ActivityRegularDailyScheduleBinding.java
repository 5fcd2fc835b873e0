/*
 * Binds the regular daily schedule layout, a RelativeLayout that holds a switch and four plain
 * views. inflate builds the tree and hands it to bind, which resolves the five ids in order and
 * throws on the first absent one. If all are found, it passes them with the cast root to the
 * private constructor.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityRegularDailyScheduleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  /**
   * Bound from the snake_case id switch_is_24_hour_view, unlike the camel-case ids behind the
   * other fields.
   */
  @NonNull
  public final Switch switchIs24HourView;

  @NonNull
  public final View toolbarMyProfileSeparator;

  @NonNull
  public final View view8;

  private ActivityRegularDailyScheduleBinding(@NonNull RelativeLayout rootView,
      @NonNull View separator1, @NonNull View separator2, @NonNull Switch switchIs24HourView,
      @NonNull View toolbarMyProfileSeparator, @NonNull View view8) {
    this.rootView = rootView;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.switchIs24HourView = switchIs24HourView;
    this.toolbarMyProfileSeparator = toolbarMyProfileSeparator;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegularDailyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores layout parameters declared on the layout's root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegularDailyScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and false keeps the inflater from attaching; the
    // addView below handles attaching.
    View root = inflater.inflate(R.layout.activity_regular_daily_schedule, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegularDailyScheduleBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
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

      // The cast expects a RelativeLayout root; the four other fields are typed plain View, so any
      // view class found under those ids satisfies them.
      return new ActivityRegularDailyScheduleBinding((RelativeLayout) rootView, separator1,
          separator2, switchIs24HourView, toolbarMyProfileSeparator, view8);
    }
    // Example: with separator1 and separator2 present but no switch, id is
    // R.id.switch_is_24_hour_view when the message is built, and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
