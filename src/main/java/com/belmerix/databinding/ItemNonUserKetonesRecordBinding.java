/*
 * Holds typed references to the views of a record row: the ConstraintLayout root, two nested
 * ConstraintLayouts, a Guideline, a plain View and four TextViews. Instances come only from bind,
 * called directly or through the inflate overloads, so every public field is non-null once
 * construction succeeds. bind looks up the eight children in a fixed order and stops at the first
 * one that is absent, naming its resource in the exception. The fields are final, so a binding
 * stays tied to the root it was built from, and a re-inflated layout needs a new binding.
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

public final class ItemNonUserKetonesRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constrainItemNonUserKetones;

  @NonNull
  public final ConstraintLayout constrainItemNonUserKetonesDate;

  @NonNull
  public final Guideline guildLineItemNonUserKetones;

  @NonNull
  public final View lineItemNonKetonesUser;

  @NonNull
  public final TextView textItemNonUserKetones;

  @NonNull
  public final TextView textItemNonUserKetonesDate;

  @NonNull
  public final TextView textItemNonUserKetonesPeriod;

  @NonNull
  public final TextView textItemNonUserKetonesUnit;

  private ItemNonUserKetonesRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constrainItemNonUserKetones,
      @NonNull ConstraintLayout constrainItemNonUserKetonesDate,
      @NonNull Guideline guildLineItemNonUserKetones, @NonNull View lineItemNonKetonesUser,
      @NonNull TextView textItemNonUserKetones, @NonNull TextView textItemNonUserKetonesDate,
      @NonNull TextView textItemNonUserKetonesPeriod,
      @NonNull TextView textItemNonUserKetonesUnit) {
    this.rootView = rootView;
    this.constrainItemNonUserKetones = constrainItemNonUserKetones;
    this.constrainItemNonUserKetonesDate = constrainItemNonUserKetonesDate;
    this.guildLineItemNonUserKetones = guildLineItemNonUserKetones;
    this.lineItemNonKetonesUser = lineItemNonKetonesUser;
    this.textItemNonUserKetones = textItemNonUserKetones;
    this.textItemNonUserKetonesDate = textItemNonUserKetonesDate;
    this.textItemNonUserKetonesPeriod = textItemNonUserKetonesPeriod;
    this.textItemNonUserKetonesUnit = textItemNonUserKetonesUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNonUserKetonesRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere, so the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNonUserKetonesRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root here; when attachToParent is true the root is added with
    // addView just below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_non_user_ketones_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNonUserKetonesRecordBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.

    int id;
    // Each lookup sets id before searching, so when a break leaves this block id still names the
    // view that failed. For example, if only the Guideline is absent, both ConstraintLayouts are
    // found, id becomes R.id.guildLineItemNonUserKetones, and the break skips the remaining five
    // lookups.
    missingId: {
      id = R.id.constrainItemNonUserKetones;
      ConstraintLayout constrainItemNonUserKetones = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNonUserKetones == null) {
        break missingId;
      }

      id = R.id.constrainItemNonUserKetonesDate;
      ConstraintLayout constrainItemNonUserKetonesDate = ViewBindings.findChildViewById(rootView, id);
      if (constrainItemNonUserKetonesDate == null) {
        break missingId;
      }

      id = R.id.guildLineItemNonUserKetones;
      Guideline guildLineItemNonUserKetones = ViewBindings.findChildViewById(rootView, id);
      if (guildLineItemNonUserKetones == null) {
        break missingId;
      }

      id = R.id.lineItemNonKetonesUser;
      View lineItemNonKetonesUser = ViewBindings.findChildViewById(rootView, id);
      if (lineItemNonKetonesUser == null) {
        break missingId;
      }

      id = R.id.textItemNonUserKetones;
      TextView textItemNonUserKetones = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserKetones == null) {
        break missingId;
      }

      id = R.id.textItemNonUserKetonesDate;
      TextView textItemNonUserKetonesDate = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserKetonesDate == null) {
        break missingId;
      }

      id = R.id.textItemNonUserKetonesPeriod;
      TextView textItemNonUserKetonesPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserKetonesPeriod == null) {
        break missingId;
      }

      id = R.id.textItemNonUserKetonesUnit;
      TextView textItemNonUserKetonesUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNonUserKetonesUnit == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the cast also needs the root itself to
      // be a ConstraintLayout.
      return new ItemNonUserKetonesRecordBinding((ConstraintLayout) rootView,
          constrainItemNonUserKetones, constrainItemNonUserKetonesDate, guildLineItemNonUserKetones,
          lineItemNonKetonesUser, textItemNonUserKetones, textItemNonUserKetonesDate,
          textItemNonUserKetonesPeriod, textItemNonUserKetonesUnit);
    }
    // getResourceName gives the fully qualified name of the failed id, so the message points at
    // the exact entry in the layout, thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
