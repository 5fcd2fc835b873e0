/*
 * Holds typed references to the views of the take-notes screen so that callers avoid repeated id
 * lookups. An instance comes from one of the two inflate methods or from bind on a view that is
 * already inflated, and both inflate paths end in bind. bind looks up each required child id in a
 * fixed order and passes every result to the private constructor, so an instance exists only when
 * all listed views were found. The root is a CoordinatorLayout, which getRoot returns.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityTakeNotesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout llPhotoArea;

  @NonNull
  public final TextView takeNoteExerciseText;

  @NonNull
  public final TextView takeNoteExerciseValueText;

  @NonNull
  public final ImageView takeNoteInsulinIcon;

  @NonNull
  public final TextView takeNoteInsulinText;

  @NonNull
  public final TextView takeNoteInsulinValueText;

  @NonNull
  public final ImageView takeNotePhotoIcon;

  @NonNull
  public final TextView takeNotesCancel;

  @NonNull
  public final LinearLayout takeNotesCarbohydrates;

  @NonNull
  public final ImageView takeNotesCarbsIcon;

  @NonNull
  public final TextView takeNotesCarbsText;

  @NonNull
  public final TextView takeNotesCarbsValueText;

  @NonNull
  public final EditText takeNotesContent;

  @NonNull
  public final LinearLayout takeNotesContentDynamicLayout;

  @NonNull
  public final LinearLayout takeNotesExercise;

  @NonNull
  public final ImageView takeNotesExerciseIcon;

  @NonNull
  public final RelativeLayout takeNotesHeader;

  @NonNull
  public final LinearLayout takeNotesInsulin;

  @NonNull
  public final LinearLayout takeNotesPhoto;

  @NonNull
  public final TextView takeNotesPhotoText;

  @NonNull
  public final TextView takeNotesPost;

  @NonNull
  public final TextView takeNotesTitle;

  /**
   * Typed only as View, so a caller that needs more than the base View API must cast it.
   */
  @NonNull
  public final View view17;

  /**
   * Private so that only bind can build an instance, after bind has checked every argument for
   * null; the constructor stores the references without checking them again.
   */
  private ActivityTakeNotesBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout llPhotoArea,
      @NonNull TextView takeNoteExerciseText, @NonNull TextView takeNoteExerciseValueText,
      @NonNull ImageView takeNoteInsulinIcon, @NonNull TextView takeNoteInsulinText,
      @NonNull TextView takeNoteInsulinValueText, @NonNull ImageView takeNotePhotoIcon,
      @NonNull TextView takeNotesCancel, @NonNull LinearLayout takeNotesCarbohydrates,
      @NonNull ImageView takeNotesCarbsIcon, @NonNull TextView takeNotesCarbsText,
      @NonNull TextView takeNotesCarbsValueText, @NonNull EditText takeNotesContent,
      @NonNull LinearLayout takeNotesContentDynamicLayout, @NonNull LinearLayout takeNotesExercise,
      @NonNull ImageView takeNotesExerciseIcon, @NonNull RelativeLayout takeNotesHeader,
      @NonNull LinearLayout takeNotesInsulin, @NonNull LinearLayout takeNotesPhoto,
      @NonNull TextView takeNotesPhotoText, @NonNull TextView takeNotesPost,
      @NonNull TextView takeNotesTitle, @NonNull View view17) {
    this.rootView = rootView;
    this.llPhotoArea = llPhotoArea;
    this.takeNoteExerciseText = takeNoteExerciseText;
    this.takeNoteExerciseValueText = takeNoteExerciseValueText;
    this.takeNoteInsulinIcon = takeNoteInsulinIcon;
    this.takeNoteInsulinText = takeNoteInsulinText;
    this.takeNoteInsulinValueText = takeNoteInsulinValueText;
    this.takeNotePhotoIcon = takeNotePhotoIcon;
    this.takeNotesCancel = takeNotesCancel;
    this.takeNotesCarbohydrates = takeNotesCarbohydrates;
    this.takeNotesCarbsIcon = takeNotesCarbsIcon;
    this.takeNotesCarbsText = takeNotesCarbsText;
    this.takeNotesCarbsValueText = takeNotesCarbsValueText;
    this.takeNotesContent = takeNotesContent;
    this.takeNotesContentDynamicLayout = takeNotesContentDynamicLayout;
    this.takeNotesExercise = takeNotesExercise;
    this.takeNotesExerciseIcon = takeNotesExerciseIcon;
    this.takeNotesHeader = takeNotesHeader;
    this.takeNotesInsulin = takeNotesInsulin;
    this.takeNotesPhoto = takeNotesPhoto;
    this.takeNotesPhotoText = takeNotesPhotoText;
    this.takeNotesPost = takeNotesPost;
    this.takeNotesTitle = takeNotesTitle;
    this.view17 = view17;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout file are not applied
   * against any container and the root is attached nowhere; the caller must add it to a view tree.
   */
  @NonNull
  public static ActivityTakeNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static ActivityTakeNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: with true, LayoutInflater would return the parent rather
    // than the new layout root, and bind would then search and cast the wrong view. The parent
    // still supplies layout params here, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_take_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout root itself, not a container holding it, because it is cast to
   * CoordinatorLayout at the end and any other type throws ClassCastException there.
   */
  @NonNull
  public static ActivityTakeNotesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block that serves as a single failure exit: any null lookup breaks to the throw
    // below instead of repeating the error code for each view.
    missingId: {
      // Lookups run in the order listed, and the first missing one stops the rest; for example, if
      // take_notes_carbs_icon is absent, the nine views before it are found, id is left at that
      // icon's id, and the later views are never searched.
      id = R.id.ll_photo_area;
      LinearLayout llPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoArea == null) {
        break missingId;
      }

      id = R.id.take_note_exercise_text;
      TextView takeNoteExerciseText = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteExerciseText == null) {
        break missingId;
      }

      id = R.id.take_note_exercise_value_text;
      TextView takeNoteExerciseValueText = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteExerciseValueText == null) {
        break missingId;
      }

      id = R.id.take_note_insulin_icon;
      ImageView takeNoteInsulinIcon = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteInsulinIcon == null) {
        break missingId;
      }

      id = R.id.take_note_insulin_text;
      TextView takeNoteInsulinText = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteInsulinText == null) {
        break missingId;
      }

      id = R.id.take_note_insulin_value_text;
      TextView takeNoteInsulinValueText = ViewBindings.findChildViewById(rootView, id);
      if (takeNoteInsulinValueText == null) {
        break missingId;
      }

      id = R.id.take_note_photo_icon;
      ImageView takeNotePhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (takeNotePhotoIcon == null) {
        break missingId;
      }

      id = R.id.take_notes_cancel;
      TextView takeNotesCancel = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCancel == null) {
        break missingId;
      }

      id = R.id.take_notes_carbohydrates;
      LinearLayout takeNotesCarbohydrates = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbohydrates == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_icon;
      ImageView takeNotesCarbsIcon = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsIcon == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_text;
      TextView takeNotesCarbsText = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsText == null) {
        break missingId;
      }

      id = R.id.take_notes_carbs_value_text;
      TextView takeNotesCarbsValueText = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesCarbsValueText == null) {
        break missingId;
      }

      id = R.id.take_notes_content;
      EditText takeNotesContent = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesContent == null) {
        break missingId;
      }

      id = R.id.take_notes_content_dynamic_layout;
      LinearLayout takeNotesContentDynamicLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesContentDynamicLayout == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise;
      LinearLayout takeNotesExercise = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExercise == null) {
        break missingId;
      }

      id = R.id.take_notes_exercise_icon;
      ImageView takeNotesExerciseIcon = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesExerciseIcon == null) {
        break missingId;
      }

      id = R.id.take_notes_header;
      RelativeLayout takeNotesHeader = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesHeader == null) {
        break missingId;
      }

      id = R.id.take_notes_insulin;
      LinearLayout takeNotesInsulin = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesInsulin == null) {
        break missingId;
      }

      id = R.id.take_notes_photo;
      LinearLayout takeNotesPhoto = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesPhoto == null) {
        break missingId;
      }

      id = R.id.take_notes_photo_text;
      TextView takeNotesPhotoText = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesPhotoText == null) {
        break missingId;
      }

      id = R.id.take_notes_post;
      TextView takeNotesPost = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesPost == null) {
        break missingId;
      }

      id = R.id.take_notes_title;
      TextView takeNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (takeNotesTitle == null) {
        break missingId;
      }

      id = R.id.view17;
      View view17 = ViewBindings.findChildViewById(rootView, id);
      if (view17 == null) {
        break missingId;
      }

      // Reached only when all 23 child lookups succeeded; the cast depends on the layout root
      // being a CoordinatorLayout.
      return new ActivityTakeNotesBinding((CoordinatorLayout) rootView, llPhotoArea,
          takeNoteExerciseText, takeNoteExerciseValueText, takeNoteInsulinIcon, takeNoteInsulinText,
          takeNoteInsulinValueText, takeNotePhotoIcon, takeNotesCancel, takeNotesCarbohydrates,
          takeNotesCarbsIcon, takeNotesCarbsText, takeNotesCarbsValueText, takeNotesContent,
          takeNotesContentDynamicLayout, takeNotesExercise, takeNotesExerciseIcon, takeNotesHeader,
          takeNotesInsulin, takeNotesPhoto, takeNotesPhotoText, takeNotesPost, takeNotesTitle,
          view17);
    }
    // Turns the numeric id into its full resource name so the message identifies the missing view;
    // the local variable may share the label's name because Java keeps labels and variables in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time rather than returning a binding with a null field, so every @NonNull
    // field of a returned instance holds a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
