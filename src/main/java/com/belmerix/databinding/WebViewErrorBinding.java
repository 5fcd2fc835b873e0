/*
 * Binds the web_view_error layout, a ConstraintLayout root with one AppCompat image and three
 * AppCompat text views. The inflate overloads create the tree and delegate to bind. bind resolves
 * the four children in a fixed order, stops at the first absent one, and otherwise returns a
 * holder whose fields and getRoot all point into that one tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Instances exist only through bind, since the constructor is private. Every field is therefore
 * checked non-null when a holder is returned.
 */
public final class WebViewErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgWebViewError;

  @NonNull
  public final AppCompatTextView textWebViewErrorContent;

  @NonNull
  public final AppCompatTextView textWebViewErrorTitle;

  @NonNull
  public final AppCompatTextView textWebViewErrorTryAgain;

  private WebViewErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgWebViewError,
      @NonNull AppCompatTextView textWebViewErrorContent,
      @NonNull AppCompatTextView textWebViewErrorTitle,
      @NonNull AppCompatTextView textWebViewErrorTryAgain) {
    this.rootView = rootView;
    this.imgWebViewError = imgWebViewError;
    this.textWebViewErrorContent = textWebViewErrorContent;
    this.textWebViewErrorTitle = textWebViewErrorTitle;
    this.textWebViewErrorTryAgain = textWebViewErrorTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.web_view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go image, content, title, try-again. If content and try-again were both absent, the
    // break after content fires first, so the message names textWebViewErrorContent.
    missingId: {
      id = R.id.imgWebViewError;
      AppCompatImageView imgWebViewError = ViewBindings.findChildViewById(rootView, id);
      if (imgWebViewError == null) {
        break missingId;
      }

      id = R.id.textWebViewErrorContent;
      AppCompatTextView textWebViewErrorContent = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewErrorContent == null) {
        break missingId;
      }

      id = R.id.textWebViewErrorTitle;
      AppCompatTextView textWebViewErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewErrorTitle == null) {
        break missingId;
      }

      id = R.id.textWebViewErrorTryAgain;
      AppCompatTextView textWebViewErrorTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (textWebViewErrorTryAgain == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A root of another type passes all four
      // lookups and then throws ClassCastException instead of the NullPointerException below.
      return new WebViewErrorBinding((ConstraintLayout) rootView, imgWebViewError,
          textWebViewErrorContent, textWebViewErrorTitle, textWebViewErrorTryAgain);
    }
    // The numeric id is turned into its resource name so the message shows a readable identifier
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
