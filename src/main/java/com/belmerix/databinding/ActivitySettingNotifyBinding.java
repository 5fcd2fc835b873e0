/*
 * Binds the notification-settings layout to typed final fields: an included title-tip layout, a
 * list and the app's toolbar widget. inflate inflates the layout and passes its root to bind. bind
 * resolves the three ids in order, wraps the include in its nested binding and builds the instance
 * only if every lookup returns a view. A missing view ends in an exception that carries the
 * failing id's resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivitySettingNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included title tip; its inner views are reached through this object.
   */
  @NonNull
  public final IncludeMoveSettingBinding includeSettingNotifyTitleTip;

  @NonNull
  public final RecyclerView recycleSettingNotify;

  /**
   * Looked up directly as a view by its id, unlike the include, whose children go through a nested
   * binding.
   */
  @NonNull
  public final BaseToolbar toolbarSettingNotify;

  private ActivitySettingNotifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeMoveSettingBinding includeSettingNotifyTitleTip,
      @NonNull RecyclerView recycleSettingNotify, @NonNull BaseToolbar toolbarSettingNotify) {
    this.rootView = rootView;
    this.includeSettingNotifyTitleTip = includeSettingNotifyTitleTip;
    this.recycleSettingNotify = recycleSettingNotify;
    this.toolbarSettingNotify = toolbarSettingNotify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's root rather than the parent, which bind relies
    // on.
    View root = inflater.inflate(R.layout.activity_setting_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingNotifyBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.includeSettingNotifyTitleTip;
      View includeSettingNotifyTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (includeSettingNotifyTitleTip == null) {
        break missingId;
      }
      // The include's root is handed to its generated binding right after the null check, before
      // the list and toolbar are looked up.
      IncludeMoveSettingBinding binding_includeSettingNotifyTitleTip = IncludeMoveSettingBinding.bind(includeSettingNotifyTitleTip);

      id = R.id.recycleSettingNotify;
      RecyclerView recycleSettingNotify = ViewBindings.findChildViewById(rootView, id);
      if (recycleSettingNotify == null) {
        break missingId;
      }

      id = R.id.toolbarSettingNotify;
      BaseToolbar toolbarSettingNotify = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingNotify == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivitySettingNotifyBinding((ConstraintLayout) rootView,
          binding_includeSettingNotifyTitleTip, recycleSettingNotify, toolbarSettingNotify);
    }
    // Only reached by a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
