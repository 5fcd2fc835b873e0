/*
 * Binds the dialog_input_reason layout: after inflation, bind finds an EditText and a title
 * TextView by id and wraps an included block in a nested IncludeBaseDialogTwoButtonBinding, then
 * passes all three to the private constructor. Any id absent from the layout stops bind with a
 * NullPointerException naming it, so an instance always holds every view.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogInputReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edInputReasonDialogReason;

  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeInputReasonDialogButton;

  @NonNull
  public final TextView textInputReasonDialogTitle;

  private DialogInputReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edInputReasonDialogReason,
      @NonNull IncludeBaseDialogTwoButtonBinding includeInputReasonDialogButton,
      @NonNull TextView textInputReasonDialogTitle) {
    this.rootView = rootView;
    this.edInputReasonDialogReason = edInputReasonDialogReason;
    this.includeInputReasonDialogButton = includeInputReasonDialogButton;
    this.textInputReasonDialogTitle = textInputReasonDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the XML root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's root is returned; attaching by hand below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputReasonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters for the message: if the EditText is missing, id is
    // R.id.edInputReasonDialogReason and neither the included block nor the title is searched.
    missingId: {
      id = R.id.edInputReasonDialogReason;
      EditText edInputReasonDialogReason = ViewBindings.findChildViewById(rootView, id);
      if (edInputReasonDialogReason == null) {
        break missingId;
      }

      id = R.id.includeInputReasonDialogButton;
      View includeInputReasonDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeInputReasonDialogButton == null) {
        break missingId;
      }
      // Bound right after its view is found, so any failure in the nested bind comes before the
      // title lookup.
      IncludeBaseDialogTwoButtonBinding binding_includeInputReasonDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeInputReasonDialogButton);

      id = R.id.textInputReasonDialogTitle;
      TextView textInputReasonDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputReasonDialogTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogInputReasonBinding((ConstraintLayout) rootView, edInputReasonDialogReason,
          binding_includeInputReasonDialogButton, textInputReasonDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
