/*
 * Binds the views of the item_cs_server_text_comment layout to typed fields: a guideline, an
 * avatar image and three text views. bind checks the five children one by one in declaration order
 * and throws a NullPointerException naming the first absent id. It builds the holder only after
 * all five are found. The inflate overloads just produce a root and delegate to bind, and getRoot
 * returns that same ConstraintLayout every time.
 */
package com.belmerix.customerservice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.customerservice.R;

public final class ItemCsServerTextCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideLineItemCsServerTextCommentEndMargin;

  @NonNull
  public final AppCompatImageView imgItemCsServerTextCommentAvatar;

  @NonNull
  public final AppCompatTextView textItemCsServerTextCommentContent;

  @NonNull
  public final AppCompatTextView textItemCsServerTextCommentElapsed;

  @NonNull
  public final AppCompatTextView textItemCsServerTextCommentName;

  private ItemCsServerTextCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineItemCsServerTextCommentEndMargin,
      @NonNull AppCompatImageView imgItemCsServerTextCommentAvatar,
      @NonNull AppCompatTextView textItemCsServerTextCommentContent,
      @NonNull AppCompatTextView textItemCsServerTextCommentElapsed,
      @NonNull AppCompatTextView textItemCsServerTextCommentName) {
    this.rootView = rootView;
    this.guideLineItemCsServerTextCommentEndMargin = guideLineItemCsServerTextCommentEndMargin;
    this.imgItemCsServerTextCommentAvatar = imgItemCsServerTextCommentAvatar;
    this.textItemCsServerTextCommentContent = textItemCsServerTextCommentContent;
    this.textItemCsServerTextCommentElapsed = textItemCsServerTextCommentElapsed;
    this.textItemCsServerTextCommentName = textItemCsServerTextCommentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCsServerTextCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCsServerTextCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false still applies the parent's layout params, and
    // the explicit addView then attaches it; true with a null parent fails on that addView.
    View root = inflater.inflate(R.layout.item_cs_server_text_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCsServerTextCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // id is reassigned before each lookup, so when a break lands after this block it holds exactly
    // the id that came back null; for example, a layout lacking only the name text view reports
    // R.id.textItemCsServerTextCommentName even though the other four views were found.
    missingId: {
      id = R.id.guideLineItemCsServerTextCommentEndMargin;
      Guideline guideLineItemCsServerTextCommentEndMargin = ViewBindings.findChildViewById(rootView, id);
      if (guideLineItemCsServerTextCommentEndMargin == null) {
        break missingId;
      }

      id = R.id.imgItemCsServerTextCommentAvatar;
      AppCompatImageView imgItemCsServerTextCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgItemCsServerTextCommentAvatar == null) {
        break missingId;
      }

      id = R.id.textItemCsServerTextCommentContent;
      AppCompatTextView textItemCsServerTextCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsServerTextCommentContent == null) {
        break missingId;
      }

      id = R.id.textItemCsServerTextCommentElapsed;
      AppCompatTextView textItemCsServerTextCommentElapsed = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsServerTextCommentElapsed == null) {
        break missingId;
      }

      id = R.id.textItemCsServerTextCommentName;
      AppCompatTextView textItemCsServerTextCommentName = ViewBindings.findChildViewById(rootView, id);
      if (textItemCsServerTextCommentName == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a ConstraintLayout.
      return new ItemCsServerTextCommentBinding((ConstraintLayout) rootView,
          guideLineItemCsServerTextCommentEndMargin, imgItemCsServerTextCommentAvatar,
          textItemCsServerTextCommentContent, textItemCsServerTextCommentElapsed,
          textItemCsServerTextCommentName);
    }
    // The label and this local share the name missingId, which Java allows because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
