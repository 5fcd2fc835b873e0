/*
 * Binds the three text views of the activity_main_logbook_bar layout to final fields, alongside a
 * ConstraintLayout root. inflate builds the view tree and passes it to bind. bind checks each
 * child id in turn and either returns a fully filled instance or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ActivityMainLogbookBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textMainLogbookBarBetweenMeals;

  @NonNull
  public final AppCompatTextView textMainLogbookBarHbA1c;

  @NonNull
  public final AppCompatTextView textMainLogbookBarReadings;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private ActivityMainLogbookBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textMainLogbookBarBetweenMeals,
      @NonNull AppCompatTextView textMainLogbookBarHbA1c,
      @NonNull AppCompatTextView textMainLogbookBarReadings) {
    this.rootView = rootView;
    this.textMainLogbookBarBetweenMeals = textMainLogbookBarBetweenMeals;
    this.textMainLogbookBarHbA1c = textMainLogbookBarHbA1c;
    this.textMainLogbookBarReadings = textMainLogbookBarReadings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLogbookBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not set from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLogbookBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. Passing true would make the
    // inflater return the parent, not the new root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_logbook_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLogbookBarBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup; after a break it identifies the view that is missing.
    int id;
    missingId: {
      id = R.id.textMainLogbookBarBetweenMeals;
      AppCompatTextView textMainLogbookBarBetweenMeals = ViewBindings.findChildViewById(rootView, id);
      if (textMainLogbookBarBetweenMeals == null) {
        break missingId;
      }

      // Example: if the BetweenMeals view was found but this id is absent, the checks stop here
      // and the message ends in id/textMainLogbookBarHbA1c. The Readings view is never searched
      // for.
      id = R.id.textMainLogbookBarHbA1c;
      AppCompatTextView textMainLogbookBarHbA1c = ViewBindings.findChildViewById(rootView, id);
      if (textMainLogbookBarHbA1c == null) {
        break missingId;
      }

      id = R.id.textMainLogbookBarReadings;
      AppCompatTextView textMainLogbookBarReadings = ViewBindings.findChildViewById(rootView, id);
      if (textMainLogbookBarReadings == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new ActivityMainLogbookBarBinding((ConstraintLayout) rootView,
          textMainLogbookBarBetweenMeals, textMainLogbookBarHbA1c, textMainLogbookBarReadings);
    }
    // getResourceName gives the full name, in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
