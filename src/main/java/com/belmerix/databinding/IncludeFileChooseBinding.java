/*
 * Holds direct references to the children of the include_file_choose layout: three text views and
 * two plain views under a ConstraintLayout root. Both inflate overloads build the view tree and
 * hand it to bind. bind resolves each child by ID in a fixed order and then calls the private
 * constructor. Any absent child stops the process with a NullPointerException naming its ID
 * resource.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeFileChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textFileChooseBrowse;

  @NonNull
  public final AppCompatTextView textFileChooseCamera;

  @NonNull
  public final AppCompatTextView textFileChooseVideo;

  @NonNull
  public final View viewFileChooseDivider;

  @NonNull
  public final View viewFileChooseDivider2;

  /**
   * Private, so instances come only from bind, which has null-checked every argument before
   * calling it.
   */
  private IncludeFileChooseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textFileChooseBrowse,
      @NonNull AppCompatTextView textFileChooseCamera,
      @NonNull AppCompatTextView textFileChooseVideo, @NonNull View viewFileChooseDivider,
      @NonNull View viewFileChooseDivider2) {
    this.rootView = rootView;
    this.textFileChooseBrowse = textFileChooseBrowse;
    this.textFileChooseCamera = textFileChooseCamera;
    this.textFileChooseVideo = textFileChooseVideo;
    this.viewFileChooseDivider = viewFileChooseDivider;
    this.viewFileChooseDivider2 = viewFileChooseDivider2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFileChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFileChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and the parent only shapes the root's layout params.
    // Attaching happens by hand below, so attachToParent set to true with a null parent fails with
    // a NullPointerException at addView.
    View root = inflater.inflate(R.layout.include_file_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFileChooseBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.textFileChooseBrowse;
      // The search covers the root's descendants. A null result breaks to the throw and skips the
      // remaining lookups.
      AppCompatTextView textFileChooseBrowse = ViewBindings.findChildViewById(rootView, id);
      if (textFileChooseBrowse == null) {
        break missingId;
      }

      id = R.id.textFileChooseCamera;
      AppCompatTextView textFileChooseCamera = ViewBindings.findChildViewById(rootView, id);
      if (textFileChooseCamera == null) {
        break missingId;
      }

      id = R.id.textFileChooseVideo;
      AppCompatTextView textFileChooseVideo = ViewBindings.findChildViewById(rootView, id);
      if (textFileChooseVideo == null) {
        break missingId;
      }

      id = R.id.viewFileChooseDivider;
      View viewFileChooseDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewFileChooseDivider == null) {
        break missingId;
      }

      id = R.id.viewFileChooseDivider2;
      View viewFileChooseDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewFileChooseDivider2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything but a
      // ConstraintLayout.
      return new IncludeFileChooseBinding((ConstraintLayout) rootView, textFileChooseBrowse,
          textFileChooseCamera, textFileChooseVideo, viewFileChooseDivider, viewFileChooseDivider2);
    }
    // Example: with the camera text view absent, id still holds R.id.textFileChooseCamera because
    // the lookups after it never ran, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
