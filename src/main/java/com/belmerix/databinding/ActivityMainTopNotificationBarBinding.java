/*
 * Binds the activity_main_top_notification_bar layout: its ConstraintLayout root and one text view
 * inside it. bind exposes the root twice, as the private rootView behind getRoot and as the public
 * constraintMainNotificationRoot field. It then looks up the text view by id and throws, naming
 * that id, if the view is absent.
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

public final class ActivityMainTopNotificationBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root view to both.
   */
  @NonNull
  public final ConstraintLayout constraintMainNotificationRoot;

  @NonNull
  public final AppCompatTextView textMainNotificationMessage;

  /**
   * Private; bind passes the root view twice, once for each root field.
   */
  private ActivityMainTopNotificationBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintMainNotificationRoot,
      @NonNull AppCompatTextView textMainNotificationMessage) {
    this.rootView = rootView;
    this.constraintMainNotificationRoot = constraintMainNotificationRoot;
    this.textMainNotificationMessage = textMainNotificationMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTopNotificationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTopNotificationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the inflater returns the new root rather than the parent.
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_top_notification_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTopNotificationBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is needed, because the root itself is this view. A root that is not a
      // ConstraintLayout fails on this cast before any child is searched.
      ConstraintLayout constraintMainNotificationRoot = (ConstraintLayout) rootView;

      // This is the only checked id, so any exception from this method names
      // textMainNotificationMessage.
      id = R.id.textMainNotificationMessage;
      AppCompatTextView textMainNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMainNotificationMessage == null) {
        break missingId;
      }

      return new ActivityMainTopNotificationBarBinding((ConstraintLayout) rootView,
          constraintMainNotificationRoot, textMainNotificationMessage);
    }
    // Turns the id into its full resource name, in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
