/*
 * Wraps the inflated QR-code verify layout in an object whose final fields point at its camera
 * preview, four text views, a centre view and the root. Callers get an instance from inflate,
 * which builds the tree from R.layout.activity_qr_code_verify and then delegates, or from bind,
 * which takes a tree that already exists. bind looks up each required child by id in a fixed order
 * and stops at the first absent one. The instance is only built after every lookup has succeeded,
 * so its fields are never null.
 */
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
import com.yanzhenjie.zbar.camera.CameraPreview;

public final class ActivityQrCodeVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CameraPreview cameraQRCodeVerify;

  /**
   * Holds the same object as rootView, because bind fills both from the cast root view rather than
   * from a child lookup.
   */
  @NonNull
  public final ConstraintLayout constraintQRCodeVerifyRootView;

  @NonNull
  public final AppCompatTextView textQRCodeVerifyAlso;

  @NonNull
  public final AppCompatTextView textQRCodeVerifyInfo;

  @NonNull
  public final AppCompatTextView textQRCodeVerifyUploadQRCode;

  @NonNull
  public final AppCompatTextView textQRCodeVerifyUseUpload;

  @NonNull
  public final View viewQRCodeVerifyCenter;

  /**
   * Private, so the only way to get an instance is through bind, after all its lookups have
   * passed.
   */
  private ActivityQrCodeVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull CameraPreview cameraQRCodeVerify,
      @NonNull ConstraintLayout constraintQRCodeVerifyRootView,
      @NonNull AppCompatTextView textQRCodeVerifyAlso,
      @NonNull AppCompatTextView textQRCodeVerifyInfo,
      @NonNull AppCompatTextView textQRCodeVerifyUploadQRCode,
      @NonNull AppCompatTextView textQRCodeVerifyUseUpload, @NonNull View viewQRCodeVerifyCenter) {
    this.rootView = rootView;
    this.cameraQRCodeVerify = cameraQRCodeVerify;
    this.constraintQRCodeVerifyRootView = constraintQRCodeVerifyRootView;
    this.textQRCodeVerifyAlso = textQRCodeVerifyAlso;
    this.textQRCodeVerifyInfo = textQRCodeVerifyInfo;
    this.textQRCodeVerifyUploadQRCode = textQRCodeVerifyUploadQRCode;
    this.textQRCodeVerifyUseUpload = textQRCodeVerifyUseUpload;
    this.viewQRCodeVerifyCenter = viewQRCodeVerifyCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it, and false stops the
    // inflater from attaching the view; attaching, when asked for, is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_qr_code_verify, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeVerifyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.cameraQRCodeVerify;
      CameraPreview cameraQRCodeVerify = ViewBindings.findChildViewById(rootView, id);
      if (cameraQRCodeVerify == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is cast, which throws ClassCastException instead
      // of the missing-view error if the layout's root is not a ConstraintLayout.
      ConstraintLayout constraintQRCodeVerifyRootView = (ConstraintLayout) rootView;

      id = R.id.textQRCodeVerifyAlso;
      AppCompatTextView textQRCodeVerifyAlso = ViewBindings.findChildViewById(rootView, id);
      if (textQRCodeVerifyAlso == null) {
        break missingId;
      }

      id = R.id.textQRCodeVerifyInfo;
      AppCompatTextView textQRCodeVerifyInfo = ViewBindings.findChildViewById(rootView, id);
      if (textQRCodeVerifyInfo == null) {
        break missingId;
      }

      id = R.id.textQRCodeVerifyUploadQRCode;
      AppCompatTextView textQRCodeVerifyUploadQRCode = ViewBindings.findChildViewById(rootView, id);
      if (textQRCodeVerifyUploadQRCode == null) {
        break missingId;
      }

      id = R.id.textQRCodeVerifyUseUpload;
      AppCompatTextView textQRCodeVerifyUseUpload = ViewBindings.findChildViewById(rootView, id);
      if (textQRCodeVerifyUseUpload == null) {
        break missingId;
      }

      id = R.id.viewQRCodeVerifyCenter;
      View viewQRCodeVerifyCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewQRCodeVerifyCenter == null) {
        break missingId;
      }

      return new ActivityQrCodeVerifyBinding((ConstraintLayout) rootView, cameraQRCodeVerify,
          constraintQRCodeVerifyRootView, textQRCodeVerifyAlso, textQRCodeVerifyInfo,
          textQRCodeVerifyUploadQRCode, textQRCodeVerifyUseUpload, viewQRCodeVerifyCenter);
    }
    // Example: if textQRCodeVerifyInfo is absent, id still holds R.id.textQRCodeVerifyInfo, so the
    // message ends with a name of the form package:id/textQRCodeVerifyInfo, and the views after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
