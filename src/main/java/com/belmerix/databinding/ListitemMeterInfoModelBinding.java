/*
 * Binds the meter info model list row: a ConstraintLayout root with a title text and a message
 * text. Both inflate overloads end in bind, which finds the two children by ID. If one is absent,
 * bind fails with a NullPointerException naming the first absent one; otherwise it wraps them with
 * the root. getRoot returns the root for placing in a list.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class ListitemMeterInfoModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textMeterInfoModelMessage;

  @NonNull
  public final AppCompatTextView textMeterInfoModelTitle;

  /**
   * Only bind calls this, after both lookups succeeded.
   */
  private ListitemMeterInfoModelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textMeterInfoModelMessage,
      @NonNull AppCompatTextView textMeterInfoModelTitle) {
    this.rootView = rootView;
    this.textMeterInfoModelMessage = textMeterInfoModelMessage;
    this.textMeterInfoModelTitle = textMeterInfoModelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMeterInfoModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMeterInfoModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.listitem_meter_info_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMeterInfoModelBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and reaches the throw with id still set to the lookup that failed;
    // the message check comes before the title.
    missingId: {
      id = R.id.textMeterInfoModelMessage;
      AppCompatTextView textMeterInfoModelMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMeterInfoModelMessage == null) {
        break missingId;
      }

      id = R.id.textMeterInfoModelTitle;
      AppCompatTextView textMeterInfoModelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textMeterInfoModelTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ListitemMeterInfoModelBinding((ConstraintLayout) rootView,
          textMeterInfoModelMessage, textMeterInfoModelTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
