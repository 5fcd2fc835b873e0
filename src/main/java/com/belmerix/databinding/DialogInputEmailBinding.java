/*
 * Binds the dialog_input_email layout: inflate builds the tree, and bind finds an EditText and
 * four TextViews by id and wraps an included block in its own IncludeBaseDialogTwoButtonBinding
 * before handing all six to the private constructor. The included block is exposed as that nested
 * binding rather than as a raw View, so callers reach its views through
 * includeInputEmailDialogButton. A missing id anywhere in the lookup order stops bind with a
 * NullPointerException naming it.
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

public final class DialogInputEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edInputEmailDialog;

  /**
   * Only bind creates this value, from the view found under R.id.includeInputEmailDialogButton.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeInputEmailDialogButton;

  @NonNull
  public final TextView textEmailDialogEmailNote;

  @NonNull
  public final TextView textInputEmailDialogEdType;

  @NonNull
  public final TextView textInputEmailDialogMsg;

  @NonNull
  public final TextView textInputEmailDialogTitle;

  private DialogInputEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edInputEmailDialog,
      @NonNull IncludeBaseDialogTwoButtonBinding includeInputEmailDialogButton,
      @NonNull TextView textEmailDialogEmailNote, @NonNull TextView textInputEmailDialogEdType,
      @NonNull TextView textInputEmailDialogMsg, @NonNull TextView textInputEmailDialogTitle) {
    this.rootView = rootView;
    this.edInputEmailDialog = edInputEmailDialog;
    this.includeInputEmailDialogButton = includeInputEmailDialogButton;
    this.textEmailDialogEmailNote = textEmailDialogEmailNote;
    this.textInputEmailDialogEdType = textInputEmailDialogEdType;
    this.textInputEmailDialogMsg = textInputEmailDialogMsg;
    this.textInputEmailDialogTitle = textInputEmailDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null here, so layout_ attributes on the XML root create no LayoutParams yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's root comes back instead of parent; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_input_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each search, so on a break it names the first missing view; for example, if
    // the EditText is found but the included block is not, the nested bind and the four text
    // lookups are skipped.
    missingId: {
      id = R.id.edInputEmailDialog;
      EditText edInputEmailDialog = ViewBindings.findChildViewById(rootView, id);
      if (edInputEmailDialog == null) {
        break missingId;
      }

      id = R.id.includeInputEmailDialogButton;
      View includeInputEmailDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includeInputEmailDialogButton == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, ahead of the remaining lookups,
      // so any failure inside it surfaces before a missing-id error for later text views.
      IncludeBaseDialogTwoButtonBinding binding_includeInputEmailDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includeInputEmailDialogButton);

      id = R.id.textEmailDialogEmailNote;
      TextView textEmailDialogEmailNote = ViewBindings.findChildViewById(rootView, id);
      if (textEmailDialogEmailNote == null) {
        break missingId;
      }

      id = R.id.textInputEmailDialogEdType;
      TextView textInputEmailDialogEdType = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmailDialogEdType == null) {
        break missingId;
      }

      id = R.id.textInputEmailDialogMsg;
      TextView textInputEmailDialogMsg = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmailDialogMsg == null) {
        break missingId;
      }

      id = R.id.textInputEmailDialogTitle;
      TextView textInputEmailDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInputEmailDialogTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException.
      return new DialogInputEmailBinding((ConstraintLayout) rootView, edInputEmailDialog,
          binding_includeInputEmailDialogButton, textEmailDialogEmailNote, textInputEmailDialogEdType,
          textInputEmailDialogMsg, textInputEmailDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
