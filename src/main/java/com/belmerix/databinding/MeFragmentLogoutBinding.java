package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Binds me_fragment_logout: the logout row showing the signed-in name and account, and the hidden
 * view that opens the developer settings.
 */
public final class MeFragmentLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textMeFragmentLogoutPhone;

  @NonNull
  public final View viewMeFragmentLogoutDevelopSetting;

  private MeFragmentLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textMeFragmentLogoutPhone,
      @NonNull View viewMeFragmentLogoutDevelopSetting) {
    this.rootView = rootView;
    this.textMeFragmentLogoutPhone = textMeFragmentLogoutPhone;
    this.viewMeFragmentLogoutDevelopSetting = viewMeFragmentLogoutDevelopSetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.me_fragment_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentLogoutBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.textMeFragmentLogoutPhone;
      AppCompatTextView textMeFragmentLogoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentLogoutPhone == null) {
        break missingId;
      }

      id = R.id.viewMeFragmentLogoutDevelopSetting;
      View viewMeFragmentLogoutDevelopSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewMeFragmentLogoutDevelopSetting == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new MeFragmentLogoutBinding((ConstraintLayout) rootView,
          textMeFragmentLogoutPhone,
          viewMeFragmentLogoutDevelopSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
