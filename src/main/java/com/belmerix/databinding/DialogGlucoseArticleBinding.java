/*
 * Binds the dialog_glucose_article layout, whose root is a CardView holding two image views and a
 * WebView. inflate builds the tree and passes the root to bind. bind looks up the three ids in
 * order and constructs the instance only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogGlucoseArticleBinding implements ViewBinding {
  /**
   * The root type here is CardView, unlike the ConstraintLayout roots of the other dialog
   * bindings, and getRoot returns that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgGlucoseArticleClose;

  @NonNull
  public final AppCompatImageView imgGlucoseArticleIcon;

  @NonNull
  public final WebView webViewGlucoseArticle;

  private DialogGlucoseArticleBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgGlucoseArticleClose,
      @NonNull AppCompatImageView imgGlucoseArticleIcon, @NonNull WebView webViewGlucoseArticle) {
    this.rootView = rootView;
    this.imgGlucoseArticleClose = imgGlucoseArticleClose;
    this.imgGlucoseArticleIcon = imgGlucoseArticleIcon;
    this.webViewGlucoseArticle = webViewGlucoseArticle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGlucoseArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container-derived layout parameters and remains
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGlucoseArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done once by addView and only when requested, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_glucose_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGlucoseArticleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The close image is checked first, then the icon, then the WebView, so that order decides
      // which id appears in the error.
      id = R.id.imgGlucoseArticleClose;
      AppCompatImageView imgGlucoseArticleClose = ViewBindings.findChildViewById(rootView, id);
      if (imgGlucoseArticleClose == null) {
        break missingId;
      }
      id = R.id.imgGlucoseArticleIcon;
      AppCompatImageView imgGlucoseArticleIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgGlucoseArticleIcon == null) {
        break missingId;
      }
      // The WebView lookup is last. If only the WebView is absent, id still holds its id when the
      // break occurs.
      id = R.id.webViewGlucoseArticle;
      WebView webViewGlucoseArticle = ViewBindings.findChildViewById(rootView, id);
      if (webViewGlucoseArticle == null) {
        break missingId;
      }
      // All three views were found. The cast requires the inflated root to be a CardView.
      return new DialogGlucoseArticleBinding((CardView) rootView, imgGlucoseArticleClose,
          imgGlucoseArticleIcon, webViewGlucoseArticle);
    }
    // Reached only by a break. The recorded id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
