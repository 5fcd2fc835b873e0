/*
 * Gives typed access to the views of the activity_font_size layout: a description text, a
 * WheelView picker from the wheelview library, a save button and a toolbar. inflate creates the
 * layout and passes its root to bind. bind finds each child by ID in a fixed order and builds the
 * binding only if all four exist; otherwise it throws with the name of the first one missing.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;
import com.wx.wheelview.widget.WheelView;

public final class ActivityFontSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descrptionView;

  @NonNull
  public final WheelView fontSizePicker;

  @NonNull
  public final Button fontSizeSave;

  @NonNull
  public final BaseToolbar toolbarSettingFontsize;

  private ActivityFontSizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descrptionView, @NonNull WheelView fontSizePicker,
      @NonNull Button fontSizeSave, @NonNull BaseToolbar toolbarSettingFontsize) {
    this.rootView = rootView;
    this.descrptionView = descrptionView;
    this.fontSizePicker = fontSizePicker;
    this.fontSizeSave = fontSizeSave;
    this.toolbarSettingFontsize = toolbarSettingFontsize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment is decided only by attachToParent. With
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.activity_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFontSizeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on the first null result the break leaves it at the
    // missing view's ID. If fontSize_save is absent, for example, the message names fontSize_save
    // and toolbarSettingFontsize is not searched.
    missingId: {
      id = R.id.descrption_view;
      TextView descrptionView = ViewBindings.findChildViewById(rootView, id);
      if (descrptionView == null) {
        break missingId;
      }

      id = R.id.fontSize_picker;
      WheelView fontSizePicker = ViewBindings.findChildViewById(rootView, id);
      if (fontSizePicker == null) {
        break missingId;
      }

      id = R.id.fontSize_save;
      Button fontSizeSave = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSave == null) {
        break missingId;
      }

      id = R.id.toolbarSettingFontsize;
      BaseToolbar toolbarSettingFontsize = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSettingFontsize == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a ConstraintLayout or this
      // cast throws ClassCastException.
      return new ActivityFontSizeBinding((ConstraintLayout) rootView, descrptionView, fontSizePicker,
          fontSizeSave, toolbarSettingFontsize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
