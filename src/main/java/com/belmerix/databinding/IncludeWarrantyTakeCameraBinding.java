/*
 * Binds the include_warranty_take_camera layout, a ConstraintLayout root with a nested
 * ConstraintLayout, three image views, three text views and two plain Views, all held as public
 * final fields. inflate builds the tree, and bind looks up all nine children by id in declaration
 * order, constructing the binding only when every lookup succeeds. Each lookup searches the whole
 * subtree under each child of the root, so views nested inside constraintInsertPicture are found
 * the same way as direct children. constraintInsertPicture is a separate view from the root that
 * getRoot returns.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class IncludeWarrantyTakeCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintInsertPicture;

  @NonNull
  public final AppCompatImageView imgCamera;

  @NonNull
  public final AppCompatImageView imgPhotoArea;

  @NonNull
  public final AppCompatImageView imgPhotoRemove;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final AppCompatTextView textCamera;

  @NonNull
  public final AppCompatTextView textRightestWarrantyInfo;

  @NonNull
  public final AppCompatTextView textTakePictureTitle;

  @NonNull
  public final View viewTakePictureBackground;

  private IncludeWarrantyTakeCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintInsertPicture, @NonNull AppCompatImageView imgCamera,
      @NonNull AppCompatImageView imgPhotoArea, @NonNull AppCompatImageView imgPhotoRemove,
      @NonNull View lineBottom, @NonNull AppCompatTextView textCamera,
      @NonNull AppCompatTextView textRightestWarrantyInfo,
      @NonNull AppCompatTextView textTakePictureTitle, @NonNull View viewTakePictureBackground) {
    this.rootView = rootView;
    this.constraintInsertPicture = constraintInsertPicture;
    this.imgCamera = imgCamera;
    this.imgPhotoArea = imgPhotoArea;
    this.imgPhotoRemove = imgPhotoRemove;
    this.lineBottom = lineBottom;
    this.textCamera = textCamera;
    this.textRightestWarrantyInfo = textRightestWarrantyInfo;
    this.textTakePictureTitle = textTakePictureTitle;
    this.viewTakePictureBackground = viewTakePictureBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWarrantyTakeCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWarrantyTakeCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout root, which bind needs; inflating
    // with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.include_warranty_take_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWarrantyTakeCameraBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be named.
    int id;
    // The nine lookups share one exit: each null check breaks out, skipping the constructor call,
    // and leaves id set to the view that failed.
    missingId: {
      id = R.id.constraintInsertPicture;
      // The generic lookup's result is cast to ConstraintLayout on assignment, so an element of
      // another class with this id throws ClassCastException rather than breaking out.
      ConstraintLayout constraintInsertPicture = ViewBindings.findChildViewById(rootView, id);
      if (constraintInsertPicture == null) {
        break missingId;
      }

      id = R.id.imgCamera;
      AppCompatImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.imgPhotoArea;
      AppCompatImageView imgPhotoArea = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoArea == null) {
        break missingId;
      }

      id = R.id.imgPhotoRemove;
      AppCompatImageView imgPhotoRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoRemove == null) {
        break missingId;
      }

      id = R.id.lineBottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.textCamera;
      AppCompatTextView textCamera = ViewBindings.findChildViewById(rootView, id);
      if (textCamera == null) {
        break missingId;
      }

      id = R.id.textRightestWarrantyInfo;
      AppCompatTextView textRightestWarrantyInfo = ViewBindings.findChildViewById(rootView, id);
      if (textRightestWarrantyInfo == null) {
        break missingId;
      }

      id = R.id.textTakePictureTitle;
      AppCompatTextView textTakePictureTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTakePictureTitle == null) {
        break missingId;
      }

      id = R.id.viewTakePictureBackground;
      View viewTakePictureBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewTakePictureBackground == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field and lookup
      // order; a reordering would still compile where types coincide, such as among the three
      // image views, and would put views into the wrong fields.
      return new IncludeWarrantyTakeCameraBinding((ConstraintLayout) rootView,
          constraintInsertPicture, imgCamera, imgPhotoArea, imgPhotoRemove, lineBottom, textCamera,
          textRightestWarrantyInfo, textTakePictureTitle, viewTakePictureBackground);
    }
    // For example, if only textCamera is absent, the first five lookups succeed, id is
    // R.id.textCamera at the break, and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
