/*
 * Gives typed access to the six required views of R.layout.fragment_invite_follower: a button, a
 * check box, an image and three text views. Callers either use inflate, which builds the tree and
 * passes its root on, or call bind on an existing tree. bind searches for the views in declaration
 * order. The first one that is absent aborts the search and raises a NullPointerException carrying
 * its resource name, so a layout edit that drops or renames an ID fails at bind time rather than
 * at first use.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentInviteFollowerBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private, and getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnInviteFollowerFragmentAddNow;

  @NonNull
  public final AppCompatCheckBox checkBoxInviteFollowerFragmentCheckBox;

  @NonNull
  public final AppCompatImageView imgInviteFollowerFragmentClose;

  @NonNull
  public final AppCompatTextView textInviteFollowerFragmentCheckBoxText;

  @NonNull
  public final AppCompatTextView textInviteFollowerFragmentDescription1;

  @NonNull
  public final AppCompatTextView textInviteFollowerFragmentTitle;

  /**
   * Reached only from bind, which has already checked every argument for null.
   */
  private FragmentInviteFollowerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnInviteFollowerFragmentAddNow,
      @NonNull AppCompatCheckBox checkBoxInviteFollowerFragmentCheckBox,
      @NonNull AppCompatImageView imgInviteFollowerFragmentClose,
      @NonNull AppCompatTextView textInviteFollowerFragmentCheckBoxText,
      @NonNull AppCompatTextView textInviteFollowerFragmentDescription1,
      @NonNull AppCompatTextView textInviteFollowerFragmentTitle) {
    this.rootView = rootView;
    this.btnInviteFollowerFragmentAddNow = btnInviteFollowerFragmentAddNow;
    this.checkBoxInviteFollowerFragmentCheckBox = checkBoxInviteFollowerFragmentCheckBox;
    this.imgInviteFollowerFragmentClose = imgInviteFollowerFragmentClose;
    this.textInviteFollowerFragmentCheckBoxText = textInviteFollowerFragmentCheckBoxText;
    this.textInviteFollowerFragmentDescription1 = textInviteFollowerFragmentDescription1;
    this.textInviteFollowerFragmentTitle = textInviteFollowerFragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the root's own layout_*
   * attributes stay unresolved until it is added somewhere.
   */
  @NonNull
  public static FragmentInviteFollowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInviteFollowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. When attachToParent is set, the addView below does the
    // attaching instead, which keeps root rather than parent as what bind receives; parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_invite_follower, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInviteFollowerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, and breaking out of this labelled block leaves it on the
    // failing ID. For example, if the close image is missing, id holds
    // R.id.imgInviteFollowerFragmentClose, so the throw reports that view and none after it.
    missingId: {
      id = R.id.btnInviteFollowerFragmentAddNow;
      AppCompatButton btnInviteFollowerFragmentAddNow = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteFollowerFragmentAddNow == null) {
        break missingId;
      }

      id = R.id.checkBoxInviteFollowerFragmentCheckBox;
      AppCompatCheckBox checkBoxInviteFollowerFragmentCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxInviteFollowerFragmentCheckBox == null) {
        break missingId;
      }

      id = R.id.imgInviteFollowerFragmentClose;
      AppCompatImageView imgInviteFollowerFragmentClose = ViewBindings.findChildViewById(rootView, id);
      if (imgInviteFollowerFragmentClose == null) {
        break missingId;
      }

      id = R.id.textInviteFollowerFragmentCheckBoxText;
      AppCompatTextView textInviteFollowerFragmentCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (textInviteFollowerFragmentCheckBoxText == null) {
        break missingId;
      }

      id = R.id.textInviteFollowerFragmentDescription1;
      AppCompatTextView textInviteFollowerFragmentDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (textInviteFollowerFragmentDescription1 == null) {
        break missingId;
      }

      id = R.id.textInviteFollowerFragmentTitle;
      AppCompatTextView textInviteFollowerFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInviteFollowerFragmentTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout.
      return new FragmentInviteFollowerBinding((ConstraintLayout) rootView,
          btnInviteFollowerFragmentAddNow, checkBoxInviteFollowerFragmentCheckBox,
          imgInviteFollowerFragmentClose, textInviteFollowerFragmentCheckBoxText,
          textInviteFollowerFragmentDescription1, textInviteFollowerFragmentTitle);
    }
    // Converts the numeric ID to its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
