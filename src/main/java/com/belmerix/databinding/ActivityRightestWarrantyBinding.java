/*
 * Gives typed access to the activity_rightest_warranty layout, whose root is a LinearLayout
 * holding one close image and four text views. The inflate overloads create the tree and call
 * bind. bind checks the five children in order and either builds the instance or throws naming the
 * first missing id.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ActivityRightestWarrantyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseWarranty;

  @NonNull
  public final TextView tvWarrantyDetail;

  @NonNull
  public final TextView tvWarrantySubtitle1;

  @NonNull
  public final TextView tvWarrantySubtitle2;

  @NonNull
  public final TextView tvWarrantyTitle;

  private ActivityRightestWarrantyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseWarranty, @NonNull TextView tvWarrantyDetail,
      @NonNull TextView tvWarrantySubtitle1, @NonNull TextView tvWarrantySubtitle2,
      @NonNull TextView tvWarrantyTitle) {
    this.rootView = rootView;
    this.ivCloseWarranty = ivCloseWarranty;
    this.tvWarrantyDetail = tvWarrantyDetail;
    this.tvWarrantySubtitle1 = tvWarrantySubtitle1;
    this.tvWarrantySubtitle2 = tvWarrantySubtitle2;
    this.tvWarrantyTitle = tvWarrantyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRightestWarrantyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: null parent and no attach, so the caller has to add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRightestWarrantyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is the layout root for bind and its cast; attaching
    // with true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rightest_warranty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRightestWarrantyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      // Resource ids here use snake_case while fields use camelCase, so a missing view appears in
      // the error under its snake_case id name, such as tv_warranty_title.
      id = R.id.iv_close_warranty;
      ImageView ivCloseWarranty = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseWarranty == null) {
        break missingId;
      }

      id = R.id.tv_warranty_detail;
      TextView tvWarrantyDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyDetail == null) {
        break missingId;
      }

      id = R.id.tv_warranty_subtitle_1;
      TextView tvWarrantySubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantySubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_warranty_subtitle_2;
      TextView tvWarrantySubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantySubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_warranty_title;
      TextView tvWarrantyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWarrantyTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike the ConstraintLayout roots of the other bindings;
      // a mismatch throws ClassCastException.
      return new ActivityRightestWarrantyBinding((LinearLayout) rootView, ivCloseWarranty,
          tvWarrantyDetail, tvWarrantySubtitle1, tvWarrantySubtitle2, tvWarrantyTitle);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: package:id/tv_warranty_detail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
