/*
 * Binds the web_view_loading layout, a ConstraintLayout root with a ProgressBar and an AppCompat
 * text view. inflate builds the tree, optionally attaches it to a parent, and hands it to bind.
 * bind finds both children once and fails with a named NullPointerException if either is absent.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class WebViewLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This must be a ProgressBar or a subclass, because the generic lookup in bind assigns it
   * without a checked cast.
   */
  @NonNull
  public final ProgressBar progressWebViewLoadingProgress;

  @NonNull
  public final AppCompatTextView textWebViewLoadingText;

  private WebViewLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressWebViewLoadingProgress,
      @NonNull AppCompatTextView textWebViewLoadingText) {
    this.rootView = rootView;
    this.progressWebViewLoadingProgress = progressWebViewLoadingProgress;
    this.textWebViewLoadingText = textWebViewLoadingText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so bind always gets this root back. Adding to parent, when
    // asked, happens separately and needs parent to be non-null.
    View root = inflater.inflate(R.layout.web_view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The progress bar is searched first. If it is absent, the text view is never looked up and
    // the message names progressWebViewLoadingProgress.
    missingId: {
      id = R.id.progressWebViewLoadingProgress;
      ProgressBar progressWebViewLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressWebViewLoadingProgress == null) {
        break missingId;
      }

      id = R.id.textWebViewLoadingText;
      AppCompatTextView textWebViewLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewLoadingText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after both children are found, so a wrong root type
      // surfaces as ClassCastException only when the ids are present.
      return new WebViewLoadingBinding((ConstraintLayout) rootView, progressWebViewLoadingProgress,
          textWebViewLoadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
