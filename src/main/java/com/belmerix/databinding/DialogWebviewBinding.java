/*
 * Binds the dialog_webview layout, a ConstraintLayout root with a BaseToolbar and a WebView, so
 * callers get both as typed fields. inflate builds the layout and calls bind, which looks up the
 * toolbar and then the web view and throws a NullPointerException naming whichever id it first
 * fails to match.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class DialogWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseToolbar toolbarDialogWebView;

  @NonNull
  public final WebView wbDialogWebView;

  private DialogWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseToolbar toolbarDialogWebView, @NonNull WebView wbDialogWebView) {
    this.rootView = rootView;
    this.toolbarDialogWebView = toolbarDialogWebView;
    this.wbDialogWebView = wbDialogWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout's own root, which bind needs; addView below does
    // the attach when asked, and parent must then not be null.
    View root = inflater.inflate(R.layout.dialog_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.toolbarDialogWebView;
      // The typed assignment casts the found view, so a view with this id that is not a
      // BaseToolbar throws ClassCastException instead of reporting a missing id.
      BaseToolbar toolbarDialogWebView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDialogWebView == null) {
        break missingId;
      }

      id = R.id.wbDialogWebView;
      WebView wbDialogWebView = ViewBindings.findChildViewById(rootView, id);
      if (wbDialogWebView == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a ConstraintLayout here or this cast throws
      // ClassCastException.
      return new DialogWebviewBinding((ConstraintLayout) rootView, toolbarDialogWebView,
          wbDialogWebView);
    }
    // With the toolbar present but the web view absent, id holds R.id.wbDialogWebView and the
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
