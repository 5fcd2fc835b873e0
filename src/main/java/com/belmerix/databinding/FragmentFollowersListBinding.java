/*
 * Gives typed references to the views of a followers-list layout whose root is a ConstraintLayout.
 * inflate builds the tree, optionally adds it to a parent, and passes the root to bind. bind looks
 * up ten required views by id in field order and builds the binding only when all of them are
 * found. The first absent id ends the lookup and is reported in a NullPointerException, so no
 * instance ever holds a null field.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class FragmentFollowersListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnFollowersListInit;

  @NonNull
  public final GridLayout gridLayoutFollowers;

  /**
   * Group and Guideline are ConstraintLayout helper views, but bind looks them up by id like any
   * other view; they must be present and of these classes or the bind fails.
   */
  @NonNull
  public final Group groupFollowersListInit;

  @NonNull
  public final Group groupFollowersListInviting;

  @NonNull
  public final Guideline guideLineFollowers;

  @NonNull
  public final AppCompatImageView imgFollowersBack;

  @NonNull
  public final AppCompatImageView imgFollowersListInit;

  @NonNull
  public final AppCompatImageView imgFollowersRight;

  @NonNull
  public final AppCompatTextView textFollowersListInit;

  @NonNull
  public final AppCompatTextView textFollowersListInviting;

  /**
   * Stores its arguments only. Being private, it is reached solely from bind after all lookups
   * succeed.
   */
  private FragmentFollowersListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFollowersListInit, @NonNull GridLayout gridLayoutFollowers,
      @NonNull Group groupFollowersListInit, @NonNull Group groupFollowersListInviting,
      @NonNull Guideline guideLineFollowers, @NonNull AppCompatImageView imgFollowersBack,
      @NonNull AppCompatImageView imgFollowersListInit,
      @NonNull AppCompatImageView imgFollowersRight,
      @NonNull AppCompatTextView textFollowersListInit,
      @NonNull AppCompatTextView textFollowersListInviting) {
    this.rootView = rootView;
    this.btnFollowersListInit = btnFollowersListInit;
    this.gridLayoutFollowers = gridLayoutFollowers;
    this.groupFollowersListInit = groupFollowersListInit;
    this.groupFollowersListInviting = groupFollowersListInviting;
    this.guideLineFollowers = guideLineFollowers;
    this.imgFollowersBack = imgFollowersBack;
    this.imgFollowersListInit = imgFollowersListInit;
    this.imgFollowersRight = imgFollowersRight;
    this.textFollowersListInit = textFollowersListInit;
    this.textFollowersListInviting = textFollowersListInviting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when the caller asks to attach. The parent still supplies layout params
    // for the root, and the call returns the inflated ConstraintLayout rather than the parent,
    // which the cast in bind depends on.
    View root = inflater.inflate(R.layout.fragment_followers_list, parent, false);
    // A true attachToParent with a null parent fails at addView, which is why the one-argument
    // inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowersListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id for the error below.
    int id;
    // For example, if btnFollowersListInit is absent, the first check breaks out at once with id
    // set to that button's id, and no other view is looked up.
    missingId: {
      id = R.id.btnFollowersListInit;
      // The generic lookup casts on assignment, so a view of another class under this id throws
      // ClassCastException instead of reaching the break.
      AppCompatButton btnFollowersListInit = ViewBindings.findChildViewById(rootView, id);
      if (btnFollowersListInit == null) {
        break missingId;
      }

      id = R.id.gridLayoutFollowers;
      GridLayout gridLayoutFollowers = ViewBindings.findChildViewById(rootView, id);
      if (gridLayoutFollowers == null) {
        break missingId;
      }

      id = R.id.groupFollowersListInit;
      Group groupFollowersListInit = ViewBindings.findChildViewById(rootView, id);
      if (groupFollowersListInit == null) {
        break missingId;
      }

      id = R.id.groupFollowersListInviting;
      Group groupFollowersListInviting = ViewBindings.findChildViewById(rootView, id);
      if (groupFollowersListInviting == null) {
        break missingId;
      }

      id = R.id.guideLineFollowers;
      Guideline guideLineFollowers = ViewBindings.findChildViewById(rootView, id);
      if (guideLineFollowers == null) {
        break missingId;
      }

      id = R.id.imgFollowersBack;
      AppCompatImageView imgFollowersBack = ViewBindings.findChildViewById(rootView, id);
      if (imgFollowersBack == null) {
        break missingId;
      }

      id = R.id.imgFollowersListInit;
      AppCompatImageView imgFollowersListInit = ViewBindings.findChildViewById(rootView, id);
      if (imgFollowersListInit == null) {
        break missingId;
      }

      id = R.id.imgFollowersRight;
      AppCompatImageView imgFollowersRight = ViewBindings.findChildViewById(rootView, id);
      if (imgFollowersRight == null) {
        break missingId;
      }

      id = R.id.textFollowersListInit;
      AppCompatTextView textFollowersListInit = ViewBindings.findChildViewById(rootView, id);
      if (textFollowersListInit == null) {
        break missingId;
      }

      id = R.id.textFollowersListInviting;
      AppCompatTextView textFollowersListInviting = ViewBindings.findChildViewById(rootView, id);
      if (textFollowersListInviting == null) {
        break missingId;
      }

      // The cast needs the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here after all lookups pass.
      return new FragmentFollowersListBinding((ConstraintLayout) rootView, btnFollowersListInit,
          gridLayoutFollowers, groupFollowersListInit, groupFollowersListInviting,
          guideLineFollowers, imgFollowersBack, imgFollowersListInit, imgFollowersRight,
          textFollowersListInit, textFollowersListInviting);
    }
    // Reached only by a break, so id names the first view that was not found, and the message
    // reports only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
