/*
 * Holds typed references to the views of the activity_my_profile layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which end in bind, or passes an already inflated root straight to bind. bind looks up
 * each required view by id and wraps the toolbar's subtree in its own ToolbarV2Binding. It then
 * builds the instance through the private constructor. Every reference is final, so an instance
 * keeps pointing at the tree it was bound to.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityMyProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundMyProfilePhone;

  @NonNull
  public final Button btnMyProfileChangePhone;

  @NonNull
  public final ShapeableImageView imageMyProfilePhoto;

  @NonNull
  public final ImageView imgMyProfileAvatar;

  @NonNull
  public final RecyclerView recycleMyProfileProfile;

  @NonNull
  public final RecyclerView recycleMyProfileUnit;

  @NonNull
  public final ScrollView scMyProfile;

  @NonNull
  public final TextView textMyProfileBottomTip;

  @NonNull
  public final TextView textMyProfileDelete;

  @NonNull
  public final TextView textMyProfilePhone;

  @NonNull
  public final TextView titleMyProfilePhone;

  /**
   * Holds a nested binding rather than a View, so the toolbar's own child views are reached
   * through this object.
   */
  @NonNull
  public final ToolbarV2Binding toolbarMyProfile;

  @NonNull
  public final View toolbarMyProfileSeparator;

  @NonNull
  public final View viewMyProfileLine;

  /**
   * Private, so instances come only from bind, which has already rejected every null before this
   * runs.
   */
  private ActivityMyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundMyProfilePhone, @NonNull Button btnMyProfileChangePhone,
      @NonNull ShapeableImageView imageMyProfilePhoto, @NonNull ImageView imgMyProfileAvatar,
      @NonNull RecyclerView recycleMyProfileProfile, @NonNull RecyclerView recycleMyProfileUnit,
      @NonNull ScrollView scMyProfile, @NonNull TextView textMyProfileBottomTip,
      @NonNull TextView textMyProfileDelete, @NonNull TextView textMyProfilePhone,
      @NonNull TextView titleMyProfilePhone, @NonNull ToolbarV2Binding toolbarMyProfile,
      @NonNull View toolbarMyProfileSeparator, @NonNull View viewMyProfileLine) {
    this.rootView = rootView;
    this.backgroundMyProfilePhone = backgroundMyProfilePhone;
    this.btnMyProfileChangePhone = btnMyProfileChangePhone;
    this.imageMyProfilePhoto = imageMyProfilePhoto;
    this.imgMyProfileAvatar = imgMyProfileAvatar;
    this.recycleMyProfileProfile = recycleMyProfileProfile;
    this.recycleMyProfileUnit = recycleMyProfileUnit;
    this.scMyProfile = scMyProfile;
    this.textMyProfileBottomTip = textMyProfileBottomTip;
    this.textMyProfileDelete = textMyProfileDelete;
    this.textMyProfilePhone = textMyProfilePhone;
    this.titleMyProfilePhone = titleMyProfilePhone;
    this.toolbarMyProfile = toolbarMyProfile;
    this.toolbarMyProfileSeparator = toolbarMyProfileSeparator;
    this.viewMyProfileLine = viewMyProfileLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the parent is never dereferenced
    // on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params for the root.
    // Attaching is done separately below because inflating with attach set to true would return
    // the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    // parent is dereferenced only here, so a caller passing true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id names exactly
    // the view that was absent. Lookups run in this fixed order and stop at the first miss: if
    // both btnMyProfileChangePhone and scMyProfile are absent, only btnMyProfileChangePhone is
    // reported.
    missingId: {
      id = R.id.backgroundMyProfilePhone;
      // findChildViewById searches beneath rootView and returns null rather than throwing when no
      // view carries the id.
      ConstraintLayout backgroundMyProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (backgroundMyProfilePhone == null) {
        break missingId;
      }

      id = R.id.btnMyProfileChangePhone;
      Button btnMyProfileChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnMyProfileChangePhone == null) {
        break missingId;
      }

      id = R.id.imageMyProfilePhoto;
      ShapeableImageView imageMyProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageMyProfilePhoto == null) {
        break missingId;
      }

      id = R.id.imgMyProfileAvatar;
      ImageView imgMyProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgMyProfileAvatar == null) {
        break missingId;
      }

      id = R.id.recycleMyProfileProfile;
      RecyclerView recycleMyProfileProfile = ViewBindings.findChildViewById(rootView, id);
      if (recycleMyProfileProfile == null) {
        break missingId;
      }

      id = R.id.recycleMyProfileUnit;
      RecyclerView recycleMyProfileUnit = ViewBindings.findChildViewById(rootView, id);
      if (recycleMyProfileUnit == null) {
        break missingId;
      }

      id = R.id.scMyProfile;
      ScrollView scMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (scMyProfile == null) {
        break missingId;
      }

      id = R.id.textMyProfileBottomTip;
      TextView textMyProfileBottomTip = ViewBindings.findChildViewById(rootView, id);
      if (textMyProfileBottomTip == null) {
        break missingId;
      }

      id = R.id.textMyProfileDelete;
      TextView textMyProfileDelete = ViewBindings.findChildViewById(rootView, id);
      if (textMyProfileDelete == null) {
        break missingId;
      }

      id = R.id.textMyProfilePhone;
      TextView textMyProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (textMyProfilePhone == null) {
        break missingId;
      }

      id = R.id.titleMyProfilePhone;
      TextView titleMyProfilePhone = ViewBindings.findChildViewById(rootView, id);
      if (titleMyProfilePhone == null) {
        break missingId;
      }

      id = R.id.toolbarMyProfile;
      // Looked up as a plain View because only its binding is stored. ToolbarV2Binding.bind then
      // does that subtree's lookups before the remaining ids here are checked.
      View toolbarMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyProfile == null) {
        break missingId;
      }
      ToolbarV2Binding binding_toolbarMyProfile = ToolbarV2Binding.bind(toolbarMyProfile);

      id = R.id.toolbarMyProfileSeparator;
      View toolbarMyProfileSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMyProfileSeparator == null) {
        break missingId;
      }

      id = R.id.viewMyProfileLine;
      View viewMyProfileLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMyProfileLine == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new ActivityMyProfileBinding((ConstraintLayout) rootView, backgroundMyProfilePhone,
          btnMyProfileChangePhone, imageMyProfilePhoto, imgMyProfileAvatar, recycleMyProfileProfile,
          recycleMyProfileUnit, scMyProfile, textMyProfileBottomTip, textMyProfileDelete,
          textMyProfilePhone, titleMyProfilePhone, binding_toolbarMyProfile,
          toolbarMyProfileSeparator, viewMyProfileLine);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Matches the non-null contract every field declares: a tree missing any required view yields
    // no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
