/*
 * Holds typed references to the nine child views of the item_user_text_comment_with_glucose
 * layout, whose root is a LinearLayoutCompat: two AppCompatImageViews and seven
 * AppCompatTextViews. inflate builds the view tree from that layout and hands its root to bind;
 * bind can also be called alone on an existing tree. bind finds each child by id in a fixed order
 * and builds the object only if all nine are present, so every public field is non-null once an
 * instance exists. A missing child aborts with a NullPointerException naming the first absent id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ItemUserTextCommentWithGlucoseBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot with its concrete LinearLayoutCompat
   * type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgItemUserTextCommentWithGlucosePeriod;

  @NonNull
  public final AppCompatImageView imgItemUserTextCommentWithGlucoseRightArrow;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseContent;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseDatetime;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseElapsed;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseGlucoseComment;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucosePeriod;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseUnit;

  @NonNull
  public final AppCompatTextView textItemUserTextCommentWithGlucoseValue;

  /**
   * The constructor is private so that only bind, after checking every view, can create an
   * instance. It copies the ten references as given and performs no checks of its own.
   */
  private ItemUserTextCommentWithGlucoseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgItemUserTextCommentWithGlucosePeriod,
      @NonNull AppCompatImageView imgItemUserTextCommentWithGlucoseRightArrow,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseContent,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseDatetime,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseElapsed,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseGlucoseComment,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucosePeriod,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseUnit,
      @NonNull AppCompatTextView textItemUserTextCommentWithGlucoseValue) {
    this.rootView = rootView;
    this.imgItemUserTextCommentWithGlucosePeriod = imgItemUserTextCommentWithGlucosePeriod;
    this.imgItemUserTextCommentWithGlucoseRightArrow = imgItemUserTextCommentWithGlucoseRightArrow;
    this.textItemUserTextCommentWithGlucoseContent = textItemUserTextCommentWithGlucoseContent;
    this.textItemUserTextCommentWithGlucoseDatetime = textItemUserTextCommentWithGlucoseDatetime;
    this.textItemUserTextCommentWithGlucoseElapsed = textItemUserTextCommentWithGlucoseElapsed;
    this.textItemUserTextCommentWithGlucoseGlucoseComment = textItemUserTextCommentWithGlucoseGlucoseComment;
    this.textItemUserTextCommentWithGlucosePeriod = textItemUserTextCommentWithGlucosePeriod;
    this.textItemUserTextCommentWithGlucoseUnit = textItemUserTextCommentWithGlucoseUnit;
    this.textItemUserTextCommentWithGlucoseValue = textItemUserTextCommentWithGlucoseValue;
  }

  /**
   * Satisfies ViewBinding by returning the root captured in bind. This is the same object passed
   * to bind or produced by inflate.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserTextCommentWithGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller receives a detached tree whose
    // root layout params are not set by any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserTextCommentWithGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to obtain correct layout params; attach is forced to false so
    // that inflate returns the layout's own root, which bind requires, instead of parent.
    View root = inflater.inflate(R.layout.item_user_text_comment_with_glucose, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    // The root is added to parent before bind validates its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserTextCommentWithGlucoseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // The lookups run in field order, from the period image to the value text, and the first null
    // breaks out with id still set. For example, if both the unit and the value text views are
    // absent, only the unit's id is reported, because the value lookup is never reached.
    missingId: {
      id = R.id.imgItemUserTextCommentWithGlucosePeriod;
      // findChildViewById casts the found view to the declared type, so a view of another class
      // under this id fails with ClassCastException here rather than being reported as missing.
      AppCompatImageView imgItemUserTextCommentWithGlucosePeriod = ViewBindings.findChildViewById(rootView, id);
      if (imgItemUserTextCommentWithGlucosePeriod == null) {
        break missingId;
      }

      id = R.id.imgItemUserTextCommentWithGlucoseRightArrow;
      AppCompatImageView imgItemUserTextCommentWithGlucoseRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgItemUserTextCommentWithGlucoseRightArrow == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseContent;
      AppCompatTextView textItemUserTextCommentWithGlucoseContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseContent == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseDatetime;
      AppCompatTextView textItemUserTextCommentWithGlucoseDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseDatetime == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseElapsed;
      AppCompatTextView textItemUserTextCommentWithGlucoseElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseElapsed == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseGlucoseComment;
      AppCompatTextView textItemUserTextCommentWithGlucoseGlucoseComment = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseGlucoseComment == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucosePeriod;
      AppCompatTextView textItemUserTextCommentWithGlucosePeriod = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucosePeriod == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseUnit;
      AppCompatTextView textItemUserTextCommentWithGlucoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseUnit == null) {
        break missingId;
      }

      id = R.id.textItemUserTextCommentWithGlucoseValue;
      AppCompatTextView textItemUserTextCommentWithGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemUserTextCommentWithGlucoseValue == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast assumes the inflated root is a
      // LinearLayoutCompat; any other root type throws ClassCastException.
      return new ItemUserTextCommentWithGlucoseBinding((LinearLayoutCompat) rootView,
          imgItemUserTextCommentWithGlucosePeriod, imgItemUserTextCommentWithGlucoseRightArrow,
          textItemUserTextCommentWithGlucoseContent, textItemUserTextCommentWithGlucoseDatetime,
          textItemUserTextCommentWithGlucoseElapsed, textItemUserTextCommentWithGlucoseGlucoseComment,
          textItemUserTextCommentWithGlucosePeriod, textItemUserTextCommentWithGlucoseUnit,
          textItemUserTextCommentWithGlucoseValue);
    }
    // The numeric id is resolved to its package:type/entry resource name so the exception text
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
