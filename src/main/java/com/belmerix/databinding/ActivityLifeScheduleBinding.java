/*
 * Binds the activity_life_schedule layout, a LinearLayout holding a button, an image and a text
 * view, to typed fields. inflate builds the tree and calls bind. bind checks the three children in
 * order and either returns a holder or throws a NullPointerException naming the first one missing.
 * Every instance comes from bind, so no field is null.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityLifeScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSetSchedule;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final TextView textView7;

  private ActivityLifeScheduleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSetSchedule, @NonNull ImageView imageView14, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.btnSetSchedule = btnSetSchedule;
    this.imageView14 = imageView14;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLifeScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLifeScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root instead of the parent, which bind
    // needs. The parent is still used for layout params and must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_life_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLifeScheduleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order button, image, text. If both the image and the text are missing,
    // only imageView14 is reported, because the first failure breaks out.
    missingId: {
      id = R.id.btn_set_schedule;
      Button btnSetSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSchedule == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityLifeScheduleBinding((LinearLayout) rootView, btnSetSchedule, imageView14,
          textView7);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
