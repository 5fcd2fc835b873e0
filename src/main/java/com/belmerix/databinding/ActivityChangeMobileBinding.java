/*
 * Holds the views of the activity_change_mobile layout, whose root is a LinearLayout. The children
 * are a change button, a flag image, a nested LinearLayout and two text views. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds the five children by ID and
 * throws NullPointerException naming the first one absent.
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

public final class ActivityChangeMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView tvCurrentNumber;

  /**
   * Private; bind is the only caller and passes each child only after its lookup succeeded.
   */
  private ActivityChangeMobileBinding(@NonNull LinearLayout rootView, @NonNull Button btnChange,
      @NonNull ImageView ivCountryFlag, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView35, @NonNull TextView tvCurrentNumber) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.ivCountryFlag = ivCountryFlag;
    this.linearLayout2 = linearLayout2;
    this.textView35 = textView35;
    this.tvCurrentNumber = tvCurrentNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand with addView so that bind always gets the layout's root; a true
    // attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_change_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeMobileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // Layout IDs are snake_case while the fields are camelCase, for example btn_change maps to
      // btnChange; renaming an ID in the layout requires the matching change here.
      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.tv_current_number;
      TextView tvCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentNumber == null) {
        break missingId;
      }

      // Here the root must be a LinearLayout, unlike the ConstraintLayout roots of the other
      // bindings; the cast throws otherwise.
      return new ActivityChangeMobileBinding((LinearLayout) rootView, btnChange, ivCountryFlag,
          linearLayout2, textView35, tvCurrentNumber);
    }
    // getResourceName turns the failed id into a full name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
