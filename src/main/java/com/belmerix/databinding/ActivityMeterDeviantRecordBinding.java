/*
 * Binds the activity_meter_deviant_record layout: a BaseToolbar and two includes that share the
 * IncludeDeviantRecordItemBinding type, each wrapped in its own nested binding. Inflation runs
 * through bind, which checks the two includes and then the toolbar, and throws with the resource
 * name of the first missing id. The ConstraintLayout root is cast only at construction and is
 * returned by getRoot.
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

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityMeterDeviantRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two include fields share a type but come from different ids. Each is therefore a separate
   * nested binding over its own included root.
   */
  @NonNull
  public final IncludeDeviantRecordItemBinding includeTimeMeterDeviantRecord;

  @NonNull
  public final IncludeDeviantRecordItemBinding includeUserMeterDeviantRecord;

  @NonNull
  public final BaseToolbar toolBarMeterDeviantRecord;

  private ActivityMeterDeviantRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeDeviantRecordItemBinding includeTimeMeterDeviantRecord,
      @NonNull IncludeDeviantRecordItemBinding includeUserMeterDeviantRecord,
      @NonNull BaseToolbar toolBarMeterDeviantRecord) {
    this.rootView = rootView;
    this.includeTimeMeterDeviantRecord = includeTimeMeterDeviantRecord;
    this.includeUserMeterDeviantRecord = includeUserMeterDeviantRecord;
    this.toolBarMeterDeviantRecord = toolBarMeterDeviantRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeterDeviantRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeterDeviantRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. Attaching is done explicitly below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_meter_deviant_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeterDeviantRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.includeTimeMeterDeviantRecord;
      View includeTimeMeterDeviantRecord = ViewBindings.findChildViewById(rootView, id);
      if (includeTimeMeterDeviantRecord == null) {
        break missingId;
      }
      // The nested bind runs as soon as this include is found. The user include and the toolbar
      // are searched only after the time include has been bound.
      IncludeDeviantRecordItemBinding binding_includeTimeMeterDeviantRecord = IncludeDeviantRecordItemBinding.bind(includeTimeMeterDeviantRecord);

      id = R.id.includeUserMeterDeviantRecord;
      View includeUserMeterDeviantRecord = ViewBindings.findChildViewById(rootView, id);
      if (includeUserMeterDeviantRecord == null) {
        break missingId;
      }
      IncludeDeviantRecordItemBinding binding_includeUserMeterDeviantRecord = IncludeDeviantRecordItemBinding.bind(includeUserMeterDeviantRecord);

      id = R.id.toolBarMeterDeviantRecord;
      BaseToolbar toolBarMeterDeviantRecord = ViewBindings.findChildViewById(rootView, id);
      if (toolBarMeterDeviantRecord == null) {
        break missingId;
      }

      return new ActivityMeterDeviantRecordBinding((ConstraintLayout) rootView,
          binding_includeTimeMeterDeviantRecord, binding_includeUserMeterDeviantRecord,
          toolBarMeterDeviantRecord);
    }
    // id still holds the failed lookup's id. Its package:type/entry name becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
