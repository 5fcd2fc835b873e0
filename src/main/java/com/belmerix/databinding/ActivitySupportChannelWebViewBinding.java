/*
 * Binds the support-channel web-view layout to typed final fields: a loading group, a full-screen
 * container, a progress bar, a progress label, the app's toolbar and a web view. Both inflate
 * overloads end in bind, which finds each id beneath the root in a fixed order. The instance is
 * created only after all six lookups succeed, so no field is ever null. If any lookup fails, bind
 * throws a NullPointerException whose message carries that view's resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivitySupportChannelWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Toggling this Group's visibility shows or hides all the views it references together, which
   * lets callers handle a loading state with one call.
   */
  @NonNull
  public final Group groupSupportChannelLoading;

  @NonNull
  public final LinearLayoutCompat linearSupportChannelFullScreen;

  /**
   * Typed as the framework ProgressBar; its progress and max are set through that class's own
   * methods.
   */
  @NonNull
  public final ProgressBar progressBaSupportChannelProgress;

  @NonNull
  public final AppCompatTextView textSupportChannelProgressText;

  /**
   * The app's own toolbar widget, found by id like any plain view, with no nested binding.
   */
  @NonNull
  public final BaseToolbar toobarSupportChannelWebView;

  @NonNull
  public final WebView webViewSupportChannel;

  /**
   * Stores views that bind has already proven non-null; it checks nothing itself.
   */
  private ActivitySupportChannelWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupSupportChannelLoading,
      @NonNull LinearLayoutCompat linearSupportChannelFullScreen,
      @NonNull ProgressBar progressBaSupportChannelProgress,
      @NonNull AppCompatTextView textSupportChannelProgressText,
      @NonNull BaseToolbar toobarSupportChannelWebView, @NonNull WebView webViewSupportChannel) {
    this.rootView = rootView;
    this.groupSupportChannelLoading = groupSupportChannelLoading;
    this.linearSupportChannelFullScreen = linearSupportChannelFullScreen;
    this.progressBaSupportChannelProgress = progressBaSupportChannelProgress;
    this.textSupportChannelProgressText = textSupportChannelProgressText;
    this.toobarSupportChannelWebView = toobarSupportChannelWebView;
    this.webViewSupportChannel = webViewSupportChannel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportChannelWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attachment: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportChannelWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root for bind, not the parent;
    // passing the parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.activity_support_channel_web_view, parent, false);
    // Manual attachment requires a non-null parent and happens before bind, which only searches
    // below the root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportChannelWebViewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order decides the reported id: if this group and the web view are both missing,
      // only this group's name appears in the exception.
      id = R.id.groupSupportChannelLoading;
      Group groupSupportChannelLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupSupportChannelLoading == null) {
        break missingId;
      }

      id = R.id.linearSupportChannelFullScreen;
      LinearLayoutCompat linearSupportChannelFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (linearSupportChannelFullScreen == null) {
        break missingId;
      }

      id = R.id.progressBaSupportChannelProgress;
      ProgressBar progressBaSupportChannelProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBaSupportChannelProgress == null) {
        break missingId;
      }

      id = R.id.textSupportChannelProgressText;
      AppCompatTextView textSupportChannelProgressText = ViewBindings.findChildViewById(rootView, id);
      if (textSupportChannelProgressText == null) {
        break missingId;
      }

      id = R.id.toobarSupportChannelWebView;
      BaseToolbar toobarSupportChannelWebView = ViewBindings.findChildViewById(rootView, id);
      if (toobarSupportChannelWebView == null) {
        break missingId;
      }

      id = R.id.webViewSupportChannel;
      WebView webViewSupportChannel = ViewBindings.findChildViewById(rootView, id);
      if (webViewSupportChannel == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout, or a ClassCastException
      // is thrown after all lookups pass.
      return new ActivitySupportChannelWebViewBinding((ConstraintLayout) rootView,
          groupSupportChannelLoading, linearSupportChannelFullScreen,
          progressBaSupportChannelProgress, textSupportChannelProgressText,
          toobarSupportChannelWebView, webViewSupportChannel);
    }
    // getResourceName turns the failing numeric id into its package:id/entryName form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
