/*
 * Binds the views of the include_btn_bottom_msg_left layout to typed fields: one image and one
 * nested upload-image group. Callers either inflate the layout through an inflate method, which
 * ends in bind, or pass a view they already hold to bind. bind looks up each child by id in a
 * fixed order. It wraps the nested group in an IncludeBtnUploadImageBinding, so a missing view
 * anywhere in that tree fails at once with its resource name.
 */
package com.belmerix.chatbotui_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.chatbotui_android.R;

public final class IncludeBtnBottomMsgLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnIncludeAddFooter;

  /**
   * Holds the included upload-image group as its own binding; that group's children are reached
   * through this object, not looked up again here.
   */
  @NonNull
  public final IncludeBtnUploadImageBinding btnIncludeSendImg;

  private IncludeBtnBottomMsgLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnIncludeAddFooter,
      @NonNull IncludeBtnUploadImageBinding btnIncludeSendImg) {
    this.rootView = rootView;
    this.btnIncludeAddFooter = btnIncludeAddFooter;
    this.btnIncludeSendImg = btnIncludeSendImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBtnBottomMsgLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBtnBottomMsgLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params for root from
    // parent. The view is then added by hand only when asked, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.include_btn_bottom_msg_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBtnBottomMsgLeftBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.btnIncludeAddFooter;
      ImageView btnIncludeAddFooter = ViewBindings.findChildViewById(rootView, id);
      if (btnIncludeAddFooter == null) {
        break missingId;
      }

      id = R.id.btnIncludeSendImg;
      View btnIncludeSendImg = ViewBindings.findChildViewById(rootView, id);
      if (btnIncludeSendImg == null) {
        break missingId;
      }
      // The nested group is bound before this binding is built, so a view missing inside it throws
      // from IncludeBtnUploadImageBinding.bind with that inner id.
      IncludeBtnUploadImageBinding binding_btnIncludeSendImg = IncludeBtnUploadImageBinding.bind(btnIncludeSendImg);

      // The cast expects the layout's root to be a ConstraintLayout; a root of any other type
      // throws ClassCastException here.
      return new IncludeBtnBottomMsgLeftBinding((ConstraintLayout) rootView, btnIncludeAddFooter,
          binding_btnIncludeSendImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
