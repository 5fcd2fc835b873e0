/*
 * Binds the two text views of the item_cs_user_text_comment layout, content and elapsed, to typed
 * fields behind a ConstraintLayout root. bind resolves both ids in order and throws, naming the
 * first absent one. The inflate overloads only create the root and delegate to bind.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

public final class ItemCsUserTextCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textItemCsUserTextCommentContent;

  @NonNull
  public final AppCompatTextView textItemCsUserTextCommentElapsed;

  private ItemCsUserTextCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textItemCsUserTextCommentContent,
      @NonNull AppCompatTextView textItemCsUserTextCommentElapsed) {
    this.rootView = rootView;
    this.textItemCsUserTextCommentContent = textItemCsUserTextCommentContent;
    this.textItemCsUserTextCommentElapsed = textItemCsUserTextCommentElapsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCsUserTextCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCsUserTextCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_cs_user_text_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCsUserTextCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // If the content view is absent, the elapsed lookup never runs and id stays at
    // R.id.textItemCsUserTextCommentContent for the message.
    missingId: {
      id = R.id.textItemCsUserTextCommentContent;
      AppCompatTextView textItemCsUserTextCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsUserTextCommentContent == null) {
        break missingId;
      }

      id = R.id.textItemCsUserTextCommentElapsed;
      AppCompatTextView textItemCsUserTextCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsUserTextCommentElapsed == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ItemCsUserTextCommentBinding((ConstraintLayout) rootView,
          textItemCsUserTextCommentContent, textItemCsUserTextCommentElapsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
