/*
 * Gives typed access to the image and the text view of the include_connecting_view layout. Both
 * inflate methods end in bind, which finds the two children under the root in order. Construction
 * succeeds only when both are found; otherwise bind throws with the name of the first id that has
 * no view. The root is kept privately and exposed through getRoot.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeConnectingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgConnectingLoadingView;

  @NonNull
  public final TextView textConnectingLoadingView;

  private IncludeConnectingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgConnectingLoadingView, @NonNull TextView textConnectingLoadingView) {
    this.rootView = rootView;
    this.imgConnectingLoadingView = imgConnectingLoadingView;
    this.textConnectingLoadingView = textConnectingLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeConnectingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached; the
    // caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeConnectingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_connecting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeConnectingViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      // The image is checked first, so if both views are missing the error names
      // imgConnectingLoadingView.
      id = R.id.imgConnectingLoadingView;
      ImageView imgConnectingLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (imgConnectingLoadingView == null) {
        break missingId;
      }

      id = R.id.textConnectingLoadingView;
      TextView textConnectingLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (textConnectingLoadingView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, because getRoot returns that
      // type.
      return new IncludeConnectingViewBinding((ConstraintLayout) rootView,
          imgConnectingLoadingView, textConnectingLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
