/*
 * Binds the include_sync_health_data layout once, keeping five AppCompatImageView and three
 * AppCompatTextView children of its ConstraintLayout root in final fields. Either inflate overload
 * builds the tree, optionally adds it to a parent and hands it to bind; bind can also wrap a root
 * inflated elsewhere. It looks up all eight ids in a fixed order and throws NullPointerException
 * naming the first one absent, so callers never receive a binding with a null view.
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

public final class IncludeSyncHealthDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and textIncludeSyncDataHealthGlucose use a different word order from the other
   * fields, and their R.id names match that spelling, so searches for the layout ids must use it
   * exactly.
   */
  @NonNull
  public final AppCompatImageView imgIncludeSyncDataHealthGlucose;

  @NonNull
  public final AppCompatImageView imgIncludeSyncHealthDataBloodPressure;

  @NonNull
  public final AppCompatImageView imgIncludeSyncHealthDataClose;

  @NonNull
  public final AppCompatImageView imgIncludeSyncHealthDataFunctionListBg;

  @NonNull
  public final AppCompatImageView imgIncludeSyncHealthDataTriangle;

  @NonNull
  public final AppCompatTextView textIncludeSyncDataHealthGlucose;

  @NonNull
  public final AppCompatTextView textIncludeSyncHealthDataBloodPressure;

  @NonNull
  public final AppCompatTextView textIncludeSyncHealthDataTitle;

  /**
   * Five image and three text parameters come in runs of one type, so swapping two within a run,
   * here or in bind's call, compiles yet binds a view to the wrong field.
   */
  private IncludeSyncHealthDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgIncludeSyncDataHealthGlucose,
      @NonNull AppCompatImageView imgIncludeSyncHealthDataBloodPressure,
      @NonNull AppCompatImageView imgIncludeSyncHealthDataClose,
      @NonNull AppCompatImageView imgIncludeSyncHealthDataFunctionListBg,
      @NonNull AppCompatImageView imgIncludeSyncHealthDataTriangle,
      @NonNull AppCompatTextView textIncludeSyncDataHealthGlucose,
      @NonNull AppCompatTextView textIncludeSyncHealthDataBloodPressure,
      @NonNull AppCompatTextView textIncludeSyncHealthDataTitle) {
    this.rootView = rootView;
    this.imgIncludeSyncDataHealthGlucose = imgIncludeSyncDataHealthGlucose;
    this.imgIncludeSyncHealthDataBloodPressure = imgIncludeSyncHealthDataBloodPressure;
    this.imgIncludeSyncHealthDataClose = imgIncludeSyncHealthDataClose;
    this.imgIncludeSyncHealthDataFunctionListBg = imgIncludeSyncHealthDataFunctionListBg;
    this.imgIncludeSyncHealthDataTriangle = imgIncludeSyncHealthDataTriangle;
    this.textIncludeSyncDataHealthGlucose = textIncludeSyncDataHealthGlucose;
    this.textIncludeSyncHealthDataBloodPressure = textIncludeSyncHealthDataBloodPressure;
    this.textIncludeSyncHealthDataTitle = textIncludeSyncHealthDataTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the concrete ConstraintLayout, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static IncludeSyncHealthDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeSyncHealthDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so root is this layout's root and not the parent; a
    // requested attach with a null parent throws at the addView below.
    View root = inflater.inflate(R.layout.include_sync_health_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeSyncHealthDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // Images are checked before texts, so if an image and a text were both absent, the image's
      // id is the one reported.
      id = R.id.imgIncludeSyncDataHealthGlucose;
      AppCompatImageView imgIncludeSyncDataHealthGlucose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeSyncDataHealthGlucose == null) {
        break missingId;
      }

      id = R.id.imgIncludeSyncHealthDataBloodPressure;
      AppCompatImageView imgIncludeSyncHealthDataBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeSyncHealthDataBloodPressure == null) {
        break missingId;
      }

      id = R.id.imgIncludeSyncHealthDataClose;
      AppCompatImageView imgIncludeSyncHealthDataClose = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeSyncHealthDataClose == null) {
        break missingId;
      }

      id = R.id.imgIncludeSyncHealthDataFunctionListBg;
      AppCompatImageView imgIncludeSyncHealthDataFunctionListBg = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeSyncHealthDataFunctionListBg == null) {
        break missingId;
      }

      id = R.id.imgIncludeSyncHealthDataTriangle;
      AppCompatImageView imgIncludeSyncHealthDataTriangle = ViewBindings.findChildViewById(rootView, id);
      if (imgIncludeSyncHealthDataTriangle == null) {
        break missingId;
      }

      id = R.id.textIncludeSyncDataHealthGlucose;
      AppCompatTextView textIncludeSyncDataHealthGlucose = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeSyncDataHealthGlucose == null) {
        break missingId;
      }

      id = R.id.textIncludeSyncHealthDataBloodPressure;
      AppCompatTextView textIncludeSyncHealthDataBloodPressure = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeSyncHealthDataBloodPressure == null) {
        break missingId;
      }

      id = R.id.textIncludeSyncHealthDataTitle;
      AppCompatTextView textIncludeSyncHealthDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (textIncludeSyncHealthDataTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException
      // instead of the missing-view message.
      return new IncludeSyncHealthDataBinding((ConstraintLayout) rootView,
          imgIncludeSyncDataHealthGlucose, imgIncludeSyncHealthDataBloodPressure,
          imgIncludeSyncHealthDataClose, imgIncludeSyncHealthDataFunctionListBg,
          imgIncludeSyncHealthDataTriangle, textIncludeSyncDataHealthGlucose,
          textIncludeSyncHealthDataBloodPressure, textIncludeSyncHealthDataTitle);
    }
    // Only a break reaches here, so id is the failed lookup; getResourceName turns it into the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
