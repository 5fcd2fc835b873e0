/*
 * Binds the activity_main_top_status_bar layout to typed fields: the ConstraintLayout root, an
 * AVLoadingIndicatorView and a TextView. The root is stored both as rootView for getRoot and as
 * the public constraintLayoutMainStatusRoot field. bind looks up the indicator first and then the
 * text view, returning only if both exist and otherwise throwing with the name of the first
 * missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class ActivityMainTopStatusBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as getRoot(); bind assigns the root view to both fields.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutMainStatusRoot;

  /**
   * The loading indicator comes from an external view library. The lookup only needs it to be a
   * View subclass whose class matches the view declared with this id.
   */
  @NonNull
  public final AVLoadingIndicatorView loadingIndicatorMainStatusLoading;

  @NonNull
  public final TextView tvMainStatusMessage;

  private ActivityMainTopStatusBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutMainStatusRoot,
      @NonNull AVLoadingIndicatorView loadingIndicatorMainStatusLoading,
      @NonNull TextView tvMainStatusMessage) {
    this.rootView = rootView;
    this.constraintLayoutMainStatusRoot = constraintLayoutMainStatusRoot;
    this.loadingIndicatorMainStatusLoading = loadingIndicatorMainStatusLoading;
    this.tvMainStatusMessage = tvMainStatusMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTopStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTopStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes the inflater return the new root, not the parent. Attaching is done by hand
    // below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main_top_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTopStatusBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as this field directly, so no lookup is done for it. The cast fails before
      // any child search if the root is of another type.
      ConstraintLayout constraintLayoutMainStatusRoot = (ConstraintLayout) rootView;

      id = R.id.loadingIndicator_Main_Status_Loading;
      AVLoadingIndicatorView loadingIndicatorMainStatusLoading = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorMainStatusLoading == null) {
        break missingId;
      }

      // Example: if the indicator is found but this id is absent, id keeps this value and the
      // message ends in id/tv_Main_Status_Message.
      id = R.id.tv_Main_Status_Message;
      // Typed as plain TextView, so any TextView subclass with this id is accepted.
      TextView tvMainStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMainStatusMessage == null) {
        break missingId;
      }

      return new ActivityMainTopStatusBarBinding((ConstraintLayout) rootView,
          constraintLayoutMainStatusRoot, loadingIndicatorMainStatusLoading, tvMainStatusMessage);
    }
    // The message gives the full resource name, in the form package:id/entry, of the first id that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
