/*
 * Binds the include_develop_setting_item layout: a Switch and its title TextView under a
 * ConstraintLayout root. inflate builds the view tree and hands it to bind. bind finds both
 * children by id and returns the holder, or throws naming the absent one.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeDevelopSettingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain android.widget.Switch, so bind expects that class or a subclass at this id, or the
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final Switch switchIncludeSetting;

  @NonNull
  public final TextView textIncludeSettingTitle;

  private IncludeDevelopSettingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch switchIncludeSetting, @NonNull TextView textIncludeSettingTitle) {
    this.rootView = rootView;
    this.switchIncludeSetting = switchIncludeSetting;
    this.textIncludeSettingTitle = textIncludeSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDevelopSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDevelopSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through the addView below, so a null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.include_develop_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDevelopSettingItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // If the switch is absent, id stays at this value and the title is never looked up.
      id = R.id.switchIncludeSetting;
      Switch switchIncludeSetting = ViewBindings.findChildViewById(rootView, id);
      if (switchIncludeSetting == null) {
        break missingId;
      }

      id = R.id.textIncludeSettingTitle;
      TextView textIncludeSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeSettingTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new IncludeDevelopSettingItemBinding((ConstraintLayout) rootView, switchIncludeSetting,
          textIncludeSettingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
