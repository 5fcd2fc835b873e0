/*
 * Keeps typed references to the include_service_tool_bar layout: a ConstraintLayout root, three
 * AppCompatImageView children and one AppCompatTextView. Instances come only from bind, called
 * directly for a root inflated elsewhere or through inflate, which builds the tree first and
 * optionally adds it to a parent. bind resolves the four ids in a fixed order and throws
 * NullPointerException naming the first that cannot be found.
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

public final class IncludeServiceToolBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgServiceToolBarBack;

  @NonNull
  public final AppCompatImageView imgServiceToolBarLogo;

  @NonNull
  public final AppCompatImageView imgServiceToolBarUploadLog;

  @NonNull
  public final AppCompatTextView textServiceToolBarTitle;

  /**
   * Three parameters share the AppCompatImageView type, so swapping two of them here or in bind's
   * call would compile and bind the wrong views to fields.
   */
  private IncludeServiceToolBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgServiceToolBarBack,
      @NonNull AppCompatImageView imgServiceToolBarLogo,
      @NonNull AppCompatImageView imgServiceToolBarUploadLog,
      @NonNull AppCompatTextView textServiceToolBarTitle) {
    this.rootView = rootView;
    this.imgServiceToolBarBack = imgServiceToolBarBack;
    this.imgServiceToolBarLogo = imgServiceToolBarLogo;
    this.imgServiceToolBarUploadLog = imgServiceToolBarUploadLog;
    this.textServiceToolBarTitle = textServiceToolBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeServiceToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeServiceToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own root; attachToParent
    // true with a null parent throws at the addView below.
    View root = inflater.inflate(R.layout.include_service_tool_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeServiceToolBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Order is back, logo, upload log, then title; the first absent id ends the block and is the
      // one reported.
      id = R.id.imgServiceToolBarBack;
      AppCompatImageView imgServiceToolBarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceToolBarBack == null) {
        break missingId;
      }

      id = R.id.imgServiceToolBarLogo;
      AppCompatImageView imgServiceToolBarLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceToolBarLogo == null) {
        break missingId;
      }

      id = R.id.imgServiceToolBarUploadLog;
      AppCompatImageView imgServiceToolBarUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceToolBarUploadLog == null) {
        break missingId;
      }

      id = R.id.textServiceToolBarTitle;
      AppCompatTextView textServiceToolBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (textServiceToolBarTitle == null) {
        break missingId;
      }

      return new IncludeServiceToolBarBinding((ConstraintLayout) rootView,
          imgServiceToolBarBack, imgServiceToolBarLogo, imgServiceToolBarUploadLog,
          textServiceToolBarTitle);
    }
    // id still holds the failed lookup's value, which getResourceName turns into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
