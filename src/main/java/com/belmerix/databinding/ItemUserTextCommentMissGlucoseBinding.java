/*
 * Holds typed references to the five child views of the item_user_text_comment_miss_glucose
 * layout, whose root is a LinearLayoutCompat: one image, one progress bar and three text views.
 * Callers either use inflate, which builds the view tree and passes it to bind, or call bind
 * directly on a tree they already hold. bind looks up every child by id and constructs the object
 * only when all of them are found, so each public field stays non-null for the life of the
 * instance. Otherwise it throws, naming the first id it could not find.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemUserTextCommentMissGlucoseBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot, which returns it as LinearLayoutCompat
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView imgItemUserTextCommentMissGlucoseReload;

  @NonNull
  public final ProgressBar progressBarItemUserTextCommentMissGlucoseReload;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentMissGlucoseContent;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentMissGlucoseElapsed;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentMissGlucoseReload;

  /**
   * The constructor is private, so bind is the only way to build an instance; that is what
   * guarantees the non-null fields, because the constructor itself stores the references without
   * checking them.
   */
  private ItemUserTextCommentMissGlucoseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView imgItemUserTextCommentMissGlucoseReload,
      @NonNull ProgressBar progressBarItemUserTextCommentMissGlucoseReload,
      @NonNull AppCompatTextView textItemUserTextCommentMissGlucoseContent,
      @NonNull AppCompatTextView textItemUserTextCommentMissGlucoseElapsed,
      @NonNull AppCompatTextView textItemUserTextCommentMissGlucoseReload) {
    this.rootView = rootView;
    this.imgItemUserTextCommentMissGlucoseReload = imgItemUserTextCommentMissGlucoseReload;
    this.progressBarItemUserTextCommentMissGlucoseReload = progressBarItemUserTextCommentMissGlucoseReload;
    this.textItemUserTextCommentMissGlucoseContent = textItemUserTextCommentMissGlucoseContent;
    this.textItemUserTextCommentMissGlucoseElapsed = textItemUserTextCommentMissGlucoseElapsed;
    this.textItemUserTextCommentMissGlucoseReload = textItemUserTextCommentMissGlucoseReload;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserTextCommentMissGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's XML layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserTextCommentMissGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root receive layout params from it. Attach is always false here and
    // the add is done below, so the returned View is the layout root itself rather than parent.
    View root = inflater.inflate(R.layout.item_user_text_comment_miss_glucose, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The view is added before bind runs, so if bind then throws, the view is already inside
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserTextCommentMissGlucoseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // If any lookup returns null, the break skips past the return with id still holding that
    // view's id. For example, if the progress bar is missing, id keeps its value and the three
    // text-view lookups never run.
    missingId: {
      id = R.id.imgItemUserTextCommentMissGlucoseReload;
      ImageView imgItemUserTextCommentMissGlucoseReload = ViewBindings.findChildViewById(rootView, id);
      if (imgItemUserTextCommentMissGlucoseReload == null) {
        break missingId;
      }

      id = R.id.progressBarItemUserTextCommentMissGlucoseReload;
      ProgressBar progressBarItemUserTextCommentMissGlucoseReload = ViewBindings.findChildViewById(rootView, id);
      if (progressBarItemUserTextCommentMissGlucoseReload == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentMissGlucoseContent;
      AppCompatTextView textItemUserTextCommentMissGlucoseContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentMissGlucoseContent == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentMissGlucoseElapsed;
      AppCompatTextView textItemUserTextCommentMissGlucoseElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentMissGlucoseElapsed == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentMissGlucoseReload;
      AppCompatTextView textItemUserTextCommentMissGlucoseReload = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentMissGlucoseReload == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The cast requires the layout root to be a
      // LinearLayoutCompat and throws ClassCastException for any other root type.
      return new ItemUserTextCommentMissGlucoseBinding((LinearLayoutCompat) rootView,
          imgItemUserTextCommentMissGlucoseReload, progressBarItemUserTextCommentMissGlucoseReload,
          textItemUserTextCommentMissGlucoseContent, textItemUserTextCommentMissGlucoseElapsed,
          textItemUserTextCommentMissGlucoseReload);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // with something like id/imgItemUserTextCommentMissGlucoseReload rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
