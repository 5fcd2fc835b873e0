/*
 * Binds the include_glucose_comment_post layout, whose ConstraintLayout root holds a button, an
 * edit text, a ConstraintLayout Group, a plain view and two included layouts. bind looks up each
 * child in order. For the two includes, it finds the include's root view and passes it to the
 * nested binding's own bind. The result therefore exposes IncludeGlucoseCommentBinding and
 * IncludeGlucoseCommentPostChannelBinding objects rather than raw views. A failure at either level
 * throws NullPointerException naming the first absent ID.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeGlucoseCommentPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnIncludeGlucoseCommentPost;

  @NonNull
  public final AppCompatEditText editIncludeGlucoseCommentPost;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to the views it references,
   * so toggling it affects several children at once.
   */
  @NonNull
  public final Group groupIncludeGlucoseComment;

  /**
   * Built by the nested bind, so its own child fields are already checked whenever this binding
   * exists.
   */
  @NonNull
  public final IncludeGlucoseCommentBinding includeIncludeGlucoseComment;

  @NonNull
  public final IncludeGlucoseCommentPostChannelBinding includeIncludeGlucoseCommentPostChannel;

  @NonNull
  public final View viewIncludeGlucoseCommentPost;

  private IncludeGlucoseCommentPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnIncludeGlucoseCommentPost,
      @NonNull AppCompatEditText editIncludeGlucoseCommentPost,
      @NonNull Group groupIncludeGlucoseComment,
      @NonNull IncludeGlucoseCommentBinding includeIncludeGlucoseComment,
      @NonNull IncludeGlucoseCommentPostChannelBinding includeIncludeGlucoseCommentPostChannel,
      @NonNull View viewIncludeGlucoseCommentPost) {
    this.rootView = rootView;
    this.btnIncludeGlucoseCommentPost = btnIncludeGlucoseCommentPost;
    this.editIncludeGlucoseCommentPost = editIncludeGlucoseCommentPost;
    this.groupIncludeGlucoseComment = groupIncludeGlucoseComment;
    this.includeIncludeGlucoseComment = includeIncludeGlucoseComment;
    this.includeIncludeGlucoseCommentPostChannel = includeIncludeGlucoseCommentPostChannel;
    this.viewIncludeGlucoseCommentPost = viewIncludeGlucoseCommentPost;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGlucoseCommentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGlucoseCommentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and attachToParent then adds it by hand, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.include_glucose_comment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGlucoseCommentPostBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.btnIncludeGlucoseCommentPost;
      AppCompatButton btnIncludeGlucoseCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (btnIncludeGlucoseCommentPost == null) {
        break missingId;
      }

      id = R.id.editIncludeGlucoseCommentPost;
      AppCompatEditText editIncludeGlucoseCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (editIncludeGlucoseCommentPost == null) {
        break missingId;
      }

      id = R.id.groupIncludeGlucoseComment;
      Group groupIncludeGlucoseComment = ViewBindings.findChildViewById(rootView, id);
      if (groupIncludeGlucoseComment == null) {
        break missingId;
      }

      id = R.id.includeIncludeGlucoseComment;
      // Looked up as a plain View, because only its ID is known at this level. Its children are
      // resolved by the nested bind below.
      View includeIncludeGlucoseComment = ViewBindings.findChildViewById(rootView, id);
      if (includeIncludeGlucoseComment == null) {
        break missingId;
      }
      // Runs before the next sibling is looked up. An absent view inside this include is therefore
      // reported, with its own ID, ahead of any absent sibling such as
      // viewIncludeGlucoseCommentPost. The nested bind also casts the include root to
      // ConstraintLayout.
      IncludeGlucoseCommentBinding binding_includeIncludeGlucoseComment = IncludeGlucoseCommentBinding.bind(includeIncludeGlucoseComment);

      id = R.id.includeIncludeGlucoseCommentPostChannel;
      View includeIncludeGlucoseCommentPostChannel = ViewBindings.findChildViewById(rootView, id);
      if (includeIncludeGlucoseCommentPostChannel == null) {
        break missingId;
      }
      // Same pattern as the first include: the channel layout's image and text views must both
      // exist, or the nested bind throws before this method continues.
      IncludeGlucoseCommentPostChannelBinding binding_includeIncludeGlucoseCommentPostChannel = IncludeGlucoseCommentPostChannelBinding.bind(includeIncludeGlucoseCommentPostChannel);

      id = R.id.viewIncludeGlucoseCommentPost;
      View viewIncludeGlucoseCommentPost = ViewBindings.findChildViewById(rootView, id);
      if (viewIncludeGlucoseCommentPost == null) {
        break missingId;
      }

      return new IncludeGlucoseCommentPostBinding((ConstraintLayout) rootView,
          btnIncludeGlucoseCommentPost, editIncludeGlucoseCommentPost, groupIncludeGlucoseComment,
          binding_includeIncludeGlucoseComment, binding_includeIncludeGlucoseCommentPostChannel,
          viewIncludeGlucoseCommentPost);
    }
    // The id variable covers only this layout's own lookups. Failures in the nested binds throw
    // from inside those methods instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
