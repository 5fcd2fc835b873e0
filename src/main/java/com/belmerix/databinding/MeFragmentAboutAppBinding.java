/*
 * Binds the me_fragment_about_app layout, exposing its RecyclerView and title text view beside a
 * ConstraintLayout root. inflate creates the tree and optionally adds it to a parent. bind
 * resolves both children before building the immutable instance.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class MeFragmentAboutAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the RecyclerView itself is bound; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView recyclerMeFragmentAboutApp;

  @NonNull
  public final AppCompatTextView textMeFragmentAboutAppTitle;

  private MeFragmentAboutAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerMeFragmentAboutApp,
      @NonNull AppCompatTextView textMeFragmentAboutAppTitle) {
    this.rootView = rootView;
    this.recyclerMeFragmentAboutApp = recyclerMeFragmentAboutApp;
    this.textMeFragmentAboutAppTitle = textMeFragmentAboutAppTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeFragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the parent only supplies layout params. If
    // attachToParent is true and parent is null, the call fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.me_fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeFragmentAboutAppBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The RecyclerView is checked first, so if both children are absent the exception names
      // recyclerMeFragmentAboutApp.
      id = R.id.recyclerMeFragmentAboutApp;
      RecyclerView recyclerMeFragmentAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerMeFragmentAboutApp == null) {
        break missingId;
      }

      id = R.id.textMeFragmentAboutAppTitle;
      AppCompatTextView textMeFragmentAboutAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMeFragmentAboutAppTitle == null) {
        break missingId;
      }

      return new MeFragmentAboutAppBinding((ConstraintLayout) rootView, recyclerMeFragmentAboutApp,
          textMeFragmentAboutAppTitle);
    }
    // getResourceName converts the stored int id into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
