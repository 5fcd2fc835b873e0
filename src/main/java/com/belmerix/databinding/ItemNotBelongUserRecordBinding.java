/*
 * Binds the item_not_belong_user_record layout: a ConstraintLayout root with two nested
 * ConstraintLayouts, a Guideline, a plain View and four TextViews. inflate creates the tree and
 * forwards its root to bind, while bind alone decides whether a binding is made. It looks up all
 * eight children by id in field order and calls the private constructor only after every one is
 * found. The first missing child ends the search and produces a NullPointerException naming that
 * id, so later children are not looked up. Each instance keeps the views it was built with for its
 * whole life.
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

public final class ItemNotBelongUserRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItemNotBelongUserDate;

  @NonNull
  public final ConstraintLayout constrainItemNotBelongUserGlucose;

  /**
   * A Guideline is a ConstraintLayout helper view; it is looked up and held like the other
   * children, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guildLineItemNotBelongUser;

  @NonNull
  public final View lineItemNotBelongUser;

  @NonNull
  public final TextView textItemNotBelongUserDate;

  @NonNull
  public final TextView textItemNotBelongUserGlucose;

  @NonNull
  public final TextView textItemNotBelongUserPeriod;

  @NonNull
  public final TextView textItemNotBelongUserUnit;

  /**
   * Four TextView parameters sit side by side, so swapping arguments in bind's call would still
   * compile and store the wrong views; the order here and in bind must agree.
   */
  private ItemNotBelongUserRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItemNotBelongUserDate,
      @NonNull ConstraintLayout constrainItemNotBelongUserGlucose,
      @NonNull Guideline guildLineItemNotBelongUser, @NonNull View lineItemNotBelongUser,
      @NonNull TextView textItemNotBelongUserDate, @NonNull TextView textItemNotBelongUserGlucose,
      @NonNull TextView textItemNotBelongUserPeriod, @NonNull TextView textItemNotBelongUserUnit) {
    this.rootView = rootView;
    this.constrainItemNotBelongUserDate = constrainItemNotBelongUserDate;
    this.constrainItemNotBelongUserGlucose = constrainItemNotBelongUserGlucose;
    this.guildLineItemNotBelongUser = guildLineItemNotBelongUser;
    this.lineItemNotBelongUser = lineItemNotBelongUser;
    this.textItemNotBelongUserDate = textItemNotBelongUserDate;
    this.textItemNotBelongUserGlucose = textItemNotBelongUserGlucose;
    this.textItemNotBelongUserPeriod = textItemNotBelongUserPeriod;
    this.textItemNotBelongUserUnit = textItemNotBelongUserUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotBelongUserRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotBelongUserRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards through addView, because inflating with attachment
    // would return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.item_not_belong_user_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotBelongUserRecordBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.constrainItemNotBelongUserDate;
      // Lookups search below rootView, so a nested ConstraintLayout with this id is found wherever
      // it sits in the subtree.
      ConstraintLayout constrainItemNotBelongUserDate = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNotBelongUserDate == null) {
        break missingId;
      }

      id = R.id.constrainItemNotBelongUserGlucose;
      ConstraintLayout constrainItemNotBelongUserGlucose = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNotBelongUserGlucose == null) {
        break missingId;
      }

      id = R.id.guildLineItemNotBelongUser;
      Guideline guildLineItemNotBelongUser = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemNotBelongUser == null) {
        break missingId;
      }

      id = R.id.lineItemNotBelongUser;
      View lineItemNotBelongUser = ViewBindings.findChildViewById(rootView, id);
      if (lineItemNotBelongUser == null) {
        break missingId;
      }

      id = R.id.textItemNotBelongUserDate;
      TextView textItemNotBelongUserDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotBelongUserDate == null) {
        break missingId;
      }

      id = R.id.textItemNotBelongUserGlucose;
      TextView textItemNotBelongUserGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotBelongUserGlucose == null) {
        break missingId;
      }

      id = R.id.textItemNotBelongUserPeriod;
      TextView textItemNotBelongUserPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotBelongUserPeriod == null) {
        break missingId;
      }

      id = R.id.textItemNotBelongUserUnit;
      TextView textItemNotBelongUserUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNotBelongUserUnit == null) {
        break missingId;
      }

      // Runs only if none of the eight checks broke out; the root must be a ConstraintLayout or
      // the cast throws.
      return new ItemNotBelongUserRecordBinding((ConstraintLayout) rootView,
          constrainItemNotBelongUserDate, constrainItemNotBelongUserGlucose,
          guildLineItemNotBelongUser, lineItemNotBelongUser, textItemNotBelongUserDate,
          textItemNotBelongUserGlucose, textItemNotBelongUserPeriod, textItemNotBelongUserUnit);
    }
    // id still holds the failing lookup's id: for example, if the Guideline is missing, the
    // message ends with the resource name of guildLineItemNotBelongUser and nothing after it is
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
