/*
 * Binds the dialog_thai_label layout, a ConstraintLayout root with a title text, a content text
 * and an included block. bind finds each child by id in order, wraps the included block in its own
 * IncludeBaseDialogTwoButtonBinding, and throws a NullPointerException naming the first absent id.
 * inflate creates the layout and defers to bind.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogThaiLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Views of the included layout are reached through this nested binding's fields; this class
   * exposes none of them directly.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeThaiLabelDialogButton;

  @NonNull
  public final TextView textThaiLabelDialogContent;

  @NonNull
  public final TextView textThaiLabelDialogTitle;

  private DialogThaiLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeThaiLabelDialogButton,
      @NonNull TextView textThaiLabelDialogContent, @NonNull TextView textThaiLabelDialogTitle) {
    this.rootView = rootView;
    this.includeThaiLabelDialogButton = includeThaiLabelDialogButton;
    this.textThaiLabelDialogContent = textThaiLabelDialogContent;
    this.textThaiLabelDialogTitle = textThaiLabelDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThaiLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThaiLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_thai_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThaiLabelBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.includeThaiLabelDialogButton;
      // Fetched as a plain View because it is handed whole to the nested binding's bind rather
      // than used here.
      View includeThaiLabelDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeThaiLabelDialogButton == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates at this point, before the two text views are
      // looked up; only a missing include id breaks out with id set to it.
      IncludeBaseDialogTwoButtonBinding binding_includeThaiLabelDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeThaiLabelDialogButton);

      id = R.id.textThaiLabelDialogContent;
      TextView textThaiLabelDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (textThaiLabelDialogContent == null) {
        break missingId;
      }

      // The title is checked last, so it is reported only when the include and the content text
      // were both found.
      id = R.id.textThaiLabelDialogTitle;
      TextView textThaiLabelDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textThaiLabelDialogTitle == null) {
        break missingId;
      }

      // Only a ConstraintLayout root passes this cast; any other root type throws
      // ClassCastException after all lookups have succeeded.
      return new DialogThaiLabelBinding((ConstraintLayout) rootView,
          binding_includeThaiLabelDialogButton, textThaiLabelDialogContent,
          textThaiLabelDialogTitle);
    }
    // For a missing title, id still holds R.id.textThaiLabelDialogTitle, and getResourceName turns
    // it into the full package:id/ name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
