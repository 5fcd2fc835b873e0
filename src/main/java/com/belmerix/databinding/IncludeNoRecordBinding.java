/*
 * Binds the include_no_record layout, exposing an ImageView and a TextView found beneath its
 * ConstraintLayout root. The inflate overloads inflate the layout, attach it only on request, and
 * pass the root to bind. bind checks the image ID and then the text ID, and throws on the first
 * that is absent.
 */
package com.belmerix.databinding;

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

import com.belmerix.R;

public final class IncludeNoRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgNoRecord;

  @NonNull
  public final TextView textNoRecord;

  /**
   * Private; only bind constructs an instance, after both lookups returned views.
   */
  private IncludeNoRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgNoRecord,
      @NonNull TextView textNoRecord) {
    this.rootView = rootView;
    this.imgNoRecord = imgNoRecord;
    this.textNoRecord = textNoRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is this layout's own view; passing attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.include_no_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgNoRecord;
      ImageView imgNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (imgNoRecord == null) {
        break missingId;
      }

      // Checked only after the image lookup succeeded, so a layout missing both views reports
      // imgNoRecord.
      id = R.id.textNoRecord;
      TextView textNoRecord = ViewBindings.findChildViewById(rootView, id);
      if (textNoRecord == null) {
        break missingId;
      }

      return new IncludeNoRecordBinding((ConstraintLayout) rootView, imgNoRecord, textNoRecord);
    }
    // The ID's name, not its number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
