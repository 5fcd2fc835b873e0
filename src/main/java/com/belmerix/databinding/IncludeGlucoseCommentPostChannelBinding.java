/*
 * Binds the include_glucose_comment_post_channel layout, exposing one image view and one text view
 * from under its ConstraintLayout root. Both inflate overloads end in bind, which checks the two
 * children in order. bind can also be called directly on an include root, which is how
 * IncludeGlucoseCommentPostBinding builds its nested field.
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

public final class IncludeGlucoseCommentPostChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgIncludeGlucoseCommentPostChannelMessageClose;

  @NonNull
  public final AppCompatTextView textIncludeGlucoseCommentPostChannelName;

  /**
   * Only bind calls this, after both children were found, so neither field is null.
   */
  private IncludeGlucoseCommentPostChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeGlucoseCommentPostChannelMessageClose,
      @NonNull AppCompatTextView textIncludeGlucoseCommentPostChannelName) {
    this.rootView = rootView;
    this.imgIncludeGlucoseCommentPostChannelMessageClose = imgIncludeGlucoseCommentPostChannelMessageClose;
    this.textIncludeGlucoseCommentPostChannelName = textIncludeGlucoseCommentPostChannelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGlucoseCommentPostChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGlucoseCommentPostChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the parent, if given, only supplies layout params.
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.include_glucose_comment_post_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGlucoseCommentPostChannelBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.imgIncludeGlucoseCommentPostChannelMessageClose;
      // If the close image is absent, the method breaks out here without looking up the text view.
      AppCompatImageView imgIncludeGlucoseCommentPostChannelMessageClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeGlucoseCommentPostChannelMessageClose == null) {
        break missingId;
      }

      id = R.id.textIncludeGlucoseCommentPostChannelName;
      AppCompatTextView textIncludeGlucoseCommentPostChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeGlucoseCommentPostChannelName == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the root is not a ConstraintLayout.
      return new IncludeGlucoseCommentPostChannelBinding((ConstraintLayout) rootView,
          imgIncludeGlucoseCommentPostChannelMessageClose, textIncludeGlucoseCommentPostChannelName);
    }
    // Example: if the root contains the image but not the text view, id holds
    // R.id.textIncludeGlucoseCommentPostChannelName and the message ends with that resource's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
