/*
 * Binds the include_chat_input layout to typed fields: an edit field, an image view and two text
 * views, all under a ConstraintLayout root. Both inflate overloads build the view tree and pass it
 * to bind. bind can also be called on a view that already holds this layout. bind looks up every
 * child by id and builds the holder only when all four are found; otherwise it throws.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeChatInputBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText editChatInputContent;

  @NonNull
  public final AppCompatImageView imgChatInputMore;

  @NonNull
  public final AppCompatTextView textChatInputPost;

  @NonNull
  public final AppCompatTextView textChatInputWarringMessage;

  /**
   * Private, so the only instances are the ones bind creates after every child lookup has returned
   * a non-null view.
   */
  private IncludeChatInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText editChatInputContent,
      @NonNull AppCompatImageView imgChatInputMore, @NonNull AppCompatTextView textChatInputPost,
      @NonNull AppCompatTextView textChatInputWarringMessage) {
    this.rootView = rootView;
    this.editChatInputContent = editChatInputContent;
    this.imgChatInputMore = imgChatInputMore;
    this.textChatInputPost = textChatInputPost;
    this.textChatInputWarringMessage = textChatInputWarringMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not applied and the view is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always done by the addView below, so attachToParent true needs a non-null parent, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.include_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChatInputBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error below.
    int id;
    missingId: {
      // Example: if the view with id imgChatInputMore is absent, id still holds
      // R.id.imgChatInputMore at the break. The error then names that id, and the two text-view
      // lookups never run.
      id = R.id.editChatInputContent;
      AppCompatEditText editChatInputContent = ViewBindings.findChildViewById(rootView, id);
      if (editChatInputContent == null) {
        break missingId;
      }

      id = R.id.imgChatInputMore;
      AppCompatImageView imgChatInputMore = ViewBindings.findChildViewById(rootView, id);
      if (imgChatInputMore == null) {
        break missingId;
      }

      id = R.id.textChatInputPost;
      AppCompatTextView textChatInputPost = ViewBindings.findChildViewById(rootView, id);
      if (textChatInputPost == null) {
        break missingId;
      }

      id = R.id.textChatInputWarringMessage;
      AppCompatTextView textChatInputWarringMessage = ViewBindings.findChildViewById(rootView, id);
      if (textChatInputWarringMessage == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type makes it throw
      // ClassCastException.
      return new IncludeChatInputBinding((ConstraintLayout) rootView, editChatInputContent,
          imgChatInputMore, textChatInputPost, textChatInputWarringMessage);
    }
    // getResourceName turns the int id into its full resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
