/*
 * Binds a readings list row: a LinearLayout root holding a record type image, five tag images,
 * five texts for period, syncing, time, unit and value, and a divider View. The inflate overloads
 * inflate the row layout and hand it to bind, which looks up all twelve children by ID in a fixed
 * order. If every lookup succeeds, the root and children are wrapped in a holder whose fields stay
 * fixed. The first failed lookup instead ends binding with a NullPointerException naming that
 * view's resource.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Exposes every child as a public final field, so callers reach each child directly without
 * repeating the ID lookups.
 */
public final class ListitemReadingsContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecordCarbohydratesTag;

  @NonNull
  public final ImageView ivRecordCommentTag;

  @NonNull
  public final ImageView ivRecordExerciseTag;

  @NonNull
  public final ImageView ivRecordInsulinTag;

  @NonNull
  public final ImageView ivRecordNoteTag;

  @NonNull
  public final ImageView ivRecordType;

  @NonNull
  public final TextView tvRecordPeriod;

  @NonNull
  public final TextView tvRecordSyncing;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordUnit;

  @NonNull
  public final TextView tvRecordValue;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout uses for it.
   */
  @NonNull
  public final View vUpDivider;

  /**
   * Takes twelve children plus the root; argument order matches the field order and the return in
   * bind, so a reordering must change both.
   */
  private ListitemReadingsContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRecordCarbohydratesTag, @NonNull ImageView ivRecordCommentTag,
      @NonNull ImageView ivRecordExerciseTag, @NonNull ImageView ivRecordInsulinTag,
      @NonNull ImageView ivRecordNoteTag, @NonNull ImageView ivRecordType,
      @NonNull TextView tvRecordPeriod, @NonNull TextView tvRecordSyncing,
      @NonNull TextView tvRecordTime, @NonNull TextView tvRecordUnit,
      @NonNull TextView tvRecordValue, @NonNull View vUpDivider) {
    this.rootView = rootView;
    this.ivRecordCarbohydratesTag = ivRecordCarbohydratesTag;
    this.ivRecordCommentTag = ivRecordCommentTag;
    this.ivRecordExerciseTag = ivRecordExerciseTag;
    this.ivRecordInsulinTag = ivRecordInsulinTag;
    this.ivRecordNoteTag = ivRecordNoteTag;
    this.ivRecordType = ivRecordType;
    this.tvRecordPeriod = tvRecordPeriod;
    this.tvRecordSyncing = tvRecordSyncing;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordUnit = tvRecordUnit;
    this.tvRecordValue = tvRecordValue;
    this.vUpDivider = vUpDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemReadingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row with no parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReadingsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the row; a requested attach happens
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_readings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemReadingsContentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a break leaves it holding the ID that failed.
    int id;
    missingId: {
      // Tag images are looked up first, then the type image, the texts and the divider; for
      // example, a missing tv_record_unit is reported only if all nine earlier lookups succeed.
      id = R.id.iv_record_carbohydrates_tag;
      ImageView ivRecordCarbohydratesTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordCarbohydratesTag == null) {
        break missingId;
      }

      id = R.id.iv_record_comment_tag;
      ImageView ivRecordCommentTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordCommentTag == null) {
        break missingId;
      }

      id = R.id.iv_record_exercise_tag;
      ImageView ivRecordExerciseTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordExerciseTag == null) {
        break missingId;
      }

      id = R.id.iv_record_insulin_tag;
      ImageView ivRecordInsulinTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordInsulinTag == null) {
        break missingId;
      }

      id = R.id.iv_record_note_tag;
      ImageView ivRecordNoteTag = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordNoteTag == null) {
        break missingId;
      }

      id = R.id.iv_record_type;
      ImageView ivRecordType = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordType == null) {
        break missingId;
      }

      id = R.id.tv_record_period;
      TextView tvRecordPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordPeriod == null) {
        break missingId;
      }

      id = R.id.tv_record_syncing;
      TextView tvRecordSyncing = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSyncing == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_unit;
      TextView tvRecordUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordUnit == null) {
        break missingId;
      }

      id = R.id.tv_record_value;
      TextView tvRecordValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordValue == null) {
        break missingId;
      }

      id = R.id.v_up_divider;
      View vUpDivider = ViewBindings.findChildViewById(rootView, id);
      if (vUpDivider == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
      return new ListitemReadingsContentBinding((LinearLayout) rootView, ivRecordCarbohydratesTag,
          ivRecordCommentTag, ivRecordExerciseTag, ivRecordInsulinTag, ivRecordNoteTag,
          ivRecordType, tvRecordPeriod, tvRecordSyncing, tvRecordTime, tvRecordUnit, tvRecordValue,
          vUpDivider);
    }
    // getResourceName gives the full package:type/name form, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
