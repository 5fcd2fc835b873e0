/*
 * Binds a note card whose root is a CardView holding two image views, a title text view and two
 * included sub-layouts that get their own binding objects. bind looks up each child in order. For
 * each include it finds the included root by id and passes it at once to the matching binding
 * class's bind, so the nested bindings exist before this object is created. The first id not found
 * ends the lookups and is reported by its resource name.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemNoteCardviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imgItemNoteAdd;

  @NonNull
  public final AppCompatImageView imgItemNoteNavigate;

  /**
   * Held as a nested binding rather than a View, so callers reach the included layout's children
   * through this field.
   */
  @NonNull
  public final ItemNoteContentBinding includeItemNoteContent;

  @NonNull
  public final ItemNoteHintBinding includeItemNoteHint;

  @NonNull
  public final AppCompatTextView textItemNoteTitle;

  private ItemNoteCardviewBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imgItemNoteAdd, @NonNull AppCompatImageView imgItemNoteNavigate,
      @NonNull ItemNoteContentBinding includeItemNoteContent,
      @NonNull ItemNoteHintBinding includeItemNoteHint,
      @NonNull AppCompatTextView textItemNoteTitle) {
    this.rootView = rootView;
    this.imgItemNoteAdd = imgItemNoteAdd;
    this.imgItemNoteNavigate = imgItemNoteNavigate;
    this.includeItemNoteContent = includeItemNoteContent;
    this.includeItemNoteHint = includeItemNoteHint;
    this.textItemNoteTitle = textItemNoteTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the CardView gets the parent's layout params; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_note_cardview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteCardviewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgItemNoteAdd;
      AppCompatImageView imgItemNoteAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteAdd == null) {
        break missingId;
      }

      id = R.id.imgItemNoteNavigate;
      AppCompatImageView imgItemNoteNavigate = ViewBindings.findChildViewById(rootView, id);
      if (imgItemNoteNavigate == null) {
        break missingId;
      }

      id = R.id.includeItemNoteContent;
      // The include id resolves to the included layout's root, fetched as a plain View and handed
      // to ItemNoteContentBinding.bind.
      View includeItemNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (includeItemNoteContent == null) {
        break missingId;
      }
      // This nested bind runs before the next lookups, so it happens even if a later view such as
      // textItemNoteTitle turns out to be absent.
      ItemNoteContentBinding binding_includeItemNoteContent = ItemNoteContentBinding.bind(includeItemNoteContent);

      id = R.id.includeItemNoteHint;
      View includeItemNoteHint = ViewBindings.findChildViewById(rootView, id);
      if (includeItemNoteHint == null) {
        break missingId;
      }
      ItemNoteHintBinding binding_includeItemNoteHint = ItemNoteHintBinding.bind(includeItemNoteHint);

      id = R.id.textItemNoteTitle;
      AppCompatTextView textItemNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemNoteTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a CardView for the cast to
      // hold.
      return new ItemNoteCardviewBinding((CardView) rootView, imgItemNoteAdd, imgItemNoteNavigate,
          binding_includeItemNoteContent, binding_includeItemNoteHint, textItemNoteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
