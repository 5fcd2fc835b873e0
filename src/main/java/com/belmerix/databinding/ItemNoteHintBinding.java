/*
 * Gives typed access to the image view and the text view of the item_note_hint layout. inflate
 * builds the layout and passes its root to bind. bind looks up imgItemNoteHint, then
 * textItemNoteHint, and keeps both in final fields. If either is absent, bind throws
 * NullPointerException naming that id, so a returned binding always holds both views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNoteHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgItemNoteHint;

  @NonNull
  public final AppCompatTextView textItemNoteHint;

  private ItemNoteHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgItemNoteHint, @NonNull AppCompatTextView textItemNoteHint) {
    this.rootView = rootView;
    this.imgItemNoteHint = imgItemNoteHint;
    this.textItemNoteHint = textItemNoteHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false gives the root layout params from that parent but
    // still returns the inflated root itself. The addView that follows requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_note_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteHintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.imgItemNoteHint;
      AppCompatImageView imgItemNoteHint = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteHint == null) {
        break missingId;
      }

      id = R.id.textItemNoteHint;
      AppCompatTextView textItemNoteHint = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteHint == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both views are found, so a root of another
      // type shows up as ClassCastException here rather than as the missing-view message.
      return new ItemNoteHintBinding((ConstraintLayout) rootView, imgItemNoteHint, textItemNoteHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
