/*
 * Gives typed access to the views of the view_system_group layout: a ConstraintLayout root holding
 * three TextViews. Inflation goes through bind, which builds the instance only when all three
 * children exist and otherwise throws naming the first one missing.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewSystemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the view with this id must be a TextView or subclass for the lookup in
   * bind to assign it.
   */
  @NonNull
  public final TextView lineSystemLeft;

  @NonNull
  public final TextView lineSystemRight;

  @NonNull
  public final TextView textSystem;

  private ViewSystemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView lineSystemLeft, @NonNull TextView lineSystemRight,
      @NonNull TextView textSystem) {
    this.rootView = rootView;
    this.lineSystemLeft = lineSystemLeft;
    this.lineSystemRight = lineSystemRight;
    this.textSystem = textSystem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSystemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSystemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation makes inflate return the root itself for bind; attaching happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_system_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSystemGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lineSystemLeft;
      TextView lineSystemLeft = ViewBindings.findChildViewById(rootView, id);
      if (lineSystemLeft == null) {
        break missingId;
      }

      // Checked only after lineSystemLeft was found; this order decides which id the exception
      // reports when several are missing.
      id = R.id.lineSystemRight;
      TextView lineSystemRight = ViewBindings.findChildViewById(rootView, id);
      if (lineSystemRight == null) {
        break missingId;
      }

      id = R.id.textSystem;
      TextView textSystem = ViewBindings.findChildViewById(rootView, id);
      if (textSystem == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new ViewSystemGroupBinding((ConstraintLayout) rootView, lineSystemLeft,
          lineSystemRight, textSystem);
    }
    // For example, with textSystem alone missing, id holds R.id.textSystem and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
