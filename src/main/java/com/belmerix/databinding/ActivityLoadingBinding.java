/*
 * Binds the activity_loading layout, a RelativeLayout with two images and a message text, to typed
 * fields. Both inflate methods end in bind. bind searches for the three children below the root
 * and reuses the root itself as the background layout. It throws a NullPointerException naming the
 * first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoadRightest;

  @NonNull
  public final ImageView ivLoadingSpin;

  /**
   * Same object that getRoot returns; bind does not look it up by id.
   */
  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final TextView tvLoadMsg;

  private ActivityLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoadRightest, @NonNull ImageView ivLoadingSpin,
      @NonNull RelativeLayout rlBackground, @NonNull TextView tvLoadMsg) {
    this.rootView = rootView;
    this.ivLoadRightest = ivLoadRightest;
    this.ivLoadingSpin = ivLoadingSpin;
    this.rlBackground = rlBackground;
    this.tvLoadMsg = tvLoadMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which bind needs. The parent, when given, still shapes the root's layout params and
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Only the two images and the message text are searched for. If the spinner and the message
    // are both absent, the message names iv_loading_spin, because it is checked first.
    missingId: {
      id = R.id.iv_load_rightest;
      ImageView ivLoadRightest = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadRightest == null) {
        break missingId;
      }

      id = R.id.iv_loading_spin;
      ImageView ivLoadingSpin = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingSpin == null) {
        break missingId;
      }

      // The background is the root itself, so it needs no id and cannot be missing. A root that is
      // not a RelativeLayout fails here with ClassCastException.
      RelativeLayout rlBackground = (RelativeLayout) rootView;

      id = R.id.tv_load_msg;
      TextView tvLoadMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMsg == null) {
        break missingId;
      }

      // rootView and rlBackground are passed as the same object.
      return new ActivityLoadingBinding((RelativeLayout) rootView, ivLoadRightest, ivLoadingSpin,
          rlBackground, tvLoadMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
