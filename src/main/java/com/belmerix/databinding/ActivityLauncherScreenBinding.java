/*
 * Binds the activity_launcher_screen layout, which has one required image under a RelativeLayout
 * root, to a typed field. Both inflate methods end in bind. bind returns the holder or throws a
 * NullPointerException naming the missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityLauncherScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView splashScreenMark;

  private ActivityLauncherScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView splashScreenMark) {
    this.rootView = rootView;
    this.splashScreenMark = splashScreenMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root, which bind casts. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_launcher_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // With a single lookup, the only id that can be reported below is splash_screen_mark.
    missingId: {
      id = R.id.splash_screen_mark;
      ImageView splashScreenMark = ViewBindings.findChildViewById(rootView, id);
      if (splashScreenMark == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new ActivityLauncherScreenBinding((RelativeLayout) rootView, splashScreenMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
