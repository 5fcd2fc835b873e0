/*
 * Binds the include_glucose_comment layout, exposing two image views and one text view found under
 * its ConstraintLayout root. Inflation and binding share one path: inflate creates the tree and
 * calls bind. bind checks the three children in declaration order and builds the binding only when
 * all of them exist. The root is cast without a check, so a different root type fails with
 * ClassCastException.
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

public final class IncludeGlucoseCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeGlucoseComment;

  @NonNull
  public final AppCompatImageView imgInputIncludeGlucoseCommentBottomKeyBord;

  @NonNull
  public final AppCompatTextView textIncludeGlucoseCommentTitle;

  /**
   * Every argument has passed bind's null check, and the fields are never reassigned after this.
   */
  private IncludeGlucoseCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeGlucoseComment,
      @NonNull AppCompatImageView imgInputIncludeGlucoseCommentBottomKeyBord,
      @NonNull AppCompatTextView textIncludeGlucoseCommentTitle) {
    this.rootView = rootView;
    this.imgIncludeGlucoseComment = imgIncludeGlucoseComment;
    this.imgInputIncludeGlucoseCommentBottomKeyBord = imgInputIncludeGlucoseCommentBottomKeyBord;
    this.textIncludeGlucoseCommentTitle = textIncludeGlucoseCommentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGlucoseCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGlucoseCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does it, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_glucose_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGlucoseCommentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.imgIncludeGlucoseComment;
      // Each lookup overwrites id first, so on failure id always names the child that was not
      // found.
      AppCompatImageView imgIncludeGlucoseComment = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeGlucoseComment == null) {
        break missingId;
      }

      id = R.id.imgInputIncludeGlucoseCommentBottomKeyBord;
      AppCompatImageView imgInputIncludeGlucoseCommentBottomKeyBord = ViewBindings.findChildViewById(rootView, id);
      if (imgInputIncludeGlucoseCommentBottomKeyBord == null) {
        break missingId;
      }

      id = R.id.textIncludeGlucoseCommentTitle;
      AppCompatTextView textIncludeGlucoseCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeGlucoseCommentTitle == null) {
        break missingId;
      }

      return new IncludeGlucoseCommentBinding((ConstraintLayout) rootView,
          imgIncludeGlucoseComment, imgInputIncludeGlucoseCommentBottomKeyBord,
          textIncludeGlucoseCommentTitle);
    }
    // getResourceName turns the integer ID into its resource name. For example, if the title view
    // is absent, the message ends with the name of R.id.textIncludeGlucoseCommentTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
