/*
 * Binds the support web-view layout to typed final fields: a loading group, two included bars, a
 * progress bar, a progress label and a web view. inflate inflates the layout and passes its root
 * to bind. bind resolves each id in order and hands each include's root to that include's own
 * generated binding. It constructs the instance only once all six entries are found. If a lookup
 * fails, bind throws with the resource name of the first id that was missing.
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

public final class ActivitySupportWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Changing this Group's visibility shows or hides every view it references together.
   */
  @NonNull
  public final Group groupSupportWebViewLoading;

  /**
   * Nested binding for the included navigation bar; its buttons or other children are fields of
   * that object.
   */
  @NonNull
  public final IncludeWebViewNavigationBarBinding includeSupportWebViewNavigationBar;

  /**
   * Nested binding for the included title bar, kept separate from the navigation bar's binding.
   */
  @NonNull
  public final IncludeWebViewTitleBarBinding includeSupportWebViewTitleBar;

  @NonNull
  public final ProgressBar progressBarSupportWebViewProcess;

  @NonNull
  public final TextView textSupportWebViewProgressText;

  /**
   * The web view is found directly by id; no nested binding wraps it.
   */
  @NonNull
  public final WebView webViewSupportWebView;

  private ActivitySupportWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSupportWebViewLoading,
      @NonNull IncludeWebViewNavigationBarBinding includeSupportWebViewNavigationBar,
      @NonNull IncludeWebViewTitleBarBinding includeSupportWebViewTitleBar,
      @NonNull ProgressBar progressBarSupportWebViewProcess,
      @NonNull TextView textSupportWebViewProgressText, @NonNull WebView webViewSupportWebView) {
    this.rootView = rootView;
    this.groupSupportWebViewLoading = groupSupportWebViewLoading;
    this.includeSupportWebViewNavigationBar = includeSupportWebViewNavigationBar;
    this.includeSupportWebViewTitleBar = includeSupportWebViewTitleBar;
    this.progressBarSupportWebViewProcess = progressBarSupportWebViewProcess;
    this.textSupportWebViewProgressText = textSupportWebViewProgressText;
    this.webViewSupportWebView = webViewSupportWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root rather than the parent, which bind requires;
    // the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_support_web_view, parent, false);
    // Attaching is done by hand before bind and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportWebViewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.groupSupportWebViewLoading;
      Group groupSupportWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupSupportWebViewLoading == null) {
        break missingId;
      }

      // Each include is checked by its own id first; only then is its root handed to the nested
      // binding.
      id = R.id.includeSupportWebViewNavigationBar;
      View includeSupportWebViewNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSupportWebViewNavigationBar == null) {
        break missingId;
      }
      // The navigation bar's binding is built before the title bar is looked up, following the
      // fixed lookup order.
      IncludeWebViewNavigationBarBinding binding_includeSupportWebViewNavigationBar = IncludeWebViewNavigationBarBinding.bind(includeSupportWebViewNavigationBar);

      id = R.id.includeSupportWebViewTitleBar;
      View includeSupportWebViewTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeSupportWebViewTitleBar == null) {
        break missingId;
      }
      // The title bar's root is bound the same way, and its children are resolved under that
      // include, not under this layout's root.
      IncludeWebViewTitleBarBinding binding_includeSupportWebViewTitleBar = IncludeWebViewTitleBarBinding.bind(includeSupportWebViewTitleBar);

      id = R.id.progressBarSupportWebViewProcess;
      ProgressBar progressBarSupportWebViewProcess = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSupportWebViewProcess == null) {
        break missingId;
      }

      id = R.id.textSupportWebViewProgressText;
      TextView textSupportWebViewProgressText = ViewBindings.findChildViewById(rootView, id);
      if (textSupportWebViewProgressText == null) {
        break missingId;
      }

      id = R.id.webViewSupportWebView;
      WebView webViewSupportWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewSupportWebView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or a ClassCastException is thrown here.
      return new ActivitySupportWebViewBinding((ConstraintLayout) rootView,
          groupSupportWebViewLoading, binding_includeSupportWebViewNavigationBar,
          binding_includeSupportWebViewTitleBar, progressBarSupportWebViewProcess,
          textSupportWebViewProgressText, webViewSupportWebView);
    }
    // Reached only by a break, with id still holding the lookup that failed, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
