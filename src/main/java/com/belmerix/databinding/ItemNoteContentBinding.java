/*
 * Holds direct references to the 22 child views of the item_note_content layout so callers can
 * reach them without looking each one up. Either inflate overload builds the layout and passes the
 * new root to bind. bind finds every required view by id below that root and builds the instance
 * only if all of them are present. If any view is absent, bind throws NullPointerException naming
 * the first missing id. getRoot returns the LinearLayoutCompat that all these views sit under.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNoteContentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts its argument to LinearLayoutCompat only after all 22
   * lookups succeed, so a root of another type fails with ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references in
   * the layout, so setting one of these three to GONE hides that whole set at once. Which views
   * each Group lists is defined in the layout resource, not here.
   */
  @NonNull
  public final Group groupItemNoteContentCarbs;

  @NonNull
  public final Group groupItemNoteContentExercise;

  @NonNull
  public final Group groupItemNoteContentInsulin;

  @NonNull
  public final AppCompatImageView imgItemNoteContentCarbs;

  @NonNull
  public final AppCompatImageView imgItemNoteContentExercise;

  /**
   * Img1 to Img4 are four separate fields, each found by its own id rather than held in a list, so
   * code that fills them by position must map each index to the matching field itself.
   */
  @NonNull
  public final AppCompatImageView imgItemNoteContentImg1;

  @NonNull
  public final AppCompatImageView imgItemNoteContentImg2;

  @NonNull
  public final AppCompatImageView imgItemNoteContentImg3;

  @NonNull
  public final AppCompatImageView imgItemNoteContentImg4;

  @NonNull
  public final AppCompatImageView imgItemNoteContentInsulin;

  /**
   * The text views come as Type, Unit and Value triples for carbs, exercise and insulin, plus the
   * single note text, for ten in all, each bound to exactly one view id.
   */
  @NonNull
  public final AppCompatTextView textItemNoteContentCarbsType;

  @NonNull
  public final AppCompatTextView textItemNoteContentCarbsUnit;

  @NonNull
  public final AppCompatTextView textItemNoteContentCarbsValue;

  @NonNull
  public final AppCompatTextView textItemNoteContentExerciseType;

  @NonNull
  public final AppCompatTextView textItemNoteContentExerciseUnit;

  @NonNull
  public final AppCompatTextView textItemNoteContentExerciseValue;

  @NonNull
  public final AppCompatTextView textItemNoteContentInsulinType;

  @NonNull
  public final AppCompatTextView textItemNoteContentInsulinUnit;

  @NonNull
  public final AppCompatTextView textItemNoteContentInsulinValue;

  @NonNull
  public final AppCompatTextView textItemNoteContentNote;

  /**
   * Both dividers are typed as plain View, so any widget class under these ids passes the lookup
   * without a cast failure.
   */
  @NonNull
  public final View viewItemNoteContentDivider1;

  @NonNull
  public final View viewItemNoteContentDivider2;

  /**
   * Private, so only bind creates instances, and it passes only views already checked against
   * null; every public field is therefore non-null. The fields are final, so binding a different
   * root needs a new bind call rather than changes to this object.
   */
  private ItemNoteContentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Group groupItemNoteContentCarbs, @NonNull Group groupItemNoteContentExercise,
      @NonNull Group groupItemNoteContentInsulin, @NonNull AppCompatImageView imgItemNoteContentCarbs,
      @NonNull AppCompatImageView imgItemNoteContentExercise,
      @NonNull AppCompatImageView imgItemNoteContentImg1,
      @NonNull AppCompatImageView imgItemNoteContentImg2,
      @NonNull AppCompatImageView imgItemNoteContentImg3,
      @NonNull AppCompatImageView imgItemNoteContentImg4,
      @NonNull AppCompatImageView imgItemNoteContentInsulin,
      @NonNull AppCompatTextView textItemNoteContentCarbsType,
      @NonNull AppCompatTextView textItemNoteContentCarbsUnit,
      @NonNull AppCompatTextView textItemNoteContentCarbsValue,
      @NonNull AppCompatTextView textItemNoteContentExerciseType,
      @NonNull AppCompatTextView textItemNoteContentExerciseUnit,
      @NonNull AppCompatTextView textItemNoteContentExerciseValue,
      @NonNull AppCompatTextView textItemNoteContentInsulinType,
      @NonNull AppCompatTextView textItemNoteContentInsulinUnit,
      @NonNull AppCompatTextView textItemNoteContentInsulinValue,
      @NonNull AppCompatTextView textItemNoteContentNote, @NonNull View viewItemNoteContentDivider1,
      @NonNull View viewItemNoteContentDivider2) {
    this.rootView = rootView;
    this.groupItemNoteContentCarbs = groupItemNoteContentCarbs;
    this.groupItemNoteContentExercise = groupItemNoteContentExercise;
    this.groupItemNoteContentInsulin = groupItemNoteContentInsulin;
    this.imgItemNoteContentCarbs = imgItemNoteContentCarbs;
    this.imgItemNoteContentExercise = imgItemNoteContentExercise;
    this.imgItemNoteContentImg1 = imgItemNoteContentImg1;
    this.imgItemNoteContentImg2 = imgItemNoteContentImg2;
    this.imgItemNoteContentImg3 = imgItemNoteContentImg3;
    this.imgItemNoteContentImg4 = imgItemNoteContentImg4;
    this.imgItemNoteContentInsulin = imgItemNoteContentInsulin;
    this.textItemNoteContentCarbsType = textItemNoteContentCarbsType;
    this.textItemNoteContentCarbsUnit = textItemNoteContentCarbsUnit;
    this.textItemNoteContentCarbsValue = textItemNoteContentCarbsValue;
    this.textItemNoteContentExerciseType = textItemNoteContentExerciseType;
    this.textItemNoteContentExerciseUnit = textItemNoteContentExerciseUnit;
    this.textItemNoteContentExerciseValue = textItemNoteContentExerciseValue;
    this.textItemNoteContentInsulinType = textItemNoteContentInsulinType;
    this.textItemNoteContentInsulinUnit = textItemNoteContentInsulinUnit;
    this.textItemNoteContentInsulinValue = textItemNoteContentInsulinValue;
    this.textItemNoteContentNote = textItemNoteContentNote;
    this.viewItemNoteContentDivider1 = viewItemNoteContentDivider1;
    this.viewItemNoteContentDivider2 = viewItemNoteContentDivider2;
  }

  /**
   * Returns the same view that was passed to bind. Every public field is a descendant of it, so
   * this root is the view a caller adds to a hierarchy.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means LayoutInflater drops the layout_ attributes of the layout's root
    // element, since it only turns them into layout params when a parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Passing
    // false keeps the inflater from attaching, because with true it would return the parent and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_note_content, parent, false);
    // Attaching happens by hand after inflation, and addView is called on parent directly, so
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths and callers holding an already inflated view share this one set of
    // checks.
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call. id always holds
    // the id tried last, so after a break it names exactly the view that came back null.
    missingId: {
      // Lookups run in a fixed order, groups first and dividers last, and only the first absent
      // view is reported. For example, if both textItemNoteContentNote and
      // viewItemNoteContentDivider2 are missing, the message names textItemNoteContentNote.
      id = R.id.groupItemNoteContentCarbs;
      // findChildViewById searches the children of the root and their descendants, not the root
      // itself, and returns null when nothing matches. The result is cast to the variable's type,
      // so a view of another class under this id throws ClassCastException here.
      Group groupItemNoteContentCarbs = ViewBindings.findChildViewById(rootView, id);
      if (groupItemNoteContentCarbs == null) {
        break missingId;
      }

      id = R.id.groupItemNoteContentExercise;
      Group groupItemNoteContentExercise = ViewBindings.findChildViewById(rootView, id);
      if (groupItemNoteContentExercise == null) {
        break missingId;
      }

      id = R.id.groupItemNoteContentInsulin;
      Group groupItemNoteContentInsulin = ViewBindings.findChildViewById(rootView, id);
      if (groupItemNoteContentInsulin == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentCarbs;
      AppCompatImageView imgItemNoteContentCarbs = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentCarbs == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentExercise;
      AppCompatImageView imgItemNoteContentExercise = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentExercise == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentImg1;
      AppCompatImageView imgItemNoteContentImg1 = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentImg1 == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentImg2;
      AppCompatImageView imgItemNoteContentImg2 = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentImg2 == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentImg3;
      AppCompatImageView imgItemNoteContentImg3 = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentImg3 == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentImg4;
      AppCompatImageView imgItemNoteContentImg4 = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentImg4 == null) {
        break missingId;
      }

      id = R.id.imgItemNoteContentInsulin;
      AppCompatImageView imgItemNoteContentInsulin = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteContentInsulin == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentCarbsType;
      AppCompatTextView textItemNoteContentCarbsType = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentCarbsType == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentCarbsUnit;
      AppCompatTextView textItemNoteContentCarbsUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentCarbsUnit == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentCarbsValue;
      AppCompatTextView textItemNoteContentCarbsValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentCarbsValue == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentExerciseType;
      AppCompatTextView textItemNoteContentExerciseType = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentExerciseType == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentExerciseUnit;
      AppCompatTextView textItemNoteContentExerciseUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentExerciseUnit == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentExerciseValue;
      AppCompatTextView textItemNoteContentExerciseValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentExerciseValue == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentInsulinType;
      AppCompatTextView textItemNoteContentInsulinType = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentInsulinType == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentInsulinUnit;
      AppCompatTextView textItemNoteContentInsulinUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentInsulinUnit == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentInsulinValue;
      AppCompatTextView textItemNoteContentInsulinValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentInsulinValue == null) {
        break missingId;
      }

      id = R.id.textItemNoteContentNote;
      AppCompatTextView textItemNoteContentNote = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteContentNote == null) {
        break missingId;
      }

      id = R.id.viewItemNoteContentDivider1;
      View viewItemNoteContentDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewItemNoteContentDivider1 == null) {
        break missingId;
      }

      id = R.id.viewItemNoteContentDivider2;
      View viewItemNoteContentDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewItemNoteContentDivider2 == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned a view. The root is cast at this point, after
      // the lookups.
      return new ItemNoteContentBinding((LinearLayoutCompat) rootView, groupItemNoteContentCarbs,
          groupItemNoteContentExercise, groupItemNoteContentInsulin, imgItemNoteContentCarbs,
          imgItemNoteContentExercise, imgItemNoteContentImg1, imgItemNoteContentImg2,
          imgItemNoteContentImg3, imgItemNoteContentImg4, imgItemNoteContentInsulin,
          textItemNoteContentCarbsType, textItemNoteContentCarbsUnit, textItemNoteContentCarbsValue,
          textItemNoteContentExerciseType, textItemNoteContentExerciseUnit,
          textItemNoteContentExerciseValue, textItemNoteContentInsulinType,
          textItemNoteContentInsulinUnit, textItemNoteContentInsulinValue, textItemNoteContentNote,
          viewItemNoteContentDivider1, viewItemNoteContentDivider2);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/textItemNoteContentNote. It throws Resources.NotFoundException instead if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding. A layout lacking any required view always ends
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
