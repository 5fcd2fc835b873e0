/*
 * Wraps the activity_followers layout, whose root view is itself the only bound view. bind casts
 * the root to ConstraintLayout and stores it both as the root and as the container field, so the
 * two fields always refer to the same object.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.belmerix.R;

public final class ActivityFollowersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintFollowerActivityContainer;

  private ActivityFollowersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintFollowerActivityContainer) {
    this.rootView = rootView;
    this.constraintFollowerActivityContainer = constraintFollowerActivityContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowersBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly with a NullPointerException naming rootView, because
    // casting null would succeed and store null in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout constraintFollowerActivityContainer = (ConstraintLayout) rootView;

    return new ActivityFollowersBinding((ConstraintLayout) rootView,
        constraintFollowerActivityContainer);
  }
}
