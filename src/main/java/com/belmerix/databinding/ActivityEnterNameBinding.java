/*
 * Binds the enter-name layout: a photo avatar, a camera image, a name field, a description text
 * and a register button inside a ConstraintLayout root. inflate builds the tree and hands the root
 * to bind. bind looks up the children by id in order, stops at the first absent one, and otherwise
 * constructs the binding. The root is reachable twice, through getRoot and through
 * constraintEnterNameRootView, and both refer to the same object.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityEnterNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImgEnterNamePhoto;

  @NonNull
  public final AppCompatButton btnEnterNameRegister;

  /**
   * Set from the root view itself in bind rather than from an id lookup, so it never causes the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout constraintEnterNameRootView;

  @NonNull
  public final AppCompatEditText editEnterNameYourName;

  @NonNull
  public final AppCompatImageView imgEnterNameCamera;

  @NonNull
  public final AppCompatTextView textEnterNameDescription;

  private ActivityEnterNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImgEnterNamePhoto,
      @NonNull AppCompatButton btnEnterNameRegister,
      @NonNull ConstraintLayout constraintEnterNameRootView,
      @NonNull AppCompatEditText editEnterNameYourName,
      @NonNull AppCompatImageView imgEnterNameCamera,
      @NonNull AppCompatTextView textEnterNameDescription) {
    this.rootView = rootView;
    this.avatarImgEnterNamePhoto = avatarImgEnterNamePhoto;
    this.btnEnterNameRegister = btnEnterNameRegister;
    this.constraintEnterNameRootView = constraintEnterNameRootView;
    this.editEnterNameYourName = editEnterNameYourName;
    this.imgEnterNameCamera = imgEnterNameCamera;
    this.textEnterNameDescription = textEnterNameDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, lends layout params. Only the addView below attaches, so attachToParent
    // set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_enter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterNameBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that after a break it names the lookup that failed.
    int id;
    // Any break leaves this block without constructing. The avatar is checked first, so if both
    // the avatar and the camera image are absent, the avatar's id is reported.
    missingId: {
      id = R.id.avatarImgEnterNamePhoto;
      ShapeableImageView avatarImgEnterNamePhoto = ViewBindings.findChildViewById(rootView, id);
      if (avatarImgEnterNamePhoto == null) {
        break missingId;
      }

      id = R.id.btnEnterNameRegister;
      AppCompatButton btnEnterNameRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterNameRegister == null) {
        break missingId;
      }

      // No lookup is needed here. If the avatar and button are present but the root is not a
      // ConstraintLayout, ClassCastException is thrown at this line, before the later lookups run.
      ConstraintLayout constraintEnterNameRootView = (ConstraintLayout) rootView;

      id = R.id.editEnterNameYourName;
      AppCompatEditText editEnterNameYourName = ViewBindings.findChildViewById(rootView, id);
      if (editEnterNameYourName == null) {
        break missingId;
      }

      id = R.id.imgEnterNameCamera;
      AppCompatImageView imgEnterNameCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgEnterNameCamera == null) {
        break missingId;
      }

      id = R.id.textEnterNameDescription;
      AppCompatTextView textEnterNameDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEnterNameDescription == null) {
        break missingId;
      }

      // The same cast object is passed twice, once as the root and once for the named root field.
      return new ActivityEnterNameBinding((ConstraintLayout) rootView, avatarImgEnterNamePhoto,
          btnEnterNameRegister, constraintEnterNameRootView, editEnterNameYourName,
          imgEnterNameCamera, textEnterNameDescription);
    }
    // The numeric id is converted to its resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
