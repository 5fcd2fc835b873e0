/*
 * Gives typed access to the views of the activity_rewards_web_view layout. Both inflate overloads
 * build the view tree and hand its root to bind. bind looks up five required children by id, wraps
 * the title bar include in an IncludeWebViewNoIconBinding, and passes everything to the private
 * constructor. Construction happens only after every lookup succeeds, so each public field of a
 * returned instance is non-null.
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

public final class ActivityRewardsWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group groupRewardsWebViewLoading;

  @NonNull
  public final IncludeWebViewNoIconBinding includeRewardsWebViewTitleBar;

  @NonNull
  public final ProgressBar progressBarRewardsWebViewProgress;

  @NonNull
  public final TextView textRewardsWebViewProgressText;

  @NonNull
  public final WebView webViewRewardsWebView;

  private ActivityRewardsWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupRewardsWebViewLoading,
      @NonNull IncludeWebViewNoIconBinding includeRewardsWebViewTitleBar,
      @NonNull ProgressBar progressBarRewardsWebViewProgress,
      @NonNull TextView textRewardsWebViewProgressText, @NonNull WebView webViewRewardsWebView) {
    this.rootView = rootView;
    this.groupRewardsWebViewLoading = groupRewardsWebViewLoading;
    this.includeRewardsWebViewTitleBar = includeRewardsWebViewTitleBar;
    this.progressBarRewardsWebViewProgress = progressBarRewardsWebViewProgress;
    this.textRewardsWebViewProgressText = textRewardsWebViewProgressText;
    this.webViewRewardsWebView = webViewRewardsWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns a detached tree that has no parent layout params, and
    // the caller must place getRoot itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false because inflating with true would return the parent instead of the
    // layout root, and bind needs the layout root for its lookups and cast; attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.activity_rewards_web_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.groupRewardsWebViewLoading;
      Group groupRewardsWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupRewardsWebViewLoading == null) {
        break missingId;
      }

      id = R.id.includeRewardsWebViewTitleBar;
      View includeRewardsWebViewTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeRewardsWebViewTitleBar == null) {
        break missingId;
      }
      // Built right after its null check, so any exception from the nested bind leaves this method
      // before the remaining views are looked up.
      IncludeWebViewNoIconBinding binding_includeRewardsWebViewTitleBar = IncludeWebViewNoIconBinding.bind(includeRewardsWebViewTitleBar);

      id = R.id.progressBarRewardsWebViewProgress;
      ProgressBar progressBarRewardsWebViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRewardsWebViewProgress == null) {
        break missingId;
      }

      id = R.id.textRewardsWebViewProgressText;
      TextView textRewardsWebViewProgressText = ViewBindings.findChildViewById(rootView, id);
      if (textRewardsWebViewProgressText == null) {
        break missingId;
      }

      id = R.id.webViewRewardsWebView;
      WebView webViewRewardsWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewRewardsWebView == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityRewardsWebViewBinding((ConstraintLayout) rootView,
          groupRewardsWebViewLoading, binding_includeRewardsWebViewTitleBar,
          progressBarRewardsWebViewProgress, textRewardsWebViewProgressText, webViewRewardsWebView);
    }
    // Reached only by a break, so id holds the first required view found missing in lookup order;
    // views after it are not checked, so one call reports at most one missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
