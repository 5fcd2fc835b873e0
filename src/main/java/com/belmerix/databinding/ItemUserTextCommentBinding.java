/*
 * Binds the item_user_text_comment layout to three text views: content, elapsed and
 * textItemUserTextCommentGlucoseIsDelete. The inflate overloads create the views and bind resolves
 * them, returning an object only when all three are present.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

/**
 * Instances come only from bind through the private constructor, so the three text fields are
 * always non-null.
 */
public final class ItemUserTextCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentContent;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentElapsed;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentGlucoseIsDelete;

  private ItemUserTextCommentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textItemUserTextCommentContent,
      @NonNull AppCompatTextView textItemUserTextCommentElapsed,
      @NonNull AppCompatTextView textItemUserTextCommentGlucoseIsDelete) {
    this.rootView = rootView;
    this.textItemUserTextCommentContent = textItemUserTextCommentContent;
    this.textItemUserTextCommentElapsed = textItemUserTextCommentElapsed;
    this.textItemUserTextCommentGlucoseIsDelete = textItemUserTextCommentGlucoseIsDelete;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserTextCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the caller must attach the returned root and the inflater supplies no
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserTextCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added manually after inflation with attachToRoot false. A null parent with
    // attachToParent true fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_user_text_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserTextCommentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Lookups run content, elapsed, then textItemUserTextCommentGlucoseIsDelete, and a
    // non-ViewGroup root fails on the first one.
    missingId: {
      id = R.id.textItemUserTextCommentContent;
      AppCompatTextView textItemUserTextCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentContent == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentElapsed;
      AppCompatTextView textItemUserTextCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentElapsed == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentGlucoseIsDelete;
      AppCompatTextView textItemUserTextCommentGlucoseIsDelete = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentGlucoseIsDelete == null) {
        break missingId;
      }

      return new ItemUserTextCommentBinding((LinearLayoutCompat) rootView,
          textItemUserTextCommentContent, textItemUserTextCommentElapsed,
          textItemUserTextCommentGlucoseIsDelete);
    }
    // For example, if content and elapsed are found but textItemUserTextCommentGlucoseIsDelete is
    // not, id holds that last ID and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
