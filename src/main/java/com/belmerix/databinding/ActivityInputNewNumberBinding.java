/*
 * Binds the views of the activity_input_new_number layout to typed fields, so callers can reach
 * them without searching by id. Callers either inflate the layout through one of the inflate
 * methods, which both end in bind, or pass an already inflated root to bind directly. bind looks
 * up every required child and fails with a NullPointerException naming the first missing id.
 * Otherwise it builds one holder whose final fields never change afterwards.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Instances come only from bind, so every field holds a non-null view found under the same root.
 */
public final class ActivityInputNewNumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnDialogMeterDeviceCancel;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final EditText etNewPhone;

  @NonNull
  public final ImageView imgNewPhoneCountry;

  /**
   * Refers to the same object that getRoot returns, because bind reuses the root view instead of
   * searching for it.
   */
  @NonNull
  public final RelativeLayout inputNumberActivityRootView;

  @NonNull
  public final LinearLayout llBtns;

  @NonNull
  public final LinearLayout llInputArea;

  private ActivityInputNewNumberBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnDialogMeterDeviceCancel, @NonNull Button btnVerify,
      @NonNull EditText etNewPhone, @NonNull ImageView imgNewPhoneCountry,
      @NonNull RelativeLayout inputNumberActivityRootView, @NonNull LinearLayout llBtns,
      @NonNull LinearLayout llInputArea) {
    this.rootView = rootView;
    this.btnDialogMeterDeviceCancel = btnDialogMeterDeviceCancel;
    this.btnVerify = btnVerify;
    this.etNewPhone = etNewPhone;
    this.imgNewPhoneCountry = imgNewPhoneCountry;
    this.inputNumberActivityRootView = inputNumberActivityRootView;
    this.llBtns = llBtns;
    this.llInputArea = llInputArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputNewNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputNewNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which bind needs. The parent, when given, still shapes the root's layout params.
    // With attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_input_new_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputNewNumberBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup writes id before searching, so when a check breaks out, id still names the view
    // that failed. For example, a missing ll_btns leaves id at R.id.ll_btns even though four views
    // were found before it.
    missingId: {
      id = R.id.btnDialogMeterDeviceCancel;
      Button btnDialogMeterDeviceCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogMeterDeviceCancel == null) {
        break missingId;
      }

      id = R.id.btn_verify;
      Button btnVerify = ViewBindings.findChildViewById(rootView, id);
      if (btnVerify == null) {
        break missingId;
      }

      id = R.id.et_new_phone;
      EditText etNewPhone = ViewBindings.findChildViewById(rootView, id);
      if (etNewPhone == null) {
        break missingId;
      }

      id = R.id.imgNewPhoneCountry;
      ImageView imgNewPhoneCountry = ViewBindings.findChildViewById(rootView, id);
      if (imgNewPhoneCountry == null) {
        break missingId;
      }

      // No lookup is needed here. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout inputNumberActivityRootView = (RelativeLayout) rootView;

      id = R.id.ll_btns;
      LinearLayout llBtns = ViewBindings.findChildViewById(rootView, id);
      if (llBtns == null) {
        break missingId;
      }

      id = R.id.ll_input_area;
      LinearLayout llInputArea = ViewBindings.findChildViewById(rootView, id);
      if (llInputArea == null) {
        break missingId;
      }

      return new ActivityInputNewNumberBinding((RelativeLayout) rootView,
          btnDialogMeterDeviceCancel, btnVerify, etNewPhone, imgNewPhoneCountry,
          inputNumberActivityRootView, llBtns, llInputArea);
    }
    // Reached only through a break, so id is always assigned here, and getResourceName turns it
    // into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
