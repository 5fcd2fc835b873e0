/*
 * Binds the preview web view layout to five typed fields: two text views, an image, a toolbar and
 * a WebView. The inflate methods inflate the layout and pass its root to bind. bind looks up each
 * id in order, then either builds the binding or throws a NullPointerException naming the first id
 * not found.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.BaseToolbar;

public final class ActivityPreviewWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so bind needs the view under this id to be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnPreviewWebView;

  @NonNull
  public final ImageView imagePreviewWebView;

  @NonNull
  public final TextView textPreviewWebView;

  /**
   * The lookup casts to BaseToolbar, so the view declared under this id must be that class or a
   * subclass.
   */
  @NonNull
  public final BaseToolbar toolbarPreviewWebView;

  @NonNull
  public final WebView wvPreviewWebView;

  private ActivityPreviewWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPreviewWebView, @NonNull ImageView imagePreviewWebView,
      @NonNull TextView textPreviewWebView, @NonNull BaseToolbar toolbarPreviewWebView,
      @NonNull WebView wvPreviewWebView) {
    this.rootView = rootView;
    this.btnPreviewWebView = btnPreviewWebView;
    this.imagePreviewWebView = imagePreviewWebView;
    this.textPreviewWebView = textPreviewWebView;
    this.toolbarPreviewWebView = toolbarPreviewWebView;
    this.wvPreviewWebView = wvPreviewWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies the root's layout params; attaching is left to the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_preview_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The five lookups run in field order and stop at the first null.
    missingId: {
      id = R.id.btnPreviewWebView;
      TextView btnPreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewWebView == null) {
        break missingId;
      }

      id = R.id.imagePreviewWebView;
      ImageView imagePreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewWebView == null) {
        break missingId;
      }

      id = R.id.textPreviewWebView;
      TextView textPreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewWebView == null) {
        break missingId;
      }

      id = R.id.toolbarPreviewWebView;
      BaseToolbar toolbarPreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPreviewWebView == null) {
        break missingId;
      }

      id = R.id.wvPreviewWebView;
      WebView wvPreviewWebView = ViewBindings.findChildViewById(rootView, id);
      if (wvPreviewWebView == null) {
        break missingId;
      }

      // All five views are non-null here; the root cast needs a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new ActivityPreviewWebviewBinding((ConstraintLayout) rootView, btnPreviewWebView,
          imagePreviewWebView, textPreviewWebView, toolbarPreviewWebView, wvPreviewWebView);
    }
    // Reports the id that was in effect at the break, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
