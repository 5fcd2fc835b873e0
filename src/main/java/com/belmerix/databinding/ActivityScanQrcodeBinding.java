/*
 * Gives typed access to the activity_scan_qrcode layout: a ZXingView, seven image views, three
 * text views and one include wrapped in IncludeScanQrcodeSkipBinding, under a ConstraintLayout
 * root. Both inflate overloads create the tree and delegate to bind. bind looks up all twelve
 * children in a fixed order, builds the include's binding as soon as its view is found, and hands
 * everything to the private constructor. A missing child stops the lookups and throws with that
 * child's id, so no instance is returned with a null field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.qrcode.zxing.ZXingView;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ZXingView, so the value found at this id is cast on assignment in bind; a different
   * view class at this id makes bind throw ClassCastException.
   */
  @NonNull
  public final ZXingView capturePreviewScanQRCode;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCancel;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCaptureMaskBottom;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCaptureMaskEnd;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCaptureMaskStart;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCaptureMaskTop;

  @NonNull
  public final AppCompatImageView imgScanQRCodeCropView;

  @NonNull
  public final AppCompatImageView imgScanQRCodeEvent;

  /**
   * Holds a binding of the included layout rather than a View, built by
   * IncludeScanQrcodeSkipBinding.bind from the include root; its views are reached through it.
   */
  @NonNull
  public final IncludeScanQrcodeSkipBinding includeScanQRCodeSkip;

  @NonNull
  public final AppCompatTextView textScanQRCodeInfo;

  @NonNull
  public final AppCompatTextView textScanQRCodeInputTheStoreCode;

  @NonNull
  public final AppCompatTextView textScanQRCodeTitle;

  private ActivityScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZXingView capturePreviewScanQRCode, @NonNull AppCompatImageView imgScanQRCodeCancel,
      @NonNull AppCompatImageView imgScanQRCodeCaptureMaskBottom,
      @NonNull AppCompatImageView imgScanQRCodeCaptureMaskEnd,
      @NonNull AppCompatImageView imgScanQRCodeCaptureMaskStart,
      @NonNull AppCompatImageView imgScanQRCodeCaptureMaskTop,
      @NonNull AppCompatImageView imgScanQRCodeCropView, @NonNull AppCompatImageView imgScanQRCodeEvent,
      @NonNull IncludeScanQrcodeSkipBinding includeScanQRCodeSkip,
      @NonNull AppCompatTextView textScanQRCodeInfo,
      @NonNull AppCompatTextView textScanQRCodeInputTheStoreCode,
      @NonNull AppCompatTextView textScanQRCodeTitle) {
    this.rootView = rootView;
    this.capturePreviewScanQRCode = capturePreviewScanQRCode;
    this.imgScanQRCodeCancel = imgScanQRCodeCancel;
    this.imgScanQRCodeCaptureMaskBottom = imgScanQRCodeCaptureMaskBottom;
    this.imgScanQRCodeCaptureMaskEnd = imgScanQRCodeCaptureMaskEnd;
    this.imgScanQRCodeCaptureMaskStart = imgScanQRCodeCaptureMaskStart;
    this.imgScanQRCodeCaptureMaskTop = imgScanQRCodeCaptureMaskTop;
    this.imgScanQRCodeCropView = imgScanQRCodeCropView;
    this.imgScanQRCodeEvent = imgScanQRCodeEvent;
    this.includeScanQRCodeSkip = includeScanQRCodeSkip;
    this.textScanQRCodeInfo = textScanQRCodeInfo;
    this.textScanQRCodeInputTheStoreCode = textScanQRCodeInputTheStoreCode;
    this.textScanQRCodeTitle = textScanQRCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the tree comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the result is the layout root itself, which bind needs; when
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Each lookup breaks out of this labeled block on its first null, skipping all later lookups;
    // only success returns from within.
    missingId: {
      id = R.id.capturePreviewScanQRCode;
      // This is the first lookup, so if the layout lacks capturePreviewScanQRCode the error names
      // it even when other views are missing too.
      ZXingView capturePreviewScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (capturePreviewScanQRCode == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeCancel;
      AppCompatImageView imgScanQRCodeCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCancel == null) {
        break missingId;
      }

      // The four capture mask images are looked up bottom, end, start, top, so among them the
      // first missing one in that order is reported.
      id = R.id.imgScanQRCodeCaptureMaskBottom;
      AppCompatImageView imgScanQRCodeCaptureMaskBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCaptureMaskBottom == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeCaptureMaskEnd;
      AppCompatImageView imgScanQRCodeCaptureMaskEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCaptureMaskEnd == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeCaptureMaskStart;
      AppCompatImageView imgScanQRCodeCaptureMaskStart = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCaptureMaskStart == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeCaptureMaskTop;
      AppCompatImageView imgScanQRCodeCaptureMaskTop = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCaptureMaskTop == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeCropView;
      AppCompatImageView imgScanQRCodeCropView = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeCropView == null) {
        break missingId;
      }

      id = R.id.imgScanQRCodeEvent;
      AppCompatImageView imgScanQRCodeEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgScanQRCodeEvent == null) {
        break missingId;
      }

      id = R.id.includeScanQRCodeSkip;
      View includeScanQRCodeSkip = ViewBindings.findChildViewById(rootView, id);
      if (includeScanQRCodeSkip == null) {
        break missingId;
      }
      // Built before textScanQRCodeInfo and the other text views are looked up, so an exception
      // from the nested bind leaves this method without checking them.
      IncludeScanQrcodeSkipBinding binding_includeScanQRCodeSkip = IncludeScanQrcodeSkipBinding.bind(includeScanQRCodeSkip);

      id = R.id.textScanQRCodeInfo;
      AppCompatTextView textScanQRCodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (textScanQRCodeInfo == null) {
        break missingId;
      }

      id = R.id.textScanQRCodeInputTheStoreCode;
      AppCompatTextView textScanQRCodeInputTheStoreCode = ViewBindings.findChildViewById(rootView, id);
      if (textScanQRCodeInputTheStoreCode == null) {
        break missingId;
      }

      id = R.id.textScanQRCodeTitle;
      AppCompatTextView textScanQRCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScanQRCodeTitle == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root, else ClassCastException, even though all twelve
      // lookups passed.
      return new ActivityScanQrcodeBinding((ConstraintLayout) rootView, capturePreviewScanQRCode,
          imgScanQRCodeCancel, imgScanQRCodeCaptureMaskBottom, imgScanQRCodeCaptureMaskEnd,
          imgScanQRCodeCaptureMaskStart, imgScanQRCodeCaptureMaskTop, imgScanQRCodeCropView,
          imgScanQRCodeEvent, binding_includeScanQRCodeSkip, textScanQRCodeInfo,
          textScanQRCodeInputTheStoreCode, textScanQRCodeTitle);
    }
    // Example: with textScanQRCodeInfo (tenth lookup) and textScanQRCodeTitle (twelfth) both
    // absent, id holds textScanQRCodeInfo's id at the break, so the message names only it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
