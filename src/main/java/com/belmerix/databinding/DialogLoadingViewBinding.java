/*
 * Binds the dialog_loading_view layout: inflate builds the tree, bind finds two image views and a
 * text view by id under a ConstraintLayout root, and the private constructor stores them in final
 * fields. A missing id makes bind throw a NullPointerException naming it, so every field is set on
 * any instance.
 */
package com.belmerix.databinding;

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

import com.belmerix.R;

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageLoadingViewRightest;

  @NonNull
  public final ImageView imageLoadingViewSpin;

  @NonNull
  public final TextView textLoadingView;

  private DialogLoadingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLoadingViewRightest, @NonNull ImageView imageLoadingViewSpin,
      @NonNull TextView textLoadingView) {
    this.rootView = rootView;
    this.imageLoadingViewRightest = imageLoadingViewRightest;
    this.imageLoadingViewSpin = imageLoadingViewSpin;
    this.textLoadingView = textLoadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's XML layout_ attributes give no LayoutParams yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached to get the layout's root back; attaching by hand needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If imageLoadingViewSpin is absent, id holds R.id.imageLoadingViewSpin at the break and the
    // text lookup is skipped.
    missingId: {
      id = R.id.imageLoadingViewRightest;
      ImageView imageLoadingViewRightest = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingViewRightest == null) {
        break missingId;
      }

      id = R.id.imageLoadingViewSpin;
      ImageView imageLoadingViewSpin = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingViewSpin == null) {
        break missingId;
      }

      id = R.id.textLoadingView;
      TextView textLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (textLoadingView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new DialogLoadingViewBinding((ConstraintLayout) rootView, imageLoadingViewRightest,
          imageLoadingViewSpin, textLoadingView);
    }
    // Converts the id to its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
