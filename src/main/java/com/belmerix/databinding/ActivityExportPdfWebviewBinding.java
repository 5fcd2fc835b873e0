/*
 * Binds the PDF export web-view screen, exposing its web view, loading views, export controls and
 * an included title bar as typed references. inflate creates the layout and hands its root to
 * bind. bind resolves each view by ID, wraps the title bar in its own binding, and builds the
 * object only when nothing is missing. Otherwise bind throws with the name of the first absent
 * view.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityExportPdfWebviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnExportPDFWebViewSavePDF;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so one call on
   * this field shows or hides all of them.
   */
  @NonNull
  public final Group groupExportPDFWebViewLoading;

  @NonNull
  public final ImageView imagePDFWebViewExport;

  /**
   * Holds the included title bar as its own binding, so its children are reached through this
   * field.
   */
  @NonNull
  public final IncludeWebViewNoIconBinding includeExportPDFWebViewTitleBar;

  @NonNull
  public final ProgressBar progressExportPDFWebViewLoading;

  @NonNull
  public final TextView textExportPDFWebViewExport;

  @NonNull
  public final TextView textExportPDFWebViewLoading;

  /**
   * Bound like any other child. The binding applies no WebView settings or clients, so the caller
   * must set those up.
   */
  @NonNull
  public final WebView webViewExportPDFWebView;

  /**
   * Only bind calls this, and only with arguments it has already checked for null.
   */
  private ActivityExportPdfWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnExportPDFWebViewSavePDF, @NonNull Group groupExportPDFWebViewLoading,
      @NonNull ImageView imagePDFWebViewExport,
      @NonNull IncludeWebViewNoIconBinding includeExportPDFWebViewTitleBar,
      @NonNull ProgressBar progressExportPDFWebViewLoading,
      @NonNull TextView textExportPDFWebViewExport, @NonNull TextView textExportPDFWebViewLoading,
      @NonNull WebView webViewExportPDFWebView) {
    this.rootView = rootView;
    this.btnExportPDFWebViewSavePDF = btnExportPDFWebViewSavePDF;
    this.groupExportPDFWebViewLoading = groupExportPDFWebViewLoading;
    this.imagePDFWebViewExport = imagePDFWebViewExport;
    this.includeExportPDFWebViewTitleBar = includeExportPDFWebViewTitleBar;
    this.progressExportPDFWebViewLoading = progressExportPDFWebViewLoading;
    this.textExportPDFWebViewExport = textExportPDFWebViewExport;
    this.textExportPDFWebViewLoading = textExportPDFWebViewLoading;
    this.webViewExportPDFWebView = webViewExportPDFWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportPdfWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportPdfWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind receives the layout root. If attachToParent is true,
    // parent must be non-null before addView is called.
    View root = inflater.inflate(R.layout.activity_export_pdf_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportPdfWebviewBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its ID kept for the error message.
    int id;
    // Lookups stop at the first null, so each failing call reports exactly one ID, chosen by the
    // order below.
    missingId: {
      id = R.id.btnExportPDFWebViewSavePDF;
      TextView btnExportPDFWebViewSavePDF = ViewBindings.findChildViewById(rootView, id);
      if (btnExportPDFWebViewSavePDF == null) {
        break missingId;
      }

      id = R.id.groupExportPDFWebViewLoading;
      // A Group is itself a View subclass, so it is found and null-checked the same way as the
      // visible views.
      Group groupExportPDFWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupExportPDFWebViewLoading == null) {
        break missingId;
      }

      id = R.id.imagePDFWebViewExport;
      ImageView imagePDFWebViewExport = ViewBindings.findChildViewById(rootView, id);
      if (imagePDFWebViewExport == null) {
        break missingId;
      }

      id = R.id.includeExportPDFWebViewTitleBar;
      View includeExportPDFWebViewTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeExportPDFWebViewTitleBar == null) {
        break missingId;
      }
      // The title bar's own children are resolved by its binding class starting from the include's
      // root view.
      IncludeWebViewNoIconBinding binding_includeExportPDFWebViewTitleBar = IncludeWebViewNoIconBinding.bind(includeExportPDFWebViewTitleBar);

      id = R.id.progressExportPDFWebViewLoading;
      ProgressBar progressExportPDFWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressExportPDFWebViewLoading == null) {
        break missingId;
      }

      id = R.id.textExportPDFWebViewExport;
      TextView textExportPDFWebViewExport = ViewBindings.findChildViewById(rootView, id);
      if (textExportPDFWebViewExport == null) {
        break missingId;
      }

      id = R.id.textExportPDFWebViewLoading;
      TextView textExportPDFWebViewLoading = ViewBindings.findChildViewById(rootView, id);
      if (textExportPDFWebViewLoading == null) {
        break missingId;
      }

      id = R.id.webViewExportPDFWebView;
      WebView webViewExportPDFWebView = ViewBindings.findChildViewById(rootView, id);
      if (webViewExportPDFWebView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root and runs only after every lookup has
      // succeeded.
      return new ActivityExportPdfWebviewBinding((ConstraintLayout) rootView,
          btnExportPDFWebViewSavePDF, groupExportPDFWebViewLoading, imagePDFWebViewExport,
          binding_includeExportPDFWebViewTitleBar, progressExportPDFWebViewLoading,
          textExportPDFWebViewExport, textExportPDFWebViewLoading, webViewExportPDFWebView);
    }
    // Resolves the failed ID to its resource name, which the exception then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
