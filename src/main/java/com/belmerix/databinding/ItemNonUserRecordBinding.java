/*
 * Gives typed access to a record row whose ConstraintLayout root contains two nested
 * ConstraintLayouts, a Guideline, a plain View and four TextViews named for date, glucose, period
 * and unit. It works the same way as ItemNonUserKetonesRecordBinding: the inflate overloads
 * inflate the row layout and delegate to bind. bind checks each child in turn and builds the
 * instance only when all are present.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNonUserRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItemNonUserDate;

  @NonNull
  public final ConstraintLayout constrainItemNonUserGlucose;

  @NonNull
  public final Guideline guildLineItemNonUser;

  @NonNull
  public final View lineItemNonUser;

  @NonNull
  public final TextView textItemNonUserDate;

  @NonNull
  public final TextView textItemNonUserGlucose;

  @NonNull
  public final TextView textItemNonUserPeriod;

  @NonNull
  public final TextView textItemNonUserUnit;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it passes views in
   * only after confirming that each one was found.
   */
  private ItemNonUserRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItemNonUserDate,
      @NonNull ConstraintLayout constrainItemNonUserGlucose,
      @NonNull Guideline guildLineItemNonUser, @NonNull View lineItemNonUser,
      @NonNull TextView textItemNonUserDate, @NonNull TextView textItemNonUserGlucose,
      @NonNull TextView textItemNonUserPeriod, @NonNull TextView textItemNonUserUnit) {
    this.rootView = rootView;
    this.constrainItemNonUserDate = constrainItemNonUserDate;
    this.constrainItemNonUserGlucose = constrainItemNonUserGlucose;
    this.guildLineItemNonUser = guildLineItemNonUser;
    this.lineItemNonUser = lineItemNonUser;
    this.textItemNonUserDate = textItemNonUserDate;
    this.textItemNonUserGlucose = textItemNonUserGlucose;
    this.textItemNonUserPeriod = textItemNonUserPeriod;
    this.textItemNonUserUnit = textItemNonUserUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNonUserRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row gets no container layout params and stays detached until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNonUserRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; the root is attached afterwards by addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_non_user_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNonUserRecordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.

    int id;
    // Lookups run in declaration order and the first miss ends them. If textItemNonUserGlucose is
    // absent, the first five are found, id becomes R.id.textItemNonUserGlucose and the break
    // follows, so period and unit are never searched, and a layout missing both glucose and unit
    // reports only glucose.
    missingId: {
      id = R.id.constrainItemNonUserDate;
      ConstraintLayout constrainItemNonUserDate = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNonUserDate == null) {
        break missingId;
      }

      id = R.id.constrainItemNonUserGlucose;
      ConstraintLayout constrainItemNonUserGlucose = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNonUserGlucose == null) {
        break missingId;
      }

      id = R.id.guildLineItemNonUser;
      Guideline guildLineItemNonUser = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemNonUser == null) {
        break missingId;
      }

      id = R.id.lineItemNonUser;
      View lineItemNonUser = ViewBindings.findChildViewById(rootView, id);
      if (lineItemNonUser == null) {
        break missingId;
      }

      id = R.id.textItemNonUserDate;
      TextView textItemNonUserDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserDate == null) {
        break missingId;
      }

      id = R.id.textItemNonUserGlucose;
      TextView textItemNonUserGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserGlucose == null) {
        break missingId;
      }

      id = R.id.textItemNonUserPeriod;
      TextView textItemNonUserPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserPeriod == null) {
        break missingId;
      }

      id = R.id.textItemNonUserUnit;
      TextView textItemNonUserUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserUnit == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast fails with ClassCastException if
      // the root is not a ConstraintLayout.
      return new ItemNonUserRecordBinding((ConstraintLayout) rootView, constrainItemNonUserDate,
          constrainItemNonUserGlucose, guildLineItemNonUser, lineItemNonUser, textItemNonUserDate,
          textItemNonUserGlucose, textItemNonUserPeriod, textItemNonUserUnit);
    }
    // id still holds the value of the lookup that broke out, so the message names exactly that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
