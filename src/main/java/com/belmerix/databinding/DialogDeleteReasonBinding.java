/*
 * Maps the dialog_delete_reason layout onto final fields: an edit box, a RadioGroup, three
 * RadioButtons, a title and a nested two-button binding. inflate produces the view tree and
 * forwards its root to bind. bind checks each id in a fixed sequence and builds the binding
 * through the private constructor only when every view is present. Otherwise it throws a
 * NullPointerException naming the first missing id. Callers then work with the fields directly,
 * for example reading the checked radio button or the edit box text after a button in the include
 * is pressed.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogDeleteReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an AppCompatEditText, so text entered by the user is read from this field.
   */
  @NonNull
  public final AppCompatEditText edOtherDeleteReasonDialog;

  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeBtnDeleteReasonDialog;

  @NonNull
  public final RadioGroup radioGroupDeleteReasonDialog;

  @NonNull
  public final RadioButton radioNotMyGlucoseDeleteReasonDialog;

  /**
   * Each RadioButton is looked up by its own id and held separately from
   * radioGroupDeleteReasonDialog, so callers can test or change a single button without searching
   * inside the group.
   */
  @NonNull
  public final RadioButton radioOtherDeleteReasonDialog;

  @NonNull
  public final RadioButton radioWrongWayDeleteReasonDialog;

  @NonNull
  public final AppCompatTextView textTitleDeleteReasonDialog;

  private DialogDeleteReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edOtherDeleteReasonDialog,
      @NonNull IncludeBaseDialogTwoButtonBinding includeBtnDeleteReasonDialog,
      @NonNull RadioGroup radioGroupDeleteReasonDialog,
      @NonNull RadioButton radioNotMyGlucoseDeleteReasonDialog,
      @NonNull RadioButton radioOtherDeleteReasonDialog,
      @NonNull RadioButton radioWrongWayDeleteReasonDialog,
      @NonNull AppCompatTextView textTitleDeleteReasonDialog) {
    this.rootView = rootView;
    this.edOtherDeleteReasonDialog = edOtherDeleteReasonDialog;
    this.includeBtnDeleteReasonDialog = includeBtnDeleteReasonDialog;
    this.radioGroupDeleteReasonDialog = radioGroupDeleteReasonDialog;
    this.radioNotMyGlucoseDeleteReasonDialog = radioNotMyGlucoseDeleteReasonDialog;
    this.radioOtherDeleteReasonDialog = radioOtherDeleteReasonDialog;
    this.radioWrongWayDeleteReasonDialog = radioWrongWayDeleteReasonDialog;
    this.textTitleDeleteReasonDialog = textTitleDeleteReasonDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller decides where the returned root is placed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides how the root's layout attributes are interpreted. Attachment is done
    // once by addView, and only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_delete_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteReasonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      // Unlike layouts whose include is looked up first, every lookup here, including the include,
      // sets id before searching. A single break path therefore reports any missing view.
      id = R.id.edOtherDeleteReasonDialog;
      AppCompatEditText edOtherDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (edOtherDeleteReasonDialog == null) {
        break missingId;
      }
      id = R.id.includeBtnDeleteReasonDialog;
      View includeBtnDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (includeBtnDeleteReasonDialog == null) {
        break missingId;
      }
      // The nested binding is created only after the include view is confirmed non-null, and
      // before the radio views are looked up.
      IncludeBaseDialogTwoButtonBinding binding_includeBtnDeleteReasonDialog = IncludeBaseDialogTwoButtonBinding.bind(includeBtnDeleteReasonDialog);

      id = R.id.radioGroupDeleteReasonDialog;
      RadioGroup radioGroupDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupDeleteReasonDialog == null) {
        break missingId;
      }
      // The three radio buttons are checked in the order not-my-glucose, other, wrong-way. For
      // example, if the group exists but the other button is missing, the break happens here with
      // id set to radioOtherDeleteReasonDialog.
      id = R.id.radioNotMyGlucoseDeleteReasonDialog;
      RadioButton radioNotMyGlucoseDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (radioNotMyGlucoseDeleteReasonDialog == null) {
        break missingId;
      }
      id = R.id.radioOtherDeleteReasonDialog;
      RadioButton radioOtherDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (radioOtherDeleteReasonDialog == null) {
        break missingId;
      }
      id = R.id.radioWrongWayDeleteReasonDialog;
      RadioButton radioWrongWayDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (radioWrongWayDeleteReasonDialog == null) {
        break missingId;
      }
      id = R.id.textTitleDeleteReasonDialog;
      AppCompatTextView textTitleDeleteReasonDialog = ViewBindings.findChildViewById(rootView, id);
      if (textTitleDeleteReasonDialog == null) {
        break missingId;
      }
      // All seven lookups have succeeded at this point. The root must be a ConstraintLayout for
      // this cast to hold.
      return new DialogDeleteReasonBinding((ConstraintLayout) rootView, edOtherDeleteReasonDialog,
          binding_includeBtnDeleteReasonDialog, radioGroupDeleteReasonDialog,
          radioNotMyGlucoseDeleteReasonDialog, radioOtherDeleteReasonDialog,
          radioWrongWayDeleteReasonDialog, textTitleDeleteReasonDialog);
    }
    // Only a break reaches this line, since the block otherwise returns. id therefore names the
    // view that was missing when the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
