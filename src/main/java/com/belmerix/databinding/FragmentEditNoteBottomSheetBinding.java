/*
 * Inflates the note bottom-sheet layout, whose root is a LinearLayout, and binds two
 * ConstraintLayout groups and three texts. bind looks up the five children by id in order and
 * throws NullPointerException naming the first missing one, and both inflate overloads end there.
 * Unlike the other bindings here, getRoot returns a LinearLayout, so callers get that type without
 * a cast.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Holds no include bindings: every field is a direct view of the layout, fixed at construction.
 */
public final class FragmentEditNoteBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintEditNoteBottomSheetDelete;

  @NonNull
  public final ConstraintLayout constraintEditNoteBottomSheetEdit;

  @NonNull
  public final AppCompatTextView textEditNoteBottomSheetCancel;

  @NonNull
  public final AppCompatTextView textEditNoteBottomSheetDeleteTitle;

  @NonNull
  public final AppCompatTextView textEditNoteBottomSheetEdit;

  private FragmentEditNoteBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintEditNoteBottomSheetDelete,
      @NonNull ConstraintLayout constraintEditNoteBottomSheetEdit,
      @NonNull AppCompatTextView textEditNoteBottomSheetCancel,
      @NonNull AppCompatTextView textEditNoteBottomSheetDeleteTitle,
      @NonNull AppCompatTextView textEditNoteBottomSheetEdit) {
    this.rootView = rootView;
    this.constraintEditNoteBottomSheetDelete = constraintEditNoteBottomSheetDelete;
    this.constraintEditNoteBottomSheetEdit = constraintEditNoteBottomSheetEdit;
    this.textEditNoteBottomSheetCancel = textEditNoteBottomSheetCancel;
    this.textEditNoteBottomSheetDeleteTitle = textEditNoteBottomSheetDeleteTitle;
    this.textEditNoteBottomSheetEdit = textEditNoteBottomSheetEdit;
  }

  /**
   * The return type narrows ViewBinding's View to LinearLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNoteBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNoteBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; when attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_edit_note_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNoteBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump past the constructor call with id set to the missing
    // view's id. For example, a layout lacking textEditNoteBottomSheetCancel stops at the third
    // lookup, and the last two are skipped.
    missingId: {
      id = R.id.constraintEditNoteBottomSheetDelete;
      ConstraintLayout constraintEditNoteBottomSheetDelete = ViewBindings.findChildViewById(rootView, id);
      if (constraintEditNoteBottomSheetDelete == null) {
        break missingId;
      }

      id = R.id.constraintEditNoteBottomSheetEdit;
      ConstraintLayout constraintEditNoteBottomSheetEdit = ViewBindings.findChildViewById(rootView, id);
      if (constraintEditNoteBottomSheetEdit == null) {
        break missingId;
      }

      id = R.id.textEditNoteBottomSheetCancel;
      AppCompatTextView textEditNoteBottomSheetCancel = ViewBindings.findChildViewById(rootView, id);
      if (textEditNoteBottomSheetCancel == null) {
        break missingId;
      }

      id = R.id.textEditNoteBottomSheetDeleteTitle;
      AppCompatTextView textEditNoteBottomSheetDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (textEditNoteBottomSheetDeleteTitle == null) {
        break missingId;
      }

      id = R.id.textEditNoteBottomSheetEdit;
      AppCompatTextView textEditNoteBottomSheetEdit = ViewBindings.findChildViewById(rootView, id);
      if (textEditNoteBottomSheetEdit == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root class throws ClassCastException
      // here.
      return new FragmentEditNoteBottomSheetBinding((LinearLayout) rootView,
          constraintEditNoteBottomSheetDelete, constraintEditNoteBottomSheetEdit,
          textEditNoteBottomSheetCancel, textEditNoteBottomSheetDeleteTitle,
          textEditNoteBottomSheetEdit);
    }
    // The message carries the resource's full name, looked up from the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
