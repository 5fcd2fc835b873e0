/*
 * Binds the views of the activity_manual_input_invitation_code layout to typed final fields, so
 * callers reach them without their own lookups. A caller either inflates the layout through one of
 * the two inflate methods, both of which end in bind, or passes an already inflated root straight
 * to bind. bind checks each required child in a fixed order and builds the object only when all of
 * them are present. Otherwise it throws with the resource name of the first absent view. The root
 * must be a ConstraintLayout, and getRoot hands back that same root.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityManualInputInvitationCodeBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot. It is the same object as
   * constraintManualInputStoreCodeRootView, since bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintManualInputStoreCodeRootView;

  @NonNull
  public final AppCompatEditText editManualInputInvitationCodeInputCode;

  @NonNull
  public final AppCompatImageView imgManualInputInvitationCodeGoBack;

  @NonNull
  public final AppCompatImageView imgManualInputInvitationCodeScan;

  @NonNull
  public final AppCompatTextView textManualInputInvitationCodeNext;

  @NonNull
  public final AppCompatTextView textManualInputInvitationCodeScanCode;

  @NonNull
  public final AppCompatTextView textManualInputInvitationCodeTitle;

  private ActivityManualInputInvitationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintManualInputStoreCodeRootView,
      @NonNull AppCompatEditText editManualInputInvitationCodeInputCode,
      @NonNull AppCompatImageView imgManualInputInvitationCodeGoBack,
      @NonNull AppCompatImageView imgManualInputInvitationCodeScan,
      @NonNull AppCompatTextView textManualInputInvitationCodeNext,
      @NonNull AppCompatTextView textManualInputInvitationCodeScanCode,
      @NonNull AppCompatTextView textManualInputInvitationCodeTitle) {
    this.rootView = rootView;
    this.constraintManualInputStoreCodeRootView = constraintManualInputStoreCodeRootView;
    this.editManualInputInvitationCodeInputCode = editManualInputInvitationCodeInputCode;
    this.imgManualInputInvitationCodeGoBack = imgManualInputInvitationCodeGoBack;
    this.imgManualInputInvitationCodeScan = imgManualInputInvitationCodeScan;
    this.textManualInputInvitationCodeNext = textManualInputInvitationCodeNext;
    this.textManualInputInvitationCodeScanCode = textManualInputInvitationCodeScanCode;
    this.textManualInputInvitationCodeTitle = textManualInputInvitationCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the caller must place getRoot in a
   * hierarchy itself.
   */
  @NonNull
  public static ActivityManualInputInvitationCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManualInputInvitationCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it. Passing false
    // keeps the inflater from attaching, and the attach, if wanted, happens just below. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_manual_input_invitation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManualInputInvitationCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself fills this field, so a root that is not a ConstraintLayout throws
      // ClassCastException here, before any child lookup.
      ConstraintLayout constraintManualInputStoreCodeRootView = (ConstraintLayout) rootView;

      // Each lookup stores its id in id before searching, so a break leaves exactly that id for
      // the error message. If both the input field and the title were absent, the message would
      // name editManualInputInvitationCodeInputCode, because it is checked first.
      id = R.id.editManualInputInvitationCodeInputCode;
      AppCompatEditText editManualInputInvitationCodeInputCode = ViewBindings.findChildViewById(rootView, id);
      if (editManualInputInvitationCodeInputCode == null) {
        break missingId;
      }

      id = R.id.imgManualInputInvitationCodeGoBack;
      AppCompatImageView imgManualInputInvitationCodeGoBack = ViewBindings.findChildViewById(rootView, id);
      if (imgManualInputInvitationCodeGoBack == null) {
        break missingId;
      }

      id = R.id.imgManualInputInvitationCodeScan;
      AppCompatImageView imgManualInputInvitationCodeScan = ViewBindings.findChildViewById(rootView, id);
      if (imgManualInputInvitationCodeScan == null) {
        break missingId;
      }

      id = R.id.textManualInputInvitationCodeNext;
      AppCompatTextView textManualInputInvitationCodeNext = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputInvitationCodeNext == null) {
        break missingId;
      }

      id = R.id.textManualInputInvitationCodeScanCode;
      AppCompatTextView textManualInputInvitationCodeScanCode = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputInvitationCodeScanCode == null) {
        break missingId;
      }

      id = R.id.textManualInputInvitationCodeTitle;
      AppCompatTextView textManualInputInvitationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textManualInputInvitationCodeTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast repeats the one above and cannot fail
      // here.
      return new ActivityManualInputInvitationCodeBinding((ConstraintLayout) rootView,
          constraintManualInputStoreCodeRootView, editManualInputInvitationCodeInputCode,
          imgManualInputInvitationCodeGoBack, imgManualInputInvitationCodeScan,
          textManualInputInvitationCodeNext, textManualInputInvitationCodeScanCode,
          textManualInputInvitationCodeTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
