/*
 * Gives typed, final access to the views of the delete-account web view layout. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up five
 * children by id in a fixed order and calls the private constructor only when every lookup
 * succeeds. Otherwise it throws with the name of the first id it could not find.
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

public final class ActivityDeleteAccountWebviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupDeleteAccountWebViewLoading;

  @NonNull
  public final ProgressBar progressDeleteAccountWebViewLoading;

  @NonNull
  public final TextView textDeleteAccountWebViewLoading;

  @NonNull
  public final BaseToolbar toolbarDeleteAccountWebView;

  @NonNull
  public final WebView webViewDeleteAccountWebView;

  private ActivityDeleteAccountWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupDeleteAccountWebViewLoading,
      @NonNull ProgressBar progressDeleteAccountWebViewLoading,
      @NonNull TextView textDeleteAccountWebViewLoading,
      @NonNull BaseToolbar toolbarDeleteAccountWebView, @NonNull WebView webViewDeleteAccountWebView) {
    this.rootView = rootView;
    this.groupDeleteAccountWebViewLoading = groupDeleteAccountWebViewLoading;
    this.progressDeleteAccountWebViewLoading = progressDeleteAccountWebViewLoading;
    this.textDeleteAccountWebViewLoading = textDeleteAccountWebViewLoading;
    this.toolbarDeleteAccountWebView = toolbarDeleteAccountWebView;
    this.webViewDeleteAccountWebView = webViewDeleteAccountWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately below, so
    // attachToParent set to true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_delete_account_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountWebviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    // Lookups run in field order, and any break skips the constructor call. If the progress bar
    // and the toolbar are both absent, the message names the progress bar.
    missingId: {
      id = R.id.groupDeleteAccountWebViewLoading;
      Group groupDeleteAccountWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupDeleteAccountWebViewLoading == null) {
        break missingId;
      }

      id = R.id.progressDeleteAccountWebViewLoading;
      ProgressBar progressDeleteAccountWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressDeleteAccountWebViewLoading == null) {
        break missingId;
      }

      id = R.id.textDeleteAccountWebViewLoading;
      TextView textDeleteAccountWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textDeleteAccountWebViewLoading == null) {
        break missingId;
      }

      id = R.id.toolbarDeleteAccountWebView;
      BaseToolbar toolbarDeleteAccountWebView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDeleteAccountWebView == null) {
        break missingId;
      }

      id = R.id.webViewDeleteAccountWebView;
      WebView webViewDeleteAccountWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewDeleteAccountWebView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, not with the missing-view error.
      return new ActivityDeleteAccountWebviewBinding((ConstraintLayout) rootView,
          groupDeleteAccountWebViewLoading, progressDeleteAccountWebViewLoading,
          textDeleteAccountWebViewLoading, toolbarDeleteAccountWebView,
          webViewDeleteAccountWebView);
    }
    // getResourceName turns the numeric id into its readable resource name so the message
    // identifies the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
