/*
 * Gives typed access to the views of the take_notes layout, whose root is a RelativeLayout.
 * Callers either inflate the layout through one of the two inflate methods or pass an already
 * inflated root to bind. Both routes end in bind, which looks up each required child by ID and
 * only then calls the private constructor. Once built, the object holds final references and does
 * no further lookups, so its fields reflect the view tree as it was at bind time. A missing child
 * ends binding with a NullPointerException naming its resource.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Holds one reference per required view, each final and set once by the constructor, so a view
 * swapped into the tree later is not seen through this binding.
 */
public final class TakeNotesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is the
   * same object as rlytNoteItem.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blank;

  @NonNull
  public final View blankBottom;

  @NonNull
  public final LinearLayout carbohydratesBlock;

  @NonNull
  public final LinearLayout exerciseBlock;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout infoAdapterNoteContent;

  @NonNull
  public final LinearLayout insulinBlock;

  @NonNull
  public final ImageView ivCarbohydratesPhoto;

  @NonNull
  public final ImageView ivExercisePhoto;

  @NonNull
  public final ImageView ivInsulinPhoto;

  @NonNull
  public final LinearLayout llNoNoteHint;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final LinearLayout noteInfo;

  /**
   * Refers to the root itself rather than a child: bind casts rootView instead of searching for an
   * ID, so this field and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlytNoteItem;

  @NonNull
  public final View separateView1;

  @NonNull
  public final View separateView2;

  @NonNull
  public final ImageView takeNotes;

  @NonNull
  public final ImageView takeNotesNavigate;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView tvCarbohydratesUnit;

  @NonNull
  public final TextView tvCarbohydratesValue;

  @NonNull
  public final TextView tvExerciseUnit;

  @NonNull
  public final TextView tvExerciseValue;

  @NonNull
  public final TextView tvInsulinUnit;

  @NonNull
  public final TextView tvInsulinValue;

  @NonNull
  public final TextView tvItemCarbohydrates;

  @NonNull
  public final TextView tvItemExercise;

  @NonNull
  public final TextView tvItemInsulin;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvNote;

  /**
   * Private, so instances come only from bind, which has checked every view argument for null
   * before this call; the constructor just stores them.
   */
  private TakeNotesBinding(@NonNull RelativeLayout rootView, @NonNull View blank,
      @NonNull View blankBottom, @NonNull LinearLayout carbohydratesBlock,
      @NonNull LinearLayout exerciseBlock, @NonNull ImageView imageView4,
      @NonNull LinearLayout infoAdapterNoteContent, @NonNull LinearLayout insulinBlock,
      @NonNull ImageView ivCarbohydratesPhoto, @NonNull ImageView ivExercisePhoto,
      @NonNull ImageView ivInsulinPhoto, @NonNull LinearLayout llNoNoteHint,
      @NonNull LinearLayout llPhoto, @NonNull LinearLayout noteInfo,
      @NonNull RelativeLayout rlytNoteItem, @NonNull View separateView1,
      @NonNull View separateView2, @NonNull ImageView takeNotes,
      @NonNull ImageView takeNotesNavigate, @NonNull TextView textView22,
      @NonNull TextView tvCarbohydratesUnit, @NonNull TextView tvCarbohydratesValue,
      @NonNull TextView tvExerciseUnit, @NonNull TextView tvExerciseValue,
      @NonNull TextView tvInsulinUnit, @NonNull TextView tvInsulinValue,
      @NonNull TextView tvItemCarbohydrates, @NonNull TextView tvItemExercise,
      @NonNull TextView tvItemInsulin, @NonNull TextView tvLabel, @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.blank = blank;
    this.blankBottom = blankBottom;
    this.carbohydratesBlock = carbohydratesBlock;
    this.exerciseBlock = exerciseBlock;
    this.imageView4 = imageView4;
    this.infoAdapterNoteContent = infoAdapterNoteContent;
    this.insulinBlock = insulinBlock;
    this.ivCarbohydratesPhoto = ivCarbohydratesPhoto;
    this.ivExercisePhoto = ivExercisePhoto;
    this.ivInsulinPhoto = ivInsulinPhoto;
    this.llNoNoteHint = llNoNoteHint;
    this.llPhoto = llPhoto;
    this.noteInfo = noteInfo;
    this.rlytNoteItem = rlytNoteItem;
    this.separateView1 = separateView1;
    this.separateView2 = separateView2;
    this.takeNotes = takeNotes;
    this.takeNotesNavigate = takeNotesNavigate;
    this.textView22 = textView22;
    this.tvCarbohydratesUnit = tvCarbohydratesUnit;
    this.tvCarbohydratesValue = tvCarbohydratesValue;
    this.tvExerciseUnit = tvExerciseUnit;
    this.tvExerciseValue = tvExerciseValue;
    this.tvInsulinUnit = tvInsulinUnit;
    this.tvInsulinValue = tvInsulinValue;
    this.tvItemCarbohydrates = tvItemCarbohydrates;
    this.tvItemExercise = tvItemExercise;
    this.tvItemInsulin = tvItemInsulin;
    this.tvLabel = tvLabel;
    this.tvNote = tvNote;
  }

  /**
   * Returns the RelativeLayout that inflate created or that the caller handed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root is detached and
   * the caller must add it to a parent itself.
   */
  @NonNull
  public static TakeNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since the root is added to it with
   * addView; with false, parent may be null and serves only during inflation.
   */
  @NonNull
  public static TakeNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root instead of the parent, while
    // still letting a parent supply layout parameters; attaching is done separately below so bind
    // receives the RelativeLayout root.
    View root = inflater.inflate(R.layout.take_notes, parent, false);
    // Example: inflate(inflater, container, true) adds the new root as the last child of container
    // before binding; a null parent here would throw when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Must be given the take_notes root: it is cast to RelativeLayout partway through the lookups,
   * so a root of another type throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static TakeNotesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Labeled block: each lookup stores its resource ID in id before searching, so a break leaves
    // id naming the view that was not found, and the code after the block turns it into an error
    // message. Reaching the return inside the block skips that error path.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing only the first in that
      // order is reported; with both ll_photo and tv_note absent, the message names ll_photo.
      id = R.id.blank;
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.blankBottom;
      View blankBottom = ViewBindings.findChildViewById(rootView, id);
      if (blankBottom == null) {
        break missingId;
      }

      id = R.id.carbohydrates_block;
      LinearLayout carbohydratesBlock = ViewBindings.findChildViewById(rootView, id);
      if (carbohydratesBlock == null) {
        break missingId;
      }

      id = R.id.exercise_block;
      LinearLayout exerciseBlock = ViewBindings.findChildViewById(rootView, id);
      if (exerciseBlock == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.info_adapter_note_content;
      LinearLayout infoAdapterNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (infoAdapterNoteContent == null) {
        break missingId;
      }

      id = R.id.insulin_block;
      LinearLayout insulinBlock = ViewBindings.findChildViewById(rootView, id);
      if (insulinBlock == null) {
        break missingId;
      }

      id = R.id.iv_carbohydrates_photo;
      ImageView ivCarbohydratesPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivCarbohydratesPhoto == null) {
        break missingId;
      }

      id = R.id.iv_exercise_photo;
      ImageView ivExercisePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivExercisePhoto == null) {
        break missingId;
      }

      id = R.id.iv_insulin_photo;
      ImageView ivInsulinPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivInsulinPhoto == null) {
        break missingId;
      }

      id = R.id.ll_no_note_hint;
      LinearLayout llNoNoteHint = ViewBindings.findChildViewById(rootView, id);
      if (llNoNoteHint == null) {
        break missingId;
      }

      id = R.id.ll_photo;
      LinearLayout llPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.note_info;
      LinearLayout noteInfo = ViewBindings.findChildViewById(rootView, id);
      if (noteInfo == null) {
        break missingId;
      }

      // The root gets no lookup or null check; it is cast directly, and this same reference goes
      // to the constructor twice, as rootView and as rlytNoteItem.
      RelativeLayout rlytNoteItem = (RelativeLayout) rootView;

      id = R.id.separate_view_1;
      View separateView1 = ViewBindings.findChildViewById(rootView, id);
      if (separateView1 == null) {
        break missingId;
      }

      id = R.id.separate_view_2;
      View separateView2 = ViewBindings.findChildViewById(rootView, id);
      if (separateView2 == null) {
        break missingId;
      }

      id = R.id.take_notes;
      ImageView takeNotes = ViewBindings.findChildViewById(rootView, id);
      if (takeNotes == null) {
        break missingId;
      }

      id = R.id.take_notes_navigate;
      ImageView takeNotesNavigate = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesNavigate == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.tv_carbohydrates_unit;
      TextView tvCarbohydratesUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbohydratesUnit == null) {
        break missingId;
      }

      id = R.id.tv_carbohydrates_value;
      TextView tvCarbohydratesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbohydratesValue == null) {
        break missingId;
      }

      id = R.id.tv_exercise_unit;
      TextView tvExerciseUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseUnit == null) {
        break missingId;
      }

      id = R.id.tv_exercise_value;
      TextView tvExerciseValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExerciseValue == null) {
        break missingId;
      }

      id = R.id.tv_insulin_unit;
      TextView tvInsulinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvInsulinUnit == null) {
        break missingId;
      }

      id = R.id.tv_insulin_value;
      TextView tvInsulinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvInsulinValue == null) {
        break missingId;
      }

      id = R.id.tv_item_carbohydrates;
      TextView tvItemCarbohydrates = ViewBindings.findChildViewById(rootView, id);
      if (tvItemCarbohydrates == null) {
        break missingId;
      }

      id = R.id.tv_item_exercise;
      TextView tvItemExercise = ViewBindings.findChildViewById(rootView, id);
      if (tvItemExercise == null) {
        break missingId;
      }

      id = R.id.tv_item_insulin;
      TextView tvItemInsulin = ViewBindings.findChildViewById(rootView, id);
      if (tvItemInsulin == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; all checks finish before the object exists,
      // so a binding is never partly filled.
      return new TakeNotesBinding((RelativeLayout) rootView, blank, blankBottom, carbohydratesBlock,
          exerciseBlock, imageView4, infoAdapterNoteContent, insulinBlock, ivCarbohydratesPhoto,
          ivExercisePhoto, ivInsulinPhoto, llNoNoteHint, llPhoto, noteInfo, rlytNoteItem,
          separateView1, separateView2, takeNotes, takeNotesNavigate, textView22,
          tvCarbohydratesUnit, tvCarbohydratesValue, tvExerciseUnit, tvExerciseValue, tvInsulinUnit,
          tvInsulinValue, tvItemCarbohydrates, tvItemExercise, tvItemInsulin, tvLabel, tvNote);
    }
    // getResourceName gives the package:type/entry form, so a missing tv_note yields a message
    // ending in a name like package:id/tv_note.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so nothing forces callers to handle it,
    // and it propagates out of inflate as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
