/*
 * Binds the include_scan_qrcode_skip layout: its ConstraintLayout root and two AppCompatTextView
 * children are fetched once and kept in final fields. Callers get an instance by inflating, which
 * always ends in bind, or by passing bind a root they already have. bind checks the two ids in
 * order and raises NullPointerException naming the first that is absent.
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

public final class IncludeScanQrcodeSkipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textIncludeScanQRCodeSkipButton;

  @NonNull
  public final AppCompatTextView textIncludeScanQRCodeSkipTitle;

  private IncludeScanQrcodeSkipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textIncludeScanQRCodeSkipButton,
      @NonNull AppCompatTextView textIncludeScanQRCodeSkipTitle) {
    this.rootView = rootView;
    this.textIncludeScanQRCodeSkipButton = textIncludeScanQRCodeSkipButton;
    this.textIncludeScanQRCodeSkipTitle = textIncludeScanQRCodeSkipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeScanQrcodeSkipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and no attachment, so no parent
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeScanQrcodeSkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_scan_qrcode_skip, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeScanQrcodeSkipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The button is looked up before the title, so when both are missing the message names the
      // button's id.
      id = R.id.textIncludeScanQRCodeSkipButton;
      AppCompatTextView textIncludeScanQRCodeSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeScanQRCodeSkipButton == null) {
        break missingId;
      }

      id = R.id.textIncludeScanQRCodeSkipTitle;
      AppCompatTextView textIncludeScanQRCodeSkipTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeScanQRCodeSkipTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type gives ClassCastException
      // rather than the missing-view message.
      return new IncludeScanQrcodeSkipBinding((ConstraintLayout) rootView,
          textIncludeScanQRCodeSkipButton, textIncludeScanQRCodeSkipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
