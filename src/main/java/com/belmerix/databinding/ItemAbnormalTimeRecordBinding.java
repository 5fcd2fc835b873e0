/*
 * Holds typed references to the views of the item_abnormal_time_record layout: a nested
 * ConstraintLayout, a Guideline, a plain View and three TextViews under a ConstraintLayout root.
 * Views flow one way: an inflate method creates the view tree and hands its root to bind, which
 * looks up each child by ID and passes them all to the private constructor. Once bind returns, the
 * public fields replace repeated findViewById calls for the life of that view tree.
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

public final class ItemAbnormalTimeRecordBinding implements ViewBinding {
  /**
   * The root is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and set once by the constructor, and bind guarantees none of them is
   * null.
   */
  @NonNull
  public final ConstraintLayout constrainItemAbnormalTimeGlucose;

  @NonNull
  public final Guideline guildLineItemAbnormalTime;

  @NonNull
  public final View lineItemAbnormalTime;

  @NonNull
  public final TextView textAbnormalTimeUnit;

  @NonNull
  public final TextView textItemAbnormalTimeDate;

  @NonNull
  public final TextView textItemAbnormalTimeGlucose;

  /**
   * Only bind calls this, and only after all six lookups have succeeded.
   */
  private ItemAbnormalTimeRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItemAbnormalTimeGlucose,
      @NonNull Guideline guildLineItemAbnormalTime, @NonNull View lineItemAbnormalTime,
      @NonNull TextView textAbnormalTimeUnit, @NonNull TextView textItemAbnormalTimeDate,
      @NonNull TextView textItemAbnormalTimeGlucose) {
    this.rootView = rootView;
    this.constrainItemAbnormalTimeGlucose = constrainItemAbnormalTimeGlucose;
    this.guildLineItemAbnormalTime = guildLineItemAbnormalTime;
    this.lineItemAbnormalTime = lineItemAbnormalTime;
    this.textAbnormalTimeUnit = textAbnormalTimeUnit;
    this.textItemAbnormalTimeDate = textItemAbnormalTimeDate;
    this.textItemAbnormalTimeGlucose = textItemAbnormalTimeGlucose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalTimeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent-derived layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalTimeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root; attaching is done by hand below, so
    // the value returned is always the inflated root and not the parent.
    View root = inflater.inflate(R.layout.item_abnormal_time_record, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalTimeRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single exit for every failed lookup; reaching its end without a
    // return means one lookup returned null, and id holds that lookup's ID.
    missingId: {
      id = R.id.constrainItemAbnormalTimeGlucose;
      // Searches below rootView only, so a matching ID on rootView itself would not count.
      ConstraintLayout constrainItemAbnormalTimeGlucose = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemAbnormalTimeGlucose == null) {
        break missingId;
      }

      id = R.id.guildLineItemAbnormalTime;
      Guideline guildLineItemAbnormalTime = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemAbnormalTime == null) {
        break missingId;
      }

      id = R.id.lineItemAbnormalTime;
      View lineItemAbnormalTime = ViewBindings.findChildViewById(rootView, id);
      if (lineItemAbnormalTime == null) {
        break missingId;
      }

      id = R.id.textAbnormalTimeUnit;
      TextView textAbnormalTimeUnit = ViewBindings.findChildViewById(rootView, id);
      if (textAbnormalTimeUnit == null) {
        break missingId;
      }

      id = R.id.textItemAbnormalTimeDate;
      TextView textItemAbnormalTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeDate == null) {
        break missingId;
      }

      id = R.id.textItemAbnormalTimeGlucose;
      TextView textItemAbnormalTimeGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeGlucose == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose type is not ConstraintLayout
      // fails with ClassCastException.
      return new ItemAbnormalTimeRecordBinding((ConstraintLayout) rootView,
          constrainItemAbnormalTimeGlucose, guildLineItemAbnormalTime, lineItemAbnormalTime,
          textAbnormalTimeUnit, textItemAbnormalTimeDate, textItemAbnormalTimeGlucose);
    }
    // Turns the missing ID into its resource name so the NullPointerException message names the
    // view; for example, a missing divider gives a message ending in id/lineItemAbnormalTimeItem's
    // entry name, lineItemAbnormalTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
