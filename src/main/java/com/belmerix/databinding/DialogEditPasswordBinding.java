/*
 * Binds the dialog_edit_password layout: one EditText, a title TextView and a nested two-button
 * binding, all found under the inflated root. inflate creates the tree and calls bind. bind
 * resolves the three ids in order and either returns a filled instance through the private
 * constructor or throws a NullPointerException naming the first absent id.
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

public final class DialogEditPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editPasswordDialog;

  /**
   * This is a binding for the included block, not a View. It is built from the view found under
   * includePasswordDialogButton.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includePasswordDialogButton;

  @NonNull
  public final TextView textPasswordDialogTitle;

  private DialogEditPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editPasswordDialog,
      @NonNull IncludeBaseDialogTwoButtonBinding includePasswordDialogButton,
      @NonNull TextView textPasswordDialogTitle) {
    this.rootView = rootView;
    this.editPasswordDialog = editPasswordDialog;
    this.includePasswordDialogButton = includePasswordDialogButton;
    this.textPasswordDialogTitle = textPasswordDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent variant leaves the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. addView does it once when requested, and that path needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // The EditText is resolved first, so if it and the title are both missing, the exception
      // names the EditText.
      id = R.id.editPasswordDialog;
      EditText editPasswordDialog = ViewBindings.findChildViewById(rootView, id);
      if (editPasswordDialog == null) {
        break missingId;
      }
      id = R.id.includePasswordDialogButton;
      View includePasswordDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (includePasswordDialogButton == null) {
        break missingId;
      }
      // The nested bind runs before the title lookup, so any failure inside it is raised first.
      IncludeBaseDialogTwoButtonBinding binding_includePasswordDialogButton = IncludeBaseDialogTwoButtonBinding.bind(includePasswordDialogButton);

      id = R.id.textPasswordDialogTitle;
      TextView textPasswordDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordDialogTitle == null) {
        break missingId;
      }
      // Every lookup succeeded. The cast requires the root view to be a ConstraintLayout.
      return new DialogEditPasswordBinding((ConstraintLayout) rootView, editPasswordDialog,
          binding_includePasswordDialogButton, textPasswordDialogTitle);
    }
    // This line is reached only by a break, with id set to the view that was not found. The id
    // becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
