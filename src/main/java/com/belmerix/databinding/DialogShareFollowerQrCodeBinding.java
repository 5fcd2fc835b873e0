/*
 * Binds the dialog_share_follower_qr_code layout. Its ten fields cover an inner ConstraintLayout,
 * a GridLayout, a Guideline, two image views, a LinearLayout and four text views, all found
 * beneath one ConstraintLayout root. Callers create it with either inflate overload or wrap an
 * existing tree with bind. Both routes end in the same ordered lookup, so the same checks apply
 * either way. The private constructor only stores references. The result stays valid only as long
 * as the caller keeps using the same view tree.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogShareFollowerQrCodeBinding implements ViewBinding {
  /**
   * The outer root returned by getRoot; distinct from constraintShareFollowerQRCode, which is a
   * child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout inside the root, so it has its own constraints and is not the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintShareFollowerQRCode;

  @NonNull
  public final GridLayout gridShareFollowersQRCodeApp;

  /**
   * A Guideline is a ConstraintLayout helper view; it is bound like the others, so its absence in
   * the layout also fails bind.
   */
  @NonNull
  public final Guideline guideLineShareFollowerQRCodeCenterAnchor;

  @NonNull
  public final AppCompatImageView imgShareFollowerQRCode;

  @NonNull
  public final AppCompatImageView imgShareFollowerQRCodeClose;

  @NonNull
  public final LinearLayout linearShareFollowerDate;

  @NonNull
  public final AppCompatTextView textShareFollowerQRCodeDate;

  @NonNull
  public final AppCompatTextView textShareFollowerQRCodeDescription;

  @NonNull
  public final AppCompatTextView textShareFollowerQRCodeShareTitle;

  @NonNull
  public final AppCompatTextView textShareFollowerQRCodeTitle;

  private DialogShareFollowerQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintShareFollowerQRCode,
      @NonNull GridLayout gridShareFollowersQRCodeApp,
      @NonNull Guideline guideLineShareFollowerQRCodeCenterAnchor,
      @NonNull AppCompatImageView imgShareFollowerQRCode,
      @NonNull AppCompatImageView imgShareFollowerQRCodeClose,
      @NonNull LinearLayout linearShareFollowerDate,
      @NonNull AppCompatTextView textShareFollowerQRCodeDate,
      @NonNull AppCompatTextView textShareFollowerQRCodeDescription,
      @NonNull AppCompatTextView textShareFollowerQRCodeShareTitle,
      @NonNull AppCompatTextView textShareFollowerQRCodeTitle) {
    this.rootView = rootView;
    this.constraintShareFollowerQRCode = constraintShareFollowerQRCode;
    this.gridShareFollowersQRCodeApp = gridShareFollowersQRCodeApp;
    this.guideLineShareFollowerQRCodeCenterAnchor = guideLineShareFollowerQRCodeCenterAnchor;
    this.imgShareFollowerQRCode = imgShareFollowerQRCode;
    this.imgShareFollowerQRCodeClose = imgShareFollowerQRCodeClose;
    this.linearShareFollowerDate = linearShareFollowerDate;
    this.textShareFollowerQRCodeDate = textShareFollowerQRCodeDate;
    this.textShareFollowerQRCodeDescription = textShareFollowerQRCodeDescription;
    this.textShareFollowerQRCodeShareTitle = textShareFollowerQRCodeShareTitle;
    this.textShareFollowerQRCodeTitle = textShareFollowerQRCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Covariant override of ViewBinding.getRoot, letting callers get the ConstraintLayout type
    // without a cast.
    return rootView;
  }

  @NonNull
  public static DialogShareFollowerQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareFollowerQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and bind
    // receives the view it expects.
    View root = inflater.inflate(R.layout.dialog_share_follower_qr_code, parent, false);
    // When true, the parent must be non-null because addView is called on it; when false, the root
    // is left unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareFollowerQrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ten lookups run in the order the fields are declared. If the first five succeed but
    // linearShareFollowerDate is missing, the break leaves id at R.id.linearShareFollowerDate. The
    // four text views after it are then never searched.
    missingId: {
      id = R.id.constraintShareFollowerQRCode;
      ConstraintLayout constraintShareFollowerQRCode = ViewBindings.findChildViewById(rootView, id);
      if (constraintShareFollowerQRCode == null) {
        break missingId;
      }

      id = R.id.gridShareFollowersQRCodeApp;
      GridLayout gridShareFollowersQRCodeApp = ViewBindings.findChildViewById(rootView, id);
      if (gridShareFollowersQRCodeApp == null) {
        break missingId;
      }

      id = R.id.guideLineShareFollowerQRCodeCenterAnchor;
      // The lookup's generic return is assigned to Guideline; a view with this id of another type
      // would fail with ClassCastException here.
      Guideline guideLineShareFollowerQRCodeCenterAnchor = ViewBindings.findChildViewById(rootView, id);
      if (guideLineShareFollowerQRCodeCenterAnchor == null) {
        break missingId;
      }

      id = R.id.imgShareFollowerQRCode;
      AppCompatImageView imgShareFollowerQRCode = ViewBindings.findChildViewById(rootView, id);
      if (imgShareFollowerQRCode == null) {
        break missingId;
      }

      id = R.id.imgShareFollowerQRCodeClose;
      AppCompatImageView imgShareFollowerQRCodeClose = ViewBindings.findChildViewById(rootView, id);
      if (imgShareFollowerQRCodeClose == null) {
        break missingId;
      }

      id = R.id.linearShareFollowerDate;
      LinearLayout linearShareFollowerDate = ViewBindings.findChildViewById(rootView, id);
      if (linearShareFollowerDate == null) {
        break missingId;
      }

      id = R.id.textShareFollowerQRCodeDate;
      AppCompatTextView textShareFollowerQRCodeDate = ViewBindings.findChildViewById(rootView, id);
      if (textShareFollowerQRCodeDate == null) {
        break missingId;
      }

      id = R.id.textShareFollowerQRCodeDescription;
      AppCompatTextView textShareFollowerQRCodeDescription = ViewBindings.findChildViewById(rootView, id);
      if (textShareFollowerQRCodeDescription == null) {
        break missingId;
      }

      id = R.id.textShareFollowerQRCodeShareTitle;
      AppCompatTextView textShareFollowerQRCodeShareTitle = ViewBindings.findChildViewById(rootView, id);
      if (textShareFollowerQRCodeShareTitle == null) {
        break missingId;
      }

      id = R.id.textShareFollowerQRCodeTitle;
      AppCompatTextView textShareFollowerQRCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textShareFollowerQRCodeTitle == null) {
        break missingId;
      }

      // All ten references are non-null at this point, which the fields' NonNull contract depends
      // on; the root cast throws if the bound view is not a ConstraintLayout.
      return new DialogShareFollowerQrCodeBinding((ConstraintLayout) rootView,
          constraintShareFollowerQRCode, gridShareFollowersQRCodeApp,
          guideLineShareFollowerQRCodeCenterAnchor, imgShareFollowerQRCode,
          imgShareFollowerQRCodeClose, linearShareFollowerDate, textShareFollowerQRCodeDate,
          textShareFollowerQRCodeDescription, textShareFollowerQRCodeShareTitle,
          textShareFollowerQRCodeTitle);
    }
    // Converting id to its resource name makes the message read "Missing required view with ID: "
    // followed by a name such as package:id/linearShareFollowerDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
