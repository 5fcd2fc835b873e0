/*
 * Binds the developer settings layout: a toolbar plus four included rows that share one item
 * layout. Each row is held as its own IncludeDevelopSettingItemBinding. inflate builds the tree
 * and passes the root to bind, which checks the five ids in field order. Each row's root view is
 * wrapped by the item binding's bind as soon as it is found. This object is constructed only after
 * all five lookups succeed, and its final fields keep those nested bindings for its lifetime.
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

public final class ActivityDevelopSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the included row's root view rather than the view itself.
   * The other three row fields follow the same pattern.
   */
  @NonNull
  public final IncludeDevelopSettingItemBinding claimGlucoseSetting;

  @NonNull
  public final IncludeDevelopSettingItemBinding fontSizeSetting;

  @NonNull
  public final IncludeDevelopSettingItemBinding ketonesSetting;

  @NonNull
  public final IncludeDevelopSettingItemBinding newMemberCenterPointsSetting;

  @NonNull
  public final BaseToolbar toolbarDevelopSetting;

  private ActivityDevelopSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeDevelopSettingItemBinding claimGlucoseSetting,
      @NonNull IncludeDevelopSettingItemBinding fontSizeSetting,
      @NonNull IncludeDevelopSettingItemBinding ketonesSetting,
      @NonNull IncludeDevelopSettingItemBinding newMemberCenterPointsSetting,
      @NonNull BaseToolbar toolbarDevelopSetting) {
    this.rootView = rootView;
    this.claimGlucoseSetting = claimGlucoseSetting;
    this.fontSizeSetting = fontSizeSetting;
    this.ketonesSetting = ketonesSetting;
    this.newMemberCenterPointsSetting = newMemberCenterPointsSetting;
    this.toolbarDevelopSetting = toolbarDevelopSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDevelopSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root with the parent's layout params even when
    // attachToParent is false. Attaching is done only by the addView call below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_develop_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevelopSettingBinding bind(@NonNull View rootView) {
    int id;
    // id carries the last id tried out of this block, and a break skips construction. If only the
    // toolbar is absent, the four row bindings are built, then discarded, and the message names
    // the toolbar's id.
    missingId: {
      id = R.id.claimGlucoseSetting;
      // The included row is looked up as a plain View because the item binding, not this class,
      // knows the row layout's root type.
      View claimGlucoseSetting = ViewBindings.findChildViewById(rootView, id);
      if (claimGlucoseSetting == null) {
        break missingId;
      }
      // The same item binding class is reused for every row, each time bound to a different root
      // view, so the four fields are separate objects.
      IncludeDevelopSettingItemBinding binding_claimGlucoseSetting = IncludeDevelopSettingItemBinding.bind(claimGlucoseSetting);

      id = R.id.fontSizeSetting;
      View fontSizeSetting = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSetting == null) {
        break missingId;
      }
      IncludeDevelopSettingItemBinding binding_fontSizeSetting = IncludeDevelopSettingItemBinding.bind(fontSizeSetting);

      id = R.id.ketonesSetting;
      View ketonesSetting = ViewBindings.findChildViewById(rootView, id);
      if (ketonesSetting == null) {
        break missingId;
      }
      IncludeDevelopSettingItemBinding binding_ketonesSetting = IncludeDevelopSettingItemBinding.bind(ketonesSetting);

      id = R.id.newMemberCenterPointsSetting;
      View newMemberCenterPointsSetting = ViewBindings.findChildViewById(rootView, id);
      if (newMemberCenterPointsSetting == null) {
        break missingId;
      }
      IncludeDevelopSettingItemBinding binding_newMemberCenterPointsSetting = IncludeDevelopSettingItemBinding.bind(newMemberCenterPointsSetting);

      id = R.id.toolbarDevelopSetting;
      BaseToolbar toolbarDevelopSetting = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDevelopSetting == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root fails here with
      // ClassCastException after every lookup has already passed.
      return new ActivityDevelopSettingBinding((ConstraintLayout) rootView,
          binding_claimGlucoseSetting, binding_fontSizeSetting, binding_ketonesSetting,
          binding_newMemberCenterPointsSetting, toolbarDevelopSetting);
    }
    // getResourceName converts the failing numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
