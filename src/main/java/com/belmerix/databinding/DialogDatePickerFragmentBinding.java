/*
 * Turns the dialog_date_picker_fragment layout into one object holding a DatePicker, four
 * TextViews and a nested binding for the included two-button block. inflate creates the tree and
 * passes its root to bind. bind resolves every view once, in a fixed order, and passes them to the
 * private constructor. The first id that cannot be found stops binding and is reported by resource
 * name in a NullPointerException, so no partly filled binding ever exists.
 */
package com.belmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmerix.R;

public final class DialogDatePickerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the include's own binding, built by IncludeBaseDialogTwoButtonBinding.bind from the
   * included root, so its child views are fields of that object rather than of this one.
   */
  @NonNull
  public final IncludeBaseDialogTwoButtonBinding includeBtnDatePickerDialog;

  @NonNull
  public final DatePicker pickerDatePickerDialog;

  @NonNull
  public final TextView textEndDateDatePickerDialog;

  @NonNull
  public final TextView textSpaceDateDatePickerDialog;

  @NonNull
  public final TextView textStartDateDatePickerDialog;

  @NonNull
  public final TextView textTipsDatePickerDialog;

  private DialogDatePickerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBaseDialogTwoButtonBinding includeBtnDatePickerDialog,
      @NonNull DatePicker pickerDatePickerDialog, @NonNull TextView textEndDateDatePickerDialog,
      @NonNull TextView textSpaceDateDatePickerDialog,
      @NonNull TextView textStartDateDatePickerDialog, @NonNull TextView textTipsDatePickerDialog) {
    this.rootView = rootView;
    this.includeBtnDatePickerDialog = includeBtnDatePickerDialog;
    this.pickerDatePickerDialog = pickerDatePickerDialog;
    this.textEndDateDatePickerDialog = textEndDateDatePickerDialog;
    this.textSpaceDateDatePickerDialog = textSpaceDateDatePickerDialog;
    this.textStartDateDatePickerDialog = textStartDateDatePickerDialog;
    this.textTipsDatePickerDialog = textTipsDatePickerDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, addView adds it
    // once afterwards, and a null parent in that case fails at addView.
    View root = inflater.inflate(R.layout.dialog_date_picker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    // A lookup that finds nothing breaks out of this labeled block and skips the return. The code
    // after the block then turns the id recorded last into the exception message.
    missingId: {
      View includeBtnDatePickerDialog = ViewBindings.findChildViewById(rootView, R.id.includeBtnDatePickerDialog);
      if (includeBtnDatePickerDialog != null) {
        // The included view is bound as soon as it is found, before the remaining lookups, so any
        // failure inside the nested bind surfaces before this binding checks its own views.
        IncludeBaseDialogTwoButtonBinding binding_includeBtnDatePickerDialog = IncludeBaseDialogTwoButtonBinding.bind(includeBtnDatePickerDialog);
        // From here on, id is assigned before each lookup so that a break carries the id of the
        // view that was just missing.
        id = R.id.pickerDatePickerDialog;
        DatePicker pickerDatePickerDialog = ViewBindings.findChildViewById(rootView, id);
        if (pickerDatePickerDialog == null) {
          break missingId;
        }
        id = R.id.textEndDateDatePickerDialog;
        TextView textEndDateDatePickerDialog = ViewBindings.findChildViewById(rootView, id);
        if (textEndDateDatePickerDialog == null) {
          break missingId;
        }
        id = R.id.textSpaceDateDatePickerDialog;
        TextView textSpaceDateDatePickerDialog = ViewBindings.findChildViewById(rootView, id);
        if (textSpaceDateDatePickerDialog == null) {
          break missingId;
        }
        id = R.id.textStartDateDatePickerDialog;
        TextView textStartDateDatePickerDialog = ViewBindings.findChildViewById(rootView, id);
        if (textStartDateDatePickerDialog == null) {
          break missingId;
        }
        id = R.id.textTipsDatePickerDialog;
        TextView textTipsDatePickerDialog = ViewBindings.findChildViewById(rootView, id);
        if (textTipsDatePickerDialog == null) {
          break missingId;
        }
        // Reached only when all six lookups returned non-null views. The root is cast to
        // ConstraintLayout to match the field type.
        return new DialogDatePickerFragmentBinding((ConstraintLayout) rootView,
            binding_includeBtnDatePickerDialog, pickerDatePickerDialog, textEndDateDatePickerDialog,
            textSpaceDateDatePickerDialog, textStartDateDatePickerDialog, textTipsDatePickerDialog);
      }
      // Only the failed include lookup falls through to here, because that lookup did not set id
      // beforehand. If both the include and the DatePicker were missing, only the include would be
      // named.
      id = R.id.includeBtnDatePickerDialog;
    }
    // The id is converted to its resource name through the root's Resources. Lookups stop at the
    // first break: if textSpaceDateDatePickerDialog and textTipsDatePickerDialog were both absent,
    // only the first would appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
