/*
 * Holds the views of the activity_care_center_webview layout: a loading Group with its progress
 * bar and text, a BaseToolbar and a WebView under a ConstraintLayout root. The inflate overloads
 * inflate the layout and delegate to bind. bind resolves the five children by ID in a fixed order.
 * It either returns a fully populated holder or throws on the first child it cannot find, so
 * callers can use every field without null checks.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityCareCenterWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group is a helper, not a parent: changing its visibility changes the
   * visibility of the views it references.
   */
  @NonNull
  public final Group groupCareCenterWebViewLoading;

  @NonNull
  public final ProgressBar progressCareCenterWebViewLoading;

  @NonNull
  public final TextView textCareCenterWebViewLoading;

  @NonNull
  public final BaseToolbar toobarCareCenterWebView;

  @NonNull
  public final WebView webViewCareCenterWebView;

  /**
   * Reached only from bind, which has already checked that each argument is non-null.
   */
  private ActivityCareCenterWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupCareCenterWebViewLoading,
      @NonNull ProgressBar progressCareCenterWebViewLoading,
      @NonNull TextView textCareCenterWebViewLoading, @NonNull BaseToolbar toobarCareCenterWebView,
      @NonNull WebView webViewCareCenterWebView) {
    this.rootView = rootView;
    this.groupCareCenterWebViewLoading = groupCareCenterWebViewLoading;
    this.progressCareCenterWebViewLoading = progressCareCenterWebViewLoading;
    this.textCareCenterWebViewLoading = textCareCenterWebViewLoading;
    this.toobarCareCenterWebView = toobarCareCenterWebView;
    this.webViewCareCenterWebView = webViewCareCenterWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareCenterWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareCenterWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout parameters; passing true here would
    // make inflate return the parent, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_care_center_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareCenterWebviewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Lookups run in declaration order and search the descendants of rootView, not rootView
    // itself.
    missingId: {
      id = R.id.groupCareCenterWebViewLoading;
      Group groupCareCenterWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupCareCenterWebViewLoading == null) {
        break missingId;
      }

      id = R.id.progressCareCenterWebViewLoading;
      ProgressBar progressCareCenterWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressCareCenterWebViewLoading == null) {
        break missingId;
      }

      id = R.id.textCareCenterWebViewLoading;
      TextView textCareCenterWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textCareCenterWebViewLoading == null) {
        break missingId;
      }

      id = R.id.toobarCareCenterWebView;
      BaseToolbar toobarCareCenterWebView = ViewBindings.findChildViewById(rootView, id);
      if (toobarCareCenterWebView == null) {
        break missingId;
      }

      id = R.id.webViewCareCenterWebView;
      WebView webViewCareCenterWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewCareCenterWebView == null) {
        break missingId;
      }

      // rootView is cast unchecked; it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new ActivityCareCenterWebviewBinding((ConstraintLayout) rootView,
          groupCareCenterWebViewLoading, progressCareCenterWebViewLoading,
          textCareCenterWebViewLoading, toobarCareCenterWebView, webViewCareCenterWebView);
    }
    // If only the WebView were missing, the four earlier lookups succeed, id ends as
    // R.id.webViewCareCenterWebView, and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
