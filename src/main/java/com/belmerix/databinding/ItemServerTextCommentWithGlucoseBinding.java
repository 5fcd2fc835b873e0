/*
 * Gives typed access to the views of the item_server_text_comment_with_glucose layout: an avatar,
 * two image views and nine text views. Inflation through either overload ends in bind, which
 * resolves all twelve children by ID in a fixed order and stores them with the root. Callers then
 * fill the views through the public fields and place the row through getRoot. Nothing is cached or
 * shared between instances. Each call builds a new object around the views it was given.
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
import com.belmerix.gp920beta.utilities.AvatarImageView;

/**
 * Instances can only be made by bind through the private constructor, so all twelve view fields
 * are non-null whenever a caller sees the object.
 */
public final class ItemServerTextCommentWithGlucoseBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AvatarImageView imgItemServerTextCommentWithGlucoseAvatar;

  @NonNull
  public final AppCompatImageView imgItemServerTextCommentWithGlucosePeriod;

  @NonNull
  public final AppCompatImageView imgItemServerTextCommentWithGlucoseRightArrow;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseComment;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseContent;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseDatetime;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseElapsed;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseName;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucosePeriod;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseTitle;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseUnit;

  @NonNull
  public final AppCompatTextView textItemServerTextCommentWithGlucoseValue;

  /**
   * Stores the root and twelve views exactly as bind passes them, in the same order as its
   * lookups.
   */
  private ItemServerTextCommentWithGlucoseBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarImageView imgItemServerTextCommentWithGlucoseAvatar,
      @NonNull AppCompatImageView imgItemServerTextCommentWithGlucosePeriod,
      @NonNull AppCompatImageView imgItemServerTextCommentWithGlucoseRightArrow,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseComment,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseContent,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseDatetime,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseElapsed,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseName,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucosePeriod,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseTitle,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseUnit,
      @NonNull AppCompatTextView textItemServerTextCommentWithGlucoseValue) {
    this.rootView = rootView;
    this.imgItemServerTextCommentWithGlucoseAvatar = imgItemServerTextCommentWithGlucoseAvatar;
    this.imgItemServerTextCommentWithGlucosePeriod = imgItemServerTextCommentWithGlucosePeriod;
    this.imgItemServerTextCommentWithGlucoseRightArrow = imgItemServerTextCommentWithGlucoseRightArrow;
    this.textItemServerTextCommentWithGlucoseComment = textItemServerTextCommentWithGlucoseComment;
    this.textItemServerTextCommentWithGlucoseContent = textItemServerTextCommentWithGlucoseContent;
    this.textItemServerTextCommentWithGlucoseDatetime = textItemServerTextCommentWithGlucoseDatetime;
    this.textItemServerTextCommentWithGlucoseElapsed = textItemServerTextCommentWithGlucoseElapsed;
    this.textItemServerTextCommentWithGlucoseName = textItemServerTextCommentWithGlucoseName;
    this.textItemServerTextCommentWithGlucosePeriod = textItemServerTextCommentWithGlucosePeriod;
    this.textItemServerTextCommentWithGlucoseTitle = textItemServerTextCommentWithGlucoseTitle;
    this.textItemServerTextCommentWithGlucoseUnit = textItemServerTextCommentWithGlucoseUnit;
    this.textItemServerTextCommentWithGlucoseValue = textItemServerTextCommentWithGlucoseValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerTextCommentWithGlucoseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller owns adding the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerTextCommentWithGlucoseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens through
    // addView so the returned root is always the inflated view. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_server_text_comment_with_glucose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerTextCommentWithGlucoseBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Lookups follow the field order, avatar first and value last. Each findChildViewById call
    // searches rootView's children again. If rootView is not a ViewGroup, the avatar lookup
    // returns null and its ID is reported.
    missingId: {
      // The found view is cast to the declared type when it is assigned, so an ID that resolves to
      // a different widget class throws ClassCastException, not the missing-view exception.
      id = R.id.imgItemServerTextCommentWithGlucoseAvatar;
      AvatarImageView imgItemServerTextCommentWithGlucoseAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerTextCommentWithGlucoseAvatar == null) {
        break missingId;
      }

      id = R.id.imgItemServerTextCommentWithGlucosePeriod;
      AppCompatImageView imgItemServerTextCommentWithGlucosePeriod = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerTextCommentWithGlucosePeriod == null) {
        break missingId;
      }

      id = R.id.imgItemServerTextCommentWithGlucoseRightArrow;
      AppCompatImageView imgItemServerTextCommentWithGlucoseRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgItemServerTextCommentWithGlucoseRightArrow == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseComment;
      AppCompatTextView textItemServerTextCommentWithGlucoseComment = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseComment == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseContent;
      AppCompatTextView textItemServerTextCommentWithGlucoseContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseContent == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseDatetime;
      AppCompatTextView textItemServerTextCommentWithGlucoseDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseDatetime == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseElapsed;
      AppCompatTextView textItemServerTextCommentWithGlucoseElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseElapsed == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseName;
      AppCompatTextView textItemServerTextCommentWithGlucoseName = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseName == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucosePeriod;
      AppCompatTextView textItemServerTextCommentWithGlucosePeriod = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucosePeriod == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseTitle;
      AppCompatTextView textItemServerTextCommentWithGlucoseTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseTitle == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseUnit;
      AppCompatTextView textItemServerTextCommentWithGlucoseUnit = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseUnit == null) {
        break missingId;
      }

      id = R.id.textItemServerTextCommentWithGlucoseValue;
      AppCompatTextView textItemServerTextCommentWithGlucoseValue = ViewBindings.findChildViewById(rootView, id);
      if (textItemServerTextCommentWithGlucoseValue == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, so every argument is non-null.
      return new ItemServerTextCommentWithGlucoseBinding((LinearLayoutCompat) rootView,
          imgItemServerTextCommentWithGlucoseAvatar, imgItemServerTextCommentWithGlucosePeriod,
          imgItemServerTextCommentWithGlucoseRightArrow, textItemServerTextCommentWithGlucoseComment,
          textItemServerTextCommentWithGlucoseContent, textItemServerTextCommentWithGlucoseDatetime,
          textItemServerTextCommentWithGlucoseElapsed, textItemServerTextCommentWithGlucoseName,
          textItemServerTextCommentWithGlucosePeriod, textItemServerTextCommentWithGlucoseTitle,
          textItemServerTextCommentWithGlucoseUnit, textItemServerTextCommentWithGlucoseValue);
    }
    // For example, if the first eight lookups succeed and the period text view is not found, id is
    // R.id.textItemServerTextCommentWithGlucosePeriod and the exception names it. getResourceName
    // throws Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
