/*
 * Holds typed references to an image, a text view and a plain view from the
 * include_btn_upload_image layout, so callers need no id lookups of their own. The inflate methods
 * create the layout and hand its root to bind. bind can also be given an existing view, as
 * IncludeBtnBottomMsgLeftBinding does for its included group. bind checks the three ids in turn
 * and stops at the first one with no view, reporting that id by resource name.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeBtnUploadImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBtnUploadImg;

  @NonNull
  public final TextView textBtnUploadImg;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View viewBtnUploadImg;

  private IncludeBtnUploadImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBtnUploadImg, @NonNull TextView textBtnUploadImg,
      @NonNull View viewBtnUploadImg) {
    this.rootView = rootView;
    this.imgBtnUploadImg = imgBtnUploadImg;
    this.textBtnUploadImg = textBtnUploadImg;
    this.viewBtnUploadImg = viewBtnUploadImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBtnUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBtnUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives root layout params derived from
    // parent, and leaves adding it to the check below.
    View root = inflater.inflate(R.layout.include_btn_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBtnUploadImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.imgBtnUploadImg;
      ImageView imgBtnUploadImg = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnUploadImg == null) {
        break missingId;
      }

      id = R.id.textBtnUploadImg;
      TextView textBtnUploadImg = ViewBindings.findChildViewById(rootView, id);
      if (textBtnUploadImg == null) {
        break missingId;
      }

      id = R.id.viewBtnUploadImg;
      View viewBtnUploadImg = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnUploadImg == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the views are stored in the same order they
      // were checked.
      return new IncludeBtnUploadImageBinding((ConstraintLayout) rootView, imgBtnUploadImg,
          textBtnUploadImg, viewBtnUploadImg);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
