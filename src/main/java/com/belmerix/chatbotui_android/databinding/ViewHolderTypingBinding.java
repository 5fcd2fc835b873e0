/*
 * Gives typed access to the view_holder_typing layout: a ConstraintLayout root and one
 * AppCompatImageView with id animationTyping. inflate builds the tree and defers to bind, which
 * returns an instance only if that view is found.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class ViewHolderTypingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the view in the layout must be that class or a subclass for
   * the assignment in bind to succeed without ClassCastException.
   */
  @NonNull
  public final AppCompatImageView animationTyping;

  private ViewHolderTypingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView animationTyping) {
    this.rootView = rootView;
    this.animationTyping = animationTyping;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root since attaching is deferred; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_holder_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderTypingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.animationTyping;
      AppCompatImageView animationTyping = ViewBindings.findChildViewById(rootView, id);
      if (animationTyping == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewHolderTypingBinding((ConstraintLayout) rootView, animationTyping);
    }
    // Only one id is ever checked, so any failure here names animationTyping.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
