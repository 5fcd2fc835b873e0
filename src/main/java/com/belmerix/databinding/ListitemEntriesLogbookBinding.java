/*
 * Holds typed references to the views of the listitem_entries_logbook layout so callers can reach
 * each child without their own lookups. A caller gets an instance from inflate, which builds the
 * view tree and hands it to bind, or calls bind directly on a tree inflated elsewhere. bind
 * resolves every required child by id in a fixed order and either returns a fully filled binding
 * or throws, naming the first id it could not find. All fields are final and set once in the
 * private constructor, so a binding never changes which views it points at.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the root through
 * getRoot.
 */
public final class ListitemEntriesLogbookBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot, which narrows the
   * interface's return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three Group fields are ConstraintLayout groups, so a visibility set on one applies to
   * every view that group references and hides or shows them with a single call.
   */
  @NonNull
  public final Group groupListItemEntriesLogbookCarbohydrate;

  @NonNull
  public final Group groupListItemEntriesLogbookInsulin;

  @NonNull
  public final Group groupListItemEntriesLogbookSport;

  /**
   * None of the image or text fields below is null once an instance exists, because bind throws
   * before construction if any lookup fails.
   */
  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookCarbohydrate;

  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookInsulin;

  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookMeterIcon;

  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookReadingsComment;

  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookReadingsNote;

  @NonNull
  public final AppCompatImageView imgListItemEntriesLogbookSport;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookCarbohydrateValue;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookGlucoseValue;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookInsulinValue;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookRecordPeriod;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookSportValue;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookSyncPending;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookTime;

  @NonNull
  public final AppCompatTextView textListItemEntriesLogbookUnit;

  /**
   * Typed only as View, so bind accepts whatever widget class sits under this id without a cast
   * failure.
   */
  @NonNull
  public final View viewListItemEntriesLogbookDivider;

  /**
   * Private, so instances come only from bind, which has already found every argument; it stores
   * references and runs no checks of its own.
   */
  private ListitemEntriesLogbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupListItemEntriesLogbookCarbohydrate,
      @NonNull Group groupListItemEntriesLogbookInsulin,
      @NonNull Group groupListItemEntriesLogbookSport,
      @NonNull AppCompatImageView imgListItemEntriesLogbookCarbohydrate,
      @NonNull AppCompatImageView imgListItemEntriesLogbookInsulin,
      @NonNull AppCompatImageView imgListItemEntriesLogbookMeterIcon,
      @NonNull AppCompatImageView imgListItemEntriesLogbookReadingsComment,
      @NonNull AppCompatImageView imgListItemEntriesLogbookReadingsNote,
      @NonNull AppCompatImageView imgListItemEntriesLogbookSport,
      @NonNull AppCompatTextView textListItemEntriesLogbookCarbohydrateValue,
      @NonNull AppCompatTextView textListItemEntriesLogbookGlucoseValue,
      @NonNull AppCompatTextView textListItemEntriesLogbookInsulinValue,
      @NonNull AppCompatTextView textListItemEntriesLogbookRecordPeriod,
      @NonNull AppCompatTextView textListItemEntriesLogbookSportValue,
      @NonNull AppCompatTextView textListItemEntriesLogbookSyncPending,
      @NonNull AppCompatTextView textListItemEntriesLogbookTime,
      @NonNull AppCompatTextView textListItemEntriesLogbookUnit, @NonNull View viewListItemEntriesLogbookDivider) {
    this.rootView = rootView;
    this.groupListItemEntriesLogbookCarbohydrate = groupListItemEntriesLogbookCarbohydrate;
    this.groupListItemEntriesLogbookInsulin = groupListItemEntriesLogbookInsulin;
    this.groupListItemEntriesLogbookSport = groupListItemEntriesLogbookSport;
    this.imgListItemEntriesLogbookCarbohydrate = imgListItemEntriesLogbookCarbohydrate;
    this.imgListItemEntriesLogbookInsulin = imgListItemEntriesLogbookInsulin;
    this.imgListItemEntriesLogbookMeterIcon = imgListItemEntriesLogbookMeterIcon;
    this.imgListItemEntriesLogbookReadingsComment = imgListItemEntriesLogbookReadingsComment;
    this.imgListItemEntriesLogbookReadingsNote = imgListItemEntriesLogbookReadingsNote;
    this.imgListItemEntriesLogbookSport = imgListItemEntriesLogbookSport;
    this.textListItemEntriesLogbookCarbohydrateValue = textListItemEntriesLogbookCarbohydrateValue;
    this.textListItemEntriesLogbookGlucoseValue = textListItemEntriesLogbookGlucoseValue;
    this.textListItemEntriesLogbookInsulinValue = textListItemEntriesLogbookInsulinValue;
    this.textListItemEntriesLogbookRecordPeriod = textListItemEntriesLogbookRecordPeriod;
    this.textListItemEntriesLogbookSportValue = textListItemEntriesLogbookSportValue;
    this.textListItemEntriesLogbookSyncPending = textListItemEntriesLogbookSyncPending;
    this.textListItemEntriesLogbookTime = textListItemEntriesLogbookTime;
    this.textListItemEntriesLogbookUnit = textListItemEntriesLogbookUnit;
    this.viewListItemEntriesLogbookDivider = viewListItemEntriesLogbookDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call: the view that bind received, cast to
    // ConstraintLayout.
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false); with no parent, LayoutInflater cannot build layout
   * params for the root, so its layout_ attributes are not applied until it is added somewhere
   * with params of its own.
   */
  @NonNull
  public static ListitemEntriesLogbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot forced to false so the parent only supplies layout params, then
   * adds the root itself when asked; that way bind always gets the layout's root rather than the
   * parent that an attaching inflate would return.
   */
  @NonNull
  public static ListitemEntriesLogbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_entries_logbook, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, but its cast only runs in the return, so a wrong root
   * type throws ClassCastException only after all lookups have succeeded.
   */
  @NonNull
  public static ListitemEntriesLogbookBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so the failing id can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with one break; the
    // block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      id = R.id.groupListItemEntriesLogbookCarbohydrate;
      // findChildViewById searches below rootView; if the view under this id is not a Group, the
      // assignment throws ClassCastException instead of breaking out.
      Group groupListItemEntriesLogbookCarbohydrate = ViewBindings.findChildViewById(rootView, id);
      if (groupListItemEntriesLogbookCarbohydrate == null) {
        break missingId;
      }

      id = R.id.groupListItemEntriesLogbookInsulin;
      Group groupListItemEntriesLogbookInsulin = ViewBindings.findChildViewById(rootView, id);
      if (groupListItemEntriesLogbookInsulin == null) {
        break missingId;
      }

      id = R.id.groupListItemEntriesLogbookSport;
      Group groupListItemEntriesLogbookSport = ViewBindings.findChildViewById(rootView, id);
      if (groupListItemEntriesLogbookSport == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookCarbohydrate;
      AppCompatImageView imgListItemEntriesLogbookCarbohydrate = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookCarbohydrate == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookInsulin;
      AppCompatImageView imgListItemEntriesLogbookInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookInsulin == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookMeterIcon;
      AppCompatImageView imgListItemEntriesLogbookMeterIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookMeterIcon == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookReadingsComment;
      AppCompatImageView imgListItemEntriesLogbookReadingsComment = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookReadingsComment == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookReadingsNote;
      AppCompatImageView imgListItemEntriesLogbookReadingsNote = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookReadingsNote == null) {
        break missingId;
      }

      id = R.id.imgListItemEntriesLogbookSport;
      AppCompatImageView imgListItemEntriesLogbookSport = ViewBindings.findChildViewById(rootView, id);
      if (imgListItemEntriesLogbookSport == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookCarbohydrateValue;
      AppCompatTextView textListItemEntriesLogbookCarbohydrateValue = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookCarbohydrateValue == null) {
        break missingId;
      }

      // Order matters only for the report: if both the glucose and time text views are absent, the
      // message names the glucose id because it is checked first.
      id = R.id.textListItemEntriesLogbookGlucoseValue;
      AppCompatTextView textListItemEntriesLogbookGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookGlucoseValue == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookInsulinValue;
      AppCompatTextView textListItemEntriesLogbookInsulinValue = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookInsulinValue == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookRecordPeriod;
      AppCompatTextView textListItemEntriesLogbookRecordPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookRecordPeriod == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookSportValue;
      AppCompatTextView textListItemEntriesLogbookSportValue = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookSportValue == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookSyncPending;
      AppCompatTextView textListItemEntriesLogbookSyncPending = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookSyncPending == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookTime;
      AppCompatTextView textListItemEntriesLogbookTime = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookTime == null) {
        break missingId;
      }

      id = R.id.textListItemEntriesLogbookUnit;
      AppCompatTextView textListItemEntriesLogbookUnit = ViewBindings.findChildViewById(rootView, id);
      if (textListItemEntriesLogbookUnit == null) {
        break missingId;
      }

      id = R.id.viewListItemEntriesLogbookDivider;
      View viewListItemEntriesLogbookDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewListItemEntriesLogbookDivider == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null.
      return new ListitemEntriesLogbookBinding((ConstraintLayout) rootView,
          groupListItemEntriesLogbookCarbohydrate, groupListItemEntriesLogbookInsulin,
          groupListItemEntriesLogbookSport, imgListItemEntriesLogbookCarbohydrate,
          imgListItemEntriesLogbookInsulin, imgListItemEntriesLogbookMeterIcon,
          imgListItemEntriesLogbookReadingsComment, imgListItemEntriesLogbookReadingsNote,
          imgListItemEntriesLogbookSport, textListItemEntriesLogbookCarbohydrateValue,
          textListItemEntriesLogbookGlucoseValue, textListItemEntriesLogbookInsulinValue,
          textListItemEntriesLogbookRecordPeriod, textListItemEntriesLogbookSportValue,
          textListItemEntriesLogbookSyncPending, textListItemEntriesLogbookTime,
          textListItemEntriesLogbookUnit, viewListItemEntriesLogbookDivider);
    }
    // getResourceName turns the numeric id into its package:type/entry name, and it throws
    // Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to handle a missing view must catch
    // that type; the message is the fixed prefix plus the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
