/*
 * Holds typed references to the three image views and five text views of the listitem_reward_use
 * layout, under a ConstraintLayout root. Callers get an instance either from inflate, which builds
 * the tree from the layout and passes it on, or from bind on an existing tree. bind is the single
 * place that checks the children and calls the private constructor. All fields are final and set
 * once, so an instance keeps pointing at the tree it was bound to.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemRewardUseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgListItemRewardUse;

  @NonNull
  public final AppCompatImageView imgListItemRewardUseMinUnit;

  @NonNull
  public final AppCompatImageView imgListItemRewardUseMinUnitEndTime;

  @NonNull
  public final AppCompatTextView textListItemRewardUseDescribe;

  @NonNull
  public final AppCompatTextView textListItemRewardUseMinUnitEndTime;

  @NonNull
  public final AppCompatTextView textListItemRewardUseMinUnitPoint;

  @NonNull
  public final AppCompatTextView textListItemRewardUseMinUnitTitle;

  @NonNull
  public final AppCompatTextView textListItemRewardUseTitle;

  /**
   * The constructor is private, so bind is the only path that creates an instance, and it runs
   * only after every argument has been found non-null.
   */
  private ListitemRewardUseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgListItemRewardUse,
      @NonNull AppCompatImageView imgListItemRewardUseMinUnit,
      @NonNull AppCompatImageView imgListItemRewardUseMinUnitEndTime,
      @NonNull AppCompatTextView textListItemRewardUseDescribe,
      @NonNull AppCompatTextView textListItemRewardUseMinUnitEndTime,
      @NonNull AppCompatTextView textListItemRewardUseMinUnitPoint,
      @NonNull AppCompatTextView textListItemRewardUseMinUnitTitle,
      @NonNull AppCompatTextView textListItemRewardUseTitle) {
    this.rootView = rootView;
    this.imgListItemRewardUse = imgListItemRewardUse;
    this.imgListItemRewardUseMinUnit = imgListItemRewardUseMinUnit;
    this.imgListItemRewardUseMinUnitEndTime = imgListItemRewardUseMinUnitEndTime;
    this.textListItemRewardUseDescribe = textListItemRewardUseDescribe;
    this.textListItemRewardUseMinUnitEndTime = textListItemRewardUseMinUnitEndTime;
    this.textListItemRewardUseMinUnitPoint = textListItemRewardUseMinUnitPoint;
    this.textListItemRewardUseMinUnitTitle = textListItemRewardUseMinUnitTitle;
    this.textListItemRewardUseTitle = textListItemRewardUseTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRewardUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is created without layout params from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRewardUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, and attaching happens in the next step instead.
    // With attachToParent true, a null parent would throw NullPointerException at addView.
    View root = inflater.inflate(R.layout.listitem_reward_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ListitemRewardUseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, images first and then text views. Each one assigns id before
      // searching, so the failure path below reports exactly the view that was not found.
      id = R.id.imgListItemRewardUse;
      AppCompatImageView imgListItemRewardUse = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemRewardUse == null) {
        break missingId;
      }

      id = R.id.imgListItemRewardUseMinUnit;
      AppCompatImageView imgListItemRewardUseMinUnit = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemRewardUseMinUnit == null) {
        break missingId;
      }

      id = R.id.imgListItemRewardUseMinUnitEndTime;
      AppCompatImageView imgListItemRewardUseMinUnitEndTime = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemRewardUseMinUnitEndTime == null) {
        break missingId;
      }

      id = R.id.textListItemRewardUseDescribe;
      AppCompatTextView textListItemRewardUseDescribe = ViewBindings.findChildViewById(rootView, id);
      if (textListItemRewardUseDescribe == null) {
        break missingId;
      }

      id = R.id.textListItemRewardUseMinUnitEndTime;
      AppCompatTextView textListItemRewardUseMinUnitEndTime = ViewBindings.findChildViewById(rootView, id);
      if (textListItemRewardUseMinUnitEndTime == null) {
        break missingId;
      }

      id = R.id.textListItemRewardUseMinUnitPoint;
      AppCompatTextView textListItemRewardUseMinUnitPoint = ViewBindings.findChildViewById(rootView, id);
      if (textListItemRewardUseMinUnitPoint == null) {
        break missingId;
      }

      id = R.id.textListItemRewardUseMinUnitTitle;
      AppCompatTextView textListItemRewardUseMinUnitTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListItemRewardUseMinUnitTitle == null) {
        break missingId;
      }

      id = R.id.textListItemRewardUseTitle;
      AppCompatTextView textListItemRewardUseTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListItemRewardUseTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ListitemRewardUseBinding((ConstraintLayout) rootView, imgListItemRewardUse,
          imgListItemRewardUseMinUnit, imgListItemRewardUseMinUnitEndTime,
          textListItemRewardUseDescribe, textListItemRewardUseMinUnitEndTime,
          textListItemRewardUseMinUnitPoint, textListItemRewardUseMinUnitTitle,
          textListItemRewardUseTitle);
    }
    // For example, if the three image views are found but textListItemRewardUseDescribe is not, id
    // holds that view's id when the block is left. getResourceName then renders it as a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
