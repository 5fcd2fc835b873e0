/*
 * Gives typed access to the image and the title text of the include_no_net_view layout. The
 * inflate methods create the layout, optionally add it to a parent, and pass the root to bind.
 * bind looks up the two ids under the root in order; if either has no view it throws a
 * NullPointerException naming that id, so no binding with null fields is ever returned.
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

public final class IncludeNoNetViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIncludeNoNetView;

  @NonNull
  public final TextView textIncludeNoNetViewTitle;

  private IncludeNoNetViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgIncludeNoNetView, @NonNull TextView textIncludeNoNetViewTitle) {
    this.rootView = rootView;
    this.imgIncludeNoNetView = imgIncludeNoNetView;
    this.textIncludeNoNetViewTitle = textIncludeNoNetViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoNetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoNetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent while not attaching still resolves the root's layout params
    // against parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.include_no_net_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoNetViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.imgIncludeNoNetView;
      ImageView imgIncludeNoNetView = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeNoNetView == null) {
        break missingId;
      }

      // Checked after the image, so the title is reported only when the image was found.
      id = R.id.textIncludeNoNetViewTitle;
      TextView textIncludeNoNetViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeNoNetViewTitle == null) {
        break missingId;
      }

      // Both views must exist and the root must be a ConstraintLayout before a binding is created.
      return new IncludeNoNetViewBinding((ConstraintLayout) rootView, imgIncludeNoNetView,
          textIncludeNoNetViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
