/*
 * Holds typed references to the views of the item_abnormal_time_ketones_record layout: a nested
 * ConstraintLayout, a Guideline, a plain View and three TextViews, all under a ConstraintLayout
 * root. Both inflate methods end in bind, and callers that already have the inflated view can call
 * bind directly. bind resolves every child view by resource ID once, so later code reads the
 * public fields instead of searching the tree again. An instance is only created when every lookup
 * succeeds, so a holder is never partly filled.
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

public final class ItemAbnormalTimeKetonesRecordBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a ConstraintLayout rather than a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and non-null once bind returns, because bind throws before
   * construction if any lookup fails.
   */
  @NonNull
  public final ConstraintLayout constrainItemAbnormalTimeKetones;

  @NonNull
  public final Guideline guildLineItemAbnormalTimeKetones;

  @NonNull
  public final View lineItemAbnormalTimeKetones;

  @NonNull
  public final TextView textAbnormalTimeKetonesUnit;

  @NonNull
  public final TextView textItemAbnormalTimeKetones;

  @NonNull
  public final TextView textItemAbnormalTimeKetonesDate;

  /**
   * Private so that bind is the only way to get an instance; it stores the views as given and
   * checks nothing itself.
   */
  private ItemAbnormalTimeKetonesRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItemAbnormalTimeKetones,
      @NonNull Guideline guildLineItemAbnormalTimeKetones, @NonNull View lineItemAbnormalTimeKetones,
      @NonNull TextView textAbnormalTimeKetonesUnit, @NonNull TextView textItemAbnormalTimeKetones,
      @NonNull TextView textItemAbnormalTimeKetonesDate) {
    this.rootView = rootView;
    this.constrainItemAbnormalTimeKetones = constrainItemAbnormalTimeKetones;
    this.guildLineItemAbnormalTimeKetones = guildLineItemAbnormalTimeKetones;
    this.lineItemAbnormalTimeKetones = lineItemAbnormalTimeKetones;
    this.textAbnormalTimeKetonesUnit = textAbnormalTimeKetonesUnit;
    this.textItemAbnormalTimeKetones = textItemAbnormalTimeKetones;
    this.textItemAbnormalTimeKetonesDate = textItemAbnormalTimeKetonesDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbnormalTimeKetonesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not turn the layout_ attributes on the layout's root
    // into layout params, so the caller or the container the view is later added to must supply
    // them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbnormalTimeKetonesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, passing parent only so the root gets layout params
    // suited to it; with true, inflate would return the parent instead of the new root, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.item_abnormal_time_ketones_record, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, so callers must
      // pass a parent whenever they ask for attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbnormalTimeKetonesRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its ID in id before searching, so a null result that breaks out of this
    // block leaves id naming the missing view; lookups run in order, so only the first missing one
    // is reported.
    missingId: {
      id = R.id.constrainItemAbnormalTimeKetones;
      // findChildViewById searches the children of rootView and not rootView itself, so these IDs
      // must sit on descendants of the root.
      ConstraintLayout constrainItemAbnormalTimeKetones = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemAbnormalTimeKetones == null) {
        break missingId;
      }

      id = R.id.guildLineItemAbnormalTimeKetones;
      Guideline guildLineItemAbnormalTimeKetones = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemAbnormalTimeKetones == null) {
        break missingId;
      }

      id = R.id.lineItemAbnormalTimeKetones;
      View lineItemAbnormalTimeKetones = ViewBindings.findChildViewById(rootView, id);
      if (lineItemAbnormalTimeKetones == null) {
        break missingId;
      }

      id = R.id.textAbnormalTimeKetonesUnit;
      TextView textAbnormalTimeKetonesUnit = ViewBindings.findChildViewById(rootView, id);
      if (textAbnormalTimeKetonesUnit == null) {
        break missingId;
      }

      id = R.id.textItemAbnormalTimeKetones;
      TextView textItemAbnormalTimeKetones = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeKetones == null) {
        break missingId;
      }

      id = R.id.textItemAbnormalTimeKetonesDate;
      TextView textItemAbnormalTimeKetonesDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemAbnormalTimeKetonesDate == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ItemAbnormalTimeKetonesRecordBinding((ConstraintLayout) rootView,
          constrainItemAbnormalTimeKetones, guildLineItemAbnormalTimeKetones,
          lineItemAbnormalTimeKetones, textAbnormalTimeKetonesUnit, textItemAbnormalTimeKetones,
          textItemAbnormalTimeKetonesDate);
    }
    // For example, if the Guideline is absent, id is still R.id.guildLineItemAbnormalTimeKetones,
    // and getResourceName returns a string of the form package:id/guildLineItemAbnormalTimeKetones
    // that ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
