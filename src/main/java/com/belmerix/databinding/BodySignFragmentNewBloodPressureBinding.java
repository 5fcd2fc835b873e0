/*
 * Wraps one inflated body_sign_fragment_new_blood_pressure layout and exposes its 23 required
 * child views as final fields, each typed to its widget class. Callers start with either inflate
 * overload, which inflates the layout and passes the root to bind, or call bind directly on a view
 * inflated elsewhere. bind looks up each id in a fixed order and stops at the first one that is
 * absent, throwing a NullPointerException that names it. So a binding object exists only when
 * every view was found. The private constructor only stores the references, so the fields never
 * change after construction and all of them point into the same view tree that getRoot returns.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.belmerix.widget.pulseChart.PulseRecordChart;

public final class BodySignFragmentNewBloodPressureBinding implements ViewBinding {
  /**
   * Held as a ConstraintLayout because bind casts the root to that type. A layout whose root is
   * another class passes all the lookups and then fails with ClassCastException at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintBodySignBloodPressureRecord;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call on
   * this field can show or hide several views together. Which views it covers is set in the
   * layout, not here.
   */
  @NonNull
  public final Group groupBodySignBloodPressureHaveData;

  @NonNull
  public final Group groupBodySignBloodPressurePulse;

  @NonNull
  public final AppCompatImageView imgBodySignBloodPressureHeart;

  @NonNull
  public final AppCompatImageView imgBodySignBloodPressureList;

  /**
   * Only found and typed here. The binding attaches no adapter or layout manager, so the caller
   * must set both before the list can show items.
   */
  @NonNull
  public final RecyclerView recyclerBodySignBloodPressureList;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureAverage;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureAvgDbp;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureAvgPulse;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureAvgSbp;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureBpm;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureMmHg;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressurePulse;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressurePulseNoData;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureRecord;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureSbpDbp;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureSbpDbpNoData;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureSeparator;

  @NonNull
  public final AppCompatTextView textBodySignBloodPressureTitle;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View viewBodySignBloodPressureAvg;

  @NonNull
  public final View viewBodySignBloodPressurePulse;

  @NonNull
  public final View viewBodySignBloodPressureTitle;

  /**
   * The layout must declare a PulseRecordChart, or a subclass of it, under this id. The generic
   * result of findChildViewById is cast at the assignment in bind, so a different class fails
   * there with ClassCastException.
   */
  @NonNull
  public final PulseRecordChart widgetBodySignPulseRecordChart;

  /**
   * Private so that instances come only from bind, which passes only non-null references. Many
   * parameters share a type, so the argument order in bind must match this list exactly; a swap
   * would still compile but would bind the wrong view to a field.
   */
  private BodySignFragmentNewBloodPressureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintBodySignBloodPressureRecord,
      @NonNull Group groupBodySignBloodPressureHaveData,
      @NonNull Group groupBodySignBloodPressurePulse,
      @NonNull AppCompatImageView imgBodySignBloodPressureHeart,
      @NonNull AppCompatImageView imgBodySignBloodPressureList,
      @NonNull RecyclerView recyclerBodySignBloodPressureList,
      @NonNull AppCompatTextView textBodySignBloodPressureAverage,
      @NonNull AppCompatTextView textBodySignBloodPressureAvgDbp,
      @NonNull AppCompatTextView textBodySignBloodPressureAvgPulse,
      @NonNull AppCompatTextView textBodySignBloodPressureAvgSbp,
      @NonNull AppCompatTextView textBodySignBloodPressureBpm,
      @NonNull AppCompatTextView textBodySignBloodPressureMmHg,
      @NonNull AppCompatTextView textBodySignBloodPressurePulse,
      @NonNull AppCompatTextView textBodySignBloodPressurePulseNoData,
      @NonNull AppCompatTextView textBodySignBloodPressureRecord,
      @NonNull AppCompatTextView textBodySignBloodPressureSbpDbp,
      @NonNull AppCompatTextView textBodySignBloodPressureSbpDbpNoData,
      @NonNull AppCompatTextView textBodySignBloodPressureSeparator,
      @NonNull AppCompatTextView textBodySignBloodPressureTitle,
      @NonNull View viewBodySignBloodPressureAvg, @NonNull View viewBodySignBloodPressurePulse,
      @NonNull View viewBodySignBloodPressureTitle,
      @NonNull PulseRecordChart widgetBodySignPulseRecordChart) {
    this.rootView = rootView;
    this.constraintBodySignBloodPressureRecord = constraintBodySignBloodPressureRecord;
    this.groupBodySignBloodPressureHaveData = groupBodySignBloodPressureHaveData;
    this.groupBodySignBloodPressurePulse = groupBodySignBloodPressurePulse;
    this.imgBodySignBloodPressureHeart = imgBodySignBloodPressureHeart;
    this.imgBodySignBloodPressureList = imgBodySignBloodPressureList;
    this.recyclerBodySignBloodPressureList = recyclerBodySignBloodPressureList;
    this.textBodySignBloodPressureAverage = textBodySignBloodPressureAverage;
    this.textBodySignBloodPressureAvgDbp = textBodySignBloodPressureAvgDbp;
    this.textBodySignBloodPressureAvgPulse = textBodySignBloodPressureAvgPulse;
    this.textBodySignBloodPressureAvgSbp = textBodySignBloodPressureAvgSbp;
    this.textBodySignBloodPressureBpm = textBodySignBloodPressureBpm;
    this.textBodySignBloodPressureMmHg = textBodySignBloodPressureMmHg;
    this.textBodySignBloodPressurePulse = textBodySignBloodPressurePulse;
    this.textBodySignBloodPressurePulseNoData = textBodySignBloodPressurePulseNoData;
    this.textBodySignBloodPressureRecord = textBodySignBloodPressureRecord;
    this.textBodySignBloodPressureSbpDbp = textBodySignBloodPressureSbpDbp;
    this.textBodySignBloodPressureSbpDbpNoData = textBodySignBloodPressureSbpDbpNoData;
    this.textBodySignBloodPressureSeparator = textBodySignBloodPressureSeparator;
    this.textBodySignBloodPressureTitle = textBodySignBloodPressureTitle;
    this.viewBodySignBloodPressureAvg = viewBodySignBloodPressureAvg;
    this.viewBodySignBloodPressurePulse = viewBodySignBloodPressurePulse;
    this.viewBodySignBloodPressureTitle = viewBodySignBloodPressureTitle;
    this.widgetBodySignPulseRecordChart = widgetBodySignPulseRecordChart;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach. The root therefore gets no layout params from a container, and
   * the layout_ width, height and margin attributes on the layout root are not applied until the
   * view is added somewhere.
   */
  @NonNull
  public static BodySignFragmentNewBloodPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while the inflater's attach flag stays false does two things. It lets parent
   * generate layout params for the root, and it keeps the returned view as the layout root rather
   * than parent, which is the view bind needs. If attachToParent is true, parent must be non-null
   * because addView is called on it. The view is added before bind runs, so a bind failure leaves
   * it attached.
   */
  @NonNull
  public static BodySignFragmentNewBloodPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.body_sign_fragment_new_blood_pressure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids. For example, if only
   * textBodySignBloodPressureSeparator is missing, the 17 lookups before it pass and the block is
   * left with id equal to R.id.textBodySignBloodPressureSeparator. The exception message then ends
   * in id/textBodySignBloodPressureSeparator.
   */
  @NonNull
  public static BodySignFragmentNewBloodPressureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each lookup stores its id before searching, and that is what lets the shared exit path
      // report the right view. If a lookup ran before its assignment, a miss would report the
      // previous view's id.
      id = R.id.constraintBodySignBloodPressureRecord;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null when nothing matches. The result type comes from the variable, so no explicit cast is
      // written.
      ConstraintLayout constraintBodySignBloodPressureRecord = ViewBindings.findChildViewById(rootView, id);
      if (constraintBodySignBloodPressureRecord == null) {
        break missingId;
      }

      id = R.id.groupBodySignBloodPressureHaveData;
      Group groupBodySignBloodPressureHaveData = ViewBindings.findChildViewById(rootView, id);
      if (groupBodySignBloodPressureHaveData == null) {
        break missingId;
      }

      id = R.id.groupBodySignBloodPressurePulse;
      Group groupBodySignBloodPressurePulse = ViewBindings.findChildViewById(rootView, id);
      if (groupBodySignBloodPressurePulse == null) {
        break missingId;
      }

      id = R.id.imgBodySignBloodPressureHeart;
      AppCompatImageView imgBodySignBloodPressureHeart = ViewBindings.findChildViewById(rootView, id);
      if (imgBodySignBloodPressureHeart == null) {
        break missingId;
      }

      id = R.id.imgBodySignBloodPressureList;
      AppCompatImageView imgBodySignBloodPressureList = ViewBindings.findChildViewById(rootView, id);
      if (imgBodySignBloodPressureList == null) {
        break missingId;
      }

      id = R.id.recyclerBodySignBloodPressureList;
      // If the layout ever holds two views with this id, the lookup returns whichever it reaches
      // first, and no duplicate check is made.
      RecyclerView recyclerBodySignBloodPressureList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBodySignBloodPressureList == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureAverage;
      AppCompatTextView textBodySignBloodPressureAverage = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureAverage == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureAvgDbp;
      AppCompatTextView textBodySignBloodPressureAvgDbp = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureAvgDbp == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureAvgPulse;
      AppCompatTextView textBodySignBloodPressureAvgPulse = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureAvgPulse == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureAvgSbp;
      AppCompatTextView textBodySignBloodPressureAvgSbp = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureAvgSbp == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureBpm;
      AppCompatTextView textBodySignBloodPressureBpm = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureBpm == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureMmHg;
      AppCompatTextView textBodySignBloodPressureMmHg = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureMmHg == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressurePulse;
      AppCompatTextView textBodySignBloodPressurePulse = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressurePulse == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressurePulseNoData;
      AppCompatTextView textBodySignBloodPressurePulseNoData = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressurePulseNoData == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureRecord;
      AppCompatTextView textBodySignBloodPressureRecord = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureRecord == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureSbpDbp;
      AppCompatTextView textBodySignBloodPressureSbpDbp = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureSbpDbp == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureSbpDbpNoData;
      AppCompatTextView textBodySignBloodPressureSbpDbpNoData = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureSbpDbpNoData == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureSeparator;
      AppCompatTextView textBodySignBloodPressureSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureSeparator == null) {
        break missingId;
      }

      id = R.id.textBodySignBloodPressureTitle;
      AppCompatTextView textBodySignBloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBodySignBloodPressureTitle == null) {
        break missingId;
      }

      id = R.id.viewBodySignBloodPressureAvg;
      View viewBodySignBloodPressureAvg = ViewBindings.findChildViewById(rootView, id);
      if (viewBodySignBloodPressureAvg == null) {
        break missingId;
      }

      id = R.id.viewBodySignBloodPressurePulse;
      View viewBodySignBloodPressurePulse = ViewBindings.findChildViewById(rootView, id);
      if (viewBodySignBloodPressurePulse == null) {
        break missingId;
      }

      id = R.id.viewBodySignBloodPressureTitle;
      View viewBodySignBloodPressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewBodySignBloodPressureTitle == null) {
        break missingId;
      }

      id = R.id.widgetBodySignPulseRecordChart;
      // This is the last lookup. A missing chart still ends in the exception even when all other
      // views were found, because no partial binding is ever returned.
      PulseRecordChart widgetBodySignPulseRecordChart = ViewBindings.findChildViewById(rootView, id);
      if (widgetBodySignPulseRecordChart == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view. If the layout root is not a
      // ConstraintLayout, ClassCastException is thrown here instead of the missing-view exception.
      return new BodySignFragmentNewBloodPressureBinding((ConstraintLayout) rootView,
          constraintBodySignBloodPressureRecord, groupBodySignBloodPressureHaveData,
          groupBodySignBloodPressurePulse, imgBodySignBloodPressureHeart,
          imgBodySignBloodPressureList, recyclerBodySignBloodPressureList,
          textBodySignBloodPressureAverage, textBodySignBloodPressureAvgDbp,
          textBodySignBloodPressureAvgPulse, textBodySignBloodPressureAvgSbp,
          textBodySignBloodPressureBpm, textBodySignBloodPressureMmHg, textBodySignBloodPressurePulse,
          textBodySignBloodPressurePulseNoData, textBodySignBloodPressureRecord,
          textBodySignBloodPressureSbpDbp, textBodySignBloodPressureSbpDbpNoData,
          textBodySignBloodPressureSeparator, textBodySignBloodPressureTitle,
          viewBodySignBloodPressureAvg, viewBodySignBloodPressurePulse, viewBodySignBloodPressureTitle,
          widgetBodySignPulseRecordChart);
    }
    // Runs only after a break, so id holds the first missing view's id. getResourceName turns it
    // into the full name in package:type/entry form, which is easier to read than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it. It signals a
    // layout that no longer matches this binding, and nothing in the binding recovers from it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
