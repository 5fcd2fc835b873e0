/*
 * Binds the toolbar_webview layout, a Toolbar root with a RelativeLayout and a title TextView.
 * Inflation and binding are split: inflate builds the tree and bind resolves children by id. A
 * missing child stops bind with a NullPointerException that names the resource, so no partly
 * filled holder is ever returned.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ToolbarWebviewBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * This is held as a RelativeLayout, so the element carrying btn_cancel_web_view must be one, or
   * a subclass, or bind fails when assigning it.
   */
  @NonNull
  public final RelativeLayout btnCancelWebView;

  @NonNull
  public final TextView toolbarTitleWb;

  @NonNull
  public final Toolbar toolbarWebView;

  private ToolbarWebviewBinding(@NonNull Toolbar rootView,
      @NonNull RelativeLayout btnCancelWebView, @NonNull TextView toolbarTitleWb,
      @NonNull Toolbar toolbarWebView) {
    this.rootView = rootView;
    this.btnCancelWebView = btnCancelWebView;
    this.toolbarTitleWb = toolbarTitleWb;
    this.toolbarWebView = toolbarWebView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params. Attachment is decided by attachToParent
    // and done with addView below.
    View root = inflater.inflate(R.layout.toolbar_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error text. If btn_cancel_web_view is missing, the title is never
    // looked up, and id stays R.id.btn_cancel_web_view for the message.
    missingId: {
      id = R.id.btn_cancel_web_view;
      RelativeLayout btnCancelWebView = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelWebView == null) {
        break missingId;
      }

      id = R.id.toolbar_title_wb;
      TextView toolbarTitleWb = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleWb == null) {
        break missingId;
      }

      Toolbar toolbarWebView = (Toolbar) rootView;

      return new ToolbarWebviewBinding((Toolbar) rootView, btnCancelWebView, toolbarTitleWb,
          toolbarWebView);
    }
    // Only reached through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
